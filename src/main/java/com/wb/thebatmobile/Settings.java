package com.wb.thebatmobile;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Lock state of the five vehicles, kept in SharedPreferences. Vehicle 1 is never locked; 2 to 5 are
 * locked until unlocked.
 */
public class Settings {
	static final String PREFS_NAME = "settings";
	static final String LOCK_KEY = "lock_vehicle_";

	protected static SharedPreferences preferences;

	public static void init(Context context) {
		preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/** True while the vehicle is locked. */
	public static boolean getLock(int vehicle) {
		return vehicle != 1 && preferences.getBoolean(LOCK_KEY + vehicle, true);
	}

	public static void setLock(int vehicle, boolean lock) {
		preferences.edit().putBoolean(LOCK_KEY + vehicle, lock).commit();
	}
}
