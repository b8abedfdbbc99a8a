/*
 * Wraps SharedPreferences files opened by name in private mode: clearing a file, saving one key by
 * the value's runtime type, and reading one key with the default's runtime type deciding which
 * getter is used. Writes use commit, so they finish synchronously and the returned boolean tells
 * whether the write succeeded.
 */
package com.welrevan.android.util;

import android.content.Context;
import android.content.SharedPreferences;

public class JHKSetting {

    public static boolean clearValueByName(Context context, String name) {
        SharedPreferences pref = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.clear();
        return editor.commit();
    }

    public static boolean saveKeyValue(Context context, String name, String key, Object value) {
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
            // Any other type, such as a Double, is stored as its toString text and must be read
            // back with a String default; a null value throws NullPointerException here.
            editor.putString(key, value.toString());
        }

        return editor.commit();
    }
    public static Object getValueByKey(Context context, String name, String key, Object defaultValue){
        SharedPreferences pref = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        // The default's runtime type picks the getter, so it must match the stored type:
        // SharedPreferences throws ClassCastException when, for example, an int is read with a
        // String default. Other defaults read a String, matching how saveKeyValue stores other
        // types.
        if(defaultValue instanceof String) {
            return pref.getString(key, (String) defaultValue);
        } else if(defaultValue instanceof Integer) {
            return pref.getInt(key, (int) defaultValue);
        } else if(defaultValue instanceof Boolean) {
            return pref.getBoolean(key, (boolean) defaultValue);
        } else if(defaultValue instanceof Float) {
            return pref.getFloat(key, (float) defaultValue);
        } else if(defaultValue instanceof Long) {
            return pref.getLong(key, (long) defaultValue);
        } else {
            return pref.getString(key, defaultValue.toString());
        }
    }
}
