package com.wb.thebatmobile.unlock;

import android.app.Activity;
import android.view.View;

import com.wb.mvc.Controller;

/**
 * Popup that tells how to unlock a vehicle; Start opens the marker instructions.
 */
public class UnlockInstructionsController extends Controller
{
	static final String MXCSI_FILENAME = "unlock_marker_pu_segment";

	public UnlockInstructionsController(Activity activity)
	{
		super(activity, MXCSI_FILENAME);
	}

	public View.OnClickListener onStart = showView(MarkerInstructionsController.class, "handle onStart");
}
