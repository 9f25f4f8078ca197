/*
 * A popup for a marker whose vehicle is already unlocked. A layer whose name begins
 * "find_another_", such as "find_another_rectbutton", is bound to onFindAnother.
 */
package com.wb.thebatmobile.unlock;

import android.app.Activity;
import android.view.View;

import com.wb.mvc.Controller;

/**
 * Popup telling that the marker's vehicle was unlocked before.
 */
public class AlreadyUnlockedController extends Controller
{
	static final String MXCSI_FILENAME = "already_unlocked_pu_segment";

	public AlreadyUnlockedController(Activity activity)
	{
		super(activity, MXCSI_FILENAME);
	}

	public View.OnClickListener onFindAnother = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// This only removes the current popup and opens no other screen.
			SearchMarkerController.removeCurrentPopup();
		}
	};
}
