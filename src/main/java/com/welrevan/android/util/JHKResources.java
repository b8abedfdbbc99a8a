/*
 * Reads colors, strings and drawables from resources, choosing the theme-taking overload on the
 * API levels that have it (M for colors, LOLLIPOP for drawables) and passing null so no theme is
 * applied.
 */
package com.welrevan.android.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.core.content.ContextCompat;

public class JHKResources {

    public static int getColor(Activity activity, int id) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return activity.getResources().getColor(id, null);
        } else {
            return activity.getResources().getColor(id);
        }
    }

    public static String getString(Activity activity, int id) {
        return activity.getResources().getString(id);
    }

    public static Drawable getDrawable(Activity activity, int id) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return activity.getResources().getDrawable(id, null);
        } else {
            return activity.getResources().getDrawable(id);
        }
    }

    /**
     * ContextCompat makes the API level choice itself, so this overload works from any Context.
     */
    public static Drawable getDrawable(Context context, int id) {
        return ContextCompat.getDrawable(context, id);
    }
}
