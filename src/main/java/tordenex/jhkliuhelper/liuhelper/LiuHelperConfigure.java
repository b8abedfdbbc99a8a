/*
 * Holds three settings, two as int fields and one as a boolean, all starting at zero or false.
 */
package tordenex.jhkliuhelper.liuhelper;

public class LiuHelperConfigure {
    public int vibrateEnable = 0;
    public int onlineOrOffline = 0;
    public boolean defaultKeyboard = false;
}
