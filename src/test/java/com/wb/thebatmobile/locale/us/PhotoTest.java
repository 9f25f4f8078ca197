/*
 * Robolectric tests, with native graphics, of the photo screen. Setup writes a plain grey JPEG and
 * puts its path in the camera.picture property, which the camera shadow's takePicture hands to the
 * app. It then taps through to vehicle 1's first placement and takes a photo. The tests read the
 * composed photo from the ImageView in the content tree, from the file saved in the pictures
 * directory, or from the share intent's stream. They compare its pixels with the known scene,
 * vehicle and banner colours within a tolerance.
 */
package com.wb.thebatmobile.locale.us;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ActivityChooserModel;
import android.widget.ImageView;
import android.widget.ShareActionProvider;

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
public class PhotoTest {
	/**
	 * The grey of the whole camera scene; photo pixels outside the vehicle and banner must come
	 * back close to it.
	 */
	static final int SCENE = Color.rgb(120, 144, 156);
	MainActivity activity;

	/** Vehicle 1 at its left place, over a camera that sees a plain grey 1280x960 scene. */
	@Before
	public void toCameraScreen() throws Exception {
		// The composed photo keeps this width, which the tests check as 1280.
		Bitmap scene = Bitmap.createBitmap(1280, 960, Bitmap.Config.ARGB_8888);
		scene.eraseColor(SCENE);
		File file = File.createTempFile("scene", ".jpg");
		FileOutputStream out = new FileOutputStream(file);
		scene.compress(Bitmap.CompressFormat.JPEG, 95, out);
		out.close();
		// Must be set before the photo is taken; the camera shadow reads it on each takePicture
		// call.
		System.setProperty("camera.picture", file.getPath());
		activity = Start.launch();
		Start.waitSeconds(4);
		// Two start taps reach the selection, then vehicle 1's popup and its first placement.
		for (String layer : new String[] {"start_rectbutton", "start_rectbutton", "mobile01_pu_rectbutton", "mobile01_01_rectbutton"}) {
			Start.tap(activity, layer);
		}
		assertTrue(shown().contains("mobile01_01_place_image"));
		Start.tap(activity, "take_photo_rectbutton");
	}

	private List<String> shown() {
		return Start.names(activity);
	}

	/**
	 * Compares the blue, green and red bytes (shifts 0, 8, 16), each within 12, to allow for JPEG
	 * colour error; alpha is not compared. For example, expected 0xe53935 matches actual
	 * 0xffe0363a, since 0xe0 is 5 from 0xe5, 0x36 is 3 from 0x39 and 0x3a is 5 from 0x35.
	 */
	private static void assertColor(int expected, int actual) {
		for (int shift = 0; shift <= 16; shift += 8) {
			assertEquals(Integer.toHexString(actual), (expected >> shift) & 0xff, (actual >> shift) & 0xff, 12);
		}
	}

	/**
	 * Depth-first search that returns the first ImageView's bitmap, or null when there is none;
	 * the drawable must be a BitmapDrawable or the cast throws.
	 */
	private static Bitmap photoShown(View view) {
		if (view instanceof ImageView) {
			return ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
		}
		// The instanceof check sits in the loop condition, so a plain View ends the loop at once
		// and yields null.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			Bitmap photo = photoShown(((ViewGroup) view).getChildAt(i));
			if (photo != null) {
				return photo;
			}
		}
		return null;
	}

	@Test
	public void takePhotoComposesPictureVehicleAndBanner() {
		Bitmap photo = photoShown(activity.findViewById(android.R.id.content));
		assertEquals(1280, photo.getWidth());
		// A point right of the vehicle and above the banner keeps the scene colour.
		assertColor(SCENE, photo.getPixel(1000, 400));
		// the place 60,150 200x140 on the 800-wide screen; x 640/800 to the preview, x 2 to the picture
		assertColor(0xe53935, photo.getPixel(100, 245));
		assertColor(0xe53935, photo.getPixel(410, 460));
		assertColor(SCENE, photo.getPixel(425, 475));
		// the 128x16 banner stretched over the width: 160 high along the bottom
		assertColor(0xfdd835, photo.getPixel(640, 805));
		assertColor(SCENE, photo.getPixel(640, 795));
		assertTrue(shown().contains("save_rectbutton"));
	}

	@Test
	public void saveWritesTheJpegAndShowsTheCheckmarkForThreeSeconds() throws Exception {
		assertFalse(shown().contains("save_checkmark_group"));
		Start.tap(activity, "save_rectbutton");
		assertTrue(shown().contains("save_checkmark_group"));
		assertFalse(Start.find(activity, "save_rectbutton").isEnabled());
		// The one saved file is decoded, and a banner pixel at y 900, inside the 800 to 960 band,
		// is checked.
		File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
		assertEquals(1, saved.length);
		Bitmap photo = BitmapFactory.decodeFile(saved[0].getPath());
		assertColor(0xfdd835, photo.getPixel(640, 900));

		// Half a second past the checkmark's three seconds it is gone; back then returns straight
		// to the camera screen without asking, because the photo was saved.
		Start.waitSeconds(3.5);
		assertFalse(shown().contains("save_checkmark_group"));
		Start.tap(activity, "back_rectbutton");
		assertTrue(shown().contains("take_photo_rectbutton"));
	}

	@Test
	public void shareShowsTheActionBarWithTheJpegAndTapsToggleTheButtons() {
		Start.tap(activity, "share_rectbutton");
		assertTrue(activity.getActionBar().isShowing());
		// The provider's intent is read back from the chooser model stored under
		// ShareActionProvider's default history file name.
		Intent share = ActivityChooserModel.get(activity, ShareActionProvider.DEFAULT_SHARE_HISTORY_FILE_NAME).getIntent();
		assertEquals("image/jpeg", share.getType());
		Bitmap shared = BitmapFactory.decodeFile(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertEquals(1280, shared.getWidth());

		// Each tap at 600,300 changes the view: the first hides the action bar, the second hides
		// the buttons and the third shows them again.
		Start.tapAt(activity, 600, 300);
		assertFalse(activity.getActionBar().isShowing());
		Start.tapAt(activity, 600, 300);
		assertFalse(shown().contains("save_rectbutton"));
		Start.tapAt(activity, 600, 300);
		assertTrue(shown().contains("save_rectbutton"));
		Start.tap(activity, "main_rectbutton");
		assertTrue(shown().contains("main_menu_bg_image"));
	}

	@Test
	public void backWithoutSavingAsksFirst() {
		// Back on an unsaved photo asks before deleting: no keeps the photo and its buttons, and
		// yes returns to the camera at the same placement.
		Start.tap(activity, "back_rectbutton");
		assertTrue(shown().contains("video_adj_delete_livetext"));
		Start.tap(activity, "no_rectbutton");
		assertFalse(shown().contains("video_adj_delete_livetext"));
		assertTrue(shown().contains("save_rectbutton"));
		Start.tap(activity, "back_rectbutton");
		Start.tap(activity, "yes_rectbutton");
		assertTrue(shown().contains("take_photo_rectbutton"));
		assertTrue(shown().contains("mobile01_01_place_image"));
	}
}
