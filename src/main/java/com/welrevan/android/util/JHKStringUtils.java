package com.welrevan.android.util;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import java.io.UnsupportedEncodingException;
import java.util.regex.Pattern;

public class JHKStringUtils {
    private final static String TAG = "JHKStringUtils";

    /**
     * 全角文字かどうかの判定
     */
    public static boolean isFullWidth(char c) {
        // Any char outside the half-width ranges counts as full width.
        return !isHalfWidth(c);
    }

    /**
     * バイト配列からASCII文字列に変換する
     *
     * @param byteVal 変換するバイト配列
     * @param offset  変換を開始するインデックス
     * @param length  変換範囲の長さ
     * @return ASCII文字列
     */
    public static String bytesToAscii(byte[] byteVal, int offset, int length) {
        // On null, empty or bad arguments this returns the text "null", not a Java null.
        String toRet = "null";
        if (byteVal == null) {
            return toRet;
        }

        if (byteVal.length == 0) {
            return toRet;
        }

        if (offset < 0 || length <= 0) {
            return toRet;
        }

        byte[] toDecode = new byte[length];
        System.arraycopy(byteVal, offset, toDecode, 0, length);

        try {
            // ISO8859-1 maps each byte to exactly one char U+0000-U+00FF, so byte 0xE9 becomes 'é'
            // and no byte is lost.
            toRet = new String(toDecode, "ISO8859-1");
        } catch (UnsupportedEncodingException e) {
            JHKAppLog.e(JHKAppLog.TAPP.UTIL, e);
            JHKPrint.printError(TAG, e);
        }

        return toRet;
    }

    /**
     * バイト配列からASCII文字列に変換する
     *
     * @param byteVal 変換するバイト配列
     * @param length  変換範囲の長さ(byteValの配列[0]が、最初の変換対象として取り扱われます。)
     * @return ASCII文字列
     */
    @NonNull
    public static String bytesToAscii(byte[] byteVal, int length) {
        if (byteVal == null) {
            return "null";
        }
        return bytesToAscii(byteVal, 0, length);
    }

    /**
     * バイト配列からASCII文字列に変換する
     *
     * @param byteVal 変換するバイト配列
     * @return ASCII文字列
     */
    @NonNull
    public static String bytesToAscii(byte[] byteVal) {
        if (byteVal == null) {
            return "null";
        }
        return bytesToAscii(byteVal, 0, byteVal.length);
    }

    /**
     * バイト配列を16進数文字列に変換する
     *
     * @param byteVal 変換するバイト配列
     * @return 16進数文字列
     */
    @NonNull
    public static String bytesToHexString(byte[] byteVal, int offset, int length) {
        final String digits = "0123456789abcdef";

        if (byteVal == null) {
            return "null";
        }

        // Two lowercase digits per byte with no separator; length 0 gives "".
        StringBuilder sb = new StringBuilder(2 * length);
        for (int i = 0; i < length; i++) {
            int idx = offset + i;
            // The & 0xf removes the sign extension of negative bytes: byte -1 (0xFF) gives "ff".
            sb.append(digits.charAt((byteVal[idx] >> 4) & 0xf));
            sb.append(digits.charAt(byteVal[idx] & 0xf));
        }
        return sb.toString();
    }

    /**
     * バイト配列を16進数文字列に変換する
     *
     * @param byteVal 変換するバイト配列
     * @param length  変換範囲の長さ(byteValの配列[0]が、最初の変換対象として取り扱われます。)
     * @return 16進数文字列
     */
    public static String bytesToHexString(byte[] byteVal, int length) {
        if (byteVal == null) {
            return "null";
        }
        return bytesToHexString(byteVal, 0, length);
    }

    /**
     * バイト配列を16進数文字列に変換する
     *
     * @param byteVal 変換するバイト配列
     * @return 16進数文字列
     */
    public static String bytesToHexString(byte[] byteVal) {
        if (byteVal == null) {
            return "null";
        }
        return bytesToHexString(byteVal, byteVal.length);
    }

