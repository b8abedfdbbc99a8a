/*
 * Robolectric tests for the history (record) screen and the about screen, each opened from the
 * main screen's navigation drawer. The helpers seed records straight into the static record
 * database on NewMainActivity, read the words of the rows the list has laid out, and build touch
 * gestures that swipe a row open and tap its delete button. historyScreen drives one
 * RecordActivity through its steps in a fixed order: ordering, tapping a word, mailing,
 * swipe-deleting, clearing all, then mailing with nothing left. Each step relies on the records
 * the step before left behind. aboutScreen checks the screen's texts, the intents its buttons
 * start, the rating fallback to a web address, and both ways of leaving.
 */
package tordenex.jhkliuhelper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static tordenex.jhkliuhelper.AppTestSupport.*;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.welrevan.android.swiperefreshlistview.SwipeMenuLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import tordenex.jhkliuhelper.liuhelper.LiuHelperResult;
import tordenex.jhkliuhelper.ui.AboutActivity;
import tordenex.jhkliuhelper.ui.RecordActivity;
import tordenex.jhkliuhelper.ui.main.NewMainActivity;

@RunWith(RobolectricTestRunner.class)
public class RecordAndAboutTest {

    /** Taps the drawer item and returns the intent the main screen starts. */
    private static Intent drawer(NewMainActivity main, int item) {
        // Uses waitUntil with peek instead of reading at once, so a start the drawer posts later
        // is still caught. Peeking leaves the intent queued, and getNextStartedActivity then
        // removes it.
        pickDrawerItem(main, item);
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Removes and returns the oldest started intent that no earlier call took, or null when none
     * is queued. The tests rely on null to prove that nothing was started.
     */
    private static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Writes through NewMainActivity's static database fields, so every test calls startMain
     * before saving. Only the word, the pin flag (1 pinned, 0 not) and the first code are set.
     */
    private static void save(String word, int top, String code) {
        LiuHelperResult r = new LiuHelperResult();
        r.inputWord = word;
        r.isTop = top;
        r.liuResult[0] = code;
        NewMainActivity.mRecordCodeDB.insert(NewMainActivity.mSQLManager, r);
    }

    /** The words the list shows, top to bottom. */
    private static List<String> rows(ListView list) {
        List<String> words = new ArrayList<>();
        // Only children the ListView has laid out are counted, so rows scrolled out of view are
        // missing from the result.
        for (int i = 0; i < list.getChildCount(); i++)
            words.add(((TextView) list.getChildAt(i).findViewById(R.id.search_result_item_jhktv_input)).getText().toString());
        return words;
    }

    private static void event(ListView list, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, and the meta state is 0. The event goes to the
        // list, whose own touch handling routes it to the row under (x, y).
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** Swipes the row left and taps its delete button. */
    private static void swipeDelete(ListView list, int index) {
        View row = list.getChildAt(index);
        // The swipe starts at 80 % of the list width, on the row's vertical centre; a 480 px wide
        // list, for example, gives x = 384.
        float y = row.getTop() + row.getHeight() / 2f, x = list.getWidth() * 0.8f;
        event(list, MotionEvent.ACTION_DOWN, x, y);
        // Three moves of 60 px and an up 180 px left of the start drag the row far enough for its
        // menu to stay open, as the isOpen check requires.
        for (int i = 1; i <= 3; i++) event(list, MotionEvent.ACTION_MOVE, x - 60 * i, y);
        event(list, MotionEvent.ACTION_UP, x - 180, y);
        assertTrue(((SwipeMenuLayout) row).isOpen());
        // The second tap lands 20 px inside the right edge, where the opened row shows its delete
        // button.
        event(list, MotionEvent.ACTION_DOWN, list.getWidth() - 20, y);
        event(list, MotionEvent.ACTION_UP, list.getWidth() - 20, y);
    }

    @Test
    public void historyScreen() {
        NewMainActivity main = startMain();
        // The insert order 八, 巴, 中 with only 巴 pinned is what makes the expected list 巴, 中, 八: 中
        // is the newest unpinned record.
        save("八", 0, "Ｂ");
        save("巴", 1, "ＣＬＬ");
        save("中", 0, "ＣＪＶ");
        Intent intent = drawer(main, R.id.nav_record);
        assertEquals(RecordActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric does not launch a started activity itself, so the screen is built from the
        // captured intent; setup runs it from create through resume.
        RecordActivity rec = Robolectric.buildActivity(RecordActivity.class, intent).setup().get();
        ListView list = rec.findViewById(R.id.main_record_lv);
        // The list fills asynchronously, so the test polls until all three seeded rows are laid
        // out.
        waitUntil(() -> list.getChildCount() == 3);
        // Pinned first, then newest first.
        assertEquals(Arrays.asList("巴", "中", "八"), rows(list));
        assertEquals(View.VISIBLE, rec.findViewById(R.id.main_record_ll).getVisibility());
        assertEquals(View.GONE, rec.findViewById(R.id.main_record_ll_no_data_hint).getVisibility());

        // Tap a word: the dictionary search.
        list.getChildAt(1).findViewById(R.id.search_result_item_jhktv_input).performClick();
        // Row 1 is 中, so the dictionary search query ends with that word.
        Intent view = next(rec);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://www.zdic.net/search/?q=中", view.getData().toString());

        // Mail: a chooser with every record.
        shadowOf(rec).clickMenuItem(501);
        Intent chooser = next(rec);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real mail intent in EXTRA_INTENT. The three contains checks sample
        // its text: the pinned word in 【】, a numbered code, and the oldest word. The text itself
        // is passed as the message shown on failure.
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("【巴】") && text.contains("1. ＣＪＶ") && text.contains("【八】"));

        // Swipe-delete the first row, then, within its 250 ms delay, the row shown below it.
        swipeDelete(list, 0);
        // 200 ms falls inside the first delete's 250 ms delay, so both deletes are pending at
        // once, and index 1 still points at 中.
        idleFor(200);
        swipeDelete(list, 1);
        idleFor(250); // the delay, then the row's 300 ms fade
        // The extra 400 ms lets both removals finish. Only 八 is left, in the list and in the
        // database alike.
        idleFor(400);
        assertEquals(Arrays.asList("八"), rows(list));
        assertNull(NewMainActivity.mRecordCodeDB.get(NewMainActivity.mSQLManager, "巴"));
        assertNull(NewMainActivity.mRecordCodeDB.get(NewMainActivity.mSQLManager, "中"));
        assertEquals(1, NewMainActivity.mRecordCodeDB.getCount(NewMainActivity.mSQLManager));

        // Clear all: confirm, a progress dialog, then the no-data hint.
        shadowOf(rec).clickMenuItem(500);
        // The confirm dialog is a fragment, shown after a short idle and found by its tag.
        idleFor(100);
        DialogFragment confirm = (DialogFragment) rec.getSupportFragmentManager().findFragmentByTag("SimpleDialogFragment");
        ((AlertDialog) confirm.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleFor(100);
        // Right after confirming, the progress fragment is present, which shows that clearing runs
        // over time.
        assertNotNull(rec.getSupportFragmentManager().findFragmentByTag("ProgressDialogFragment"));
        idleFor(3000 + 20); // 3 s plus 20 ms a record
        // With one record left, 3 s + 1 × 20 ms = 3020 ms, which is exactly the idle above. After
        // it the fragment is gone and the list gives way to the hint.
        assertNull(rec.getSupportFragmentManager().findFragmentByTag("ProgressDialogFragment"));
        assertEquals(View.GONE, rec.findViewById(R.id.main_record_ll).getVisibility());
        assertEquals(View.VISIBLE, rec.findViewById(R.id.main_record_ll_no_data_hint).getVisibility());
        assertEquals(0, NewMainActivity.mRecordCodeDB.getCount(NewMainActivity.mSQLManager));

        // Mail with no records: a toast instead.
        shadowOf(rec).clickMenuItem(501);
        // Null because the toast takes the place of the chooser.
        assertNull(next(rec));
        assertEquals("目前沒有查詢記錄", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void historyDeleteScrolledOff() {
        startMain();
        // Eight single-character words are inserted in order, so 八 is the newest and is shown
        // first.
        for (int i = 0; i < 8; i++) save("一二三四五六七八".substring(i, i + 1), 0, "Ｘ");
        RecordActivity rec = Robolectric.buildActivity(RecordActivity.class).setup().get();
        ListView list = rec.findViewById(R.id.main_record_lv);
        waitUntil(() -> list.getChildCount() > 0);
        // Waits until rows are laid out, then 100 ms more so the list settles before the gesture.
        idleFor(100);
        // The list scrolls to its end before the delete's delay is over.
        swipeDelete(list, 0);
        idleFor(50);
        // 50 ms into the 250 ms delay, the list jumps to its last position and takes the swiped
        // row off screen.
        list.setSelection(7);
        idleFor(50);
        assertTrue(list.getFirstVisiblePosition() > 0);
        idleFor(250);
        // Once the delay is over the list is back at the top with 七 first. The pending delete
        // still removed 八, even though its row had scrolled away.
        assertEquals(0, list.getFirstVisiblePosition());
        assertEquals("七", rows(list).get(0));
        assertNull(NewMainActivity.mRecordCodeDB.get(NewMainActivity.mSQLManager, "八"));
        assertEquals(7, NewMainActivity.mRecordCodeDB.getCount(NewMainActivity.mSQLManager));
    }

    @Test
    public void aboutScreen() {
        Intent intent = drawer(startMain(), R.id.nav_information);
        assertEquals(AboutActivity.class.getName(), intent.getComponent().getClassName());
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
        assertEquals("版本： 2.1.5", text(about, R.id.main_about_jhktv_version));
        assertEquals("發行者： Tordenex", text(about, R.id.main_about_jhktv_publisher));
        assertEquals("©" + Calendar.getInstance().get(Calendar.YEAR) + " Tordenex", text(about, R.id.main_about_jhktv_copyright));

        about.findViewById(R.id.main_about_jhkfb_contact_us).performClick();
        assertEquals(Uri.parse("https://blog.example.com/"), next(about).getData());
        about.findViewById(R.id.main_about_jhkfb_give_evaluation).performClick();
        // Robolectric does not check here whether any activity can handle an intent, so the rating
        // button's first choice, the market: URI, is recorded as started.
        assertEquals(Uri.parse("market://details?id=tordenex.jhkliuhelper"), next(about).getData());
        // With no store app only a browser takes it: the web page.
        String web = "https://play.google.com/store/apps/details?id=tordenex.jhkliuhelper";
        // An empty ResolveInfo registered for the web URL is enough for the package manager to
        // find a handler for that one intent.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        shadowOf(about.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        // With checking on, starting an intent that nothing resolves fails, so the market: intent
        // is refused and the button falls back to the web address.
        shadowOf(about.getApplication()).checkActivities(true);
        about.findViewById(R.id.main_about_jhkfb_give_evaluation).performClick();
        assertEquals(Uri.parse(web), next(about).getData());
        // Checking is turned off again so that the later clicks are not checked.
        shadowOf(about.getApplication()).checkActivities(false);

        about.findViewById(R.id.main_about_jhkfb_faq).performClick();
        Intent chooser = next(about);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Only the SENDTO action and the single recipient of the wrapped mail intent are checked.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertArrayEquals(new String[]{"liuhelper@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        // Close and Back both leave.
        shadowOf(about).clickMenuItem(android.R.id.home);
        // Finishing may be posted rather than immediate, so the test polls.
        waitUntil(about::isFinishing);
        // A fresh instance is needed because the first one is already finishing.
        AboutActivity again = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
        // Only a key-down event is sent; the test expects that alone to finish the screen.
        again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        waitUntil(again::isFinishing);
    }
}
