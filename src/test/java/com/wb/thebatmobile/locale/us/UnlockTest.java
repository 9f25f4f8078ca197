/*
 * Robolectric tests of unlocking vehicles with a marker photo. Setup goes from the main menu
 * through the lock button and the instruction screens to the marker camera screen. Each test
 * writes a marker picture with cameraSees, which the camera shadow returns on the next
 * takePicture. It then takes the photo and checks the popup or screen that follows and the lock
 * flags in Settings. The cases are three red dots among five unlocking vehicle 4, one red dot
 * after vehicle 2 was already unlocked, and no red dot or five red dots failing with no lock
 * changed.
 */
package com.wb.thebatmobile.locale.us;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.wb.thebatmobile.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UnlockTest {
	/**
	 * Strong dot colours; the tests expect only the red ones to be counted.
	 */
	static final int RED = Color.rgb(211, 47, 47), BLUE = Color.rgb(25, 118, 210), GREEN = Color.rgb(56, 142, 60);
	MainActivity activity;

	/** Lock button, unlock instructions, marker instructions, then the marker camera screen. */
	@Before
	public void toMarkerScreen() throws Exception {
		activity = Start.launch();
		Start.waitSeconds(4);
		for (String layer : new String[] {"start_rectbutton", "start_rectbutton", "lock_rectbutton", "start_rectbutton", "start_rectbutton"}) {
			Start.tap(activity, layer);
		}
		assertTrue(shown().contains("camera_view_inst_2_livetext"));
	}

	private List<String> shown() {
		return Start.names(activity);
	}

	/** The camera sees a light marker with dots of these colours in the part that is kept. */
	static void cameraSees(int... dots) throws Exception {
		// Dots have radius 40, centred on y 700 from x 380 in steps of 130, so five dots span x
		// 340 to 940.
		Bitmap marker = Bitmap.createBitmap(1280, 960, Bitmap.Config.ARGB_8888);
		// A light, near-neutral ground, so only the dots carry strong colour.
		marker.eraseColor(Color.rgb(236, 236, 230));
		Paint paint = new Paint();
		for (int i = 0; i < dots.length; i++) {
			paint.setColor(dots[i]);
			// A new Canvas per dot still draws onto the same bitmap, with the paint's colour set
			// just before.
			new Canvas(marker).drawCircle(380 + 130 * i, 700, 40, paint);
		}
		File file = File.createTempFile("marker", ".jpg");
		FileOutputStream out = new FileOutputStream(file);
		// Quality 85 adds mild colour noise that the detection must tolerate.
		marker.compress(Bitmap.CompressFormat.JPEG, 85, out);
		out.close();
		System.setProperty("camera.picture", file.getPath());
	}

	@Test
	public void threeRedDotsUnlockVehicleFour() throws Exception {
		// Three red dots among five unlock vehicle 4 alone, and vehicle 3 stays locked.
		cameraSees(RED, BLUE, RED, GREEN, RED);
		Start.tap(activity, "take_photo_rectbutton");
		assertFalse(Settings.getLock(4));
		assertTrue(Settings.getLock(3));
		assertTrue(shown().contains("selection_title_livetext"));
		assertTrue(shown().contains("granted_mobile04_image"));
		assertFalse(shown().contains("granted_mobile03_image"));
		assertFalse(shown().contains("mobile04_locked_rectbutton"));
		assertTrue(shown().contains("mobile03_locked_rectbutton"));

		// After 5.5 seconds the unlocked text has gone, and vehicle 4's popup now offers
		// placements.
		Start.waitSeconds(5.5);
		assertFalse(shown().contains("unlocked_mobile_01_livetext"));
		Start.tap(activity, "mobile04_pu_rectbutton");
		assertTrue(shown().contains("mobile04_01_rectbutton"));
	}

	@Test
	public void aMarkerUnlockedBeforeSaysSoUntilClosed() throws Exception {
		// Marks vehicle 2 unlocked beforehand, so one red dot brings the already-unlocked popup
		// and not an unlock.
		Settings.setLock(2, false);
		cameraSees(RED);
		Start.tap(activity, "take_photo_rectbutton");
		assertTrue(shown().contains("already_unlocked_livetext"));
		// A tap on the popup itself leaves it open; only its button or a tap at 400,30 closes it.
		Start.tapAt(activity, 400, 150); // on the popup
		assertTrue(shown().contains("already_unlocked_livetext"));
		Start.tap(activity, "find_another_rectbutton");
		assertFalse(shown().contains("already_unlocked_livetext"));

		// On the camera screen, a tap at 400,300 takes the photo again with the picture set last,
		// which brings the same popup back.
		Start.tapAt(activity, 400, 300);
		assertTrue(shown().contains("already_unlocked_livetext"));
		Start.tapAt(activity, 400, 30);
		assertFalse(shown().contains("already_unlocked_livetext"));
	}

	@Test
	public void noRedDotOrFiveFailAndBackLeads() throws Exception {
		cameraSees(BLUE, GREEN);
		Start.tap(activity, "take_photo_rectbutton");
		assertTrue(shown().contains("unlock_failure_livetext"));
		Start.tap(activity, "try_again_rectbutton");
		assertFalse(shown().contains("unlock_failure_livetext"));

		// Five red dots fail just as no red dot does, and none of vehicles 2 to 5 gets unlocked.
		cameraSees(RED, RED, RED, RED, RED);
		Start.tapAt(activity, 400, 300);
		assertTrue(shown().contains("unlock_failure_livetext"));
		for (int vehicle = 2; vehicle <= 5; vehicle++) {
			assertTrue(Settings.getLock(vehicle));
		}
		// 400,30 closes the failure popup, and back then returns to the selection.
		Start.tapAt(activity, 400, 30);
		Start.tap(activity, "back_rectbutton");
		assertTrue(shown().contains("selection_title_livetext"));
	}
}
