/*
 * Host stand-in: on SDK 35 Robolectric's package manager cannot register package monitors, which
 * ShareActionProvider's chooser model does. Registering and unregistering here do nothing.
 */
package com.wb.stubs;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.UserHandle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.android.internal.content.PackageMonitor", isInAndroidSdk = false)
public class ShadowPackageMonitor {
	@Implementation
	protected void register(Context context, Looper thread, boolean externalStorage) {
	}

	@Implementation
	protected void register(Context context, Looper thread, UserHandle user, boolean externalStorage) {
	}

	@Implementation
	protected void register(Context context, UserHandle user, Handler handler) {
	}

	@Implementation
	protected void unregister() {
	}
}
