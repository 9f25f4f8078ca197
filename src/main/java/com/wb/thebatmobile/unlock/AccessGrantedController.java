package com.wb.thebatmobile.unlock;

import android.app.Activity;

import com.wb.mvc.Controller;

/**
 * Popup telling that a vehicle was unlocked; it shows that vehicle's picture only.
 */
public class AccessGrantedController extends Controller
{
	static final String MXCSI_FILENAME = "access_granted_pu_segment";

	public AccessGrantedController(Activity activity, int vehicleId)
	{
		super(activity, MXCSI_FILENAME);
		for (int vehicle = 1; vehicle <= 5; vehicle++)
		{
			if (vehicle != vehicleId)
			{
				hideView("granted_mobile0" + vehicle + "_image");
			}
		}
	}
}
