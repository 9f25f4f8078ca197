/*
 * The callbacks CameraManager makes when its camera has opened or is about to be released.
 */
package com.wb.camera;

import android.hardware.Camera;

public interface CameraManagerListener {
	void onCameraOpen(Camera camera);

	void onCameraClose();
}
