/*
 * Runs a lookup by driving a WebView through a query page, then hands the page's result table to a
 * listener or reports a timeout. setWebView configures the view once. setParameter stores the
 * words and sets the step flag to 0, and startWebSearch loads the page and arms the timeout. Each
 * finished load of the query URL then advances the flag: at 0 a script fills in and submits the
 * form, and at 1 a script sends the page markup to the HTMLOUT bridge. Either the bridge or the
 * timeout resets the words and flag and calls the listener.
 */
package tordenex.jhkliuhelper.liuhelper;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welrevan.android.util.JHKStringUtils;

public class LiuHelperSearcher {
    private static final String TAG = "LiuHelperSearcher";
    private String searchWords = "";
    /**
     * Step of the current search: -1 idle, 0 words set and page not yet submitted, 1 form
     * submitted, 2 markup requested.
     */
    private int searchFlag = -1;

    private WebView mWebView = null;
    private OnSearchResultEventListener mEventListener = null;
    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so the timeout runs
     * on that thread.
     */
    private Handler mHandlerSearchTimeOut = new Handler();
    /**
     * Does nothing without a listener; otherwise it resets the step, blanks the view, then reports
     * the timeout.
     */
    private Runnable mRunnableSearchTimeOut = new Runnable() {
        public void run() {
            if (mEventListener != null) {
                clearParameter();
                clearWebView(mWebView);
                mEventListener.onSearchTimeOut();
            }
        }
    };

    public interface OnSearchResultEventListener {
        void onSearchResult(String liuHelperWebPage);
        void onSearchTimeOut();
    }

    private class JavaScriptCallback {
        public JavaScriptCallback(WebView webView) {

        }

        /**
         * Called from page script through the bridge, on a WebView background thread rather than
         * the UI thread. Resetting first makes later loads of the query URL do nothing, and
         * cancelling the timeout ensures only one outcome is reported.
         */
        @JavascriptInterface
        public void searchResult(String html) {
            clearParameter();
            if (mHandlerSearchTimeOut != null) {
                mHandlerSearchTimeOut.removeCallbacks(mRunnableSearchTimeOut);
            }

            // A page without the result table gives null, which the listener falls back on.
            int table = html == null ? -1 : html.indexOf("table table-striped");
            // Example: if the marker is found at index 500 but no closing tag follows it, the
            // result is null; only when both occur is the helper asked for the text between them.
            String liuHelperSearchResult = table < 0 || html.indexOf("</table>", table) < 0 ? null
                    : JHKStringUtils.substringAfterFromTo(html, "table table-striped", "</table>");
            if (mEventListener != null) {
                mEventListener.onSearchResult(liuHelperSearchResult);
            }
        }
    }

    /**
     * The URL must equal the one checked in onPageFinished exactly; a load that ends elsewhere
     * never advances the step, so the timeout fires.
     */
    private void openSearchWeb(WebView webView) {
        webView.loadUrl("https://boshiamy.com/liuquery.php");
    }

    private void webViewSettings(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        webView.setScrollContainer(true);
        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(true);
        webView.clearFormData();
        webView.clearCache(true);
        webView.setInitialScale(50);

        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setUserAgentString("Mozilla/5.0 (Macintosh; Intel Mac OS X 10_11_0) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/47.0.2526.106 Safari/537.36");
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        webSettings.setNeedInitialFocus(true);
        webSettings.setAllowContentAccess(false);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowUniversalAccessFromFileURLs(false);
            webSettings.setAllowFileAccessFromFileURLs(false);
        }

        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // The name must match window.HTMLOUT in the script injected by onPageFinished. Before API 17
        // a page could reach every public method of the bridge, so it is added only from 17; there
        // the search times out and falls back to the offline lookup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webView.addJavascriptInterface(new JavaScriptCallback(webView), "HTMLOUT");
        }
    }

    /**
     * Must run before startWebSearch, which loads into mWebView.
     */
    public void setWebView(WebView webView) {
        mWebView = webView;
        webViewSettings(mWebView);
        webViewClient(mWebView);
        mWebView.clearHistory();
        mWebView.clearCache(true);
    }

    public void clearWebView(WebView webView) {
        webView.clearHistory();
        webView.clearCache(true);
        // about:blank never matches the query URL, so this load triggers no step.
        webView.loadUrl("about:blank");
    }

    private void webViewClient(final WebView webView) {
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String weburl) {
                super.onPageFinished(view, weburl);
                // First finished load after startWebSearch. The flag moves to 1 before the script
                // runs, so the reload caused by submitting reaches the second branch instead.
                if (weburl.equals("https://boshiamy.com/liuquery.php") && searchFlag == 0) {
                    searchFlag = 1;
                    // Escape the words so they stay inside the single-quoted JavaScript string literal
                    String escapedWords = searchWords == null ? null : searchWords
                            .replace("\\", "\\\\")
                            .replace("'", "\\'")
                            .replace("\n", "\\n")
                            .replace("\r", "\\r");
                    // Example: the words ab'c become the literal value='ab\'c'.
                    String javaScriptResult = "javascript:document.getElementById('txtInput').value='" + escapedWords + "';";
                    javaScriptResult += "document.getElementById('QueryAll').click();";
                    javaScriptResult += "document.getElementsByClassName('btn btn-default')[0].click();";

                    // evaluateJavascript exists from API 19; older versions run the same script as
                    // a javascript: URL.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        webView.evaluateJavascript(javaScriptResult, new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String s) {
                            }
                        });
                    } else {
                        webView.loadUrl(javaScriptResult);
                    }
                } else if (weburl.equals("https://boshiamy.com/liuquery.php") && searchFlag == 1) {
                    // Moving to 2 first keeps any further finished load from sending the markup
                    // again.
                    searchFlag = 2;
                    // innerHTML of the html element is the document's markup without the outer
                    // html tag itself.
                    webView.loadUrl("javascript:window.HTMLOUT.searchResult(document.getElementsByTagName('html')[0].innerHTML);");
                }
            }

            // Returning false lets the WebView load every navigation itself instead of handing it
            // to another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }

        });
    }

    /**
     * Cancels a pending timeout but leaves the words and flag as they are.
     */
    public void clearRunnable() {
        if (mHandlerSearchTimeOut != null) {
            mHandlerSearchTimeOut.removeCallbacks(mRunnableSearchTimeOut);
        }
    }

    public void clearParameter() {
        searchWords = "";
        searchFlag = -1;
    }

    /**
     * Flag 0 is the state that both startWebSearch and the first onPageFinished branch wait for.
     */
    public void setParameter(String words) {
        searchWords = words;
        searchFlag = 0;
    }

    public int getSearchFlag() {
        return searchFlag;
    }

    /**
     * Returns false unless setParameter ran since the last reset. interval is in milliseconds, and
     * removing callbacks before postDelayed keeps at most one timeout pending, so a restart
     * replaces the old deadline.
     */
    public boolean startWebSearch(long interval) {
        if (searchFlag == 0) {
            openSearchWeb(mWebView);
            if (mHandlerSearchTimeOut != null) {
                mHandlerSearchTimeOut.removeCallbacks(mRunnableSearchTimeOut);
                mHandlerSearchTimeOut.postDelayed(mRunnableSearchTimeOut, interval);
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * With no listener set, results are dropped and the timeout runnable does nothing.
     */
    public void setSearchResultCallback(OnSearchResultEventListener listener) {
        mEventListener = listener;
    }

}
