/*
 * Host tests of two unlock parts on their own: DotSpotter.spotDots on a drawn marker passed
 * through a rough JPEG, and UnlockImageSizeSelector choosing among camera sizes. The marker holds
 * five round dots of strong colour, three of them reddish. Next to them are red shapes that are
 * tiny, long or a thin frame, and a grey ring. The expected counts of 5 and 3 therefore show that
 * those other shapes are left out.
 */
package com.wb.thebatmobile.unlock;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UnlockPartsTest {
	@Test
	public void onlyRoundBlobsOfStrongColourAreDotsAndRedOnesCountApart() {
		Bitmap marker = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
		marker.eraseColor(Color.rgb(230, 226, 220));
		Canvas canvas = new Canvas(marker);
		Paint paint = new Paint();
		// Color.RED, 200,30,60 and 190,20,20 are the three reds; the blue and the yellow are dots
		// that are not red.
		int[] dots = {Color.RED, Color.rgb(200, 30, 60), Color.BLUE, Color.rgb(240, 200, 0), Color.rgb(190, 20, 20)};
		for (int i = 0; i < dots.length; i++) {
			paint.setColor(dots[i]);
			// Radius 28 at y 200, centres 110 apart from x 100, so the dots span x 72 to 568 with
			// gaps of 54.
			canvas.drawCircle(100 + 110 * i, 200, 28, paint);
		}
		paint.setColor(Color.RED);
		for (int i = 0; i < 6; i++) {
			// The specks, the bar and the border are red, yet none may count as a dot.
			canvas.drawCircle(60 + 90 * i, 120, 2, paint); // specks
		}
		canvas.drawRect(80, 330, 560, 350, paint); // a bar
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(10);
		canvas.drawRect(10, 10, 630, 470, paint); // a border
		paint.setColor(Color.rgb(160, 150, 140)); // a faint ring, no strong colour
		canvas.drawCircle(320, 420, 30, paint);
		// a rough JPEG adds its colour noise
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		// Quality 30 adds blocky colour noise around every shape.
		marker.compress(Bitmap.CompressFormat.JPEG, 30, jpeg);
		Bitmap picture = BitmapFactory.decodeByteArray(jpeg.toByteArray(), 0, jpeg.size());

		DotSpotter.Result result = new DotSpotter().spotDots(picture);
		assertEquals(5, result.dots.size());
		assertEquals(3, result.redDots.size());
	}

	@Test
	public void sizeSelectorTakesTheLargestThatFitsElseTheSmallest() {
		// A camera instance is needed because Size is an inner class created through one.
		Camera camera = Camera.open();
		Camera.Size small = camera.new Size(320, 240), fits = camera.new Size(640, 480);
		Camera.Size wide = camera.new Size(1280, 480), large = camera.new Size(1920, 1080);
		// For 800x480, 640x480 is the largest size that fits both sides, since 1280x480 is too
		// wide and 1920x1080 too large. At 100x100 nothing fits, so the smaller 1280x480 is taken
		// over 1920x1080.
		assertEquals(fits, new UnlockImageSizeSelector(800, 480).selectSize(Arrays.asList(small, wide, fits, large)));
		assertEquals(wide, new UnlockImageSizeSelector(100, 100).selectSize(Arrays.asList(large, wide)));
	}
}
