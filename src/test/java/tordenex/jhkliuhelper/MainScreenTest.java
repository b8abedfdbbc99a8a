/*
 * Robolectric tests that drive the main screen through its real views. Each test starts the app as
 * the launcher would via startMain, then touches app-keyboard keys and clicks grid cards and
 * drawer items. It then reads back the show bar, the candidate grid, the input field, toasts,
 * preferences and started intents. Key presses go through press, which waits for the background
 * lookup thread named JHKAsyncTask to end and for its posted result before the grid is checked.
 * The table init flags and the record database are static, so restart clears the flags and
 * startMain closes the old database before each new start.
 */
package tordenex.jhkliuhelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tordenex.jhkliuhelper.AppTestSupport.*;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Vibrator;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tordenex.jhkliuhelper.manager.InputTableManager;
import tordenex.jhkliuhelper.manager.LiuTableManager;
import tordenex.jhkliuhelper.ui.MainResultActivity;
import tordenex.jhkliuhelper.ui.main.NewMainActivity;

/** The jobs of the main screen and the show bar and paste rules. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp") // tall enough for three grid rows above the keyboard
public class MainScreenTest {

    /**
     * Card ids of one grid row, in column order. card finds CARDS[i] inside a row view and rows
     * reads TEXTS[i] from that same card, so the two arrays must keep matching order.
     */
    private static final int[] CARDS = {R.id.new_input_item_cv1, R.id.new_input_item_cv2,
            R.id.new_input_item_cv3, R.id.new_input_item_cv4, R.id.new_input_item_cv5};
    private static final int[] TEXTS = {R.id.new_input_item_jhkrtv_no1, R.id.new_input_item_jhkrtv_no2,
            R.id.new_input_item_jhkrtv_no3, R.id.new_input_item_jhkrtv_no4, R.id.new_input_item_jhkrtv_no5};

    @Test
    public void start() {
        NewMainActivity main = startMain();
        ViewGroup kb = main.findViewById(R.id.new_include_viewpager_main_search);
        StringBuilder labels = new StringBuilder();
        for (int i = 0; i < kb.getChildCount(); i++) {
            // Keys are the tagged children, joined in child order: phonetic keys first, then
            // action keys, then symbol keys.
            if (kb.getChildAt(i).getTag() != null) labels.append(((TextView) kb.getChildAt(i)).getText()).append(' ');
        }
        assertEquals("ㄅ ㄉ ˇ ˋ ㄓ ˊ ˙ ㄚ ㄞ ㄢ ㄆ ㄊ ㄍ ㄐ ㄔ ㄗ ㄧ ㄛ ㄟ ㄣ ㄇ ㄋ ㄎ ㄑ ㄕ ㄘ ㄨ ㄜ ㄠ ㄤ "
                + "ㄈ ㄌ ㄏ ㄒ ㄖ ㄙ ㄩ ㄝ ㄡ ㄥ ㄦ ⌫ 刪除 查詢 符號 標點 日文 數字 字母 數學 圖形", labels.toString().trim());
        // Daqian layout: the first 40 keys in four rows of ten
        for (int i = 1; i < 40; i++) {
            // Child 0 is the show bar, so key i sits at child 1 + i, and prev is key i - 1.
            View k = kb.getChildAt(1 + i), prev = kb.getChildAt(i);
            // Every tenth key starts a new row, lower than the key before it and level on the left
            // with key 0. The others share their neighbour's top and sit to its right. Since i
            // stops at 39, the 41st key (ㄦ) is not checked here.
            if (i % 10 == 0) {
                assertTrue(k.getTop() > prev.getTop());
                assertEquals(kb.getChildAt(1).getLeft(), k.getLeft());
            } else {
                assertEquals(prev.getTop(), k.getTop());
                assertTrue(k.getLeft() > prev.getLeft());
            }
        }
        // Keys are dead until the tables are in
        InputTableManager.setInitTableFlag(false);
        touch(key(main, "ㄅ"));
        // The flag is set back before the check so that the second touch can reach the show bar.
        InputTableManager.setInitTableFlag(true);
        assertEquals("", bar(main));
        touch(key(main, "ㄅ"));
        assertEquals("ㄅ", bar(main));
        // The version notice, 1 s after the start, only the first time
        idleFor(1100);
        // dialog fails here if the notice fragment is missing or not showing.
        AlertDialog notice = (AlertDialog) dialog(main, "SimpleDialogFragment").getDialog();
        assertEquals("【版本 2.1.5】", ((TextView) notice.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals(main.getString(R.string.app_ver_2_1_5), ((TextView) notice.findViewById(android.R.id.message)).getText().toString());
        // The app's data is kept across the restart, so the second start must not show the notice
        // again.
        NewMainActivity again = restart();
        idleFor(1100);
        assertNull(again.getSupportFragmentManager().findFragmentByTag("SimpleDialogFragment"));
    }

    @Test
    public void zhuyinLookup() {
        NewMainActivity main = startMain();
        press(main, "ㄅ", "ㄚ");
        assertEquals("ㄅㄚ", bar(main));
        // rows gives one string per bound row, holding the text of its shown cards. A row holds
        // five cards, so the last row may be shorter.
        assertEquals(Arrays.asList("八扒巴叭捌", "疤芭笆仈峇", "朳柭粑蚆豝"), rows(main));
        // At most four symbols: the fifth is dropped
        press(main, "ˋ", "ㄓ", "ㄨ");
        // ㄅㄚ plus ˋ and ㄓ make four symbols, so only ㄨ is lost.
        assertEquals("ㄅㄚˋㄓ", bar(main));
        // Backspace drops the last symbol and looks up again
        press(main, "⌫");
        assertEquals("ㄅㄚˋ", bar(main));
        assertEquals(Arrays.asList("爸罷霸壩灞", "弝矲跁"), rows(main));
        // One lookup, of the last reading, which has no match: the grid stays
        press(main, "⌫", "⌫", "⌫", "ㄅ", "ㄩ");
        assertEquals("ㄅㄩ", bar(main));
        // These are still ㄅㄚˋ's candidates from before the backspaces, so neither the emptied bar
        // nor ㄅ alone triggered a lookup.
        assertEquals(Arrays.asList("爸罷霸壩灞", "弝矲跁"), rows(main));
    }

    @Test
    public void symbolCategories() {
        NewMainActivity main = startMain();
        String[] keys = {"符號", "標點", "日文", "數字", "字母", "數學", "圖形"};
        String[] hints = {"【符號】", "【中日標點】", "【日文五十音】", "【數字】", "【字母】", "【數學符號】", "【圖形及其他】"};
        // keys[i] and hints[i] pair by index. The i-th character of the literal below is the first
        // candidate of that category.
        for (int i = 0; i < keys.length; i++) {
            press(main, keys[i]);
            assertEquals(hints[i], bar(main));
            assertEquals("＠，ぁ０α＋●".charAt(i), rows(main).get(0).charAt(0));
        }
        // A pick keeps the label; a phonetic key replaces it whole
        card(main, 0, 0).performClick();
        assertEquals("●", input(main).getText().toString());
        assertEquals("【圖形及其他】", bar(main));
        press(main, "ㄅ");
        assertEquals("ㄅ", bar(main));
        // Backspace removes a label whole
        press(main, "符號", "⌫");
        assertEquals("", bar(main));
    }

    @Test
    @Config(qualifiers = "+xhdpi")
    public void pickCandidate() {
        NewMainActivity main = startMain();
        press(main, "ㄅ", "ㄚ");
        card(main, 0, 0).performClick();
        assertEquals("八", input(main).getText().toString());
        // Runs pending main-looper work so the input field's layout params and visibility reflect
        // the pick.
        idleFor(100);
        // The field is given the width its row leaves it
        assertEquals(input(main).getWidth(), input(main).getLayoutParams().width);
        // With text in the field, the action row shows and the show icon is gone.
        // editInputAndPasteFilter checks the reverse once the field is empty.
        assertEquals(View.VISIBLE, main.findViewById(R.id.new_include_viewpager_ll_action1).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.new_include_viewpager_iv_show1).getVisibility());
        assertEquals("", bar(main)); // a pick clears a Zhuyin show bar
        // Cards 1 to 4 of row 0 bring the field to five characters, so row 1's first card is
        // refused with a toast.
        for (int i = 1; i < 5; i++) card(main, 0, i).performClick();
        assertEquals("八扒巴叭捌", input(main).getText().toString());
        card(main, 1, 0).performClick();
        assertEquals("八扒巴叭捌", input(main).getText().toString());
        assertEquals(main.getString(R.string.toast_max_words_is_five), ShadowToast.getTextOfLatestToast());
        // Long-press copies
        card(main, 1, 0).performLongClick();
        // Long-press copies without adding to the field.
        assertEquals("疤", clipboard(main).getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已複製【疤】", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editInputAndPasteFilter() {
        NewMainActivity main = startMain();
        press(main, "ㄅ", "ㄚ");
        card(main, 0, 0).performClick();
        card(main, 0, 1).performClick();
        // 刪除 removes the last character, so 八扒 becomes 八.
        touch(key(main, "刪除"));
        assertEquals("八", input(main).getText().toString());
        // The action row's delete button clears the whole field, not one character.
        main.findViewById(R.id.new_include_viewpager_ib_action_delete1).performClick();
        assertEquals("", input(main).getText().toString());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.new_include_viewpager_ll_action1).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.new_include_viewpager_iv_show1).getVisibility());
        // Paste (menu): the last five characters
        clipboard(main).setPrimaryClip(ClipData.newPlainText("", "一二三四五六"));
        // clickMenuItem hands the options item with this id straight to the activity, with no menu
        // shown.
        shadowOf(main).clickMenuItem(504);
        // The clip has six characters, so the first is dropped and the field keeps five.
        assertEquals("二三四五六", input(main).getText().toString());
        // Paste (tap on the input row): blank or half-width-only text is ignored, half width dropped
        View inputRow = main.findViewById(R.id.new_include_viewpager_ll_input1);
        // A clip of only whitespace and a clip of only half-width letters and digits both leave
        // the field as it was.
        for (String ignored : new String[]{" \r\n ", "abc12"}) {
            clipboard(main).setPrimaryClip(ClipData.newPlainText("", ignored));
            inputRow.performClick();
            assertEquals("二三四五六", input(main).getText().toString());
        }
        clipboard(main).setPrimaryClip(ClipData.newPlainText("", "a中b文"));
        inputRow.performClick();
        // Mixed text keeps only its full-width characters, in order.
        assertEquals("中文", input(main).getText().toString());
    }

    @Test
    public void settings() {
        NewMainActivity main = startMain();
        SharedPreferences prefs = main.getSharedPreferences("PersonConfigure", Context.MODE_PRIVATE);
        Vibrator vibrator = main.getSystemService(Vibrator.class);
        touch(key(main, "ㄅ"));
        // The first touch vibrates for 30 ms while vibrate_key still has its default.
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(30, shadowOf(vibrator).getMilliseconds());
        idleFor(100);
        // Vibration: on -> off
        choose(main, R.id.nav_vibrate, 0, 1);
        assertEquals(1, prefs.getInt("vibrate_key", -1));
        touch(key(main, "ㄉ"));
        assertFalse(shadowOf(vibrator).isVibrating());
        // Search way: offline -> online, handed to the result screen
        choose(main, R.id.nav_choose_search, 1, 0);
        assertEquals(0, prefs.getInt("online_offline_key", -1));
        // The bar holds ㄅㄉ from the two earlier touches, so ⌫ then ㄚ gives ㄅㄚ and card 0,0 is 八.
        press(main, "⌫", "ㄚ"); // ㄅㄉ -> ㄅㄚ
        card(main, 0, 0).performClick();
        touch(key(main, "查詢"));
        // waitUntil runs the looper until the application records a started activity.
        waitUntil(() -> shadowOf(main.getApplication()).peekNextStartedActivity() != null);
        Intent result = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(MainResultActivity.class.getName(), result.getComponent().getClassName());
        // SEARCH_WAY carries the stored search-way position, and SEARCH_WORDS carries the field's
        // text.
        assertEquals(0, result.getIntExtra("SEARCH_WAY", -1));
        assertEquals("八", result.getStringExtra("SEARCH_WORDS"));
        // Default keyboard: app -> system, used at the next start
        choose(main, R.id.nav_keyboard, 0, 1);
        // Picking position 1 stores default_keyboard as true.
        assertTrue(prefs.getBoolean("default_keyboard", false));
        NewMainActivity next = restart();
        idleFor(1000);
        // At the next start the app keyboard is fully transparent and the system soft input is
        // shown.
        assertEquals(0f, next.findViewById(R.id.new_include_viewpager_main_search).getAlpha(), 0);
        assertTrue(shadowOf(next.getSystemService(InputMethodManager.class)).isSoftInputVisible());
    }

    @Test
    public void keyboardSwitching() {
        NewMainActivity main = startMain();
        View kb = main.findViewById(R.id.new_include_viewpager_main_search);
        idleFor(300); // the app keyboard's slide-in at the start
        // The item with id 503 hands input to the system keyboard. Afterwards the app keyboard
        // fades out and the field is enabled and focused.
        shadowOf(main).clickMenuItem(503);
        idleFor(1000);
        assertEquals(0f, kb.getAlpha(), 0);
        assertTrue(input(main).isEnabled());
        assertTrue(input(main).hasFocus());
        assertTrue(shadowOf(main.getSystemService(InputMethodManager.class)).isSoftInputVisible());
        // The test plays the system: the soft keyboard takes half the screen, then closes
        View root = main.findViewById(R.id.new_main_drawer_layout);
        Display display = main.getWindowManager().getDefaultDisplay();
        int height = display.getHeight();
        // Halving the display height and sending a global layout is how the screen detects the
        // soft keyboard opening. App keys are disabled while it is open.
        shadowOf(display).setHeight(height / 2);
        root.getViewTreeObserver().dispatchOnGlobalLayout();
        assertFalse(key(main, "ㄅ").isEnabled());
        // Full height again reads as the soft keyboard closed, so the app keyboard fades back in
        // and the field is disabled again.
        shadowOf(display).setHeight(height);
        root.getViewTreeObserver().dispatchOnGlobalLayout();
        idleFor(1000);
        assertEquals(1f, kb.getAlpha(), 0);
        assertFalse(input(main).isEnabled());
        touch(key(main, "ㄅ"));
        assertEquals("ㄅ", bar(main));
    }

    @Test
    public void leave() {
        NewMainActivity main = startMain();
        DrawerLayout drawer = main.findViewById(R.id.new_main_drawer_layout);
        drawer.openDrawer(GravityCompat.START);
        slide(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // The first Back closes the open drawer and shows no toast.
        back(main);
        slide(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertNull(ShadowToast.getTextOfLatestToast());
        // With the drawer closed, Back shows the exit hint and keeps the activity.
        back(main);
        assertEquals("再按一次返回鍵離開", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // The next Back finishes the activity. waitUntil allows for the finish to arrive later
        // through the looper.
        back(main);
        waitUntil(main::isFinishing);
    }

    /** Touches the keys, then waits for the lookup 80 ms later and its result in the grid. */
    private static void press(NewMainActivity main, String... labels) {
        type(main, labels);
        // The lookup runs on a thread named JHKAsyncTask. Once no such thread is alive, idleFor
        // delivers the result it posted to the main looper.
        waitUntil(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().equals("JHKAsyncTask")));
        idleFor(100);
    }

    private static String bar(NewMainActivity main) {
        // Child 0 of the keyboard frame is the show bar.
        ViewGroup kb = main.findViewById(R.id.new_include_viewpager_main_search);
        return ((TextView) kb.getChildAt(0)).getText().toString();
    }

    /** The grid's bound rows, each the text of its shown cards. */
    private static List<String> rows(NewMainActivity main) {
        List<String> rows = new ArrayList<>();
        // Only rows the RecyclerView has attached are counted, so rows scrolled off screen are
        // left out.
        for (int r = 0; r < ((RecyclerView) main.findViewById(R.id.recyclerview)).getChildCount(); r++) {
            StringBuilder row = new StringBuilder();
            for (int i = 0; i < 5; i++) {
                View card = card(main, r, i);
                // Hidden cards are the empty slots of a short row, so they add no text.
                if (card.isShown()) row.append(((TextView) card.findViewById(TEXTS[i])).getText());
            }
            rows.add(row.toString());
        }
        return rows;
    }

    private static View card(NewMainActivity main, int row, int i) {
        // row indexes the RecyclerView's attached children, not adapter positions.
        return ((RecyclerView) main.findViewById(R.id.recyclerview)).getChildAt(row).findViewById(CARDS[i]);
    }

    private static TextView input(NewMainActivity main) {
        return main.findViewById(R.id.new_include_viewpager_jhket_input);
    }

    private static ClipboardManager clipboard(NewMainActivity main) {
        return main.getSystemService(ClipboardManager.class);
    }

    private static DialogFragment dialog(NewMainActivity main, String tag) {
        DialogFragment d = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag);
        // Fails with the tag as its message when the fragment is missing or its dialog is not
        // showing.
        assertTrue(tag, d != null && d.getDialog().isShowing());
        return d;
    }

    /** Another start of the main screen, waiting for its tables. */
    private static NewMainActivity restart() {
        // Clearing both flags makes startMain wait for this start's own table load, instead of
        // passing at once on flags left from the last start.
        InputTableManager.setInitTableFlag(false);
        LiuTableManager.setInitLiuTableFlag(false);
        return startMain();
    }

    /** Picks a drawer item, checks the dialog's current choice and picks another. */
    private static void choose(NewMainActivity main, int item, int checked, int pick) {
        pickDrawerItem(main, item);
        DialogFragment d = dialog(main, "ListDialogFragment");
        ListView list = ((AlertDialog) d.getDialog()).getListView();
        assertEquals(checked, list.getCheckedItemPosition());
        // Clicks the child at that position as a tap would, with its position used as the id.
        list.performItemClick(list.getChildAt(pick), pick, pick);
        idleFor(100);
        // The dialog fragment must be gone once a choice is made.
        assertFalse(d.isAdded());
    }

    /** The Back key: in touch mode nothing holds the focus, so it goes to the activity. */
    private static void back(NewMainActivity main) {
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }
}
