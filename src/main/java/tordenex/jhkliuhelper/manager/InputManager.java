/*
 * Turns typed input into candidate characters by scanning line-based tables held by
 * InputTableManager, returning the candidates joined into one string. findOthersString picks one
 * of seven symbol tables by number and flattens it with findSymbolString. findChineseString maps
 * each typed phonetic symbol to a code letter through the UIConstants tables, uses the first
 * letter to choose a row range in the Chinese table, and collects one character from each matching
 * row. Every lookup returns null until InputTableManager's init flag is set, because its getters
 * return null before then.
 */
package tordenex.jhkliuhelper.manager;

import tordenex.jhkliuhelper.ui.UIConstants;

public class InputManager {

	/**
	 * Row ranges of the Chinese table, paired entry by entry with indexChTableEnd and indexed by
	 * the position of the code's first letter in UIConstants.strChToEnTable; the start row is
	 * scanned, the end row is excluded, and -1 marks a position with no range.
	 */
	private static final int[] indexChTableStart = { 0, 1164, 2047, 3166, 3959, 5206, 6372, 6998, 8971, 10108, 10818,
			12195, 14320, 15679, 17410, 18917, 20121, 21195, 21605, 22317, 22893, 24115, 25868, 26682, 23548, 23557,
			23562, 23719, 23721, 23811, 23812, 23893, 23945, 24026, 24034, 24047, 24048, -1, -1, -1, -1 };

	private static final int[] indexChTableEnd = { 1164, 2047, 3166, 3959, 5206, 6372, 6998, 8971, 10108, 10818, 12195,
			14320, 15679, 17410, 18917, 20121, 21195, 21605, 22317, 22893, 23548, 25868, 26682, 27486, 23557, 23562,
			23719, 23721, 23811, 23812, 23893, 23945, 24026, 24034, 24047, 24048, 24115, -1, -1, -1, -1 };

	/**
	 * Drops the last character of every line and also the first character of the first line before
	 * joining; an empty array gives "" and a null one, as before initialisation, gives null.
	 */
	public static String findSymbolString(String[] strSymbolTable) {
		if (strSymbolTable == null)
			return null;
		String strShow = "";
		for (int i = 0; i < strSymbolTable.length; i++) {
			if (i == 0)
				strShow += strSymbolTable[i].substring(1, strSymbolTable[i].length() - 1);
			else
				strShow += strSymbolTable[i].substring(0, strSymbolTable[i].length() - 1);
		}
		return strShow;
	}

	public static String findOthersString(int intTable) {
		String strShow = null;
		// Numbers 0 to 6 each pick one table; any other number leaves strShow null.
		switch (intTable) {
		case 0:
			strShow = findSymbolString(InputTableManager.getSymbolTable());
			break;
		case 1:
			strShow = findSymbolString(InputTableManager.getChAndJpTable());
			break;
		case 2:
			strShow = findSymbolString(InputTableManager.getJpFiftyTable());
			break;
		case 3:
			strShow = findSymbolString(InputTableManager.getDigitalTable());
			break;
		case 4:
			strShow = findSymbolString(InputTableManager.getAbcTable());
			break;
		case 5:
			strShow = findSymbolString(InputTableManager.getMathTable());
			break;
		case 6:
			strShow = findSymbolString(InputTableManager.getPictureTable());
			break;
		}
		return strShow;
	}

	/**
	 * Returns null when the tables are not initialised, the input is blank or holds no phonetic
	 * symbol, or no line matches.
	 * strEntered must not be null.
	 */
	public static String findChineseString(String strEntered) {
		String[] strChineseTable = InputTableManager.getChineseTable();
		if (strChineseTable == null) {
			return null;
		}
		String strShow = null;
		if (!"".equals(strEntered.trim())) {

			String strCode = "";
			// Characters not found in phoneticTable add nothing, so the code can be shorter than
			// the input.
			for (int i = 0; i < strEntered.length(); i++) {
				for (int j = 0; j < UIConstants.phoneticTable.length; j++) {
					if (strEntered.substring(i, i + 1).equals(UIConstants.phoneticTable[j])) {
						strCode += UIConstants.strChInputEnTable[j];
						break;
					}
				}
			}

			// No phonetic symbol in the input: nothing to look up.
			if (strCode.length() == 0)
				return null;
			int intFind = 0;
			for (intFind = 0; intFind < UIConstants.strChToEnTable.length; intFind++) {
				if (strCode.substring(0, 1).equals(UIConstants.strChToEnTable[intFind])) {
					break;
				}
			}

			if ((indexChTableStart[intFind] != -1) && (strChineseTable != null)) {
				strShow = "";
				boolean isFound = false;
				// Matching rows are expected to be adjacent: once one matches, the first
				// non-matching row ends the scan.
				for (int i = indexChTableStart[intFind]; i < indexChTableEnd[intFind]; i++) {
					String strTemp;
					// Row 0 is cut differently: its key is characters 1 and 2 and its candidate is
					// character 4, while any other row's key is all but its last two characters
					// and its candidate is its last character, so a 4-character row gives a
					// 2-character key and its fourth character as candidate.
					if (i == 0)
						strTemp = strChineseTable[0].substring(1, 3);
					else
						strTemp = strChineseTable[i].substring(0, strChineseTable[i].length() - 2);
					// A row matches when it contains the code anywhere and its key is exactly as
					// long as the raw input, including characters that produced no code letter.
					if (strChineseTable[i].contains(strCode) && strTemp.length() == strEntered.length()) {
						if (i == 0)
							strShow += strChineseTable[i].substring(4, 5);
						else
							strShow += strChineseTable[i].substring(strChineseTable[i].length() - 1,
									strChineseTable[i].length());
						if (!isFound)
							isFound = true;
					} else {
						if (isFound)
							break;
					}
				}
				if (isFound == false)
					strShow = null;
			} else
				strShow = null;
		}
		if (strShow == null) {
			return null;
		}
		return strShow;
	}

}
