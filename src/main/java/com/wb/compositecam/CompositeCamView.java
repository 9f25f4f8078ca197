/*
 * Stacks the camera preview, the overlay and the segment's view in one FrameLayout, and passes the
 * manager's camera to the preview. The caller registers this view with the CameraManager. Once
 * registered, it hands each opened camera to the preview and clears it on close. On detach it
 * unregisters and stops its preview.
 */
package com.wb.compositecam;

import android.app.Activity;
import android.hardware.Camera;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;

import com.mx.selrebex.elements.MXUIView;
import com.wb.camera.CameraManager;
import com.wb.camera.CameraManagerListener;
import com.wb.thebatmobile.unlock.UnlockCameraPreview;
import com.wb.thebatmobile.unlock.UnlockImageSizeSelector;

/**
 * The camera preview, the overlay and the segment's view, stacked in that order.
 */
public class CompositeCamView extends FrameLayout implements CameraManagerListener {
	protected CameraManager cameraManager;
	protected UnlockCameraPreview preview;

	public CompositeCamView(Activity activity, MXUIView mxView, OverlayView overlayView, CameraManager cameraManager) {
		super(activity);
		this.cameraManager = cameraManager;
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		// The display's pixel size lets the preview choose the largest camera size that fits the
		// screen.
		preview = new UnlockCameraPreview(activity,
				new UnlockImageSizeSelector(metrics.widthPixels, metrics.heightPixels));
		// Add order is drawing order: the preview is at the bottom and the segment's view on top,
		// so its buttons receive taps.
		addView(preview);
		addView(overlayView);
		addView(mxView);
	}

	@Override
	public void onCameraOpen(Camera camera) {
		preview.setCamera(camera);
	}

	@Override
	public void onCameraClose() {
		preview.setCamera(null);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Unregistering means a detached view gets no further camera callbacks. Passing null stops
		// a running preview.
		cameraManager.removeListener(this);
		preview.setCamera(null);
	}
}
