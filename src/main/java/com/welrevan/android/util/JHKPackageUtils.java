/*
 * Reads the app's installed versionName from the package manager, and falls back to a fixed string
 * when the lookup fails or gives null.
 */
package com.welrevan.android.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class JHKPackageUtils {

    private static final String TAG = "JHKPackageUtils";

    /**
     * The installed versionName. "1.0.0", the library's default version, when it cannot be read.
     */
    public static String getVersionName(Context context) {
        try {
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // A package with no versionName in its manifest gives null here, which falls through
            // to the same default as a failed lookup.
            if (versionName != null) {
                return versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            JHKAppLog.e(JHKAppLog.TAPP.UTIL, e);
            JHKPrint.printError(TAG, e);
        }
        return "1.0.0";
    }
}
