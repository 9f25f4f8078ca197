/*
 * Shows the image-placement popup for one vehicle, choosing its layout by a zero-based vehicle
 * index. Fifteen listener fields, three per vehicle, each pass a fixed place-image id to
 * showTakePhoto. That method builds a TakePhotoController with the shared camera manager and swaps
 * it in as the activity's main view.
 */
package com.wb.thebatmobile.photo;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;

import com.wb.mvc.Controller;
import com.wb.thebatmobile.locale.us.MainActivity;

import java.io.IOException;

public class VehicleImageSelectionController extends Controller {
	
	static final String TAG = VehicleImageSelectionController.class.getSimpleName();
	
	/**
	 * Indexed by the constructor's vehicle index, for example 2 selects "mobile03_pu_segment"; any
	 * index outside 0–4 throws ArrayIndexOutOfBoundsException.
	 */
	static String[] mxcsiFilenames = {
		"mobile01_pu_segment",
		"mobile02_pu_segment",
		"mobile03_pu_segment",
		"mobile04_pu_segment",
		"mobile05_pu_segment"
	};
	
	/**
	 * Each onMobileVVNN field maps to "mobileVV_NN_place_image"; all fifteen exist whichever
	 * vehicle's layout is loaded.
	 */
	public OnClickListener onMobile0101 = new OnClickListener() {
		@Override
		public void onClick(View v) {
			showTakePhoto("mobile01_01_place_image");
		}
	};

	public OnClickListener onMobile0102 = new OnClickListener() {
		@Override
		public void onClick(View v) {
			showTakePhoto("mobile01_02_place_image");
		}
	};

	public OnClickListener onMobile0103 = new OnClickListener() {
		@Override
		public void onClick(View v) {
			showTakePhoto("mobile01_03_place_image");
		}
	};
	

	public OnClickListener onMobile0201 = new OnClickListener() {
		@Override
		public void onClick(View v) {
			showTakePhoto("mobile02_01_place_image");
		}
	};

	public OnClickListener onMobile0202 = new OnClickListener() {
		@Override
		public void onClick(View v) {
			showTakePhoto("mobile02_02_place_image");
		}
	};

	public OnClickListener onMobile0203 = new OnClickListener() {
		@Override
		public void onClick(View v) {
			showTakePhoto("mobile02_03_place_image");
		}
	};
	

	public OnClickListener onMobile0301 = new OnClickListener() {
		@Override
		public void onClick(View v) {
			showTakePhoto("mobile03_01_place_image");
		}
	};

	public OnClickListener onMobile0302 = new OnClickListener() {
		@Override
		public void onClick(View v) {
			showTakePhoto("mobile03_02_place_image");
		}
	};

	public OnClickListener onMobile0303 = new OnClickListener() {
		@Override
		public void onClick(View v) {
			showTakePhoto("mobile03_03_place_image");
		}
	};
	

	public OnClickListener onMobile0401 = new OnClickListener() {
		@Override
		public void onClick(View v) {
			showTakePhoto("mobile04_01_place_image");
		}
	};

	public OnClickListener onMobile0402 = new OnClickListener() {
		@Override
		public void onClick(View v) {
			showTakePhoto("mobile04_02_place_image");
		}
	};

	public OnClickListener onMobile0403 = new OnClickListener() {
		@Override
		public void onClick(View v) {
			showTakePhoto("mobile04_03_place_image");
		}
	};
	
	
	public OnClickListener onMobile0501 = new OnClickListener() {
		@Override
		public void onClick(View v) {
			showTakePhoto("mobile05_01_place_image");
		}
	};

	public OnClickListener onMobile0502 = new OnClickListener() {
		@Override
		public void onClick(View v) {
			showTakePhoto("mobile05_02_place_image");
		}
	};

	public OnClickListener onMobile0503 = new OnClickListener() {
		@Override
		public void onClick(View v) {
			showTakePhoto("mobile05_03_place_image");
		}
	};
	
	/**
	 * Zero-based vehicle index, the same value used to pick the layout file.
	 */
	protected int carId;
	
	
	public VehicleImageSelectionController(Activity activity, int _carId) throws IOException {
		// The layout name is resolved from the index before any field is set, so a bad index fails
		// before carId is stored.
		super(activity, mxcsiFilenames[_carId]);
		carId = _carId;
		// Called after carId is assigned so the view loads with the index already in place.
		loadView();
	}
	
	protected void showTakePhoto(String imageId) {
		// If creating the controller throws IOException, the trace is printed and the tap has no
		// visible effect.
		try {
			Activity activity = getActivity();
			// A new TakePhotoController is built on every tap, each with the placement id of the
			// button tapped.
			Controller controller = new TakePhotoController(activity, MainActivity.getCameraManager(), imageId);
			// A MainActivity receives the view through setMainView; any other activity has its
			// whole content replaced.
			if (activity instanceof MainActivity) {
				((MainActivity)activity).setMainView(controller.getView());
			} else {
				activity.setContentView(controller.getView());
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
