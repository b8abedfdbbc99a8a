/*
 * Looks up the codes stored for one input string across the eight tables loaded by
 * LiuTableManager. searchAllLiuCode tries the tables in order and keeps the first non-null result.
 * searchLiuCode turns the string's bytes into a 6-byte key with toHexBytes, narrows the scan to
 * the row range of the group whose first byte equals the key's first byte, and decodes the 7-byte
 * code field of each matching row into text with an optional suffix.
 */
package tordenex.jhkliuhelper.manager;

public class LiuManager {

	private static final String SUFFIX_NONE = "";
	private static final String SUFFIX_JIAN = "簡";
	private static final String SUFFIX_JIAN_XUAN = "簡選";

	public static String[] liuCode = new String[7];
	public static int liuCodeNumbers = 0;

	static {
		liuCode[0] = "";
		liuCode[1] = "";
		liuCode[2] = "";
		liuCode[3] = "";
		liuCode[4] = "";
		liuCode[5] = "";
		liuCode[6] = "";
	}

	private static final byte[] BYTE_CHARS = { 0x30, 0x31, 0x32, 0x33, 0x34, 0x35, 0x36, 0x37, 0x38, 0x39, 0x41, 0x42,
			0x43, 0x44, 0x45, 0x46 };

	/**
	 * Writes two table bytes per input byte, high nibble first, into a 6-byte result whose unused
	 * tail stays 0x30; e.g. input byte 0xAB gives BYTE_CHARS[10] then BYTE_CHARS[11]. Input must
	 * be at most 3 bytes, or the writes run past index 5.
	 */
	private static byte[] toHexBytes(byte[] strSave) {
		byte[] strResult = new byte[6];
		for (int i = 0; i < 6; i++) {
			strResult[i] = 0x30;
		}
		for (int i = 0; i < strSave.length; i++) {
			int intBuffer = strSave[i] & 0xff;
			strResult[i * 2 + 0] = BYTE_CHARS[intBuffer >> 4];
			strResult[i * 2 + 1] = BYTE_CHARS[intBuffer & 0xf];
		}
		return strResult;
	}

	private static String[] searchLiuCode(byte[][] oriCodeTable, byte[][] liuCodeTable, byte[] tableGroups,
			int[] tableNumbers, int countGroups, String strCode) {
		byte[] strCodeTemp = toHexBytes(strCode.getBytes());
		String[] strResultTemp = new String[] { "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		int counter = 0;
		int start = 0;
		int end = -1;
		int flag = -1;
		int group = -1;
		for (int i = 0; i < countGroups; i++) {
			if (strCodeTemp[0] == tableGroups[i]) {
				group = i;
				break;
			}
		}
		if (group == -1)
			return null;

		if (group == 0)
			start = 0;
		else
			start = tableNumbers[group - 1];
		int stop = tableNumbers[group];
		// Rows equal to the key on all 6 bytes must be adjacent: the first match sets start and
		// each later one extends end by one.
		for (int i = start; i < stop; i++) {
			for (int j = 0; j < 6; j++) {
				if (strCodeTemp[j] == oriCodeTable[i][j]) {
					if (j == 5) {
						if (end == -1 && flag == -1) {
							start = i;
							end = start;
						} else
							end += 1;
					}
				} else
					break;
			}
		}
		if (!(end == -1 && flag == -1)) {
			for (int i = start; i <= end; i++) {
				int intLength = 0;
				int intBuffer = 0;
				// The first pass sizes the array from the non-space bytes plus one slot if any
				// 0x2A occurs; the second copies bytes to their own position j, upper-casing
				// 0x61–0x7A, writes a space at the first 0x2A and counts a second one. E.g. bytes
				// 0x61 0x62 0x20 0x2A 0x20 0x20 0x20 give "AB " plus the one-marker suffix.
				for (int j = 0; j < 7; j++) {
					if (liuCodeTable[i][j] == 0x2A && intBuffer == 0 || liuCodeTable[i][j] == 0x2A && intBuffer == 1)
						intBuffer = 1;
					else if (liuCodeTable[i][j] != 0x20)
						intLength++;
				}
				char[] strTemp = new char[intLength + intBuffer];
				intBuffer = 0;
				intLength = 0;
				for (int j = 0; j < 7; j++) {
					if (liuCodeTable[i][j] == 0x2A && intBuffer == 0) {
						strTemp[intLength] = 0x20;
						intBuffer = 1;
					} else if (liuCodeTable[i][j] == 0x2A && intBuffer == 1)
						intBuffer = 2;
					else if (liuCodeTable[i][j] == 0x20) {
						if (intLength == 0)
							intLength = j;
					} else {
						strTemp[j] = (char) liuCodeTable[i][j];
						if (strTemp[j] >= 0x61 && strTemp[j] <= 0x7A)
							strTemp[j] -= 0x20;
					}
				}
				String strLiuCode = new String(strTemp);
				if (intBuffer == 1)
					strLiuCode += SUFFIX_JIAN;
				else if (intBuffer == 2)
					strLiuCode += SUFFIX_JIAN_XUAN;
				else
					strLiuCode = SUFFIX_NONE + strLiuCode;
				// At most 14 codes are kept; unused slots stay "".
				if (counter < 14) {
					strResultTemp[counter] = strLiuCode;
					counter++;
				}
			}
			return strResultTemp;
		} else
			return null;
	}

	/**
	 * Before LiuTableManager's flag is set each table reports zero groups, so every search returns
	 * null.
	 */
	public static String[] searchAllLiuCode(String strCode) {
		String[] strResultTemp = null;
		for (int i = 0; i < 8; i++) {
			strResultTemp = searchLiuCode(LiuTableManager.getOriCodeTable(i), LiuTableManager.getLiuCodeTable(i),
					LiuTableManager.getTableGroups(i), LiuTableManager.getTableNumbers(i),
					LiuTableManager.getCountGroups(i), strCode);
			if (strResultTemp != null)
				break;
		}
		return strResultTemp;
	}

}
