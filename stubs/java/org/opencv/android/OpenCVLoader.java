/*
 * Stand-in for OpenCV's Android loader: tries to load OpenCV's native Java library from the
 * library path and says whether it did.
 */
package org.opencv.android;

public class OpenCVLoader {
	public static boolean initDebug() {
		try {
			System.loadLibrary("opencv_java");
			return true;
		} catch (UnsatisfiedLinkError e) {
			return false;
		}
	}
}
