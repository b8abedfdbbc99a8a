/*
 * Converts one half-width character to its full-width counterpart for the uppercase letters A to
 * Z, the square brackets, comma and period; any other input is returned unchanged.
 */
package tordenex.jhkliuhelper.liuhelper;

public class LiuHelperAPIs {

    /**
     * Matching is exact on the whole string, so lowercase letters, multi-character strings and the
     * empty string fall through to default. A null argument throws NullPointerException, since a
     * switch on a String calls hashCode on it. Example: "Q" returns "Ｑ", while "q" returns "q".
     */
    public static String englishHalfToFullWidth(String data) {
        switch (data) {
            case "A":
                data = "Ａ";
                break;
            case "B":
                data = "Ｂ";
                break;
            case "C":
                data = "Ｃ";
                break;
            case "D":
                data = "Ｄ";
                break;
            case "E":
                data = "Ｅ";
                break;
            case "F":
                data = "Ｆ";
                break;
            case "G":
                data = "Ｇ";
                break;
            case "H":
                data = "Ｈ";
                break;
            case "I":
                data = "Ｉ";
                break;
            case "J":
                data = "Ｊ";
                break;
            case "K":
                data = "Ｋ";
                break;
            case "L":
                data = "Ｌ";
                break;
            case "M":
                data = "Ｍ";
                break;
            case "N":
                data = "Ｎ";
                break;
            case "O":
                data = "Ｏ";
                break;
            case "P":
                data = "Ｐ";
                break;
            case "Q":
                data = "Ｑ";
                break;
            case "R":
                data = "Ｒ";
                break;
            case "S":
                data = "Ｓ";
                break;
            case "T":
                data = "Ｔ";
                break;
            case "U":
                data = "Ｕ";
                break;
            case "V":
                data = "Ｖ";
                break;
            case "W":
                data = "Ｗ";
                break;
            case "X":
                data = "Ｘ";
                break;
            case "Y":
                data = "Ｙ";
                break;
            case "Z":
                data = "Ｚ";
                break;
            // The square brackets map to bracket-shaped full-width marks, not to full-width square
            // brackets.
            case "[":
                data = "〔";
                break;
            case "]":
                data = "〕";
                break;
            case ",":
                data = "，";
                break;
            case ".":
                data = "．";
                break;
            // Unmatched input keeps the original reference, so the caller gets back the same
            // string it passed.
            default:
                break;
        }

        return data;
    }


}
