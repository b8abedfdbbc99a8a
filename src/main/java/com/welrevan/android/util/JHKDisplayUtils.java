package com.welrevan.android.util;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

/**
 * Screen and view sizes in pixels.
 */
public class JHKDisplayUtils {

    public static int getDisplayPixelWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getDisplayPixelHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 狀態列高度，系統沒有此資源時為 0
     */
    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /**
     * actionBarSize of the context's theme, or 56dp when the theme has none.
     */
    public static int getActionBarHeight(Context context) {
        TypedValue typedValue = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
            return TypedValue.complexToDimensionPixelSize(typedValue.data, context.getResources().getDisplayMetrics());
        }
        return dpToPx(context, 56);
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * A laid-out view gives its width. Otherwise the view is measured: a fixed width in its
     * layout params is kept, anything else measures to the content.
     */
    public static int getViewWidthEasyCase(View view) {
        if (view.getWidth() > 0) {
            return view.getWidth();
        }
        measureEasyCase(view);
        return view.getMeasuredWidth();
    }

    /**
     * Same as getViewWidthEasyCase, for the height.
     */
    public static int getViewHeightEasyCase(View view) {
        if (view.getHeight() > 0) {
            return view.getHeight();
        }
        measureEasyCase(view);
        return view.getMeasuredHeight();
    }

    private static void measureEasyCase(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        int width = params != null ? params.width : ViewGroup.LayoutParams.WRAP_CONTENT;
        int height = params != null ? params.height : ViewGroup.LayoutParams.WRAP_CONTENT;
        view.measure(easyMeasureSpec(width), easyMeasureSpec(height));
    }

    private static int easyMeasureSpec(int size) {
        if (size > 0) {
            return View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
        }
        return View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    }
}
