/*
 * Holds one lookup result: two long fields, the input word, an error text, and string arrays of 14
 * and 4 slots.
 */
package tordenex.jhkliuhelper.liuhelper;

public class LiuHelperResult {
    public long id = 0;
    public long isTop = 0;
    public String inputWord = "";
    public String inputError = "";
    public String[] liuResult = new String[14];
    public String[] specialLiuResult = new String[4];


    /**
     * Fills every array slot with an empty string, so no slot is null.
     */
    public LiuHelperResult() {

        for (int i = 0; i < liuResult.length; i++) {
            liuResult[i] = "";
        }

        for (int i = 0; i < specialLiuResult.length; i++) {
            specialLiuResult[i] = "";
        }
    }
}
