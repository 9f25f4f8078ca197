/*
 * A popup for a picture in which no marker was recognised. A layer whose name begins "try_again_",
 * such as "try_again_rectbutton", is bound to onTryAgain.
 */
package com.wb.thebatmobile.unlock;

import android.app.Activity;
import android.view.View;

import com.wb.mvc.Controller;

/**
 * Popup telling that no marker was recognised in the picture.
 */
public class UnlockFailureController extends Controller
{
	static final String MXCSI_FILENAME = "unlock_failure_pu_segment";

	public UnlockFailureController(Activity activity)
	{
		super(activity, MXCSI_FILENAME);
	}

	public View.OnClickListener onTryAgain = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// This only removes the current popup, which leaves the marker search screen that lies
			// under it.
			SearchMarkerController.removeCurrentPopup();
		}
	};
}
