/*
 * Static wrappers over android.util.Log. The message-only methods write under one fixed tag at
 * debug, info, verbose or error level. The methods taking a class use that class's simple name as
 * the tag. The Throwable overloads use the throwable's string form as the message and pass the
 * throwable itself, so its stack trace is logged too.
 */
package com.zenreria.baidutong.util;

import android.util.Log;

public final class Logger {

	private static final String TAG = "baidutong";

	public static void log(String msg) {
		Log.d(TAG, msg);
	}

	public static void log(Class<?> cls, Throwable e) {
		// String.valueOf turns a null throwable into the text "null" instead of throwing.
		Log.e(cls.getSimpleName(), String.valueOf(e), e);
	}

	public static void debug(String msg) {
		Log.d(TAG, msg);
	}

	public static void logDebug(String msg) {
		Log.d(TAG, msg);
	}

	public static void info(String msg) {
		Log.i(TAG, msg);
	}

	public static void verbose(String msg) {
		Log.v(TAG, msg);
	}

	public static void error(String msg) {
		Log.e(TAG, msg);
	}

	public static void logError(String msg) {
		Log.e(TAG, msg);
	}

	public static void error(Class<?> cls, String msg) {
		Log.e(cls.getSimpleName(), msg);
	}

	public static void error(Class<?> cls, Throwable e) {
		Log.e(cls.getSimpleName(), String.valueOf(e), e);
	}

	public static void logError(Class<?> cls, Throwable e) {
		Log.e(cls.getSimpleName(), String.valueOf(e), e);
	}

	public static void logException(Class<?> cls, Throwable e) {
		Log.e(cls.getSimpleName(), String.valueOf(e), e);
	}
}
