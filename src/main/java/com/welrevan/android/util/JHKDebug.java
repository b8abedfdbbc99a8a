/*
 * Wraps android.util.Log at five levels, each with one overload using the fixed TAG and one taking
 * a caller tag; every method checks the openDebug flag first, and since that flag is false none of
 * them log anything.
 */
package com.welrevan.android.util;

import android.util.Log;

public class JHKDebug {
	
	private static final String TAG = "JHKDebug";
	
	/**
	 * Compile-time constant that gates all ten methods; setting it to true turns on every log call
	 * at once.
	 */
	private static final boolean openDebug = false;
	
	public static void logV(String msg) {
		if (openDebug) {
			Log.v(TAG, msg);
		}
	}
	
	public static void logV(String tag, String msg) {
		if (openDebug) {
			Log.v(tag, msg);
		}
	}
	
	public static void logI(String msg) {
		if (openDebug) {
			Log.i(TAG, msg);
		}
	}
	
	public static void logI(String tag, String msg) {
		if (openDebug) {
			Log.i(tag, msg);
		}
	}
	
	public static void logD(String msg) {
		if (openDebug) {
			Log.d(TAG, msg);
		}
	}
	
	public static void logD(String tag, String msg) {
		if (openDebug) {
			Log.d(tag, msg);
		}
	}
	
	public static void logW(String msg) {
		if (openDebug) {
			Log.w(TAG, msg);
		}
	}
	
	public static void logW(String tag, String msg) {
		if (openDebug) {
			Log.w(tag, msg);
		}
	}
	
	public static void logE(String msg) {
		if (openDebug) {
			Log.e(TAG, msg);
		}
	}
	
	public static void logE(String tag, String msg) {
		if (openDebug) {
			Log.e(tag, msg);
		}
	}
	
}
