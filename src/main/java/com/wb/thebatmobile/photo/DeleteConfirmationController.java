/*
 * A popup whose Yes and No layers are bound to onYes and onNo, because handlerFor matches the
 * layer names to these fields.
 */
package com.wb.thebatmobile.photo;

import android.app.Activity;
import android.view.View;

import com.wb.mvc.Controller;

/**
 * Popup asking whether to leave the unsaved photo behind.
 */
public class DeleteConfirmationController extends Controller {
	static final String MXCSI_FILENAME = "delete_confirm_pu_segment";

	public DeleteConfirmationController(Activity activity) {
		super(activity, MXCSI_FILENAME);
	}

	public View.OnClickListener onYes = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Yes drops the photo held in the review screen's static slot, then returns to the
			// camera screen.
			ReviewPhotoController.me.close();
			show(TakePhotoController.class);
		}
	};

	public View.OnClickListener onNo = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// No only removes this popup, which leaves the photo under review.
			ReviewPhotoController.removeCurrentPopup();
		}
	};
}