    /**
     * 16進数の文字を数値に変換する
     */
    public static int hexCharToInt(char c) {
        int result;
        if ('0' <= c && c <= '9') {
            result = c - '0';
        } else if ('A' <= c && c <= 'F') {
            result = c - 'A' + 10;
        } else if ('a' <= c && c <= 'f') {
            result = c - 'a' + 10;
        } else {
            // Any char outside 0-9, A-F and a-f throws instead of returning a value.
            throw new RuntimeException("invalid hex char '" + c + "'");
        }
        return result;
    }

    /**
     * 数字かどうかのチェック
     * 自然数の場合はtrue
     * 0-9の一致判定するが、整数以外（実数、小数、半角記号"-" など）はfalseとなる。
     *
     * @param str String
     * @return 数字はtrue、それ以外はfalse
     */
    public static boolean stringIsNumeric(String str) {
        // '*' also matches zero digits, so "" counts as numeric.
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    /**
     * <>タグを取り除く
     *
     * @param inputStr String
     * @return 処理後文字列
     */
    public static String stringRemoveHTMLTag(String inputStr) {
        // The reluctant ".*?" stops at the first '>', so "<b>x</b>" becomes "x". '.' does not
        // match line breaks, so a tag split across lines is kept.
        return inputStr.replaceAll("\\<.*?>", "");
    }

    /**
     * 改行や次段落のみ除く
     * ※スペースなどのみの段落などは消さない
     *
     * @param inputStr String
     * @return 処理後文字列
     */
    public static String stringRemoveNextLine(String inputStr) {
        // Removes every \n and \r on its own, so "\r\n" disappears completely.
        return inputStr.replaceAll("\n|\r", "");
    }

    /**
     * 文字列内を文字列入力filterStrings削除する
     * **filterString配列の文字列を削除。
     *
     * @param inputStr String
     * @return 処理後文字列
     */
    public static String stringRemoveStrings(String inputStr, String[] filterStrings) {
        // Filters are removed one after another, so a removal can create a new match for a later
        // filter: {"b","ac"} turns "abc" into "ac" and then "".
        for (String filter : filterStrings) {
            inputStr = inputStr.replace(filter, "");
        }
        return inputStr;
    }

    /**
     * 部分文字列の取得
     * ＜例：begin: 1, end:5 -> abcd.ef to bcd.
     *
     * @param begin 最初(からのインデックス)
     * @param end   最後(までのインデックス)
     * @return 部分文字列
     */
    public static String substringOrEmpty(String substring, int begin, int end) {
        // Returns "" when begin > end, when the input is null, or when end is past the length.
        // begin == end also gives "".
        if (begin > end || substring == null || substring.length() < end) {
            return "";
        }
        return substring.substring(begin, end);
    }

    /**
     * fromフレースの後から末尾までの文字列の取得
     * ＜例：from="ab"-> abcde hogekj.jpg. to cde hogekj.jpg.
     *
     * @param from 開始文字列(存在しない場合、内部でエラーが発症します。)
     * @return fromフレースから末尾までの文字列(空文字ではありません)
     */
    public static String substringAfterFrom(String substring, String from) {
        // Uses the first occurrence of from.
        int begin = substring.indexOf(from);
        return substring.substring(begin + from.length());
    }

    /**
     * fromからtoまでの部分文字列の取得
     * from(起始符)不包括在内，to(结束符)包括在内。
     *
     * @param from 開始文字列(存在しない場合、内部でエラーが発症します。)
     * @param to   終了文字列(存在しない場合、内部でエラーが発症します。)
     * @return fromからtoまでの部分文字列(空文字ではありません)
     */
    public static String substringAfterFromIncludeTo(String substring, String from, String to) {
        // to is searched only after the first from. "abcde", from "ab", to "d" gives "cd".
        int begin = substring.indexOf(from);

        String checkStr = substring.substring(begin + from.length());
        int end = checkStr.indexOf(to);
        return checkStr.substring(0, end + to.length());
    }

    /**
     * fromからtoまでの部分文字列の取得
     *
     * @param from 開始文字列(存在しない場合、内部でエラーが発症します。)
     * @param to   終了文字列(存在しない場合、内部でエラーが発症します。)
     * @return fromからtoまでの部分文字列(空文字ではありません)
     */
    public static String substringAfterFromTo(String substring, String from, String to) {
        // Same search as substringAfterFromIncludeTo but without to: "abcde", from "ab", to "d"
        // gives "c".
        int begin = substring.indexOf(from);

        String checkStr = substring.substring(begin + from.length());
        int end = checkStr.indexOf(to);
        return checkStr.substring(0, end);
    }

    /**
     * fromフレースから末尾までの文字列の取得
     * ＜例：from="ab"-> abcde hogekj.jpg. to abcde hogekj.jpg.
     *
     * @param from 開始文字列(存在しない場合、内部でエラーが発症します。)
     * @return fromフレースから末尾までの文字列(空文字ではありません)
     */
    public static String substringFrom(String substring, String from) {
        int begin = substring.indexOf(from);
        return substring.substring(begin);
    }

    /**
     * fromからtoまでの文字列の取得
     * ＜例：from="ab"-> abcde hogekj.jpg. to=".j"-> abcde hogekj.jpg. to abcde hogekj.j
     *
     * @param from 開始文字列(存在しない場合、内部でエラーが発症します。)
     * @param to   終了文字列(存在しない場合、内部でエラーが発症します。)
     * @return fromからtoまでの部分文字列(空文字ではありません)
     */
    public static String substringFromIncludeTo(String substring, String from, String to) {
        // Keeps from and includes to: "abcde", from "ab", to "d" gives "abcd".
        int begin = substring.indexOf(from);

        String checkStr = substring.substring(begin);
        int end = checkStr.indexOf(to);
        return checkStr.substring(0, end + to.length());
    }

    /**
     * fromからtoまでの文字列の取得
     * ＜例：from="ab"-> abcde hogekj.jpg. to=".j"-> abcde hogekj.jpg. to abcde hogekj
     *
     * @param from 開始文字列(存在しない場合、内部でエラーが発症します。)
     * @param to   終了文字列(存在しない場合、内部でエラーが発症します。)
     * @return fromからtoまでの部分文字列(空文字ではありません)
     */
    public static String substringFromTo(String substring, String from, String to) {
        int begin = substring.indexOf(from);

        String checkStr = substring.substring(begin);
        int end = checkStr.indexOf(to);
        return checkStr.substring(0, end);
    }

    /**
     * 指定した文字列まで(指定した文字列を含む)の文字列取得
     * ex. from="ugwv00000000vnrtdy.cd" to=".cd" to ugwv00000000vnrtdy.cd
     *
     * @param toRemove 終了文字列(存在しない場合、内部でエラーが発症します。)
     * @return 先頭からtoRemoveまで(toRemoveを含む)の部分文字列
     */
    public static String substringIncludeTo(String substring, String toRemove) {
        // Cuts at the first occurrence of toRemove.
        int begin = substring.indexOf(toRemove);
        return substring.substring(0, begin + toRemove.length());
    }

    /**
     * 指定した文字列までよりの文字列取得
     * ex. hoge.cj -> hoge, from="ugwv00000000vnrtdy.cd" to=".cd" to ugwv00000000vnrtdy
     *
     * @param toRemove 終了文字列(存在しない場合、内部でエラーが発症します。)
     * @return toRemoveまでの部分文字列
     */
    public static String substringTo(String substring, String toRemove) {
        int begin = substring.indexOf(toRemove);
        return substring.substring(0, begin);
    }

    /**
     * １年生! : equals("エリーチカ","エリーチカ")  -> true
     * ２年生! : null同士比較するとtrue
     * ３年生! : null.equals(String) とするとエラーが出るので注意
     *
     * @param str1 String
     * @param str2 String
     * @return 判定結果
     */
    public static boolean equals(String str1, String str2) {
        // Two nulls are equal, and null never equals a non-null string.
        if (str1 == null) {
            return str2 == null;
        }
        return str1.equals(str2);
    }

    /**
     * 文字列をint型数字に変換
     * @param str 変換する文字列
     * @return  int型の数値
     */
    public static int stringToInt(String str) {
        return stringToInt(str, 0);
    }
    public static int stringToInt(String str, int defaultValue) {
        if (str == null) return defaultValue;
        try {
            // Accepts a leading '+' or '-'. Surrounding spaces or values beyond int range, such as
            // "2147483648", give defaultValue.
            return Integer.valueOf(str);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
    
    /**
     * 文字列をlong型数字に変換
     * @param str 変換する文字列
     * @return  long型の数値
     */
    public static long stringToLong(String str) {
        return stringToLong(str, 0L);
    }
    public static long stringToLong(String str, long defaultValue) {
        if (str == null) return defaultValue;
        try {
            // Same rules as stringToInt, checked against the long range.
            return Long.valueOf(str);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * 数量(0, 1, それ以外)に応じた文字列を作成するユーティリティ
     */
    public static String getQuantityString(Context context, @StringRes int zeroResId, @StringRes int oneResId, @StringRes int someResId, int number) {
        if (number == 0) {
            return context.getString(zeroResId);
        } else if (number == 1) {
            return context.getString(oneResId);
        } else {
            // Negative numbers and numbers of 2 or more all use someResId. number is its only
            // format argument.
            return String.format(context.getString(someResId), number);
        }
    }

    /**
     * 最初のテキストを大文字変換
     */
    public static String stringFirstCapitalize(String str) {
        if (str == null || str.length() == 0) {
            return "";
        }
        char first = str.charAt(0);
        if (Character.isUpperCase(first)) {
            return str;
        }
        else {
            // char + String concatenates here, so "abc" becomes "Abc".
            return Character.toUpperCase(first) + str.substring(1);
        }
    }

    /**
     * 文字列が漢字ですか？(一つ文字）
     * @param c char
     * @return true or false
     */
    public static boolean isChinese(char c) {
        Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
        return block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS;
    }

    /**
     * 文字列が漢字ですか？
     * @param name String
     * @return true or false
     */
    public static boolean isChinese(String name) {
        // True if any single char is a CJK ideograph. "" gives false.
        char[] ch = name.toCharArray();
        for (int i = 0; i < ch.length; i++) {
            char c = ch[i];
            if (isChinese(c)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 文字列が漢字ですか？
     * 正規表現を使うと
     *
     * @param name String
     * @return true or false
     */
    public static boolean isChineseByREG(String name) {
        if (name == null) {
            return false;
        }
        // Covers only U+4E00-U+9FBF. Unlike isChinese(char), it does not accept the compatibility
        // ideographs block, so the two methods can disagree.
        Pattern pattern = Pattern.compile("[\\u4E00-\\u9FBF]+");
        return pattern.matcher(name.trim()).find();
    }

    /**
     * 0xFFより大きい文字をUTF-8の%エンコード形式に変換する
     *
     * @param strIn String
     * @return 変換後の文字列
     */
    public static String toUTF8String(String strIn) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < strIn.length(); i++) {
            char c = strIn.charAt(i);
            // Chars 0-255, including '%' and spaces, pass through unencoded.
            if (c >= 0 && c <= 255) {
                sb.append(c);
            } else {
                byte[] b;
                // A surrogate pair is encoded as the one code point it makes.
                int codePoint = strIn.codePointAt(i);
                try {
                    b = new String(Character.toChars(codePoint)).getBytes("utf-8");
                } catch (Exception ex) {
                    b = new byte[0];
                }
                i += Character.charCount(codePoint) - 1;
                for (int j = 0; j < b.length; j++) {
                    int k = b[j];
                    if (k < 0)
                        k += 256;
                    sb.append("%" + Integer.toHexString(k).toUpperCase());
                }
            }
        }
        return sb.toString();
    }

    public static boolean isHalfWidth(char c) {
        // Latin-1, the halfwidth katakana and hangul forms (FF61-FFDC), and the halfwidth symbol
        // forms (FFE8-FFEE).
        return (c >= 0x0 && c <= 0xFF)
                || (0xFF61 <= c && c <= 0xFFDC)
                || (0xFFE8 <= c && c <= 0xFFEE);
    }

    /**
     * nullの場合に空文字を返す処理
     * @param strIn
     * @return　本来の文字列はnullの場合、空文字を返すため、nullエラーは発生しない。
     */
    public static String notNullStr(String strIn) {
        // Returns "" for null, otherwise the same string.
        if( strIn == null ) {
            return "";
        }
        return strIn;
    }
}
