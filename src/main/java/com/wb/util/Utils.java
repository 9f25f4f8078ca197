package com.wb.util;

import android.net.Uri;

public class Utils {
	/** Free heap, in K: what the heap may still grow by plus what it has free. */
	public static long freeK() {
		Runtime runtime = Runtime.getRuntime();
		return (runtime.maxMemory() - runtime.totalMemory() + runtime.freeMemory()) / 1024;
	}

	/** Adds "http://" to a URL that has no scheme; "mailto:..." and "https://..." stay. */
	public static String ensureUrlScheme(String url) {
		return Uri.parse(url).getScheme() == null ? "http://" + url : url;
	}
}
