package com.welrevan.android.util;

/**
 * 数值字符引用（"&#十进制;" 或 "&#x十六进制;"）的编码与解码。
 * 解码时，"&#"后的内容无法解析为数字，则显示为指定的替换字符。
 **/
public class JHKStringParser {
    /**
     * Copies text outside "&#...;" unchanged and replaces each reference with its code point, one
     * char or a surrogate pair. A value that is no code point yields replaceCh.
     */
    public static String decodeNumericCharacterReference(String unicodeStr,char replaceCh) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < unicodeStr.length(); i++) {
            int index = unicodeStr.indexOf("&#", i); // 记录当前的索引位置
            if (index == -1) { // 不存在
                sb.append(unicodeStr.substring(i));
                break;
            } else { // 存在
                sb.append(unicodeStr.substring(i, index));
            }
            int end = unicodeStr.indexOf(";", index + 2); // 第一个分号位置
            // "&#"位置的后面，没有分号
            if (end == -1) {
                // An "&#" with no later ';' is copied literally, together with everything after
                // it.
                sb.append(unicodeStr.substring(index));
                break;
            }
            String uniStr = unicodeStr.substring(index + 2, end);
            int radix = 10; // 表明是默认的十进制，然后判断第一位，是否为x、X
            try {
                // "&#;" and "&#x;" leave an empty number, which fails to parse and yields
                // replaceCh.
                char firstChar = uniStr.isEmpty() ? '\0' : uniStr.charAt(0);
                if (firstChar == 'x' || firstChar == 'X') { // 十六进制
                    radix = 16;
                    uniStr = uniStr.substring(1);
                }
                int value = Integer.parseInt(uniStr, radix); // 得到uniStr对应的字符
                sb.appendCodePoint(value); // 添加到缓存中
            } catch (IllegalArgumentException e) {
                sb.append(replaceCh);
            }
            // Together with the loop's i++, scanning resumes just after the ';'.
            i = end;
        }
        return sb.toString();
    }

    public static String encodeNumericCharacterReference(String value) {
        char[] chars = value.toCharArray();
        StringBuffer bf = new StringBuffer();
        for (int i = 0; i < chars.length; i++) {
            // 127 is kept as is; '&' is encoded too, so literal "&#...;" text survives decoding.
            // The output is always decimal: 'é' (233) becomes "&#233;", which
            // decodeNumericCharacterReference turns back into 'é'.
            if (chars[i] < 32 || chars[i] > 127 || chars[i] == '&') {// 控制字符或非ASCII字符
                bf.append("&#");
                bf.append((int) chars[i]);
                bf.append(";");
            } else {
                bf.append(chars[i]);
            }
        }
        return bf.toString();
    }
}
