package com.welrevan.android.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Thin wrapper over private SharedPreferences files, chosen by name.
 */
public class JHKSetting {

    /**
     * Removes every key in that file. commit writes synchronously and returns whether the write
     * succeeded.
     */
    public static boolean clearValueByName(Context context, String name) {
        SharedPreferences pref = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.clear();
        return editor.commit();
    }

    /**
     * value must be non-null. Types without a putter here, such as Double, are stored as their
     * toString text and read back as a String.
     */
    public static boolean saveKeyValue(Context context, String name, String key, Object value) {
        boolean result = false;
        SharedPreferences pref = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        if(value instanceof String) {
            editor.putString(key, (String) value);
        } else if(value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if(value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if(value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if(value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            editor.putString(key, value.toString());
        }

        result = editor.commit();
        return result;
    }
    /**
     * The runtime type of defaultValue picks the getter. It must match the type the key was saved
     * with, or SharedPreferences throws ClassCastException. defaultValue must be non-null.
     */
    public static Object getValueByKey(Context context, String name, String key, Object defaultValue){
        SharedPreferences pref = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        if(defaultValue instanceof String) {
            String result = pref.getString(key, (String) defaultValue);
            return result;
        } else if(defaultValue instanceof Integer) {
            int result = pref.getInt(key, (int) defaultValue);
            return result;
        } else if(defaultValue instanceof Boolean) {
            boolean result = pref.getBoolean(key, (boolean) defaultValue);
            return result;
        } else if(defaultValue instanceof Float) {
            float result = pref.getFloat(key, (float) defaultValue);
            return result;
        } else if(defaultValue instanceof Long) {
            long result = pref.getLong(key, (long) defaultValue);
            return result;
        } else {
            String result = pref.getString(key, defaultValue.toString());
            return result;
        }
    }
}
