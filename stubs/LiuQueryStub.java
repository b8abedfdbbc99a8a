/*
 * LiuQueryStub: a local stand-in for the online Liu (嘸蝦米) code query page
 * (https://boshiamy.com/liuquery.php) that LiuHelperSearcher drives in a WebView and whose
 * result table MainResultActivity's onlineLoader parses. It is not that page: it serves only the
 * markup those callers use, and it computes every answer from the app's own code table
 * (res/raw/liutable), with no canned answers.
 *
 * Run from the project root (Java 17, JDK only):
 *   java stubs/LiuQueryStub.java [port] [path-to-liutable]
 * port 0 (the default) takes any free port; the table defaults to src/main/res/raw/liutable.txt.
 * It listens on 127.0.0.1 only and prints one line "listening on http://127.0.0.1:PORT/liuquery.php".
 *
 *   GET  /liuquery.php             the form: input #txtInput (name "words"), radio #QueryAll, and
 *                                  a submit button of class "btn btn-default"
 *   POST /liuquery.php             words=...&mode=all (form-urlencoded, UTF-8): the form plus
 *   GET  /liuquery.php?words=...   <table class="table table-striped">, one row per character
 *
 * Each row is <td class="explaintarget">字</td><td>...</td></tr>: the codes as <li> items shown as
 * the app shows offline codes (full width keys, " 簡" / " 簡選" for short codes), then the helper
 * codes (V as 4th or 5th key) after a 加Ｖ輔助選字 heading, or 查無此字 when the table has no row.
 * The suggested code (建議碼) is the shortest non-helper code, the first in table order on a tie.
 * With mode other than "all" (the QueryAll radio not picked) only the suggested code is listed.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LiuQueryStub {
    /** Character -> its codes as the app shows them, in table order. */
    static final Map<String, List<String>> TABLE = new HashMap<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        Path table = Path.of(args.length > 1 ? args[1] : "src/main/res/raw/liutable.txt");
        try {
            loadTable(Files.readAllBytes(table));
        } catch (IOException | RuntimeException e) {
            System.err.println("cannot read code table " + table + ": " + e);
            System.exit(1);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", LiuQueryStub::handle);
        server.start();
        System.out.println("listening on http://127.0.0.1:" + server.getAddress().getPort() + "/liuquery.php");
        System.out.flush();
    }

    /** Same layout LiuTableManager reads: 3 header bytes, then 16-byte rows (hex char, space, 7-byte code, \r\n). */
    static void loadTable(byte[] b) {
        for (int row = 3; row + 16 <= b.length; row += 16) {
            String hex = new String(b, row, 6, StandardCharsets.ISO_8859_1);
            byte[] utf8 = new byte[3];
            int n = 0;
            for (int i = 0; i < 6; i += 2) {
                int v = Integer.parseInt(hex.substring(i, i + 2), 16);
                if (v != 0) utf8[n++] = (byte) v;
            }
            String field = new String(b, row + 7, 7, StandardCharsets.ISO_8859_1).trim();
            String keys = field.split(" ")[0].toUpperCase();
            int stars = field.length() - field.replace("*", "").length();
            String code = fullWidth(keys) + (stars == 1 ? " 簡" : stars >= 2 ? " 簡選" : "");
            TABLE.computeIfAbsent(new String(utf8, 0, n, StandardCharsets.UTF_8), k -> new ArrayList<>()).add(code);
        }
    }

    /** As LiuHelperAPIs.englishHalfToFullWidth, one key at a time. */
    static String fullWidth(String keys) {
        StringBuilder sb = new StringBuilder();
        for (char c : keys.toCharArray()) {
            if (c >= 'A' && c <= 'Z') sb.append((char) (c - 'A' + 'Ａ'));
            else sb.append(switch (c) { case '[' -> '〔'; case ']' -> '〕'; case ',' -> '，'; case '.' -> '．'; default -> c; });
        }
        return sb.toString();
    }

    /** A helper code has V as its 4th or 5th key. */
    static boolean isHelper(String code) {
        return (code.length() > 3 && code.charAt(3) == 'Ｖ') || (code.length() > 4 && code.charAt(4) == 'Ｖ');
    }

    static void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        if (!ex.getRequestURI().getPath().equals("/liuquery.php")) {
            send(ex, 404, "not found");
            return;
        }
        if (!method.equals("GET") && !method.equals("POST")) {
            send(ex, 405, "method not allowed");
            return;
        }
        String form = method.equals("POST")
                ? new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)
                : ex.getRequestURI().getRawQuery();
        Map<String, String> params = parseForm(form);
        String words = params.get("words");
        StringBuilder page = new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
                + "<title>Liu code query (local stand-in)</title></head><body>\n"
                + "<form method=\"post\" action=\"liuquery.php\">\n"
                + "<input type=\"text\" id=\"txtInput\" name=\"words\" value=\"" + esc(words == null ? "" : words) + "\">\n"
                + "<label><input type=\"radio\" name=\"mode\" value=\"suggested\" checked>建議碼</label>\n"
                + "<label><input type=\"radio\" id=\"QueryAll\" name=\"mode\" value=\"all\">全部編碼</label>\n"
                + "<button class=\"btn btn-default\" type=\"submit\">查詢</button>\n</form>\n");
        if (words != null) {
            page.append(resultTable(words, !"suggested".equals(params.get("mode"))));
        }
        send(ex, 200, page.append("</body></html>\n").toString());
    }

    static String resultTable(String words, boolean all) {
        StringBuilder sb = new StringBuilder("<table class=\"table table-striped\">\n");
        words.codePoints().filter(cp -> !Character.isWhitespace(cp)).forEach(cp -> {
            String ch = new String(Character.toChars(cp));
            sb.append("<tr><td class=\"explaintarget\">").append(esc(ch)).append("</td><td>");
            List<String> codes = TABLE.get(ch);
            if (codes == null) {
                sb.append("查無此字</td></tr>\n");
                return;
            }
            int suggested = -1;
            for (int i = 0; i < codes.size(); i++) {
                String c = codes.get(i);
                if (!isHelper(c) && (suggested < 0 || keyCount(c) < keyCount(codes.get(suggested)))) suggested = i;
            }
            sb.append("<ul>");
            for (int i = 0; i < codes.size(); i++) {
                String c = codes.get(i);
                if (i == suggested) sb.append("<li><span style=\"font-weight:bold\">").append(esc(c)).append("</span> (建議碼)</li>");
                else if (all && !isHelper(c)) sb.append("<li>").append(esc(c)).append("</li>");
            }
            sb.append("</ul>");
            List<String> helpers = codes.stream().filter(LiuQueryStub::isHelper).toList();
            if (all && !helpers.isEmpty()) {
                sb.append("<div>加Ｖ輔助選字</div><ul>");
                helpers.forEach(c -> sb.append("<li>").append(esc(c)).append("</li>"));
                sb.append("</ul>");
            }
            sb.append("</td></tr>\n");
        });
        return sb.append("</table>\n").toString();
    }

    /** Number of keys, without the " 簡" / " 簡選" mark. */
    static int keyCount(String code) {
        int space = code.indexOf(' ');
        return space < 0 ? code.length() : space;
    }

    static Map<String, String> parseForm(String form) {
        Map<String, String> map = new LinkedHashMap<>();
        if (form == null || form.isEmpty()) return map;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            map.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static void send(HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", status == 200 ? "text/html; charset=utf-8" : "text/plain; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
