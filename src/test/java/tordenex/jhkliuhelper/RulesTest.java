/*
 * Robolectric tests of the rules beneath the screens: zhuyin and symbol table lookups, the Liu
 * code search, the record database, half- to full-width conversion, the settings store, and
 * helpers from the welrevan util library. Most call static APIs directly. zhuyinTableRules and
 * liuCodeRules start the main screen first so the tables are in place. recordRules opens its own
 * database, closing the static one left open first and closing its own at the end. cookieRules
 * runs a one-shot local HTTP server on a thread.
 */
package tordenex.jhkliuhelper;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.Intent;

import com.welrevan.android.util.JHKHttpClient;
import com.welrevan.android.util.JHKObjectTools;
import com.welrevan.android.util.JHKPassObject;
import com.welrevan.android.util.JHKSetting;
import com.welrevan.android.util.JHKStringParser;
import com.welrevan.android.util.JHKStringUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tordenex.jhkliuhelper.liuhelper.LiuHelperAPIs;
import tordenex.jhkliuhelper.liuhelper.LiuHelperResult;
import tordenex.jhkliuhelper.manager.InputManager;
import tordenex.jhkliuhelper.manager.InputTableManager;
import tordenex.jhkliuhelper.manager.LiuManager;
import tordenex.jhkliuhelper.sql.LHSQLManager;
import tordenex.jhkliuhelper.sql.RecordCodeDB;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /** The codes found, without the empty slots. */
    private static List<String> liu(String ch) {
        // searchAllLiuCode returns null when no table has the character, and otherwise a 14-slot
        // array with empty strings in unused slots; 八, for example, becomes [B] after the filter.
        String[] codes = LiuManager.searchAllLiuCode(ch);
        if (codes == null) return null;
        assertEquals(14, codes.length);
        List<String> found = new ArrayList<>();
        for (String c : codes) if (!c.isEmpty()) found.add(c);
        return found;
    }

    private static List<String> words(List<LiuHelperResult> records) {
        List<String> w = new ArrayList<>();
        for (LiuHelperResult r : records) w.add(r.inputWord);
        return w;
    }

    @Test
    public void zhuyinTableRules() {
        AppTestSupport.startMain();
        // First range, from its very first line (the BOM line).
        assertEquals("八扒巴叭捌疤芭笆仈峇朳柭粑蚆豝", InputManager.findChineseString("ㄅㄚ"));
        // A reading of another length gives only its own characters.
        assertEquals("爸罷霸壩灞弝矲跁", InputManager.findChineseString("ㄅㄚˋ"));
        assertTrue(InputManager.findChineseString("ㄓㄨㄥ").startsWith("中鐘終忠"));
        // The last range (ㄩ) and the ㄚ..ㄦ block.
        assertEquals("淤瘀迂紆唹扜盓穻箊陓", InputManager.findChineseString("ㄩ"));
        assertEquals("月越躍樂悅閱粵岳嶽刖玥籥軏戉抈樾瀹爚礿禴蘥蚎鈅鉞鸑鸙黦龠", InputManager.findChineseString("ㄩㄝˋ"));
        assertEquals("啊呵阿", InputManager.findChineseString("ㄚ"));
        assertEquals("而兒儿侕唲峏栭洏聏胹荋輀陑鮞鴯", InputManager.findChineseString("ㄦˊ"));
        // A tone alone and a reading with no characters.
        assertNull(InputManager.findChineseString("ˋ"));
        assertNull(InputManager.findChineseString("ㄅㄩ"));
        // A tone mark alone, a reading no character has, and Latin letters all give null rather
        // than an empty string.
        assertNull(InputManager.findChineseString("abc"));

        // Symbol tables: one symbol a line, without the BOM and the \r.
        String symbols = InputManager.findSymbolString(InputTableManager.getSymbolTable());
        assertEquals(InputTableManager.getSymbolTable().length, symbols.length());
        assertTrue(symbols.startsWith("＠＃＄％"));
        assertTrue(symbols.endsWith("‧"));
        assertFalse(symbols.contains("\r") || symbols.contains("\uFEFF"));
    }

    @Test
    public void liuCodeRules() {
        AppTestSupport.startMain();
        assertNull(liu("A")); // one byte: no table holds one
        assertEquals(Arrays.asList(",A"), liu("α")); // two bytes
        assertEquals(Arrays.asList("B"), liu("八")); // three bytes
        // 簡 and 簡選 marks.
        assertEquals(Arrays.asList("CLL", "CL 簡", "CLLV"), liu("巴"));
        assertEquals(Arrays.asList("CJV", "CI 簡", "CJ 簡選"), liu("中"));
        // 面 has 14 codes: every slot filled, the last the 簡選 one.
        List<String> mian = liu("面");
        assertEquals(14, mian.size());
        assertEquals("HG 簡選", mian.get(13));
        // Later tables: chandjpliutable and pictureothersliutable (the last).
        assertEquals(Arrays.asList(",,", ", 簡"), liu("，"));
        assertEquals(Arrays.asList(",ZE", ",ZF", ",Z 簡選"), liu("←"));
        // 乂 is in no table, so the whole search returns null.
        assertNull(liu("乂"));
    }

    @Test
    public void recordRules() {
        Context app = RuntimeEnvironment.getApplication();
        // The database is one static object: close the one an earlier test left open.
        new LHSQLManager(app).close();
        LHSQLManager dm = new LHSQLManager(app);
        RecordCodeDB db = new RecordCodeDB();
        long[] ids = new long[3];
        for (int i = 0; i < 3; i++) {
            LiuHelperResult r = new LiuHelperResult();
            r.inputWord = "八巴中".substring(i, i + 1);
            r.liuResult[0] = "Ｘ" + i;
            r.isTop = i == 1 ? 1 : 0;
            // insert returns the new row id, which get and delete then use.
            ids[i] = db.insert(dm, r);
        }
        LiuHelperResult ba = db.get(dm, "巴");
        assertEquals(ids[1], ba.id);
        assertEquals("Ｘ1", ba.liuResult[0]);
        assertEquals(1, ba.isTop);
        assertNull(db.get(dm, "乂"));
        assertEquals(3, db.getCount(dm));
        assertEquals(Arrays.asList("八", "巴", "中"), words(db.getAll(dm)));
        // getAll gives insertion order and getAllReverse the reverse; 巴 being pinned changes
        // neither order.
        assertEquals(Arrays.asList("中", "巴", "八"), words(db.getAllReverse(dm)));

        // Update: the codes change (a record keeps ten), the id and the pin stay.
        ba.liuResult[0] = "ＣＬＬ";
        ba.liuResult[9] = "Ｃ9";
        // update returns true, and reading back by id shows that index 9, the tenth slot, was
        // stored.
        assertTrue(db.update(dm, ba));
        LiuHelperResult updated = db.get(dm, ids[1]);
        assertEquals("巴", updated.inputWord);
        assertEquals("ＣＬＬ", updated.liuResult[0]);
        assertEquals("Ｃ9", updated.liuResult[9]);
        assertEquals(1, updated.isTop);
        assertEquals(3, db.getCount(dm));

        assertTrue(db.delete(dm, ids[0]));
        assertTrue(db.delete(dm, "中"));
        // Deleting works by id or by word; a second delete of the same word returns false because
        // no record matched.
        assertFalse(db.delete(dm, "中"));
        assertEquals(Arrays.asList("巴"), words(db.getAll(dm)));
        dm.close(); // the next test's main screen must open its own
    }

    @Test
    public void fullWidthRules() {
        for (char c = 'A'; c <= 'Z'; c++)
            assertEquals(String.valueOf((char) (c - 'A' + 'Ａ')), LiuHelperAPIs.englishHalfToFullWidth(String.valueOf(c)));
        // Only single capitals and these four punctuation marks convert. Lowercase letters,
        // multi-letter strings, digits and Chinese pass through unchanged.
        String[][] cases = {{"[", "〔"}, {"]", "〕"}, {",", "，"}, {".", "．"}, {"a", "a"}, {"z", "z"}, {"AB", "AB"}, {"1", "1"}, {"簡", "簡"}};
        for (String[] c : cases) assertEquals(c[1], LiuHelperAPIs.englishHalfToFullWidth(c[0]));
    }

    @Test
    public void settingRules() {
        Context app = RuntimeEnvironment.getApplication();
        // Each row is key, stored value, default: a string, int, boolean, float and long each
        // round-trip, and a missing key returns the default.
        Object[][] values = {{"s", "線上查詢", ""}, {"i", 2, 0}, {"b", true, false}, {"f", 1.5f, 0f}, {"l", 1L << 40, 0L}};
        for (Object[] v : values) {
            assertTrue(JHKSetting.saveKeyValue(app, "PersonConfigure", (String) v[0], v[1]));
            assertEquals(v[1], JHKSetting.getValueByKey(app, "PersonConfigure", (String) v[0], v[2]));
            assertEquals(v[2], JHKSetting.getValueByKey(app, "PersonConfigure", "missing", v[2]));
        }
        // Another type is kept as its text.
        JHKSetting.saveKeyValue(app, "PersonConfigure", "d", 2.5d);
        // The double was stored as text, so the value read back is the String "2.5" even though
        // the default is a double.
        assertEquals("2.5", JHKSetting.getValueByKey(app, "PersonConfigure", "d", 0d));
        assertEquals("2.5", app.getSharedPreferences("PersonConfigure", 0).getString("d", null));
    }

    /**
     * The reflection target: a single array field, left null.
     */
    public static class Holder {
        public int[] numbers;
    }

    @Test
    public void libraryRules() {
        Holder holder = new Holder();
        // The holder's only array field is null, so the value read back is null.
        assertNull(JHKObjectTools.getValueArrayByField(JHKObjectTools.getIsArrayField(holder).get(0), holder));
        // Boxed arrays read back with the primitive getters, a String-led Object[] as a String[].
        JHKPassObject pass = new JHKPassObject(new Intent());
        pass.setPassObject(new Object[]{new Integer[]{1, 2}, new Object[]{"x", "y"}});
        assertArrayEquals(new int[]{1, 2}, pass.getIntArray(0));
        assertArrayEquals(new String[]{"x", "y"}, pass.getStringArray(1));
        // A character beyond U+FFFF is one code point.
        assertEquals("a\uD83D\uDE00", JHKStringParser.decodeNumericCharacterReference("a&#128512;", '?'));
        // Percent-encoding the same character in UTF-8 yields its four bytes.
        assertEquals("%F0%9F%98%80", JHKStringUtils.toUTF8String("\uD83D\uDE00"));
    }

    @Test
    public void cookieRules() throws Exception {
        // A server on a free loopback port with a backlog of one, for a single request.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                try (Socket s = server.accept()) {
                    // Reads one chunk of the request, then answers 204 with a cookie that has an
                    // empty Path and HttpOnly.
                    s.getInputStream().read(new byte[4096]);
                    s.getOutputStream().write("HTTP/1.1 204 No Content\r\nSet-Cookie: id=7; Path=; HttpOnly\r\nConnection: close\r\n\r\n".getBytes());
                } catch (IOException ignored) {
                }
            }).start();
            String url = "http://127.0.0.1:" + server.getLocalPort() + "/";
            // COOKIE returns only the name=value part, without the attributes.
            assertEquals(Arrays.asList("id=7"), new JHKHttpClient(null).COOKIE(url));
        }
    }
}
