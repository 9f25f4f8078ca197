/*
 * Sets up the main_menu_segment view. At construction it finds the gamelink button among the
 * root's direct children. It wires that button to open a store page only when the locale_code
 * resource equals "US", and otherwise hides the button and its label. It then hides either the buy
 * label or the preorder label, depending on whether the current time is before a fixed switch
 * date. Public listener fields hold the menu's handlers: info and settings open popups, preorder
 * opens the URL from the share_bitly_item_text resource, and start shows the photo instructions
 * through showView.
 */
package com.wb.thebatmobile.intro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.mx.selrebex.elements.MXUIButton;
import com.mx.selrebex.elements.MXUIView;
import com.wb.mvc.Controller;
import com.wb.thebatmobile.photo.PhotoInstructionsController;
import com.wb.util.Logger;
import com.wb.util.Utils;

import java.io.IOException;
import java.util.Date;

import org.opencv.R;

public class MainMenuController extends Controller
{
	static final String MXCSI_FILENAME		= "main_menu_segment";
	static final String US_GAME_URL			= "https://play.google.com/store/apps/details?id=com.gameloft.android.ANMP.GloftKRHM&hl=en";

	public static final int SWITCH_DATE_YEAR			= 112;		// 1900 is base year, so 112 means 2012
	public static final int SWITCH_DATE_MONTH			= 11;		// December.
	public static final int SWITCH_DATE_DAY_OF_MONTH	= 4;

	static final String TAG = "MainMenuController";
	
	
    public MainMenuController(final Activity activity) throws IOException
    {
	    super(activity, MXCSI_FILENAME);
        
	    // Set up the Gamelink button
	    final MXUIView root = this.mxView();
	    MXUIButton gamelinkButton = null;
	    
	    // TODO - do we have a built in method to do this?
	    int numSubviews = root.getChildCount();
		// If several children carry the name, the last one found is kept; if none does,
		// gamelinkButton stays null, and every later use checks for that.
		for (int i = 0; i < numSubviews; i++)
		{
			View v = root.getChildAt(i);
			if (v instanceof MXUIButton)
			{
				if ("gamelink_rectbutton".equalsIgnoreCase(((MXUIButton) v).getLayerInfo().name))
				{
					gamelinkButton = (MXUIButton) v;
				}
			}
		}
	    
		// The comparison below ignores case, so "us" also counts as the US app.
		String localeCode = activity.getString(R.string.locale_code);
		
		// We're going to lock this down here so it can only be used for US
		boolean isUSApp = "US".equalsIgnoreCase(localeCode);
	    if (isUSApp)
	    {
		    // In the US case only the click listener is attached; the button and its label keep
		    // their visibility.
		    if (gamelinkButton != null)
		    {
		    	gamelinkButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					    // ACTION_VIEW leaves the choice of the app that opens the link to the
					    // system.
					    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(Utils.ensureUrlScheme(US_GAME_URL)));
					    activity.startActivity(i);
					}
		    	});
		    }
	    }
	    else
	    {
	    	// INVISIBLE rather than GONE keeps the views' space, so the other views do not move.
	    	if (gamelinkButton != null)		gamelinkButton.setVisibility(View.INVISIBLE);
	    	View gamelinkText = root.findSubviewNamed("gamelink_button_livetext");
	    	if (gamelinkText != null)		gamelinkText.setVisibility(View.INVISIBLE);
	    }
	    
	    // Deal with buy vs. preorder button switch.
	    // -----------------------------------------------------------------------
	    Date now = new Date();
	    // The deprecated Date constructor gives local midnight at the start of that day, so the
	    // switch follows the device's time zone.
	    Date switchDate = new Date(SWITCH_DATE_YEAR, SWITCH_DATE_MONTH, SWITCH_DATE_DAY_OF_MONTH);
	    // Before the switch date the buy label is hidden in every locale. From that date on, the
	    // preorder label is hidden only for the US app, so other locales then show both labels.
	    if (now.compareTo(switchDate) < 0)
	    {
	    	View buyButtonText = root.findSubviewNamed("buy_button_livetext");
	    	if (buyButtonText != null)
	    	{
	    		buyButtonText.setVisibility(View.INVISIBLE);
	    	}
	    }
	    else if (isUSApp)
	    {
	    	View preorderButtonText = root.findSubviewNamed("preorder_button_livetext");
	    	if (preorderButtonText != null)
	    	{
	    		preorderButtonText.setVisibility(View.INVISIBLE);
	    	}
	    }
    }
    
	// Event handlers
	// =======================================================================
	public View.OnClickListener onInfo = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger.i(TAG, "handle onInfo");
				MainMenuController.this.showPopup(InfoController.class);
			}
		};

	public View.OnClickListener onSettings = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger.i(TAG, "handle onSettings");
				MainMenuController.this.showPopup(SettingsController.class);
			}
		};

	/**
	 * Field initialisers like these run after the super call in the constructor and before the
	 * rest of its body.
	 */
	public View.OnClickListener onPhotoOps = showView(null, "handle onPhotoOps");
	
	public View.OnClickListener onGamelink = showView(null, "handle onGamelink");

	public View.OnClickListener onPreorder = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The activity is looked up when the tap happens, and the link text is passed through
			// Utils.ensureUrlScheme before Uri.parse.
			Context context = MainMenuController.this.getActivity();
			String url = context.getString(R.string.share_bitly_item_text);
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(Utils.ensureUrlScheme(url)));
			context.startActivity(i);
		}
	};

	public View.OnClickListener onStart = showView(PhotoInstructionsController.class, "handle onStart");
}
