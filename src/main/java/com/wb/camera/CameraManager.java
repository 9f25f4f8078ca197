package com.wb.camera;

import android.hardware.Camera;

import com.wb.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the camera while the activity is resumed and tells its listeners when it opens and closes.
 */
public class CameraManager {
	protected Camera camera;
	protected List<CameraManagerListener> listeners = new ArrayList<CameraManagerListener>();

	public void resumeCamera() {
		if (camera == null) {
			try {
				camera = Camera.open();
			} catch (RuntimeException e) {
				Logger.e("*** Camera.open failed: " + e);
				return;
			}
		}
		for (CameraManagerListener listener : new ArrayList<CameraManagerListener>(listeners)) {
			listener.onCameraOpen(camera);
		}
	}

	public void pauseCamera() {
		if (camera == null) {
			return;
		}
		for (CameraManagerListener listener : new ArrayList<CameraManagerListener>(listeners)) {
			listener.onCameraClose();
		}
		camera.release();
		camera = null;
	}

	/** A listener added while the camera is open is told at once. */
	public void addListener(CameraManagerListener listener) {
		listeners.add(listener);
		if (camera != null) {
			listener.onCameraOpen(camera);
		}
	}

	public void removeListener(CameraManagerListener listener) {
		listeners.remove(listener);
	}

	public Camera getCamera() {
		return camera;
	}
}
