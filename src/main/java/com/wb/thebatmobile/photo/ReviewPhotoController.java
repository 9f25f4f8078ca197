/*
 * Shows the captured image for review and prepares it for sharing. At construction it hides the
 * save checkmark, writes the inherited image to a temporary JPEG, and hands MainActivity an
 * ACTION_SEND intent for that file. Tapping the view cycles the chrome: an open action bar is
 * hidden first, otherwise the overlay is toggled. Saving shows a checkmark for three seconds and
 * sets savedPhoto, which decides whether back returns straight to the camera or asks for delete
 * confirmation. The static me field points to the most recently constructed instance so
 * removeCurrentPopup can reach it without a reference.
 */
package com.wb.thebatmobile.photo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;

import com.mx.selrebex.elements.MXUIButton;
import com.mx.selrebex.elements.MXUIView;
import com.wb.compositecam.BaseReviewPhotoController;
import com.wb.thebatmobile.intro.MainMenuController;
import com.wb.thebatmobile.locale.us.MainActivity;
import com.wb.util.Logger;
import com.wb.util.Utils;

import java.io.File;
import java.io.OutputStream;
import java.util.Timer;
import java.util.TimerTask;

public class ReviewPhotoController extends BaseReviewPhotoController {
	
	private static final long SAVE_CONFIRMATION_DURATION = 3000; // 3 seconds
	private static final String BATMOBILE_IMAGE_FILENAME = "batmobile_image_to_share";
	
	static final String MXCSI_FILENAME = "photo_confirm_segment";
	static final String TAG = ReviewPhotoController.class.getSimpleName();
	/**
	 * Overwritten by each constructor call, so it always refers to the latest instance and is null
	 * before the first one.
	 */
	protected static ReviewPhotoController me = null; 
	
	/**
	 * Stays false until a savePhoto call succeeds; onBack branches on it.
	 */
	protected boolean savedPhoto;
	protected MXUIView checkmarkGroup;
	
	
	public ReviewPhotoController(Activity activity) {
		super(activity, MXCSI_FILENAME);
		me = this;
		MXUIView mxView = mxView();
		// May be null if the layout has no such group, so every later use checks for null.
		checkmarkGroup = mxView.findSubviewNamed("save_checkmark_group");
		if (checkmarkGroup != null)
			checkmarkGroup.setVisibility(View.INVISIBLE);
		savedPhoto = false;
		setupView(activity);
		
		// Example cycle with the action bar open: the first tap hides the bar, the second hides
		// the overlay, and the third shows it again.
		getView().setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (getActivity().getActionBar().isShowing()) {
					getActivity().getActionBar().hide();
				} else if (mxView.isHidden()) {
					mxView.setHidden(false);
				} else {
					mxView.setHidden(true);
				}
				
			}
		});
		
		Uri fileUri;
		try {
			// createTempFile inserts random digits between the prefix and ".jpeg"; if
			// getExternalFilesDir returns null, the default temp directory is used.
			File file = File.createTempFile(BATMOBILE_IMAGE_FILENAME, ".jpeg", activity.getExternalFilesDir(null));
			// Passing false for ownerOnly makes the file readable by every app, so a receiver can
			// open the file URI.
			file.setReadable(true, false);
			file.deleteOnExit();
            fileUri = Uri.fromFile(file);
           OutputStream outputStream = activity.getContentResolver().openOutputStream(fileUri);
            try {
                // Quality 50 on the 0–100 JPEG scale keeps the shared file small.
                image.compress(Bitmap.CompressFormat.JPEG, 50, outputStream);
            }
            finally {
                // Closing in finally releases the stream even when compress throws.
                outputStream.close();
            }
		} catch (Exception e) {
			Log.e(TAG, "Failed to write an image to a temp file", e);
			// On any failure the constructor stops here, so no share intent is set, but the click
			// listener above is already installed.
			return;
		}
		// The read-permission flag lets the receiving app open the URI; the cast below throws if
		// the activity is not MainActivity.
		Intent shareIntent = new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, fileUri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		((MainActivity)activity).setShareIntent(shareIntent);
	}
	
	public OnClickListener onMain = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Logger.i("handle onMain");
			// close also hides the action bar before the base close, then the main menu is shown.
			close();
			show(MainMenuController.class);
		}
	};
	
	public OnClickListener onSave = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v instanceof MXUIButton) {
				MXUIButton button = (MXUIButton) v;
				// Disabling the button blocks repeated saves from quick double taps.
				button.setEnabled(false);
			}
			Logger.i("",	"*** freeMemory before calling savePhoto ReviewPhotoController.onSave handler: " + Utils.freeK() + " K");
			// When savePhoto returns false, savedPhoto and the checkmark are left unchanged.
			if (savePhoto(image)) {
				savedPhoto = true;
				if (checkmarkGroup != null)
					checkmarkGroup.setVisibility(View.VISIBLE);
				
				Timer timer = new Timer();
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						// Cancelling inside the task ends this one-shot timer's thread after it
						// fires.
						timer.cancel();
						// Timer runs on a background thread, and views must be changed on the UI
						// thread.
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (checkmarkGroup != null)
									checkmarkGroup.setVisibility(View.INVISIBLE);
							}
						});
					}
				}, SAVE_CONFIRMATION_DURATION);
				
			}
			
		}
	};
	
	public OnClickListener onBack = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// An unsaved photo triggers a confirmation popup instead of being discarded silently.
			if (savedPhoto) {
				close();
				show(TakePhotoController.class);
			} else {
				showPopup(DeleteConfirmationController.class);
			}
		}
	};
	
	public OnClickListener onShare = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Only reveals the action bar; the next tap on the view hides it again.
			getActivity().getActionBar().show();
		}
	};
	
	@Override
	public void close() {
		// Hides the action bar, which onShare may have left open, before the base close runs.
		getActivity().getActionBar().hide();
		super.close();
	}
	
	protected static void removeCurrentPopup() {
		try {
			// Any exception, including the NullPointerException when no instance exists yet, is
			// printed and swallowed.
			me.removePopup(me.currentPopup);
		} catch (Exception e) {						
			e.printStackTrace();
		}
	}
	
}
