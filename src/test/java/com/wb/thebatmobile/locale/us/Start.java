/*
 * Shared helpers that launch the app under Robolectric and drive it by layer name, plus a test
 * that walks the taps listed in the taps property and writes a PNG of the window after each step.
 * Layers are found by walking the decor view tree for shown MXUIView instances whose layerInfo
 * carries a name. A tap looks one up and sends a down and up pair at its centre to the decor view.
 * Each launch, tap and wait ends by running the main looper, so posted work, frames included, is
 * done before the caller checks the screen.
 */
package com.wb.thebatmobile.locale.us;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.mx.selrebex.elements.MXUIView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app in Robolectric: passes the splash, then taps each layer named in -Dtaps=a,b,...
 * ("wait:N" waits N seconds), writing target/screens/NN-(step).png after each step.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Test
	public void start() throws Exception {
		MainActivity activity = launch();
		// Numbers the screenshots so the files sort in order: 00-splash, 01-main, then one per
		// entry.
		int step = 0;
		screenshot(activity, step++, "splash");
		waitSeconds(4);
		screenshot(activity, step++, "main");
		// An empty or absent property splits into one empty entry, which is skipped, so only the
		// splash and main screens are written. An entry of wait:1.5 waits 1.5 seconds.
		for (String entry : System.getProperty("taps", "").split(",")) {
			if (entry.startsWith("wait:")) {
				waitSeconds(Double.parseDouble(entry.substring(5)));
			} else if (!entry.isEmpty()) {
				tap(activity, entry);
			} else {
				continue;
			}
			screenshot(activity, step++, entry);
		}
	}

	public static MainActivity launch() {
		// setup() takes the activity through create, start and resume, and settle then runs what
		// that posted.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle();
		return activity;
	}

	/** Runs what is due on the main looper, frames included. */
	public static void settle() {
		// Advances the paused main looper's clock by 100 ms and runs each task due by then.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** Waits in real time, as the app's timers do, then runs what they posted. */
	public static void waitSeconds(double seconds) throws InterruptedException {
		// Fractions are kept to the millisecond: 3.5 seconds sleeps 3500 ms.
		Thread.sleep((long) (seconds * 1000));
		settle();
	}

	/** Taps the topmost shown layer of that name at its centre, as a finger would. */
	public static void tap(Activity activity, String name) {
		View view = find(activity, name);
		int[] at = new int[2];
		view.getLocationInWindow(at);
		// These are window coordinates, the same frame in which the decor view receives the
		// events.
		tapAt(activity, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f);
	}

	/** The topmost shown layer of that name. */
	public static MXUIView find(Activity activity, String name) {
		MXUIView view = null;
		// The last match in depth-first order wins, which is the one drawn last and so on top.
		for (MXUIView layer : layers(activity.getWindow().getDecorView(), new ArrayList<MXUIView>())) {
			if (name.equals(layer.layerInfo.name)) {
				view = layer;
			}
		}
		if (view == null) {
			// The message lists the names that were shown, to see what the screen held.
			throw new AssertionError("no layer " + name + " on screen: " + names(activity));
		}
		return view;
	}

	public static void tapAt(Activity activity, float x, float y) {
		// Down and up share one timestamp, so the app gets a zero-length tap at a single point.
		long time = SystemClock.uptimeMillis();
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
			MotionEvent event = MotionEvent.obtain(time, time, action, x, y, 0);
			activity.getWindow().getDecorView().dispatchTouchEvent(event);
			event.recycle();
		}
		// Runs the looper so whatever the tap posted has happened before the caller checks.
		settle();
	}

	/** The names of the layers shown, in drawing order. */
	public static List<String> names(Activity activity) {
		List<String> names = new ArrayList<String>();
		for (MXUIView layer : layers(activity.getWindow().getDecorView(), new ArrayList<MXUIView>())) {
			names.add(layer.layerInfo.name);
		}
		return names;
	}

	/**
	 * A view is added before its children, and siblings in child order, which matches drawing
	 * order. isShown leaves out layers that are hidden or under a hidden parent, and unnamed
	 * layers are skipped.
	 */
	static List<MXUIView> layers(View view, List<MXUIView> found) {
		if (view instanceof MXUIView && ((MXUIView) view).layerInfo != null && view.isShown()
				&& ((MXUIView) view).layerInfo.name != null) {
			found.add((MXUIView) view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				layers(((ViewGroup) view).getChildAt(i), found);
			}
		}
		return found;
	}

	static void screenshot(Activity activity, int step, String name) throws Exception {
		View decor = activity.getWindow().getDecorView();
		// Draws the decor view at its current laid-out size into an ARGB bitmap.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and %02d keeps the steps sorted up to 99.
		File file = new File(String.format("target/screens/%02d-%s.png", step, name));
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println(file + ": " + names(activity));
	}
}
