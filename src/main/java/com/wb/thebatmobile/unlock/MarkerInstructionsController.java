/*
 * Controller for the marker instructions screen, built from the "marker_inst_segment" segment; its
 * back handler returns to vehicle selection, and its start handler creates a
 * SearchMarkerController on the shared camera manager and installs that view as the screen.
 */
package com.wb.thebatmobile.unlock;

import android.app.Activity;
import android.view.View;

import com.wb.mvc.Controller;
import com.wb.thebatmobile.locale.us.MainActivity;
import com.wb.thebatmobile.photo.VehicleSelectionController;
import com.wb.util.Logger;

public class MarkerInstructionsController extends Controller
{
	static final String TAG = "MarkerInstructionsController";
	static final String MXCSI_FILENAME = "marker_inst_segment";
	
	public MarkerInstructionsController(Activity activity)
	{
		super(activity, MXCSI_FILENAME);
	}

	public View.OnClickListener onBack = showView(
		VehicleSelectionController.class, "handle onBack"); 
	
	public View.OnClickListener onStart = new View.OnClickListener()
	{
		@Override
		public void onClick(View view)
		{
			Logger.i("handle onStart");
			Activity activity = getActivity();
			Controller controller = new SearchMarkerController(activity, MainActivity.getCameraManager());

			// MainActivity places the view through setMainView; any other host activity gets it as
			// its whole content view.
			if (activity instanceof MainActivity)
			{
				((MainActivity) activity).setMainView(controller.getView());
			}
			else
			{
				activity.setContentView(controller.getView());
			}
		}
	};
}
