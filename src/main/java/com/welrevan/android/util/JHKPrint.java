/*
 * Logging helpers that send messages through JHKDebug at verbose, info, debug, warning or error
 * level, either under this class's TAG or under a tag from the caller. printObject and
 * printObjectArray dump an object's fields through JHKObjectTools: array fields via
 * getIsArrayField and getValueArrayByField, other fields as "name = (type) value". JHKObjectTools
 * calls printError when a reflective step fails.
 */
package com.welrevan.android.util;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class JHKPrint {
    private static final String TAG = "JHKPrint";

    /**
     * Each element is logged at debug level under TAG; a null element throws NullPointerException
     * from toString.
     */
    public static void printArrayD(Object[] objectList) {
        for(Object object : objectList) {
            printlnD(object.toString());
        }
    }

    public static void printArrayD(String tag, Object[] objectList) {
        for(int i=0, size=objectList.length; i<size; ++i) {
            // Logged under the fixed tag "JHKPrint" with the caller's tag as a bracketed prefix,
            // so tag "net" and element 5 give "[net] 5".
            printlnD("JHKPrint","[" + tag + "] " + objectList[i].toString());
        }
    }

    public static void printListD(List<String> list) {
        for(String object : list) {
            printlnD(object);
        }
    }

    public static void printListD(String tag, List<String> stringList) {
        Iterator<String> iterator = stringList.iterator();
        while(iterator.hasNext()) {
            printlnD("JHKPrint","[" + tag + "] " +iterator.next());
        }
    }

    public static void printArrayListD(ArrayList<String> list) {
        for(String object : list) {
            printlnD(object);
        }
    }

    public static void printArrayListD(String tag, ArrayList<String> stringList) {
        Iterator<String> iterator = stringList.iterator();
        while(iterator.hasNext()) {
            printlnD("JHKPrint","[" + tag + "] " + iterator.next());
        }
    }

    /**
     * Example: tag "JHKObjectTools" and a NoSuchFieldException with message "age" log
     * "[JHKObjectTools]java.lang.NoSuchFieldException = age" at error level under TAG; a null
     * message appends "null".
     */
    public static void printError(String tag, Throwable throwable) {
        StringBuilder throwableStringBuilder = new StringBuilder();
        throwableStringBuilder.append("[");
        throwableStringBuilder.append(tag);
        throwableStringBuilder.append("]");
        throwableStringBuilder.append(throwable.getClass().getName());
        throwableStringBuilder.append(" = ");
        throwableStringBuilder.append(throwable.getMessage());

        printlnE(throwableStringBuilder.toString());
    }

    /**
     * Java picks this overload for Exception arguments; it builds the same text as the Throwable
     * overload.
     */
    public static void printError(String tag, Exception exception) {
        StringBuilder exceptionStringBuilder = new StringBuilder();
        exceptionStringBuilder.append("[");
        exceptionStringBuilder.append(tag);
        exceptionStringBuilder.append("]");
        exceptionStringBuilder.append(exception.getClass().getName());
        exceptionStringBuilder.append(" = ");
        exceptionStringBuilder.append(exception.getMessage());

        printlnE(exceptionStringBuilder.toString());
    }

    /**
     * Prints each array field's elements first, then the non-array fields through printObject, all
     * at verbose level.
     */
    public static void printObjectArray(String tag, Object object) {
        ArrayList<Field> fieldList = JHKObjectTools.getIsArrayField(object);

        if(fieldList != null && fieldList.size() > 0) {
            for(Field field : fieldList) {
                String result[] = JHKObjectTools.getValueArrayByField(field, object);
                JHKPrint.printArrayV(tag, result);
            }
        }

        JHKPrint.printObject(tag, object);
    }

    /**
     * A non-public field has no type or value through getField, so it prints as "name = (null)
     * null", and both lookups log their errors.
     */
    public static void printObject(Object object) {
        String keyList[] = JHKObjectTools.getNameArray(object);
        for(String key : keyList) {
            String type = JHKObjectTools.getTypeByName(key, object);
            String value = JHKObjectTools.getValueByType(key, type, object);
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(key);
            stringBuilder.append(" = ");
            stringBuilder.append("(");
            stringBuilder.append(type);
            stringBuilder.append(")");
            stringBuilder.append(" ");
            stringBuilder.append(value);
            printlnV(stringBuilder.toString());
        }
    }

    public static void printObject(String tag, Object object) {
        String keyList[] = JHKObjectTools.getNameArray(object);
        for(String key : keyList) {
            String type = JHKObjectTools.getTypeByName(key, object);
            String value = JHKObjectTools.getValueByType(key, type, object);
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(key);
            stringBuilder.append(" = ");
            stringBuilder.append("(");
            stringBuilder.append(type);
            stringBuilder.append(")");
            stringBuilder.append(" ");
            stringBuilder.append(value);
            printlnV(tag, stringBuilder.toString());
        }
    }

    /**
     * Goes through printlnV with tag "JHKPrint", which adds a second prefix: element 5 with tag
     * "net" logs "[JHKPrint] [net] 5" under TAG.
     */
    public static void printArrayV(String tag, Object[] objectList) {
        for(int i=0, size=objectList.length; i<size; ++i) {
            printlnV("JHKPrint", "[" + tag + "] " + objectList[i].toString());
        }
    }

    /**
     * Unlike the other tagged methods, a non-null message is logged under this class's TAG with
     * the caller's tag as a bracketed prefix, while a null message is logged under the caller's
     * tag.
     */
    public static void printlnV(String tag, String msg) {
        if(msg == null) {
            JHKDebug.logV(tag, "null");
        } else {
            JHKDebug.logV(TAG, "[" + tag + "] " + msg);
        }
    }

    /**
     * Each println method logs a null message as the text "null"; the untagged ones use this
     * class's TAG.
     */
    public static void printlnV(String msg) {
        if(msg == null) {
            JHKDebug.logV(TAG, "null");
        } else {
            JHKDebug.logV(TAG, msg);
        }
    }

    public static void printlnI(String tag, String msg) {
        if(msg == null) {
            JHKDebug.logI(tag, "null");
        } else {
            JHKDebug.logI(tag, msg);
        }
    }

    public static void printlnI(String msg) {
        if(msg == null) {
            JHKDebug.logI(TAG, "null");
        } else {
            JHKDebug.logI(TAG, msg);
        }
    }

    public static void printlnD(String tag, String msg) {
        if(msg == null) {
            JHKDebug.logD(tag, "null");
        } else {
            JHKDebug.logD(tag, msg);
        }
    }

    public static void printlnD(String msg) {
        if(msg == null) {
            JHKDebug.logD(TAG, "null");
        } else {
            JHKDebug.logD(TAG, msg);
        }
    }

    public static void printlnE(String tag, String msg) {
        if(msg == null) {
            JHKDebug.logE(tag, "null");
        } else {
            JHKDebug.logE(tag, msg);
        }
    }

    public static void printlnE(String msg) {
        if(msg == null) {
            JHKDebug.logE(TAG, "null");
        } else {
            JHKDebug.logE(TAG, msg);
        }
    }

    public static void printlnW(String tag, String msg) {
        if(msg == null) {
            JHKDebug.logW(tag, "null");
        } else {
            JHKDebug.logW(tag, msg);
        }
    }

    public static void printlnW(String msg) {
        if(msg == null) {
            JHKDebug.logW(TAG, "null");
        } else {
            JHKDebug.logW(TAG, msg);
        }
    }
}
