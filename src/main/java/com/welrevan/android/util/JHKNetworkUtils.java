/*
 * Reports the device's connectivity from ConnectivityManager's active NetworkInfo: whether any
 * network is connected, whether it is Wi-Fi or mobile, a coarse string label, and whether airplane
 * mode is on. Every method except isAirplaneModeOn goes through getActiveNetworkInfo, which
 * returns null for a null Context or a missing service. Callers treat null or a not-connected
 * network as no connection. checkConnection adds a toast when that check fails.
 */
package com.welrevan.android.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import java.util.Locale;

public class JHKNetworkUtils {

    /**
     * Negative on purpose, so it never equals ConnectivityManager's TYPE_ constants, which are
     * zero or greater.
     */
    public static final int NETWORK_TYPE_UNKNOWN = -1;
    public static final String STRING_NETWORK_TYPE_WAP = "wap";
    public static final String STRING_NETWORK_TYPE_WIFI = "wifi";
    public static final String STRING_NETWORK_TYPE_UNKNOWN = "unknown";

    public static NetworkInfo getActiveNetworkInfo(Context context) {
        if (context == null)
            return null;

        ConnectivityManager cm = (ConnectivityManager)context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null)
            return null;

        return cm.getActiveNetworkInfo();

    }

    /**
     * @param context android context
     * @return -1 <- "unknown" ,otherwise "see more in ConnectivityManager source code"
     */
    private static int getActiveNetworkType(Context context) {
        // A network that exists but is still connecting or already disconnected also maps to -1.
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info != null && info.isConnected()) {
            return info.getType();
        } else {
            return NETWORK_TYPE_UNKNOWN;
        }
    }

    /**
     * get current network type.
     * @param context android context
     * @return unknown or wifi or wap or "mobile type other than wap",return null if the mobile network has no extra info.
     */
    public static String getActiveNetworkString(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info != null && info.isConnected()) {
            String name = info.getTypeName();

            // Lowercasing lets type names such as "WIFI" and "MOBILE" match the literals below.
            name = name.toLowerCase(Locale.getDefault());
            if (name.equals("wifi")) {
                return STRING_NETWORK_TYPE_WIFI;
            } else if (name.equals("mobile")) {
                String extra = info.getExtraInfo();
                if (extra != null) {
                    extra = extra.toLowerCase(Locale.getDefault());
                }
                // The listed WAP access point names map to "wap". Any other mobile extra is
                // returned lowercased; for example, "Internet" gives "internet".
                if (extra != null && (extra.equals("cmwap") || extra.equals("3gwap") || extra.equals("uniwap") || extra.equals("ctwap"))) {
                    return STRING_NETWORK_TYPE_WAP;
                } else {
                    return extra;
                }
            } else {
                return STRING_NETWORK_TYPE_UNKNOWN;
            }
        } else {
            return STRING_NETWORK_TYPE_UNKNOWN;
        }

    }


    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo networkInfo = getActiveNetworkInfo(context);
        if (networkInfo != null && networkInfo.isConnected()) {
            return true;
        }
        return false;
    }

    public static boolean isWiFiConnected(Context context) {
        // When no network is connected the type is -1, which matches neither TYPE_WIFI nor
        // TYPE_MOBILE, so both checks return false.
        int type = getActiveNetworkType(context);
        return type == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isMobileConnected(Context context) {
        int type = getActiveNetworkType(context);
        return type == ConnectivityManager.TYPE_MOBILE;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static boolean isAirplaneModeOn(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // The default 0 makes a missing setting read as airplane mode off.
            return Settings.System.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
        } else {
            return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
        }
    }

    public static boolean checkConnection(Context context) {
        // A null context returns false without trying to show a toast.
        if(context==null)    return false;
        if(isNetworkAvailable(context)){
            return true;
        }else{
            // Shows the no_network_message string resource through JHKToastUtils before reporting
            // no connection.
            JHKToastUtils.showToast(context, R.string.no_network_message);
            return false;
        }
    }
}
