/*
 * Loads up to eight binary code tables, one per slot index 0–7, for LiuManager. setLiu reads a
 * stream, skips its 3-byte header and cuts the rest into 16-byte records, then splits each record
 * into a 6-byte original code (bytes 0–5) and a 7-byte code field (bytes 7–13). It groups
 * consecutive records by first byte, storing each group's first byte and its exclusive end row,
 * which searchLiuCode uses as its row range. Getters return null or 0 until
 * setInitLiuTableFlag(true), and checkLiuTable reports whether any stream read failed.
 */
package tordenex.jhkliuhelper.manager;

import java.io.InputStream;
import java.lang.reflect.Array;

public class LiuTableManager {

	private static boolean initLiuTableFlag = false;
	/**
	 * Set by any failed read and never cleared, so one bad slot makes checkLiuTable fail for all.
	 */
	private static boolean initLiuTableError = false;
	private static int[] countGroups = new int[8];
	private static byte[][][] oriCodeTable = new byte[8][][];
	private static byte[][][] liuCodeTable = new byte[8][][];
	private static byte[][] tableGroups = new byte[8][];
	private static int[][] tableNumbers = new int[8][];

	private static int[] rowCount = new int[8];
	private static int[] length = new int[8];
	private static byte[][] bufferOneDim = new byte[8][];
	private static byte[][][] bufferTwoDim = new byte[8][][];

	public static int getCountGroups(int num) {
		// 取得有幾個分頁
		if (initLiuTableFlag)
			return countGroups[num];
		return 0;
	}

	public static byte[][] getOriCodeTable(int num) {
		// 存放原本的碼表
		if (initLiuTableFlag)
			return oriCodeTable[num];
		return null;
	}

	public static byte[][] getLiuCodeTable(int num) {
		// 存放簡碼的表
		if (initLiuTableFlag)
			return liuCodeTable[num];
		return null;
	}

	public static byte[] getTableGroups(int num) {
		// 用來查詢第一層要選擇哪一分頁的表
		if (initLiuTableFlag)
			return tableGroups[num];
		return null;
	}

	public static int[] getTableNumbers(int num) {
		// 每一分頁在碼表中的結束位置
		if (initLiuTableFlag)
			return tableNumbers[num];
		return null;
	}

	/**
	 * Order matters: both byte tables come from the records, groups and end rows come from the
	 * original code table, and initCountGroup runs last because it rewrites those two arrays in
	 * place. With no full record the slot keeps its previous values.
	 */
	public static void setLiu(InputStream isIn, int i) {
		// 一些初始化設定,呼叫其他函式做處理
		initParameter(isIn, i);
		if (length[i] != 0 && rowCount[i] != 0) {
			oriCodeTable[i] = initOriCodeTable(rowCount[i], bufferTwoDim[i]);
			liuCodeTable[i] = initLiuCodeTable(rowCount[i], bufferTwoDim[i]);
			tableGroups[i] = initTableGroups(oriCodeTable[i], rowCount[i]);
			tableNumbers[i] = initTableNumbers(oriCodeTable[i], rowCount[i]);
			countGroups[i] = initCountGroup(oriCodeTable[i], rowCount[i], tableNumbers[i], tableGroups[i]);
		}
	}

	private static void initParameter(InputStream isIn, int i) {
		// 取得碼表的原始檔,跳過開頭3個位元組後,每16個切成一行
		try {
			length[i] = isIn.available();
			// Integer division drops a partial trailing record, e.g. 35 bytes give (35 − 3) / 16 =
			// 2 rows; a stream under 19 bytes gives 0 rows and nothing is stored, though it is
			// still closed.
			rowCount[i] = ((length[i] - 3) / 16);
			if (length[i] != 0 && rowCount[i] != 0) {
				byte[] oneDim = new byte[length[i]];
				byte[][] twoDim = (byte[][]) Array.newInstance(byte.class, new int[] { rowCount[i], 16 });
				isIn.read(oneDim);
				for (int a = 0; a < rowCount[i]; a++)
					for (int b = 0; b < 16; b++)
						twoDim[a][b] = oneDim[(a * 16) + b + 3];
				bufferOneDim[i] = oneDim;
				bufferTwoDim[i] = twoDim;
			}
			isIn.close();
		} catch (Exception e) {
			initLiuTableError = true;
			e.printStackTrace();
		}
	}

