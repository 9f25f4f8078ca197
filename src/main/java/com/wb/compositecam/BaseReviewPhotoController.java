package com.wb.compositecam;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.ImageView;

import com.mx.selrebex.elements.MXUIView;
import com.wb.mvc.Controller;
import com.wb.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Superclass for controllers that show the photo just taken under their segment's view.
 */
public abstract class BaseReviewPhotoController extends Controller {
	/** The photo under review, set by the camera screen before this controller is shown. */
	protected static Bitmap image;

	public BaseReviewPhotoController(Activity activity, String mxcsiFilename) {
		super(activity, mxcsiFilename);
	}

	public static void setImage(Bitmap bitmap) {
		image = bitmap;
	}

	/** Puts the photo under the segment's view and makes that the controller's view. */
	protected void setupView(Activity activity) {
		MXUIView mxView = mxView();
		MXUIView photoView = new MXUIView(activity, mxView.getFrame());
		ImageView imageView = new ImageView(activity);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setImageBitmap(image);
		photoView.addView(imageView);
		photoView.addView(mxView);
		setView(photoView);
	}

	/** Writes the photo as a JPEG into the pictures folder; true when written. */
	protected boolean savePhoto(Bitmap bitmap) {
		File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		folder.mkdirs();
		File file = new File(folder, "photo_" + System.currentTimeMillis() + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			Logger.e("*** savePhoto failed: " + e);
			return false;
		}
	}

	/** Drops the photo. */
	public void close() {
		image = null;
	}
}
