/*
 * Static holder for eight line-split text tables: one Chinese table used by
 * InputManager.findChineseString and seven symbol tables used by findOthersString. Loaders build
 * each array with initTable, store it through its setter, and can confirm with checkInputTable
 * that none is null. Every getter returns null until setInitTableFlag(true) is called, so the flag
 * should be set only after all tables are stored.
 */
package tordenex.jhkliuhelper.manager;

import java.io.InputStream;

public class InputTableManager {

	/**
	 * Gates every getter; the setters and checkInputTable ignore it.
	 */
	private static boolean initTableFlag = false;
	private static String[] chineseTable = null;
	private static String[] symbolTable = null;
	private static String[] chAndJpTable = null;
	private static String[] jpFiftyTable = null;
	private static String[] digitalTable = null;
	private static String[] abcTable = null;
	private static String[] mathTable = null;
	private static String[] pictureTable = null;

	public static void setInitTableFlag(boolean init) {
		initTableFlag = init;
	}

	public static boolean getInitTableFlag() {
		return initTableFlag;
	}

	public static void setChineseTable(String[] strValue) {
		chineseTable = strValue;
	}

	public static String[] getChineseTable() {
		if (initTableFlag)
			return chineseTable;
		return null;
	}

	public static void setSymbolTable(String[] strValue) {
		symbolTable = strValue;
	}

	public static String[] getSymbolTable() {
		if (initTableFlag)
			return symbolTable;
		return null;
	}

	public static void setChAndJpTable(String[] strValue) {
		chAndJpTable = strValue;
	}

	public static String[] getChAndJpTable() {
		if (initTableFlag)
			return chAndJpTable;
		return null;
	}

	public static void setJpFiftyTable(String[] strValue) {
		jpFiftyTable = strValue;
	}

	public static String[] getJpFiftyTable() {
		if (initTableFlag)
			return jpFiftyTable;
		return null;
	}

	public static void setDigitalTable(String[] strValue) {
		digitalTable = strValue;
	}

	public static String[] getDigitalTable() {
		if (initTableFlag)
			return digitalTable;
		return null;
	}

	public static void setAbcTable(String[] strValue) {
		abcTable = strValue;
	}

	public static String[] getAbcTable() {
		if (initTableFlag)
			return abcTable;
		return null;
	}

	public static void setMathTable(String[] strValue) {
		mathTable = strValue;
	}

	public static String[] getMathTable() {
		if (initTableFlag)
			return mathTable;
		return null;
	}

	public static void setPictureTable(String[] strValue) {
		pictureTable = strValue;
	}

	public static String[] getPictureTable() {
		if (initTableFlag)
			return pictureTable;
		return null;
	}

	/**
	 * Reads as many bytes as available() reports in a single read, closes the stream, decodes with
	 * the platform default charset and splits on "\n", so any "\r" before a newline stays at the
	 * end of its line. Any exception is printed and gives null.
	 */
	public static String[] initTable(InputStream isIn) {
		String[] tempTable;
		try {
			byte[] buffer = new byte[isIn.available()];
			isIn.read(buffer);
			isIn.close();
			tempTable = new String(buffer).split("\n");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return tempTable;
	}

	/**
	 * Reads the fields directly, so it can run before the init flag is set.
	 */
	public static boolean checkInputTable() {
		if (chineseTable == null)
			return false;
		if (symbolTable == null)
			return false;
		if (chAndJpTable == null)
			return false;
		if (jpFiftyTable == null)
			return false;
		if (digitalTable == null)
			return false;
		if (abcTable == null)
			return false;
		if (mathTable == null)
			return false;
		if (pictureTable == null)
			return false;
		return true;
	}
}
