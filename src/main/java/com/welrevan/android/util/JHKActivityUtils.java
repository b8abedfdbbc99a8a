/*
 * Hides the soft keyboard for an activity, using the focused view's window token, or the decor
 * view's when nothing holds focus.
 */
package com.welrevan.android.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class JHKActivityUtils {

    /**
     * 隱藏軟鍵盤：以目前取得焦點的 View，沒有時以整個視窗
     */
    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            // The decor view belongs to the activity's window, so its token still names the right
            // window for the hide request.
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
