package com.wb.util;

import android.util.Log;

/**
 * Logging over android.util.Log, with the app's tag when none is given.
 */
public class Logger {
	static final String TAG = "VehiclePhoto";

	public static void i(String message) {
		i(TAG, message);
	}

	public static void i(String tag, String message) {
		Log.i(tag, message);
	}

	public static void e(String message) {
		e(TAG, message);
	}

	public static void e(String tag, String message) {
		Log.e(tag, message);
	}
}
