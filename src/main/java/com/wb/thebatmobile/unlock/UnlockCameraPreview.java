/*
 * Runs a camera's preview on this surface once two things hold: a camera is set and the view is
 * attached. Whichever of setCamera and onAttachedToWindow comes last starts it. startPreview first
 * applies the size the selector picks, then binds the surface holder.
 */
package com.wb.thebatmobile.unlock;

import android.app.Activity;
import android.hardware.Camera;
import android.view.SurfaceView;

import com.wb.util.Logger;

import java.io.IOException;

/**
 * Shows the camera's preview, at the size the selector picks, while it is on screen.
 */
public class UnlockCameraPreview extends SurfaceView
{
	protected UnlockImageSizeSelector sizeSelector;
	protected Camera camera;

	public UnlockCameraPreview(Activity activity, UnlockImageSizeSelector sizeSelector)
	{
		super(activity);
		this.sizeSelector = sizeSelector;
	}

	/** Shows that camera's preview; null stops the preview shown. */
	public void setCamera(Camera camera)
	{
		// The old preview is stopped only when the camera is cleared to null.
		if (this.camera != null && camera == null)
		{
			this.camera.stopPreview();
		}
		this.camera = camera;
		// Before the view is attached, starting waits for onAttachedToWindow.
		if (camera != null && isAttachedToWindow())
		{
			startPreview();
		}
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		if (camera != null)
		{
			startPreview();
		}
	}

	protected void startPreview()
	{
		Camera.Parameters params = camera.getParameters();
		Camera.Size size = sizeSelector.selectSize(params.getSupportedPreviewSizes());
		// When the selector returns null, as it does for an empty size list, the camera keeps its
		// current preview size.
		if (size != null)
		{
			params.setPreviewSize(size.width, size.height);
			camera.setParameters(params);
		}
		try
		{
			camera.setPreviewDisplay(getHolder());
		}
		catch (IOException e)
		{
			// A failure to bind the holder is only logged, and startPreview is still called.
			Logger.e("*** setPreviewDisplay failed: " + e);
		}
		camera.startPreview();
	}
}
