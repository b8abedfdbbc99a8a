/*
 * Robolectric tests of the result screen, from the words typed into the main screen's input to the
 * list the started MainResultActivity fills. search types the words and presses 查詢, then builds
 * the started screen from its intent. It idles 300 ms so the search, which begins 250 ms after
 * create, is under way. Offline tests read the card views the adapter builds. Online tests first
 * store the online preference, then do the WebView's part themselves: they call onPageFinished on
 * its client and pass page HTML to the HTMLOUT bridge. That HTML comes either from a local query
 * server process started from stubs/LiuQueryStub.java or from inline strings. Each test first
 * stores its main screen in main, which search and input read.
 */
package tordenex.jhkliuhelper;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tordenex.jhkliuhelper.AppTestSupport.*;

import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import tordenex.jhkliuhelper.liuhelper.LiuHelperResult;
import tordenex.jhkliuhelper.sql.LHSQLManager;
import tordenex.jhkliuhelper.sql.RecordCodeDB;
import tordenex.jhkliuhelper.ui.MainResultActivity;
import tordenex.jhkliuhelper.ui.main.NewMainActivity;

/** The result screen (MainResultActivity) as the main screen's enter key opens it. */
@RunWith(RobolectricTestRunner.class)
public class ResultScreenTest {
    /**
     * The address the searcher loads first, and the one the tests tell onPageFinished was loaded.
     */
    private static final String QUERY = "https://boshiamy.com/liuquery.php";
    /**
     * The separator line that copied and mailed text puts around each block; resultActions builds
     * its expected strings from it.
     */
    private static final String LINE = "+-------------+\n";
    /**
     * Set by each test before search or input is called, since both read it.
     */
    private NewMainActivity main;

