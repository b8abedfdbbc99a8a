package tordenex.jhkliuhelper.ui;

/**
 * Labels, letters, view ids and tags of the main screen's keyboard.
 */
public class UIConstants {

	/**
	 * 注音鍵, 大千排列: four rows of ten keys (1 to 0, q to p, a to ;, z to /), then the key at
	 * index 40 (-) in the bottom row.
	 */
	public static final String[] phoneticTable = {
			"ㄅ", "ㄉ", "ˇ", "ˋ", "ㄓ", "ˊ", "˙", "ㄚ", "ㄞ", "ㄢ",
			"ㄆ", "ㄊ", "ㄍ", "ㄐ", "ㄔ", "ㄗ", "ㄧ", "ㄛ", "ㄟ", "ㄣ",
			"ㄇ", "ㄋ", "ㄎ", "ㄑ", "ㄕ", "ㄘ", "ㄨ", "ㄜ", "ㄠ", "ㄤ",
			"ㄈ", "ㄌ", "ㄏ", "ㄒ", "ㄖ", "ㄙ", "ㄩ", "ㄝ", "ㄡ", "ㄥ",
			"ㄦ" };

	/**
	 * The keyboard letter of each key of phoneticTable, the alphabet the chinese table's codes are
	 * written in.
	 */
	public static final String[] strChInputEnTable = {
			"1", "2", "3", "4", "5", "6", "7", "8", "9", "0",
			"q", "w", "e", "r", "t", "y", "u", "i", "o", "p",
			"a", "s", "d", "f", "g", "h", "j", "k", "l", ";",
			"z", "x", "c", "v", "b", "n", "m", ",", ".", "/",
			"-" };

	/**
	 * The letters in the order of InputManager's table ranges: ㄅ to ㄙ, ㄧㄨㄩ, ㄚ to ㄦ, then
	 * the tones ˙ ˊ ˇ ˋ (no range).
	 */
	public static final String[] strChToEnTable = {
			"1", "q", "a", "z", "2", "w", "s", "x", "e", "d", "c", "r", "f", "v", "5", "t", "g", "b", "y", "h", "n",
			"u", "j", "m",
			"8", "i", "k", ",", "9", "o", "l", ".", "0", "p", ";", "/", "-",
			"7", "6", "3", "4" };

	/**
	 * 符號鍵 labels, in the table order of InputManager.findOthersString.
	 */
	public static final String[] symbolTable = { "符號", "標點", "日文", "數字", "字母", "數學", "圖形" };

	/**
	 * What each symbol key puts in the show bar. Compared whole, so none may equal a Zhuyin input.
	 */
	public static final String[] hintTable = { "【符號】", "【中日標點】", "【日文五十音】", "【數字】", "【字母】",
			"【數學符號】", "【圖形及其他】" };

	/**
	 * 功能鍵: backspace, delete, enter.
	 */
	public static final String[] actionTable = { "\u232b", "刪除", "查詢" };

	/**
	 * View ids: each group runs upward in its own range, far below the aapt ids (0x7f......).
	 */
	public static final int[] phoneticId = {
			1000, 1001, 1002, 1003, 1004, 1005, 1006, 1007, 1008, 1009,
			1010, 1011, 1012, 1013, 1014, 1015, 1016, 1017, 1018, 1019,
			1020, 1021, 1022, 1023, 1024, 1025, 1026, 1027, 1028, 1029,
			1030, 1031, 1032, 1033, 1034, 1035, 1036, 1037, 1038, 1039,
			1040 };

	public static final int[] symbolId = { 2000, 2001, 2002, 2003, 2004, 2005, 2006 };

	public static final int[] actionId = { 3000, 3001, 3002 };

	/**
	 * Tags: the index of the key in its group's arrays.
	 */
	public static final int[] phoneticTag = {
			0, 1, 2, 3, 4, 5, 6, 7, 8, 9,
			10, 11, 12, 13, 14, 15, 16, 17, 18, 19,
			20, 21, 22, 23, 24, 25, 26, 27, 28, 29,
			30, 31, 32, 33, 34, 35, 36, 37, 38, 39,
			40 };

	public static final int[] symbolTag = { 0, 1, 2, 3, 4, 5, 6 };

	public static final int[] actionTag = { 0, 1, 2 };
}
