/*
 * Shows how each character of a search query is typed, as lists of codes and helper codes, taken
 * either from a web page or from a local lookup. onCreate reads the query and mode from the
 * intent, wires a LiuHelperSearcher to a WebView and a swipe list to SearchResultAdapter, then
 * after a short delay shows a progress dialog and starts one path. The online path hands the page
 * source from onSearchResult to onlineLoader, which falls back to offlineLoader when parsing
 * yields nothing or the search times out; offlineLoader looks up each character through
 * LiuManager. Both loaders record results through addRecord, refill mList and call updateListView,
 * while the shared progressDialog is dismissed when results arrive or the user cancels. Results
 * can be copied per card or mailed as one text.
 */
package tordenex.jhkliuhelper.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.DialogFragment;

import com.welrevan.android.dialog.fragment.ProgressDialogFragment;
import com.welrevan.android.dialog.iface.ISimpleDialogCancelListener;
import com.welrevan.android.dialog.iface.ISimpleDialogListener;
import com.welrevan.android.swiperefreshlistview.RefreshSwipeMenuListView;
import com.welrevan.android.uis.jhkui.JHKADActivity;
import com.welrevan.android.uis.jhkui.JHKActionBarActivity;
import com.welrevan.android.uis.jhkui.JHKBaseActivity;
import com.welrevan.android.uis.jhkui.utils.JHKMenuUtil;
import com.welrevan.android.util.JHKAppTools;
import com.welrevan.android.util.JHKAsyncTask;
import com.welrevan.android.util.JHKDateTimeUtils;
import com.welrevan.android.util.JHKDisplayUtils;
import com.welrevan.android.util.JHKNetworkUtils;
import com.welrevan.android.util.JHKResources;
import com.welrevan.android.util.JHKStringUtils;
import com.welrevan.android.util.JHKToastUtils;

import java.util.ArrayList;
import java.util.List;

import tordenex.jhkliuhelper.R;
import tordenex.jhkliuhelper.liuhelper.LiuHelperAPIs;
import tordenex.jhkliuhelper.liuhelper.LiuHelperResult;
import tordenex.jhkliuhelper.liuhelper.LiuHelperSearcher;
import tordenex.jhkliuhelper.manager.LiuManager;
import tordenex.jhkliuhelper.ui.main.NewMainActivity;

/**
 *
 * 主程式結果Activity
 */