	private static byte[][] initOriCodeTable(int rowCount, byte[][] strBuffer) {
		// 初始化原始碼表
		try {
			byte[][] buffer = (byte[][]) Array.newInstance(byte.class, new int[] { rowCount, 6 });
			for (int i = 0; i < rowCount; i++)
				for (int j = 0; j < 16; j++) {
					if (j < 6)
						buffer[i][j] = strBuffer[i][j];
				}
			return buffer;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private static byte[][] initLiuCodeTable(int rowCount, byte[][] strBuffer) {
		// 初始化簡碼設定表
		try {
			byte[][] buffer = (byte[][]) Array.newInstance(byte.class, new int[] { rowCount, 7 });
			for (int i = 0; i < rowCount; i++)
				for (int j = 0; j < 16; j++) {
					if (j > 6 && j < 14)
						buffer[i][j - 7] = strBuffer[i][j];
				}
			return buffer;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Rows sharing a first byte are expected to be adjacent; a byte that recurs after a different
	 * one starts another group, and searchLiuCode only uses the first group with that byte.
	 */
	private static byte[] initTableGroups(byte[][] strBuffer, int rowCount) {
		// 把哪些碼開頭,要到哪一個顯示
		if ((strBuffer == null) || (strBuffer.length <= 0) || (rowCount == 0))
			return null;
		byte buffer = strBuffer[0][0];
		int length = 1;
		for (int i = 1; i < rowCount; i++) {
			if (buffer != strBuffer[i][0]) {
				buffer = strBuffer[i][0];
				length++;
			}
		}
		byte[] table = new byte[length];
		for (int i = 0; i < length; i++)
			table[i] = 0;
		table[0] = strBuffer[0][0];
		buffer = strBuffer[0][0];
		length = 1;
		for (int i = 1; i < rowCount; i++) {
			if (buffer != strBuffer[i][0]) {
				buffer = strBuffer[i][0];
				length++;
				table[length - 1] = strBuffer[i][0];
			}
		}
		return table;
	}

	/**
	 * Each entry is the running row count through the end of its group, its exclusive end row;
	 * e.g. first bytes X, X, Y give [2, 3], so group 0 is rows 0–1 and group 1 is row 2.
	 */
	private static int[] initTableNumbers(byte[][] strBuffer, int rowCount) {
		// 取得每一分頁在碼表中的結束位置
		if ((strBuffer == null) || (strBuffer.length <= 0) || (rowCount == 0))
			return null;
		byte buffer = strBuffer[0][0];
		int length = 1;
		for (int i = 1; i < rowCount; i++) {
			if (buffer != strBuffer[i][0]) {
				buffer = strBuffer[i][0];
				length++;
			}
		}
		int[] table = new int[length];
		for (int i = 0; i < length; i++)
			table[i] = 0;
		table[0] = 1;
		buffer = strBuffer[0][0];
		length = 1;
		for (int i = 1; i < rowCount; i++) {
			if (buffer == strBuffer[i][0]) {
				table[length - 1]++;
			} else {
				buffer = strBuffer[i][0];
				length++;
				table[length - 1] = table[length - 2] + 1;
			}
		}
		return table;
	}

	/**
	 * Writes the same group bytes and end rows into the given arrays and returns the group count,
	 * which equals their length since both were sized by the same run count.
	 */
	private static int initCountGroup(byte[][] stringContent, int rowCount, int[] number, byte[] group) {
		// 取得分頁數量,並重新填入分頁開頭碼與結束位置
		if ((stringContent == null) || (stringContent.length <= 0) || (rowCount == 0))
			return 0;
		byte buffer = stringContent[0][0];
		int length = 0;
		for (int i = 0; i < 1; i++) {
			number[i] = 0;
			group[i] = 0;
		}
		group[0] = stringContent[0][0];
		number[0] = 1;
		buffer = stringContent[0][0];
		length = 1;
		for (int i = 1; i < rowCount; i++) {
			if (buffer == stringContent[i][0]) {
				number[length - 1]++;
			} else {
				buffer = stringContent[i][0];
				length++;
				group[length - 1] = stringContent[i][0];
				number[length - 1] = number[length - 2] + 1;
			}
		}
		return length;
	}

	public static void setInitLiuTableFlag(boolean init) {
		initLiuTableFlag = init;
	}

	public static boolean getInitLiuTableFlag() {
		return initLiuTableFlag;
	}

	/**
	 * Only reports read failures; it does not check that any table was built.
	 */
	public static boolean checkLiuTable() {
		if (initLiuTableError)
			return false;
		return true;
	}

}
