package com.wb.thebatmobile.intro;

import android.app.Activity;

import com.wb.mvc.Controller;

import java.io.IOException;

/**
 * The splash screen shown while the app starts.
 */
public class SplashController extends Controller
{
	static final String MXCSI_FILENAME = "splash_segment";

	public SplashController(Activity activity) throws IOException
	{
		super(activity, MXCSI_FILENAME);
	}
}
