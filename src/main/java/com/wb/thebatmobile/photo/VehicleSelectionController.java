/*
 * Builds the vehicle-picker screen from "selection_segment" and adjusts it once at construction.
 * It hides the locked overlay of each unlocked vehicle from 2 to 5, hides the lock button and lock
 * popup when all five are unlocked, and shows buy or preorder text by comparing the current time
 * with a switch date. Tapping a vehicle creates a VehicleImageSelectionController for that
 * vehicle's zero-based index and stacks its view on top of this one. Locked overlays and the lock
 * button all open the same unlock popup, and other listeners lead to the main menu, the
 * instructions screen or a browser.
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.opencv.R;

public class VehicleSelectionController extends Controller {
	
	static final String TAG = VehicleSelectionController.class.getSimpleName();
	static final String MXCSI_FILENAME = "selection_segment";
	
	/**
	 * Holds a zero-based vehicle index so one class serves all five vehicle buttons.
	 */
	class CarSelectionListener implements OnClickListener {
		private int id;
		
		CarSelectionListener(int _id) {
			id = _id;
		}
		
		@Override
		public void onClick(View v) { 
			Logger.i(TAG, "handle onMobile01_pu");
	
			try {
				// A new popup controller is built on each tap, so repeated taps stack further
				// views.
				Controller controller = new VehicleImageSelectionController(getActivity(), id);				
				// The view from makeClearView is added first, so it sits below the popup in
				// drawing order; both are appended to the inherited view.
				view.addView(makeClearView(view, controller.getView()));
				view.addView(controller.getView());
			} catch (IOException e) {
				// On IOException the trace is printed and nothing is added to the screen.
				e.printStackTrace();
			}
		}
	};
	
	
	public VehicleSelectionController(final Activity activity) throws IOException {
		super(activity, MXCSI_FILENAME);
		// updateButtons reads mxView(), so it needs the layout name already passed to the
		// superclass.
		updateButtons();
		
		MXUIView mxView = mxView();
		Date now = new Date();
		// Date(int, int, int) takes years after 1900 and a zero-based month, at local midnight.
		Date thresholdDate = new Date(MainMenuController.SWITCH_DATE_YEAR, MainMenuController.SWITCH_DATE_MONTH, MainMenuController.SWITCH_DATE_DAY_OF_MONTH);
		// Strictly earlier than the threshold hides the buy text; at or after it, the preorder
		// text is hidden.
		if (now.compareTo(thresholdDate) < 0) {
			//now is earlier than threshold, remove buy text
			MXUIView buyTextView = mxView.findSubviewNamed("buy_button_livetext");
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
	
	/*
	 * Hide the locked button of each unlocked vehicle; if all vehicles are
	 * unlocked, the lock button and lock message popup are removed too.
	 */
	protected void updateButtons() {
		String lockButtonName = "lock_rectbutton";
		// Covers vehicles 2 to 5 only; vehicle 1 has no locked overlay.
		String[] lockedButtonNamesArray = {
				"mobile02_locked_rectbutton", 
				"mobile03_locked_rectbutton", 
				"mobile04_locked_rectbutton", 
				"mobile05_locked_rectbutton" 
		};
		// A list is used for contains and indexOf; with four entries the linear scans are cheap.
		List<String> lockedButtonNames = new ArrayList<String>(Arrays.asList(lockedButtonNamesArray));
		MXUIView mxView = mxView();
		int childCount = mxView.getChildCount();
		Logger.i("childCount: " + childCount);
		// Only direct children are examined, so a nested button is not matched.
		for (int n = 0; n < childCount; n++) {
			View child = mxView.getChildAt(n);
			if ( ! (child instanceof MXUIButton) )
				continue;
			MXUIButton button = (MXUIButton) child;
			String name = button.getLayerInfo().name;
			if (lockedButtonNames.contains(name)) {
				// Example: "mobile04_locked_rectbutton" is at index 2, so id is 4.
				int id = lockedButtonNames.indexOf(name) + 2; // locked button list starts at vehicle 2
				// true means still locked, and the overlay then stays visible.
				boolean lock = Settings.getLock(id);
				if ( ! lock ) {
					button.setVisibility(View.INVISIBLE);
				}
			}
			else if (lockButtonName.equals(name)) {
				// Any one vehicle still locked keeps the lock button and popup visible.
				boolean car1Unlocked = ! Settings.getLock(1);
				boolean car2Unlocked = ! Settings.getLock(2); 
				boolean car3Unlocked = ! Settings.getLock(3); 
				boolean car4Unlocked = ! Settings.getLock(4); 
				boolean car5Unlocked = ! Settings.getLock(5);
				// are all cars unlocked?
				if (car1Unlocked && car2Unlocked && car3Unlocked && car4Unlocked && car5Unlocked) {
					button.setVisibility(View.INVISIBLE);

					// Remove the lock message popup if it exists in the parent view
					MXUIView lockPopup = mxView.findSubviewNamed("lock_message_pu_group");
					// The lock popup is optional in the layout; without it only the button is
					// hidden.
					if(lockPopup != null) {
						lockPopup.setVisibility(View.INVISIBLE);
					}

				}
			}
		}
	}
	
	public OnClickListener onMain = showView(MainMenuController.class, "handle onMain");
	
	public OnClickListener onPreorder = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Context context = getActivity();
			// The URL comes from a string resource and is normalized by Utils.ensureUrlScheme;
			// startActivity throws if no app can open it.
			String uriString = context.getString(R.string.share_bitly_item_text);
			Intent preorderSite = new Intent(Intent.ACTION_VIEW, Uri.parse(Utils.ensureUrlScheme(uriString)));
			context.startActivity(preorderSite);
		}
	};
	
	/**
	 * Switches to the photo instructions screen, which links back here through its own onStart.
	 */
	public OnClickListener onHelp = showView(PhotoInstructionsController.class, "handle onHelp");
	
	public OnClickListener onLock = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Logger.i(TAG, "handle onLock");
			showPopup(UnlockInstructionsController.class);
		}
	};
	
	/**
	 * All four locked-overlay handlers open the same unlock popup regardless of which vehicle was
	 * tapped.
	 */
	public OnClickListener onMobile02Locked = new OnClickListener() {
		@Override
		public void onClick(View v) {
			showPopup(UnlockInstructionsController.class);			
		}
	};
	
	public OnClickListener onMobile03Locked = new OnClickListener() {
		@Override
		public void onClick(View v) {
			showPopup(UnlockInstructionsController.class);			
		}
	};
	
	public OnClickListener onMobile04Locked = new OnClickListener() {
		@Override
		public void onClick(View v) {
			showPopup(UnlockInstructionsController.class);			
		}
	};
	
	public OnClickListener onMobile05Locked = new OnClickListener() {
		@Override
		public void onClick(View v) {
			showPopup(UnlockInstructionsController.class);			
		}
	};
	
	
	/*
	 * handlers for selecting a vehicle that loads
	 * a popup with a background image plus placing image
	 * buttons 
	 */
	public OnClickListener onMobile01Pu = new CarSelectionListener(0);
	/**
	 * Indexes are zero-based: onMobile02Pu passes 1, which loads "mobile02_pu_segment", and the
	 * others follow up to 4 for vehicle 5.
	 */
	public OnClickListener onMobile02Pu = new CarSelectionListener(1);
	public OnClickListener onMobile03Pu = new CarSelectionListener(2);
	public OnClickListener onMobile04Pu = new CarSelectionListener(3);
	public OnClickListener onMobile05Pu = new CarSelectionListener(4);

}