    @Test
    public void offlineLookup() {
        main = startMain();
        // Also the offline split rule: V as 4th (巴) or 5th (★) key is a helper code, as 3rd (中) not.
        Dialog notice = ShadowDialog.getLatestDialog();
        MainResultActivity a = search("巴中★乂");
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress != null && progress != notice);
        ListView lv = rows(a);
        // By the time rows returns the filled list, the progress dialog is dismissed and its
        // fragment removed.
        assertFalse(progress.isShowing());
        assertNull(dialog(a));
        // Four input characters give four rows, one per character, including the one that has no
        // code.
        assertEquals(4, lv.getAdapter().getCount());
        View ba = row(lv, 0);
        assertEquals("巴", text(ba, R.id.search_result_item_jhktv_input));
        assertCodes(ba, "ＣＬＬ", "ＣＬ 簡");
        // The plain first code is drawn opaque (alpha 255), and the code marked 簡 at alpha 128.
        assertEquals(255, Color.alpha(((TextView) ba.findViewById(R.id.search_result_item_jhktv_no1)).getCurrentTextColor()));
        assertEquals(128, Color.alpha(((TextView) ba.findViewById(R.id.search_result_item_jhktv_no2)).getCurrentTextColor()));
        // ＣＬＬＶ comes out as a helper code and not as a third slot, because V is its 4th key.
        assertHelpers(ba, "ＣＬＬＶ");
        View zhong = row(lv, 1);
        // In 中's ＣＪＶ, V is the 3rd key, so the code stays in the slots and the helper block is
        // hidden.
        assertCodes(zhong, "ＣＪＶ", "ＣＩ 簡", "ＣＪ 簡選");
        assertEquals(128, Color.alpha(((TextView) zhong.findViewById(R.id.search_result_item_jhktv_no3)).getCurrentTextColor()));
        assertHelpers(zhong);
        View star = row(lv, 2);
        assertCodes(star, "，ＤＳＥ", "，ＤＳＲ", "，ＤＳ 簡選");
        // In ★'s ，ＤＳＥＶ, V is the 5th key, so it is a helper code.
        assertHelpers(star, "，ＤＳＥＶ");
        View yi = row(lv, 3);
        assertEquals("乂", text(yi, R.id.search_result_item_jhktv_input));
        // A character no table holds shows the error block and hides the result block.
        assertEquals(View.VISIBLE, yi.findViewById(R.id.search_result_item_ll_error).getVisibility());
        assertEquals("查無此字", text(yi, R.id.search_result_item_jhktv_error));
        assertEquals(View.GONE, yi.findViewById(R.id.search_result_item_ll_result).getVisibility());
    }

    @Test
    public void historyKept() {
        main = startMain();
        LHSQLManager db = NewMainActivity.mSQLManager;
        RecordCodeDB records = NewMainActivity.mRecordCodeDB;
        // 18 earlier records, the oldest pinned
        for (int i = 0; i < 18; i++) {
            LiuHelperResult r = new LiuHelperResult();
            r.inputWord = "w" + i;
            r.isTop = i == 0 ? 1 : 0;
            records.insert(db, r);
        }
        // Searching 巴八 adds two records to the 18, giving 20. 巴's record keeps its helper code in
        // specialLiuResult.
        rows(search("巴八"));
        assertEquals(20, records.getAll(db).size());
        assertEquals("ＣＬＬＶ", records.get(db, "巴").specialLiuResult[0]);
        // Through the enter icon: 巴 is kept already; 中 takes the place of the oldest unpinned w1
        input("巴中");
        main.findViewById(R.id.new_include_viewpager_ib_action_enter1).performClick();
        // open builds the screen the enter icon started, and rows waits until it is filled, so the
        // record writes are done.
        rows(open());
        List<String> words = new ArrayList<>();
        for (LiuHelperResult r : records.getAll(db)) words.add(r.inputWord);
        // The count stays at 20: 巴 is not added twice, and 中 displaces w1, the oldest unpinned
        // record, since w0 is pinned. w2 surviving shows that only one record was dropped.
        assertEquals(20, words.size());
        assertEquals(1, Collections.frequency(words, "巴"));
        assertTrue(words.contains("中") && words.contains("w2"));
        assertFalse(words.contains("w1"));
        assertEquals(1, records.get(db, "w0").isTop);
    }

    @Test
    public void onlineLookup() throws Exception {
        // Runs the query server as a separate JVM with the source-file launcher, passing 0 and the
        // table file. The first line it prints holds its address, which the next lines cut from
        // the first "http".
        Process stub = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "stubs/LiuQueryStub.java", "0", "src/main/res/raw/liutable.txt").start();
        try {
            String url = new BufferedReader(new InputStreamReader(stub.getInputStream(), UTF_8)).readLine();
            url = url.substring(url.indexOf("http"));
            main = startOnline();
            MainResultActivity a = search("八巴乂");
            assertNotNull(dialog(a));
            WebView wv = a.findViewById(R.id.main_result_wv_search);
            ShadowWebView web = shadowOf(wv);
            assertEquals(QUERY, web.getLastLoadedUrl());
            // The WebView's part: the form page loads, the script submits the words, the result loads.
            assertTrue(http(url, null).contains("txtInput"));
            // Telling the client the query page finished makes the searcher evaluate a script that
            // holds the quoted words.
            web.getWebViewClient().onPageFinished(wv, QUERY);
            assertTrue(web.getLastEvaluatedJavascript().contains("'八巴乂'"));
            // The test sends the form POST itself, with the fields words and mode=all.
            String page = http(url, "words=" + URLEncoder.encode("八巴乂", "UTF-8") + "&mode=all");
            // The second onPageFinished, now on the result page, loads a javascript: URL that
            // hands the HTML to the bridge's searchResult.
            web.getWebViewClient().onPageFinished(wv, QUERY);
            assertTrue(web.getLastLoadedUrl().startsWith("javascript:window.HTMLOUT.searchResult("));
            // Robolectric does not run that script, so the test hands the page to the bridge
            // directly.
            bridge(wv, page);
            ListView lv = rows(a);
            assertNull(dialog(a));
            assertEquals(3, lv.getAdapter().getCount());
            // Codes read from the online page carry (建議碼), unlike the same codes from the offline
            // lookup.
            assertCodes(row(lv, 0), "Ｂ(建議碼)");
            assertCodes(row(lv, 1), "ＣＬＬ", "ＣＬ 簡(建議碼)");
            assertHelpers(row(lv, 1), "ＣＬＬＶ");
            assertEquals("查無此字", text(row(lv, 2), R.id.search_result_item_jhktv_error));
        } finally {
            // The server process is killed even when an assertion fails.
            stub.destroy();
        }
    }

    @Test
    public void onlineFallbacks() {
        main = startOnline();
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // No network: the offline lookup at once
        shadowOf(cm).setActiveNetworkInfo(null);
        MainResultActivity a = search("巴");
        assertCodes(row(rows(a), 0), "ＣＬＬ", "ＣＬ 簡");
        // No URL was loaded, so the WebView was never used.
        assertNull(shadowOf((WebView) a.findViewById(R.id.main_result_wv_search)).getLastLoadedUrl());
        shadowOf(cm).setActiveNetworkInfo(network);
        // No answer in 30 s: the offline lookup
        a = search("巴");
        assertEquals(QUERY, shadowOf((WebView) a.findViewById(R.id.main_result_wv_search)).getLastLoadedUrl());
        // At 29 s the list is still empty. One more second reaches 30 s, after which the offline
        // codes appear and the dialog is gone.
        idleFor(29_000);
        assertEquals(0, list(a).getAdapter().getCount());
        idleFor(1_000);
        assertCodes(row(rows(a), 0), "ＣＬＬ", "ＣＬ 簡");
        assertNull(dialog(a));
    }

    @Test
    public void onlineStop() throws Exception {
        main = startOnline();
        // Back on the progress dialog, then the home key, each stops a running search
        for (int i = 0; i < 2; i++) {
            MainResultActivity a = search("巴");
            WebView wv = a.findViewById(R.id.main_result_wv_search);
            assertEquals(QUERY, shadowOf(wv).getLastLoadedUrl());
            if (i == 0) dialog(a).getDialog().onBackPressed();
            else a.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
            idleFor(10);
            assertNull(dialog(a));
            // A page-finished that arrives after stopping evaluates no script, so the stopped
            // search does not continue.
            shadowOf(wv).getWebViewClient().onPageFinished(wv, QUERY);
            assertNull(shadowOf(wv).getLastEvaluatedJavascript());
            // Idling past 30 s and then sleeping 200 ms of real time lets any timer or off-looper
            // work run, and the last idle runs whatever it posted. The list staying empty shows
            // that a stopped search also skips the offline fallback.
            idleFor(31_000);
            Thread.sleep(200);
            idleFor(10);
            assertEquals(0, list(a).getAdapter().getCount());
        }
    }

    @Test
    public void onlineParse_rule() throws Exception {
        main = startOnline();
        // A table without rows, and a page without a table: the offline lookup takes over
        for (String page : new String[]{"<html><body><table class=\"table table-striped\">\n</table></body></html>",
                "<html><body><p>Service unavailable</p></body></html>"}) {
            MainResultActivity a = search("巴");
            // Each page goes straight to the bridge. Neither page yields a row, so the offline
            // codes are shown and the dialog is dismissed.
            bridge(a.findViewById(R.id.main_result_wv_search), page);
            assertCodes(row(rows(a), 0), "ＣＬＬ", "ＣＬ 簡");
            assertNull(dialog(a));
        }
    }

    @Test
    public void resultActions() {
        main = startMain();
        MainResultActivity a = search("巴八");
        ListView lv = rows(a);
        // The expected block for 巴 is the word in 【】, a line, the numbered codes, a line, the 輔助選字
        // header with numbered helpers, and a closing line.
        String ba = "【巴】\n" + LINE + "1. ＣＬＬ\n2. ＣＬ 簡\n" + LINE + "輔助選字\n1. ＣＬＬＶ\n" + LINE;
        View card = row(lv, 0);
        // A long click on the card copies that block to the clipboard and shows a toast.
        assertTrue(card.findViewById(R.id.search_result_item_cv).performLongClick());
        ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(ba, clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已複製【巴】查詢結果", ShadowToast.getTextOfLatestToast());
        card.findViewById(R.id.search_result_item_jhktv_input).performClick();
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://www.zdic.net/hans/巴", view.getDataString());
        shadowOf(a).clickMenuItem(502);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Menu 502 mails every card's block in list order. 八 has no helpers, so its block ends
        // after its codes with no 輔助選字 part.
        assertEquals(ba + "【八】\n" + LINE + "1. Ｂ\n" + LINE, mail.getStringExtra(Intent.EXTRA_TEXT));
        shadowOf(a).clickMenuItem(android.R.id.home);
        waitUntil(a::isFinishing);
        // Back leaves too
        MainResultActivity b = search("八");
        rows(b);
        b.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        waitUntil(b::isFinishing);
    }

    /** The main screen with 線上查詢 chosen. */
    private static NewMainActivity startOnline() {
        // commit writes synchronously, so the main screen already reads online mode (value 0) when
        // it is created.
        RuntimeEnvironment.getApplication().getSharedPreferences("PersonConfigure", Context.MODE_PRIVATE)
                .edit().putInt("online_offline_key", 0).commit();
        return startMain();
    }

    /** Types the words in and presses 查詢. */
    private MainResultActivity search(String words) {
        input(words);
        touch(key(main, "查詢"));
        return open();
    }

    private void input(String words) {
        ((TextView) main.findViewById(R.id.new_include_viewpager_jhket_input)).setText(words);
    }

    /** The result screen the main screen started; its search starts 250 ms after onCreate. */
    private MainResultActivity open() {
        Application app = RuntimeEnvironment.getApplication();
        // The main screen's start is recorded on the application's shadow, so the test peeks there
        // and then takes the intent.
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        MainResultActivity a = Robolectric.buildActivity(MainResultActivity.class, intent).setup().get();
        // 300 ms passes the 250 ms delay by 50 ms, so the search has begun before a test inspects
        // the screen.
        idleFor(300);
        return a;
    }

    private static DialogFragment dialog(MainResultActivity a) {
        // Null once the progress dialog is dismissed; the tests read that as the search having
        // finished or been stopped.
        return (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("ProgressDialogFragment");
    }

    private static ListView list(MainResultActivity a) {
        return a.findViewById(R.id.main_result_lv);
    }

    /** The list once the search has filled it. */
    private static ListView rows(MainResultActivity a) {
        ListView lv = list(a);
        waitUntil(() -> lv.getAdapter().getCount() > 0);
        return lv;
    }

    private static View row(ListView lv, int i) {
        // Asks the adapter for a fresh view with no recycled one, so rows that are off screen can
        // be checked too.
        return lv.getAdapter().getView(i, null, lv);
    }

    private static String text(View row, int id) {
        TextView tv = row.findViewById(id);
        // A hidden text view reads as null, so assertions can expect null for an empty slot.
        return tv.getVisibility() == View.VISIBLE ? tv.getText().toString() : null;
    }

    /**
     * A card has four code slots and two helper slots. assertCodes therefore takes at most three
     * codes and assertHelpers at most one, because each also checks that the slot after the last
     * is hidden.
     */
    private static final int[] NO = {R.id.search_result_item_jhktv_no1, R.id.search_result_item_jhktv_no2,
            R.id.search_result_item_jhktv_no3, R.id.search_result_item_jhktv_no4};
    private static final int[] SPECIAL = {R.id.search_result_item_jhktv_special_no1, R.id.search_result_item_jhktv_special_no2};

    /** The card shows these codes and no more. */
    private static void assertCodes(View row, String... codes) {
        // With two codes, for example, slots 1 and 2 are compared with them and slot 3 with null.
        for (int i = 0; i <= codes.length; i++) assertEquals(i < codes.length ? codes[i] : null, text(row, NO[i]));
    }

    /** The card's 輔助選字 block shows these helper codes, or is hidden when there are none. */
    private static void assertHelpers(View row, String... codes) {
        // The 輔助選字 header must be hidden exactly when no helper codes are given.
        assertEquals(codes.length > 0 ? "輔助選字" : null, text(row, R.id.search_result_item_jhktv_special_hint));
        for (int i = 0; i <= codes.length; i++) assertEquals(i < codes.length ? codes[i] : null, text(row, SPECIAL[i]));
    }

    /** GET (form null) or POST a form to the stub; the page's HTML. */
    private static String http(String url, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (form != null) {
            // Setting doOutput makes the connection send a POST, and the body is written before
            // the response is read.
            c.setDoOutput(true);
            c.getOutputStream().write(form.getBytes(UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), UTF_8);
        }
    }

    /** The HTMLOUT bridge the searcher registered gets the page's HTML, as the WebView's script hands it. */
    private static void bridge(WebView wv, String html) throws Exception {
        // The test knows the bridge only as an Object, so it calls searchResult through
        // reflection; setAccessible lets the call through even if the bridge's class is not
        // public.
        Object bridge = shadowOf(wv).getJavascriptInterface("HTMLOUT");
        java.lang.reflect.Method m = bridge.getClass().getMethod("searchResult", String.class);
        m.setAccessible(true);
        m.invoke(bridge, html);
    }
}
