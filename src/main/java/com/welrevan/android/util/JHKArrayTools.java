package com.welrevan.android.util;

import java.util.List;

public class JHKArrayTools {

    /**
     * Keeps list order; an empty list gives an empty array.
     */
    public static String[] listToStringArray(List<String> list) {
        return list.toArray(new String[list.size()]);
    }
}
