package com.welrevan.android.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Hands mail, store and blog links to other apps.
 */
public class JHKAppTools {

    private static final String TAG = "JHKAppTools";

    /**
     * 作者的部落格（保留的範例網址）
     */
    public static final String BLOG_URL = "https://blog.example.com/";

    /**
     * Opens a chooser of mail apps with the mail filled in. to may be null, leaving the
     * recipient empty. Without an activity the chooser starts from context in a new task.
     */
    public static void sendMail(Activity activity, Context context, String to, String body, String subject, String chooserTitle) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        if (to != null) {
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);

        Intent chooser = Intent.createChooser(intent, chooserTitle);
        try {
            if (activity != null) {
                activity.startActivity(chooser);
            } else {
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(chooser);
            }
        } catch (ActivityNotFoundException e) {
            JHKAppLog.e(JHKAppLog.TAPP.UTIL, e);
            JHKPrint.printError(TAG, e);
        }
    }

    /**
     * This app's store page: the store app first, the web page when no app takes market://.
     */
    public static void openGooglePlay(Activity activity) {
        String packageName = activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            openUrl(activity, "https://play.google.com/store/apps/details?id=" + packageName);
        }
    }

    public static void openBlog(Activity activity) {
        openUrl(activity, BLOG_URL);
    }

    private static void openUrl(Activity activity, String url) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            JHKAppLog.e(JHKAppLog.TAPP.UTIL, e);
            JHKPrint.printError(TAG, e);
        }
    }
}
