/*
 * Holds five text slots, each paired with an int of the same number; texts start empty and ints at
 * zero.
 */
package tordenex.jhkliuhelper.liuhelper;

public class LiuHelperInputDatas {
    public String no1 = "";
    public String no2 = "";
    public String no3 = "";
    public String no4 = "";
    public String no5 = "";
    public int isShow1 = 0;
    public int isShow2 = 0;
    public int isShow3 = 0;
    public int isShow4 = 0;
    public int isShow5 = 0;
}
