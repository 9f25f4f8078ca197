/*
 * Builds the photo-instructions screen from the "instruction_segment" layout and adjusts it once
 * at construction. It hides the lock button and lock popup when every vehicle is unlocked, and it
 * hides either the buy text or the preorder text depending on whether the current time is before a
 * switch date. Public listener fields open the unlock popup, switch to vehicle selection or the
 * main menu, or open a browser on a URL from string resources.
 */
package com.wb.thebatmobile.photo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;

import com.mx.selrebex.elements.MXUIButton;
import com.mx.selrebex.elements.MXUIView;
import com.wb.mvc.Controller;
import com.wb.thebatmobile.Settings;
import com.wb.thebatmobile.intro.MainMenuController;
import com.wb.thebatmobile.unlock.UnlockInstructionsController;
import com.wb.util.Logger;
import com.wb.util.Utils;

import java.io.IOException;
import java.util.Date;

import org.opencv.R;

public class PhotoInstructionsController extends Controller {
	
	static final String TAG = PhotoInstructionsController.class.getSimpleName();
	static final String MXCSI_FILENAME = "instruction_segment";

	public PhotoInstructionsController(Activity activity) throws IOException {
		super(activity, MXCSI_FILENAME);
		// updateButtons reads mxView(), so it runs only after the superclass constructor has been
		// given the layout name.
		updateButtons();
		
		MXUIView mxView = mxView();
		
		Date now = new Date();
		// The three-argument Date constructor treats its year as years after 1900 and its month as
		// zero-based, and gives local midnight of that day.
		Date thresholdDate = new Date(MainMenuController.SWITCH_DATE_YEAR, MainMenuController.SWITCH_DATE_MONTH, MainMenuController.SWITCH_DATE_DAY_OF_MONTH);
		
		// A negative result means now is strictly before the threshold; from midnight of the
		// switch date onward the else branch runs and the preorder text is hidden instead.
		if (now.compareTo(thresholdDate) < 0) {
			//now is earlier than threshold, remove buy text
			MXUIView buyTextView = mxView.findSubviewNamed("buy_button_livetext");
			// The layout may lack the named subview, in which case nothing is hidden.
			if (buyTextView != null) {
				buyTextView.setVisibility(View.INVISIBLE);
			}
		} else {
			MXUIView preorderTextView = mxView.findSubviewNamed("preorder_button_livetext");
			if (preorderTextView != null) {
				preorderTextView.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	/**
	 * Opens the unlock instructions as a popup over this screen rather than replacing it.
	 */
	public OnClickListener onLock = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Logger.i(TAG, "handle onLock");
			showPopup(UnlockInstructionsController.class);
		}
	};
	
	/**
	 * Built by the superclass helper showView from a target controller class and a label string.
	 */
	public OnClickListener onStart = showView(VehicleSelectionController.class, "handle onStart");
	
	public OnClickListener onPreorder = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Context context = getActivity();
			String uriString = context.getString(R.string.share_bitly_item_text);
			// The resource string goes through Utils.ensureUrlScheme before parsing, and
			// ACTION_VIEW lets the system choose an app for the URI.
			Intent preorderSite = new Intent(Intent.ACTION_VIEW, Uri.parse(Utils.ensureUrlScheme(uriString)));
			// startActivity throws ActivityNotFoundException if no installed app can handle the
			// intent.
			context.startActivity(preorderSite);
		}
	};

	public OnClickListener onMain = showView(MainMenuController.class, "handle onBack");
	
	/*
	 * If user has unlocked all vehicles, the lock button and popup should be removed.
	 */
	protected void updateButtons() {
		String lockButtonName = "lock_rectbutton";
		MXUIView mxView = mxView();
		int childCount = mxView.getChildCount();
		Logger.i("childCount: " + childCount);
		// Only direct children of the root view are scanned, so a lock button nested inside a
		// group is not reached.
		for (int n = 0; n < childCount; n++) {
			View child = mxView.getChildAt(n);
			if ( ! (child instanceof MXUIButton) )
				continue;
			MXUIButton button = (MXUIButton) child;
			String name = button.getLayerInfo().name;
			if (lockButtonName.equals(name)) {
				// Settings.getLock(n) returns true while vehicle n is locked, hence the negation;
				// vehicles are numbered 1 through 5.
				boolean car1Unlocked = ! Settings.getLock(1);
				boolean car2Unlocked = ! Settings.getLock(2); 
				boolean car3Unlocked = ! Settings.getLock(3); 
				boolean car4Unlocked = ! Settings.getLock(4); 
				boolean car5Unlocked = ! Settings.getLock(5);
				// are all cars unlocked?
				if (car1Unlocked && car2Unlocked && car3Unlocked && car4Unlocked && car5Unlocked) {
					// Example: if vehicles 1, 2, 4 and 5 are unlocked but 3 is not, the condition
					// fails and the lock button stays visible.
					button.setVisibility(View.INVISIBLE);
										
					// Remove the lock message popup if it exists in the parent view
					MXUIView lockPopup = mxView.findSubviewNamed("lock_message_pu_group");
					if(lockPopup != null) {
						lockPopup.setVisibility(View.INVISIBLE);
					}
				}
			}
		}

	}
}