public class MainResultActivity extends JHKActionBarActivity implements JHKADActivity.OnADListener, JHKBaseActivity.OnReceiverListener, LiuHelperSearcher.OnSearchResultEventListener,
        SearchResultAdapter.customItemListener, ISimpleDialogListener, ISimpleDialogCancelListener {
    /*Log tag*/
    private static final String TAG = "MainResultActivity";


    /* 主要的view */
    private View mainView;
    /* error view */
    private View errorView;

    /* 查詢方式 0:線上搜尋 1:離線搜尋 */
    private int searchWay;
    /* 欲搜尋的中文字或成語 */
    private String searchWords;
    /* ListView的 adapter */
    private SearchResultAdapter mAdapter;
    /* the result of adapter */
    private ArrayList<LiuHelperResult> mList;
    /* RefreshSwipeListView */
    private RefreshSwipeMenuListView mListView;
    /* WebView實體 */
    private WebView mWebView;
    /* LiuHelperSearcher實體 */
    private LiuHelperSearcher mSearcher;
    /* ProgressDialogFragment實體備份*/
    private DialogFragment progressDialog;

    /* ClipboardManager */
    private ClipboardManager mClipboard;

    /* JHKAsyncTask針對線上搜尋 */
    private JHKAsyncTask onlineAsyncTask;
    /* JHKAsyncTask針對離線搜尋 */
    private JHKAsyncTask offlineAsyncTask;


    /**
     * The lifecycle overrides here only call the superclass; the search itself is started from
     * onCreate, not from onStart or onResume.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /**
         * 設定廣告
         */
        setOnADListener(this);
        /**
         * 設定監聽
         */
        setOnReceiverListener(this);

        /* 取得搜尋方式，如果沒有就預設為離線搜尋(1) */
        searchWay = this.getIntent().getIntExtra("SEARCH_WAY", 1);
        /* 取得欲搜尋的中文字或成語 */
        searchWords = this.getIntent().getStringExtra("SEARCH_WORDS");
        /* 檢查搜尋的中文字或成語有沒有值 */
        if (searchWords != null && searchWords.equals("")) {
            // Only an empty string exits here, before the searcher, list and tasks are created, so
            // nothing after this check runs.
            exitActivityDefault();
            return;
        }

        /* 取得ClipboardManager */
        this.mClipboard = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);

        /* 取得自定義layout的 view */
        this.mainView = findViewById(R.id.main_result_ll);
        // mainView holds the result list and errorView the not-found hint; updateListView and
        // offlineLoader switch between them, setting one GONE and the other VISIBLE.
        this.errorView = findViewById(R.id.main_result_ll_error_hint);

        /**
         * 取得WebView(提供線上搜尋使用)
         */
        this.mWebView = this.findViewById(R.id.main_result_wv_search);
        /**
         * 設定WebView至搜尋器並建立WebView的內容處理
         */
        this.mSearcher = new LiuHelperSearcher();

        // The searcher reports back through onSearchResult and onSearchTimeOut on this activity
        // and drives the WebView set next, which the stop paths later pass to clearWebView.
        this.mSearcher.setSearchResultCallback(this);

        this.mSearcher.setWebView(this.mWebView);

        /* list實體 */
        this.mList = new ArrayList<LiuHelperResult>();
        // mList is the same list the adapter is given below, so both loaders refill it in place
        // with clear and addAll instead of replacing it.
        this.mListView = this.findViewById(R.id.main_result_lv);
        /* 設置refresh header */
        this.mListView.setAddHeader(false);
        /* 設置refresh footer */
        this.mListView.setAddFooter(false);
        /* 設置 swipe item */
        this.mListView.setSwipe(false);
        /* 開始初始化ListView */
        this.mListView.startInit();
        /* 設定ListView模式 */
        this.mListView.setListViewMode(3);
        /* 實體adapter */
        this.mAdapter = new SearchResultAdapter(this, this.mList);
        /* 設置監聽 */
        this.mAdapter.setCustomItemListener(this);
        /* 設置adapter */
        this.mListView.setAdapter(this.mAdapter);


        /**
         * 實體AsyncTask
         */
        this.onlineAsyncTask = new JHKAsyncTask();
        // Each task gets its own loader: onlineLoader parses page source, offlineLoader looks up
        // characters locally. The offline task is also the fallback started from onlineLoader and
        // onSearchTimeOut.
        this.onlineAsyncTask.setLoader(this.onlineLoader);
        this.offlineAsyncTask = new JHKAsyncTask();
        this.offlineAsyncTask.setLoader(this.offlineLoader);

        /**
         * 延遲250ms後顯示progressDialog並開始搜尋
         */
        new Handler().postDelayed(new Runnable() {
            // This runs 250 ms after onCreate. Both searches show a dialog that Back cancels, with
            // request code 100, which onCancelled matches to stop a running online search.
            public void run() {
                // progressDialog is reassigned in each branch; the loaders dismiss it and set it
                // to null once results arrive.
                progressDialog = null;
                if (searchWay == 0) {
                /* 顯示ProgressDialogFragment */
                    progressDialog = ProgressDialogFragment.createBuilder(getApplication(), getSupportFragmentManager())
                            .setMessage("查詢中，請稍候…").setRequestCode(100)
                            .setCancelable(true).show(false);
                /* 查詢 網路可不可以 */
                    final boolean isNetworkAvailable = JHKNetworkUtils.isNetworkAvailable(context);
                    // Without a network the online mode goes straight to the local lookup, still
                    // under the cancelable dialog.
                    if (isNetworkAvailable) {
                        /**
                         * (可以)則開始WebSearch資料
                         */
                        startSearchProcess();
                    }
                    else {
                        /**
                         * (不可以)就開始執行LIU邏輯
                         */
                        offlineAsyncTask.start(searchWords);
                    }
                }
                else {
                /* 顯示ProgressDialogFragment */
                    progressDialog = ProgressDialogFragment.createBuilder(getApplication(), getSupportFragmentManager())
                            .setMessage("查詢中，請稍候…").setRequestCode(100)
                            .show(false);

                    // In offline mode the dialog is built without setCancelable(true), and the
                    // local lookup starts at once on the query.
                    offlineAsyncTask.start(searchWords);
                }
            }
        }, 250);
    }


    @Override
    public int getLayoutID() {
        return R.layout.main_result_activity;
    }

    /**
     * The button position is ignored; the same stop steps as onCancelled run: the searcher's
     * parameter, pending runnable and WebView are cleared, but only while its search flag is not
     * -1, and then the dialog is dismissed.
     */
    @Override
    public void actionCallback(int buttonPosition) {
        /**
         * 結束 搜尋的thread
         */
        if (this.mSearcher != null && this.mSearcher.getSearchFlag() != -1) {
            this.mSearcher.clearParameter();
            this.mSearcher.clearRunnable();
            this.mSearcher.clearWebView(this.mWebView);
        }
        if (this.progressDialog != null)
            progressDialog.dismiss();
    }

    /**
     * Connectivity changes are ignored; the network is checked only once, when the delayed start
     * runs.
     */
    @Override
    public void connectCallback(boolean isConnected) {

    }

    @Override
    public int getADViewID() {
        return R.id.main_result_adview;
    }

    @Override
    public void adLoaded(int height) {
        if (this.mainView != null) {
            ViewGroup.LayoutParams mLP = this.mainView.getLayoutParams();
            // Shrinks mainView to fit between the action bar and the ad: screen height minus
            // status bar, action bar and ad height. For example 1920 - 72 - 168 - 150 gives a
            // height of 1530.
            mLP.height = JHKDisplayUtils.getDisplayPixelHeight(this.getApplicationContext())
                    - JHKDisplayUtils.getStatusBarHeight(this.getApplicationContext())
                    - JHKDisplayUtils.getActionBarHeight(this.getApplicationContext())
                    - height;
            this.mainView.setLayoutParams(mLP);
        }
    }

    @Override
    public ArrayList<JHKMenuUtil> getMenuUtil() {
        ArrayList<JHKMenuUtil> mu = new ArrayList<JHKMenuUtil>();
        // Menu entries carry a method name as a string: the home entry names exitActivityDefault
        // and entry 502 names sendMail, so these strings must match those method names.
        mu.add(new JHKMenuUtil(android.R.id.home, getString(R.string.search_result), JHKResources.getDrawable(this, R.drawable.icon_close_menu), false, "exitActivityDefault", null, false));
        mu.add(new JHKMenuUtil(502, getString(R.string.mail_result_output), JHKResources.getDrawable(this, R.drawable.icon_mail_menu), false, "sendMail", null, false));
        return mu;
    }

    @Override
    public void onSearchResult(String pageSource) {
        // The page is parsed in the background; a null or unreadable page falls back to the local
        // lookup there. A timeout goes through onSearchTimeOut instead.
        /* 執行在線搜尋得到的資料解析 */
        this.onlineAsyncTask.start(pageSource);
    }

    /**
     * When the web search runs out of time, the local lookup runs on the same query; the progress
     * dialog stays up until offlineLoader dismisses it on a non-empty result.
     */
    @Override
    public void onSearchTimeOut() {
    /**
     * 執行intent離線查詢
     */
        if (this.offlineAsyncTask != null)
            this.offlineAsyncTask.start(this.searchWords);
    }

    @Override
    public void onTextClickListener(LiuHelperResult obj) {
        // Ignores null results and those with an empty inputWord; otherwise appends the word to a
        // dictionary page address and opens it with ACTION_VIEW. Any exception, such as no app
        // being able to handle the intent, is swallowed, so the tap simply has no effect.
        if (obj != null && !obj.inputWord.equals("")) {
        /* 利用intent開啟瀏覽器查詢此字 */
            final String url = new StringBuffer().append("http://www.zdic.net/hans/").append(obj.inputWord).toString();
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            }
            catch (Exception ex) {

            }
        }
    }

    @Override
    public void onCardViewLongClickListener(LiuHelperResult obj) {
        // Builds the same text block as sendMail for one result: the word in brackets, a divider,
        // numbered codes up to the first empty slot, a divider, then under a heading the numbered
        // helper codes. For codes A and B and helper C it reads 【word】, divider, 1. A, 2. B,
        // divider, 輔助選字, 1. C, divider.
        if (obj != null && !obj.inputWord.equals("")) {
        /* 取出查詢結果 */
            StringBuffer sb = new StringBuffer();
            sb.append("【" + obj.inputWord + "】\n");
            sb.append("+-------------+\n");
            int index = 0;
            for (index = 0; index < obj.liuResult.length; index++) {
                if (obj.liuResult[index].equals(""))
                    break;
                else {
                    sb.append((index + 1));
                    sb.append(". ");
                    sb.append(obj.liuResult[index]);
                    sb.append("\n");
                }
            }
            sb.append("+-------------+\n");
            int i = 0;
            for (i = 0; i < obj.specialLiuResult.length; i++) {
                if (obj.specialLiuResult[i].equals(""))
                    break;
                else {
                    if (i == 0)
                        sb.append("輔助選字\n");
                    sb.append((i + 1));
                    sb.append(". ");
                    sb.append(obj.specialLiuResult[i]);
                    sb.append("\n");
                }
            }
            // i stays 0 when no helper code was listed, so the closing divider is written only
            // after at least one helper code.
            if (i != 0)
                sb.append("+-------------+\n");
            /**
             * 將查詢結果存入ClipboardManager
             */
            ClipData clip = ClipData.newPlainText("text", sb.toString());

            if (this.mClipboard != null && clip != null)
                this.mClipboard.setPrimaryClip(clip);

            // The copy is confirmed with a long toast naming the word.
            JHKToastUtils.showToast(this, new StringBuffer().append("已複製【").append(obj.inputWord).append("】查詢結果").toString(), JHKToastUtils.Duration.LON);

        }
    }

    @Override
    public void onCancelled(int requestCode) {
        // Only request code 100 acts here; other codes are ignored. The stop steps match
        // actionCallback.
        if (requestCode == 100) {
                /**
                 * 離開當前頁，停止搜尋的動作
                 */
            if (this.mSearcher != null && this.mSearcher.getSearchFlag() != -1) {
                this.mSearcher.clearParameter();
                this.mSearcher.clearRunnable();
                this.mSearcher.clearWebView(this.mWebView);
            }
            if (this.progressDialog != null)
                progressDialog.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always leaves through exitActivityDefault and consumes the key instead of the
        // default back handling; other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitActivityDefault();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 更新 ListView 的畫面
     */
    private void updateListView() {
        // An empty list shows the error hint and skips rebinding the adapter; a non-empty one
        // passes mList to the adapter and shows the list.
        if (this.mList != null && this.mList.size() == 0) {
        /* 既然顯示的是error view就不必更新ListView了 */
            this.mainView.setVisibility(View.GONE);
            this.errorView.setVisibility(View.VISIBLE);
        }
        else {
        /* 就算是空items，也再將ListView的updateDate binding了 */
            this.mAdapter.updateInputDatas(this.mList);
            this.mainView.setVisibility(View.VISIBLE);
            this.errorView.setVisibility(View.GONE);
        }
        if (this.mListView != null)
            this.mListView.invalidateViews();
        if (this.mAdapter != null)
            this.mAdapter.notifyDataSetChanged();

        // Scrolls to the first result after a refill, so a new search starts at the top.
        if (this.mList.size() > 0 && this.mListView != null)
            this.mListView.setSelection(0);

    }

    /**
     * 開始查詢網路資料的流程
     */
    private void startSearchProcess() {
        // Queries that are only whitespace are not sent to the web searcher. Otherwise the
        // searcher gets the query and is started with a timeout argument of 30000; results come
        // back through onSearchResult.
        if (this.searchWords != null && !this.searchWords.trim().equals("")) {

            this.mSearcher.setParameter(this.searchWords);
        /* 開始搜尋網頁資料 */
            this.mSearcher.startWebSearch(30000L);
        }
    }

    /**
     * 線上搜尋解析 AsyncTask的 callback
     */
    private JHKAsyncTask.Loader onlineLoader = new JHKAsyncTask.Loader() {

        @Override
        public void onTaskPostExecute(Object obj) {
            // isError stays true for a null result, a non-list or an empty list, and in each of
            // those cases the local lookup runs as a fallback. When obj is a list, mList is
            // cleared before addAll, so an empty parse leaves it empty until offlineLoader refills
            // it.
            boolean isError = true;
            if (obj != null && obj instanceof ArrayList) {
                MainResultActivity.this.mList.clear();
                if (MainResultActivity.this.mList.addAll((ArrayList<LiuHelperResult>) obj) && MainResultActivity.this.mList.size() > 0) {
                /**
                 * progressDialog dismiss
                 */
                    if (MainResultActivity.this.progressDialog != null) {
                        // progressDialog is nulled after dismiss, so later paths such as
                        // actionCallback or onCancelled do not dismiss it a second time.
                        MainResultActivity.this.progressDialog.dismiss();
                        MainResultActivity.this.progressDialog = null;
                    }
                    MainResultActivity.this.updateListView();
                    isError = false;
                }
            }
            if (isError) {
                /**
                 * 執行離線查詢
                 */
                if (MainResultActivity.this.offlineAsyncTask != null)
                    MainResultActivity.this.offlineAsyncTask.start(MainResultActivity.this.searchWords);
            }
        }

        @Override
        public void onTaskCancelled() {

        }

        @Override
        public Object doTaskInBackground(Object... param) {

            // Only a single String argument is parsed; anything else returns null, which
            // onTaskPostExecute treats as an error and answers with the local lookup.
            if (param != null && param.length == 1 && param[0] instanceof String) {

                ArrayList<LiuHelperResult> mRList = new ArrayList<LiuHelperResult>();
            /* 暫存網頁資料的string */
                String data = (String) param[0];
                /* 判斷每個中文字的部份 */
                while (true) {
                    // Each pass handles one explaintarget cell: the word is taken with
                    // substringAfterFromTo between the marker and </td>, and its result block
                    // between the marker and the first </td></tr>.
                    LiuHelperResult result = new LiuHelperResult();
                /* 利用字串搜尋是否有<td class="explaintarget">字樣存在 */
                    int position = data.indexOf("<td class=\"explaintarget\">");
                /* 假如沒有則跳出迴圈 */
                    if (position == -1)
                        break;
                /* 取得目前欲查詢中文字的部份 */
                    String temp = JHKStringUtils.substringAfterFromTo(data, "<td class=\"explaintarget\">", "</td>");
                /* 設定欲查詢的中文字 */
                    if (temp != null && !temp.equals(""))
                        result.inputWord = temp;
                    /**
                     * 取代data的舊值，為了產生新的搜尋字串(data)
                     */
                    data = data.substring(position, data.length());
                /* 取得目前欲查詢中文字的查詢結果 */
                    temp = JHKStringUtils.substringAfterFromTo(data, "<td class=\"explaintarget\">", "</td></tr>");
                    /**
                     * 假如查詢結果有值
                     */
                    if (temp != null && !temp.equals("")) {
                        /* 確認沒有查無此字 */
                        if (!temp.contains("查無此字")) {
                            // In a found block every <li> item is first collected in page order
                            // into mAllList; helper items are split off afterwards.
                            List<String> mAllList = new ArrayList<String>();
                            List<String> mHelperList = new ArrayList<String>();
                            /* 保留此字完整的查詢結果 */
                            final String codeData = temp;
                            String alphaData = temp;
                            /**
                             * step1. 取得全部的編碼
                             */
                            while (true) {
                            /* 確認有<li>過 */
                                position = alphaData.indexOf("</li>");
                            /* 假如沒有則跳出迴圈 */
                                if (position == -1)
                                    break;
                            /* 取得值 */
                                temp = JHKStringUtils.substringAfterFromTo(alphaData, "<li>", "</li>");
                            /* 檢查是否有建議碼 */
                                if (temp.contains("(建議碼)")) {
                                    // A suggested code keeps only its bold span text and then gets
                                    // the (建議碼) tag appended again, so the card shows the bare
                                    // code followed by the tag.
                                    temp = JHKStringUtils.substringAfterFromTo(temp, "font-weight:bold\">", "</span>");
                                    temp += "(建議碼)";
                                }
                            /* 放入中 */
                                mAllList.add(temp);
                            /* 確認是否越界了 */
                                position += 5;
                                // position is moved past the 5 characters of </li>, so the next
                                // pass starts after the item just read; the loop stops once
                                // nothing is left after it.
                                if (position >= alphaData.length())
                                    break;
                                else
                                    alphaData = alphaData.substring(position, alphaData.length());
                            }
                            /**
                             * 輔助編碼從全部編碼試著分離出來
                             */
                            int ps = codeData.indexOf("加Ｖ輔助選字");
                            // Helper codes are the items after the 加Ｖ輔助選字 text: count is the
                            // number of </li> after that text, and the code takes them as the last
                            // count items of mAllList.
                            if (ps != -1) {
                            /* 掌控輔助選字 */
                                alphaData = codeData.substring(ps, codeData.length());
                            /* 計算有幾個選字 */
                                int count = 0;
                                while (true) {
                                /* 確認有<li>過 */
                                    position = alphaData.indexOf("</li>");
                                /* 假如沒有則跳出迴圈 */
                                    if (position == -1)
                                        break;
                                    else
                                        count++;
                                /* 確認是否越界了 */
                                    position += 5;
                                    if (position >= alphaData.length())
                                        break;
                                    else
                                        alphaData = alphaData.substring(position, alphaData.length());
                                }
                                /**
                                 * 從後面取得資料丟至輔助選字中
                                 */
                                ps = mAllList.size();
                                // The last count items are copied in order, then removed from the
                                // end backwards so earlier indexes stay valid. For mAllList
                                // A,B,C,D,E and count 2, ps is 5: the copy takes indexes 3 and 4
                                // (D, E), and the removal drops index 4 then 3, leaving A,B,C.
                                for (int i = count; i > 0; i--) {
                                    mHelperList.add(mAllList.get(ps - i));
                                }
                                /**
                                 * 移除掉輔助選字
                                 */
                                for (int i = 0; i < count; i++) {
                                    mAllList.remove(ps - i - 1);
                                }
                            }
                            /**
                             * 將全部編碼資料結果利用array集放
                             */
                            for (int i = 0; i < mAllList.size(); i++) {
                                // At most 14 codes are stored; later items are dropped.
                                if (i < 14)
                                    result.liuResult[i] = mAllList.get(i);
                            }

                            /**
                             * 將輔助選字資料結果利用array集放
                             */
                            for (int i = 0; i < mHelperList.size(); i++) {
                                // Helper codes beyond the fourth are dropped.
                                if (i < 4)
                                    result.specialLiuResult[i] = mHelperList.get(i);
                            }
                        }
                        else {
                        /* 表示此字查無此字 */
                            result.inputError = "查無此字";
                        }
                    }
                /* 將資料加入list中 */
                    mRList.add(result);
                    /**
                     * 將查詢資料放入資料記錄中
                     */
                    addRecord(result);
                    /**
                     * 取代data的舊值，為了產生新的搜尋字串(data)
                     */
                    position = data.indexOf("</td></tr>");
                    // data is cut to start at this word's closing </td></tr>, so the next indexOf
                    // finds the following word's cell; with no closing tag the loop ends after
                    // this word. A cell with an empty result block is still added, with no codes
                    // and no error text.
                    if (position == -1)
                        break;
                    else
                        data = data.substring(position, data.length());
                }
                // The list is empty when the page has no explaintarget cell; onTaskPostExecute
                // then falls back to the local lookup.
                return mRList;
            }
            return null;
        }
    };

    /**
     * 離線搜尋解析 AsyncTask的 callback
     */
    private JHKAsyncTask.Loader offlineLoader = new JHKAsyncTask.Loader() {

        @Override
        public void onTaskPostExecute(Object obj) {
            // A non-empty list is handled the same way as in onlineLoader. On null or an empty
            // list there is no further fallback: the error hint is shown in place of the list.
            boolean isError = true;
            if (obj != null && obj instanceof ArrayList) {
                MainResultActivity.this.mList.clear();
                if (MainResultActivity.this.mList.addAll((ArrayList<LiuHelperResult>) obj) && MainResultActivity.this.mList.size() > 0) {
                /**
                 * progressDialog dismiss
                 */
                    if (MainResultActivity.this.progressDialog != null) {
                        MainResultActivity.this.progressDialog.dismiss();
                        MainResultActivity.this.progressDialog = null;
                    }
                    MainResultActivity.this.updateListView();
                    isError = false;
                }
            }
            if (isError) {
                /**
                 * 顯示no data view
                 */
                MainResultActivity.this.mainView.setVisibility(View.GONE);
                MainResultActivity.this.errorView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onTaskCancelled() {

        }

        @Override
        public Object doTaskInBackground(Object... param) {

            // Expects one argument, the query; each char of it is looked up on its own through
            // substring(index, index + 1).
            if (param != null && param.length == 1) {

                final String inputWords = (String) param[0];

                ArrayList<LiuHelperResult> mRList = new ArrayList<LiuHelperResult>();

                /* 一個一個字查詢 */
                int index = 0;
                while (index < inputWords.length()) {
                    LiuHelperResult result = new LiuHelperResult();
                    /**
                     * look up it
                     */
                    String[] allKeyWords = LiuManager.searchAllLiuCode(inputWords.substring(index, index + 1));
                    // A null lookup marks the character as not found. Otherwise each code up to
                    // the first empty entry, and no more than liuResult.length entries, is
                    // converted and sorted.
                    if (allKeyWords != null) {
                        List<String> mAllList = new ArrayList<String>();
                        List<String> mHelperList = new ArrayList<String>();
                        boolean isError = true;
                    /* 將全部編碼及輔助編碼分別放入mAllList及mHelperList */
                        for (int i = 0; i < result.liuResult.length; i++) {
                            if (allKeyWords[i].equals(""))
                                break;
                            String fullWidthCode = "";
                            for (int j = 0; j < allKeyWords[i].length(); j++) {
                                // Each code is converted one character at a time with
                                // englishHalfToFullWidth before the Ｖ checks below.
                                fullWidthCode += LiuHelperAPIs.englishHalfToFullWidth(allKeyWords[i].substring(j, j + 1));
                            }
                            // A code whose fourth or fifth character is the full-width Ｖ counts as
                            // a helper code; all others, including codes shorter than four
                            // characters, go to the main list. For example a converted code ＡＢＣＶ
                            // goes to mHelperList and ＡＢＣＤ to mAllList.
                            if (fullWidthCode.length() >= 4) {
                                if (fullWidthCode.substring(3, 4).equals("Ｖ"))
                                    mHelperList.add(fullWidthCode);
                                else {
                                    if (fullWidthCode.length() >= 5) {
                                        if (fullWidthCode.substring(4, 5).equals("Ｖ"))
                                            mHelperList.add(fullWidthCode);
                                        else
                                            mAllList.add(fullWidthCode);
                                    }
                                    else
                                        mAllList.add(fullWidthCode);
                                }
                            }
                            else {
                                mAllList.add(fullWidthCode);
                            }
                        /* 查詢到有資料 */
                            isError = false;
                        }
                    /* 表示此字查無此字 */
                        if (isError) {
                            // isError stays true only when the first returned entry is empty,
                            // meaning no code was found for the character.
                            result.inputError = "查無此字";
                        }
                    /* 將資料結果利用array集放 */
                        for (int i = 0; i < mAllList.size(); i++) {
                            // The arrays are filled from index 0 in list order.
                            result.liuResult[i] = mAllList.get(i);
                        }

                    /* 將資料結果利用array集放 */
                        for (int i = 0; i < mHelperList.size(); i++) {
                            result.specialLiuResult[i] = mHelperList.get(i);
                        }
                    /* 將想要查詢的字放入result中 */
                        result.inputWord = inputWords.substring(index, index + 1);
                    }
                    else {
                    /* 表示此字查無此字 */
                        result.inputError = "查無此字";
                    /* 將想要查詢的字放入result中 */
                        result.inputWord = inputWords.substring(index, index + 1);
                    }
                    // Every character yields one result, found or not, and each is passed to
                    // addRecord, so not-found characters are recorded as well.
                    mRList.add(result);
                    /**
                     * 將查詢資料放入資料記錄中
                     */
                    addRecord(result);
                    /**
                     * 繼續往下一個字查找
                     */
                    index++;
                }

                return mRList;
            }
            return null;
        }
    };


    /**
     * Stores a result in the history table held on NewMainActivity, but only when both its handles
     * exist and no record for this inputWord is stored yet, so a repeated word is not added twice.
     * Both loaders' doTaskInBackground call it for each result.
     */
    private void addRecord(final LiuHelperResult result) {
        /**
         * 將查詢資料放入資料記錄中
         */
        if (NewMainActivity.mSQLManager != null && NewMainActivity.mRecordCodeDB != null && NewMainActivity.mRecordCodeDB.get(NewMainActivity.mSQLManager, result.inputWord) == null) {
            /**
             * 查看記錄數量是否已達到了20筆了，假如到了就刪掉第一筆非置頂的記錄(全部置頂則刪掉第一筆)
             */
            if (NewMainActivity.mRecordCodeDB.getCount(NewMainActivity.mSQLManager) == 20) {
                // At exactly 20 records, one is removed before the insert: the first record in
                // getAll order whose isTop is 0, or the first record if every one is pinned. For
                // example with records pinned at indexes 0 and 1 only, index stops at 2 and that
                // record is deleted.
                ArrayList<LiuHelperResult> mList = NewMainActivity.mRecordCodeDB.getAll(NewMainActivity.mSQLManager);
                if (mList != null && mList.size() > 0) {
                    int index = 0;
                    while (true) {
                        if (index >= mList.size() || mList.get(index).isTop == 0) {
                            break;
                        }
                        index++;
                    }
                    if (index == mList.size())
                        NewMainActivity.mRecordCodeDB.delete(NewMainActivity.mSQLManager, mList.get(0).id);
                    else
                        NewMainActivity.mRecordCodeDB.delete(NewMainActivity.mSQLManager, mList.get(index).id);
                }
            }
            // The insert runs whether or not a record was removed; when one was, the table is back
            // at 20 after this insert.
            NewMainActivity.mRecordCodeDB.insert(NewMainActivity.mSQLManager, result);
        }
    }

    /**
     * Builds one text block for every result in mList, using the same layout as the long-press
     * copy, and sends it only when the text is non-empty.
     */
    public void sendMail() {
    /**
     * 假如有查詢結果，就組成內容寄出
     */
        if (this.mList != null && this.mList.size() > 0) {
            StringBuffer sb = new StringBuffer();
            for (LiuHelperResult obj : this.mList) {
                if (obj != null && !obj.inputWord.equals("")) {
                    sb.append("【" + obj.inputWord + "】\n");
                    sb.append("+-------------+\n");
                    int index = 0;
                    for (index = 0; index < obj.liuResult.length; index++) {
                        if (obj.liuResult[index].equals(""))
                            break;
                        else {
                            sb.append((index + 1));
                            sb.append(". ");
                            sb.append(obj.liuResult[index]);
                            sb.append("\n");
                        }
                    }
                    sb.append("+-------------+\n");
                    int i = 0;
                    for (i = 0; i < obj.specialLiuResult.length; i++) {
                        if (obj.specialLiuResult[i].equals(""))
                            break;
                        else {
                            if (i == 0)
                                sb.append("輔助選字\n");
                            sb.append((i + 1));
                            sb.append(". ");
                            sb.append(obj.specialLiuResult[i]);
                            sb.append("\n");
                        }
                    }
                    if (i != 0)
                        sb.append("+-------------+\n");
                }
            }
            // The mail subject is the current time formatted as yyyy/MM/dd HH:mm followed by a
            // fixed label; the body is the text block, and the third argument is passed as null.
            if (!sb.toString().equals(""))
                JHKAppTools.sendMail(
                        this,
                        this.getApplicationContext(),
                        null,
                        sb.toString(),
                        new StringBuffer().append(JHKDateTimeUtils.timeMillisToDate("yyyy/MM/dd HH:mm", System.currentTimeMillis())).append(" - 嘸蝦米查詢記錄").toString(),
                        getString(R.string.choose_app_to_open));
        }
    }

    /**
     * The dialog button callbacks do nothing; only the cancel callback, onCancelled, acts on the
     * progress dialogs.
     */
    @Override
    public void onPositiveButtonClicked(int requestCode) {

    }

    @Override
    public void onPositiveButtonTextClicked(int requestCode, String text) {

    }

    @Override
    public void onNegativeButtonClicked(int requestCode) {

    }

    @Override
    public void onNeutralButtonClicked(int requestCode) {

    }
}
