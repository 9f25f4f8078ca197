/*
 * Stand-in for the analytics service's client library (not rebuilt here): it only logs the
 * sessions the app starts and ends.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public final class FlurryAgent {
	static final String TAG = "FlurryAgent";

	public static void onStartSession(Context context, String apiKey) {
		Log.i(TAG, "session started for " + context.getClass().getSimpleName() + ", key " + apiKey);
	}

	public static void onEndSession(Context context) {
		Log.i(TAG, "session ended for " + context.getClass().getSimpleName());
	}
}
