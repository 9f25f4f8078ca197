/*
 * Robolectric tests of app start for the US locale. They check that the splash gives way to the
 * main menu, and that the camera is open while the activity is resumed and released on pause. They
 * also check that the start label's text size follows the device model, and that vehicle locks
 * persist across launches.
 */
package com.wb.thebatmobile.locale.us;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.hardware.Camera;
import android.widget.TextView;

import com.mx.selrebex.elements.MXUILiveTextView;
import com.wb.thebatmobile.Settings;
import com.wb.thebatmobile.intro.MainMenuController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowCamera;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
	@Test
	public void splashThenMainMenuWithCameraOpenWhileResumed() throws Exception {
		ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = app.get();
		Start.settle();
		// Right after setup, only the splash's background layer is named. The camera is already
		// open because setup resumed the activity.
		assertEquals(Arrays.asList("splash_bg_image"), Start.names(activity));
		assertFalse(activity.getActionBar().isShowing());
		Camera camera = MainActivity.getCameraManager().getCamera();
		assertNotNull(camera);

		Start.waitSeconds(4);
		// After four seconds the main menu's start button is on screen in place of the splash.
		assertTrue(Start.names(activity).contains("start_rectbutton"));

		app.pause();
		// Pausing releases the camera and clears the manager's reference, as
		// CameraManager.pauseCamera does.
		assertNull(MainActivity.getCameraManager().getCamera());
		assertTrue(((ShadowCamera) Shadow.extract(camera)).isReleased());
	}

	@Test
	public void fontSizeScaleFollowsTheDeviceModel() throws Exception {
		assertEquals(22f, startLabelSize(), 0.01f); // size 44 at the standard scale, 0.5
		ShadowBuild.setModel("Nexus 7");
		// 17.6 is 44 × 0.4, so both models listed here get a scale of 0.4.
		assertEquals(17.6f, startLabelSize(), 0.01f);
		ShadowBuild.setModel(MainActivity.S2_MODEL);
		assertEquals(17.6f, startLabelSize(), 0.01f);
	}

	private static float startLabelSize() throws Exception {
		// Each call creates a new activity, so the model set just before is in force when it
		// builds.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();
		MXUILiveTextView label = (MXUILiveTextView) new MainMenuController(activity).mxView()
				.findSubviewNamed("start_button_livetext");
		// Child 0 is the TextView that MXUILiveTextView adds. getTextSize returns pixels, matching
		// the COMPLEX_UNIT_PX used there.
		return ((TextView) label.getChildAt(0)).getTextSize();
	}

	@Test
	public void locksSurviveARestart() {
		Start.launch();
		// Vehicle 1 is never locked, and the others default to locked.
		assertFalse(Settings.getLock(1));
		assertTrue(Settings.getLock(2));
		Settings.setLock(3, false);

		Start.launch();
		// The second launch reads the same preferences, so unlocking vehicle 3 persists while
		// vehicle 2 stays locked.
		assertFalse(Settings.getLock(3));
		assertTrue(Settings.getLock(2));
	}
}
