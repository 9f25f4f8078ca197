/*
 * Camera stand-in for the host (Robolectric): takePicture hands the JPEG callback the bytes of the
 * file named by system property "camera.picture", as a device's camera hands it its picture.
 * Without the property it keeps Robolectric's own behaviour (an empty array).
 */
package com.wb.stubs;

import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

@Implements(Camera.class)
public class ShadowPictureCamera extends ShadowCamera {
	@RealObject
	private Camera camera;

	@Implementation
	@Override
	protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
			Camera.PictureCallback jpeg) {
		String picture = System.getProperty("camera.picture");
		if (picture == null) {
			super.takePicture(shutter, raw, jpeg);
			return;
		}
		try {
			byte[] data = Files.readAllBytes(Paths.get(picture));
			if (shutter != null) {
				shutter.onShutter();
			}
			if (jpeg != null) {
				jpeg.onPictureTaken(data, camera);
			}
		} catch (IOException e) {
			throw new RuntimeException("cannot read camera.picture " + picture, e);
		}
	}
}
