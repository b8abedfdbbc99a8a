package com.welrevan.android.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Toast表示ユーティリティ
 **/
public class JHKToastUtils {
    private final static String TAG = "JHKToastUtils";

    /**
     * Every value other than SHORT maps to Toast.LENGTH_LONG, so LON shows a long toast.
     */
    public enum Duration {
        SHORT, LON;
    }

    /**
     * Also throws when the constructor is reached through reflection, so no instance can exist.
     */
    private JHKToastUtils() {
        /* cannot be instantiated */
        throw new AssertionError();
    }

    /**
     * Toast表示
     *
     * @param context                  ApplicationContext
     * @param stringIdOfTextToDisplay  表示するテキストの文字列ID
     */
    public static Toast showToast(Context context, int stringIdOfTextToDisplay) {
        return showToast(context, stringIdOfTextToDisplay, Duration.SHORT);
    }

    /**
     * Toast表示
     *
     * @param context                  ApplicationContext
     * @param stringIdOfTextToDisplay  リソースから表示するテキストの文字列ID
     * @param duration                 表示期間(LONG or ...)
     * @return 表示したToastオブジェクト
     */
    public static Toast showToast(Context context, int stringIdOfTextToDisplay, Duration duration) {
        return showToast(context, context.getString(stringIdOfTextToDisplay), duration);
    }


    /**
     * Toast表示
     *
     * @param context ApplicationContext
     * @param stringTextToDisplay  表示するテキスト
     */
    public static Toast showToast(Context context, String stringTextToDisplay) {
        return showToast(context, stringTextToDisplay, Duration.SHORT);
    }

    /**
     * Toast表示
     *
     * @param context            ApplicationContext
     * @param stringToDisplay    表示するテキスト
     * @param duration           表示期間(LONG or ...)
     * @return 表示したToastオブジェクト
     */
    public static Toast showToast(Context context, String stringToDisplay, Duration duration) {
        Toast toast = Toast.makeText(context, stringToDisplay, duration == Duration.SHORT ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
        // This overload always centers the toast and ignores any earlier position.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
        return toast;
    }

    /**
     * Toast表示
     *
     * @param context            ApplicationContext
     * @param stringToDisplay    表示するテキスト
     * @param duration           表示期間(LONG or ...)
     * @param offset             ずれ距离
     * @return 表示したToastオブジェクト
     */
    public static Toast showToast(Context context, String stringToDisplay, Duration duration, int offset) {
        Toast toast = Toast.makeText(context, stringToDisplay, duration == Duration.SHORT ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
        // offset is the y distance in pixels from the top edge.
        toast.setGravity(Gravity.TOP, 0, offset);
        toast.show();
        return toast;
    }

    /**
     * Toast表示
     *
     * @param activity           Activityオブジェクト
     * @param stringToDisplay    表示するテキスト
     * @param duration           表示期間(LONG or ...)
     * @return 表示したToastオブジェクト
     */
    public static Toast showToast(Activity activity, String stringToDisplay, Duration duration) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Uses the application context, so the toast is not tied to this Activity's lifetime.
        Toast toast = Toast.makeText(activity.getApplicationContext(), stringToDisplay, duration == Duration.SHORT ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
        // heightPixels / 4 is integer division before * 2.75: a height of 1920 gives 480 * 2.75 =
        // 1320 px from the top.
        toast.setGravity(Gravity.TOP, 0, (int)((dm.heightPixels / 4)*2.75));
        toast.show();
        return toast;
    }
}
