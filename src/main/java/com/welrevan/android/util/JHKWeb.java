/*
 * Holds a WebView and a URL, and loads that URL into the view when run is called on the main
 * thread.
 */
package com.welrevan.android.util;

import android.os.Looper;
import android.webkit.WebView;

public class JHKWeb implements Runnable {
    private String mUrl;
    private WebView mWebView;

    public JHKWeb(WebView webView, String url) {
        mWebView = webView;
        mUrl = url;
    }

    @Override
    public void run() {
        // When run is called from any other thread, it returns without loading anything.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            mWebView.loadUrl(mUrl);
        }
    }
}
