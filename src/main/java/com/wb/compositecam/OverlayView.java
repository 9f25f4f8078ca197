package com.wb.compositecam;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.View;

import com.wb.camera.CameraManager;

/**
 * A screen-sized view that shows the overlay bitmap over the camera preview.
 */
public class OverlayView extends View {
	protected Bitmap image;
	/** Camera preview width over this view's width. */
	public float scale;

	public OverlayView(Activity activity, CameraManager cameraManager, int width, int height) {
		super(activity);
		image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		scale = cameraManager.getCamera().getParameters().getPreviewSize().width / (float) width;
	}

	public Bitmap getImage() {
		return image;
	}

	/** A new matrix that maps the overlay onto the camera preview. */
	public Matrix getTransform() {
		Matrix matrix = new Matrix();
		matrix.setScale(scale, scale);
		return matrix;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(image, 0f, 0f, null);
	}
}
