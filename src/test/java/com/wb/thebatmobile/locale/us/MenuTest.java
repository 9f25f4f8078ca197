/*
 * Robolectric tests of the main menu and the screens it leads to. Each test launches the app
 * through Start, waits out the splash, then drives it with taps by layer name or at screen points.
 * It then checks which named layers Start reports as shown. Links are checked through the next
 * intent the activity started, read from its Robolectric shadow. The last test changes vehicle
 * locks through Settings and re-enters the screens from the main menu before checking them.
 */
package com.wb.thebatmobile.locale.us;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.wb.thebatmobile.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	MainActivity activity;

	@Before
	public void toMainMenu() throws Exception {
		activity = Start.launch();
		// Four seconds in real time lets the splash pass before any tap; waitSeconds sleeps and
		// then runs the main looper.
		Start.waitSeconds(4);
	}

	/**
	 * Read fresh on each call, since every tap can change which layers are shown.
	 */
	private List<String> shown() {
		return Start.names(activity);
	}

	private void assertViewed(String url) {
		// Takes the next started intent off the shadow's queue, so successive calls check the
		// intents in the order they were started.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(url, intent.getDataString());
	}

	@Test
	public void infoPopupOpensItsLinksAndClosesOnATapOutside() {
		Start.tap(activity, "info_rectbutton");
		Start.tap(activity, "info_wb_url_livetext");
		assertViewed("http://www.example.com");
		Start.tap(activity, "info_wb_email_livetext");
		assertViewed("mailto:info@example.com");

		// 20,465 is a point outside the popup; the same tap closes the other popups in these
		// tests.
		Start.tapAt(activity, 20, 465);
		assertFalse(shown().contains("info_wb_url_livetext"));
		// After closing the popup, the start button must still lead on to the instructions.
		Start.tap(activity, "start_rectbutton");
		assertTrue(shown().contains("instruction_body_livetext"));
	}

	@Test
	public void settingsPopupOpensAndCloses() {
		Start.tap(activity, "settings_rectbutton");
		assertTrue(shown().contains("settings_title_livetext"));
		Start.tapAt(activity, 20, 465);
		assertFalse(shown().contains("settings_title_livetext"));
	}

	@Test
	public void gamelinkAndPreorderOpenTheirUrlsAndBuyLabelShows() {
		Start.tap(activity, "gamelink_rectbutton");
		// Only the store prefix is checked; reading it uses up this intent, so assertViewed next
		// sees the preorder one.
		assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("https://play.google.com/store/apps/"));
		Start.tap(activity, "preorder_rectbutton");
		assertViewed("http://www.example.com/preorder");
		// After the preorder tap, the buy label shows in place of the preorder label.
		assertTrue(shown().contains("buy_button_livetext"));
		assertFalse(shown().contains("preorder_button_livetext"));
	}

	@Test
	public void startLeadsThroughInstructionsToSelectionAndBack() {
		Start.tap(activity, "start_rectbutton");
		assertTrue(shown().contains("instruction_body_livetext"));
		// The lock button opens the unlock instructions, which the outside tap below closes.
		Start.tap(activity, "lock_rectbutton");
		assertTrue(shown().contains("unlock_marker_pu_livetext"));
		Start.tapAt(activity, 20, 465);
		// The second start tap, from the instructions, leads to the vehicle selection.
		Start.tap(activity, "start_rectbutton");
		assertTrue(shown().contains("selection_title_livetext"));
		Start.tap(activity, "help_rectbutton");
		assertTrue(shown().contains("instruction_body_livetext"));
		Start.tap(activity, "main_rectbutton");
		assertTrue(shown().contains("main_menu_bg_image"));
	}

	@Test
	public void unlockedVehicleOpensItsPlacementsLockedOneTheUnlockInstructions() {
		// The first start tap opens the instructions, the second the selection.
		Start.tap(activity, "start_rectbutton");
		Start.tap(activity, "start_rectbutton");
		Start.tap(activity, "mobile01_pu_rectbutton");
		assertTrue(shown().contains("mobile01_03_rectbutton"));
		Start.tapAt(activity, 20, 465);
		assertFalse(shown().contains("mobile01_03_rectbutton"));

		// Vehicle 3 is locked at launch, so its popup shows the unlock marker text and no
		// placements.
		Start.tap(activity, "mobile03_pu_rectbutton");
		assertTrue(shown().contains("unlock_marker_pu_livetext"));
		assertFalse(shown().contains("mobile03_01_rectbutton"));
	}

	@Test
	public void lockButtonAndMessageGoOnceAllVehiclesAreUnlocked() {
		Start.tap(activity, "start_rectbutton");
		assertTrue(shown().contains("lock_message_livetext"));
		// Unlocks vehicles 2 through 5; vehicle 1 is left as it is.
		for (int vehicle = 2; vehicle <= 5; vehicle++) {
			Settings.setLock(vehicle, false);
		}
		// Leaves and re-enters so the instruction and selection screens are shown again after the
		// locks change.
		Start.tap(activity, "main_rectbutton");
		Start.tap(activity, "start_rectbutton");
		assertFalse(shown().contains("lock_rectbutton"));
		assertFalse(shown().contains("lock_message_livetext"));
		Start.tap(activity, "start_rectbutton");
		assertTrue(shown().contains("selection_title_livetext"));
		assertFalse(shown().contains("lock_rectbutton"));
		assertFalse(shown().contains("lock_message_livetext"));
		// With vehicle 5 unlocked, its locked button is gone as well.
		assertFalse(shown().contains("mobile05_locked_rectbutton"));
	}
}
