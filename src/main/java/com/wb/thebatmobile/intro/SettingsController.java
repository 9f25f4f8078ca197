/*
 * The settings popup, built from the raw segment "settings_pu_segment". It declares no click
 * handlers of its own.
 */
package com.wb.thebatmobile.intro;

import android.app.Activity;

import com.wb.mvc.Controller;

/**
 * The settings popup.
 */
public class SettingsController extends Controller
{
	static final String MXCSI_FILENAME = "settings_pu_segment";

	public SettingsController(Activity activity)
	{
		super(activity, MXCSI_FILENAME);
	}
}
