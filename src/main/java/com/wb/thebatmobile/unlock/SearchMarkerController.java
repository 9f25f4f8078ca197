/*
 * Unlocks vehicles by photographing a printed marker and counting its red dots. The constructor
 * stacks a camera preview beneath the segment view and registers for camera open and close events.
 * A tap on the background or the photo button calls takePicture. It blocks further captures until
 * the JPEG callback has decoded, cropped and scanned the image with DotSpotter. The red dot count
 * picks the vehicle to unlock, or a failure popup. Closing a result popup re-enables capture
 * through popupWasRemoved, and detaching the layered view unregisters the listener and releases
 * the preview camera.
 */
package com.wb.thebatmobile.unlock;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;

import com.wb.camera.CameraManager;
import com.wb.camera.CameraManagerListener;
import com.wb.mvc.Controller;
import com.wb.thebatmobile.Settings;
import com.wb.thebatmobile.locale.us.MainActivity;
import com.wb.thebatmobile.photo.VehicleSelectionController;
import com.wb.util.Logger;
import com.wb.util.Utils;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class SearchMarkerController extends Controller implements CameraManagerListener
{
	static final String TAG = "SearchMarkerController";
	static final String MXCSI_FILENAME = "camera_view_segment";
	
	protected static final boolean DEV_VIEW = false;
	
	private static final long POPUP_DURATION = 5 * 1000L;

	/**
	 * Holds the most recently constructed instance; removeCurrentPopup and the LayeredView detach
	 * hook both act on it.
	 */
	protected static SearchMarkerController me;

	public SearchMarkerController(Activity activity, CameraManager cameraManager)
	{
		super(activity, MXCSI_FILENAME);
		me = this;
		this.cameraManager = cameraManager;

		// hide the reticle
		hideView("camera_view_group");
		
		// hook up a click listener on the background to allow the user to take a picture
		getView().setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				takePicture();
			}
		});

		// get the display dimensions
		Display display = activity.getWindowManager().getDefaultDisplay();
		final int displayWidth = display.getWidth();
		final int displayHeight = display.getHeight();

		//
		// setup the preview for the reticle
		//

		// create a camera preview that will display the camera image inside the reticle
		preview = new UnlockCameraPreview(activity, new UnlockImageSizeSelector(displayWidth, displayHeight));

		// layer the camera preview beneath the segment view
		LayeredView layeredView = new LayeredView(activity);
		View cocoashopView = mxView();
		// FrameLayout draws children in the order they are added, so the preview goes in first to
		// sit under the segment view.
		layeredView.addView(preview);
		layeredView.addView(cocoashopView);
		setView(layeredView);
		// Paired with removeListener in LayeredView.onDetachedFromWindow.
		cameraManager.addListener(this);
	}

	//
	// view that captures the dots and border of the cocoa shopper
	//

	protected OverlayView overlayView;

	//
	// image capture
	//

	protected boolean takePictureEnabled = true;

	public View.OnClickListener onBack = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			if (overlayView != null)
			{
				// Drops the overlay's reference to the last cropped bitmap before leaving this
				// screen.
				overlayView.bitmap = null;
			}

			show(VehicleSelectionController.class);
		}
	};

	public View.OnClickListener onTakePhoto = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			takePicture();
		}
	};

	/**
	 * Closing the failure or already-unlocked popup lets the user try again, and restarts the
	 * preview.
	 */
	@Override
	protected void popupWasRemoved(Controller.Popup popup)
	{
		takePictureEnabled = true;
		cameraManager.getCamera().startPreview();
	}

	protected void takePicture()
	{
		// The flag is cleared before the capture request, so taps made while the camera is still
		// busy do nothing.
		if (takePictureEnabled)
		{
			final Camera.PictureCallback jpegCallback = new Camera.PictureCallback()
			{
				@Override
				public void onPictureTaken(byte[] data, Camera camera)
				{
					Logger.i("***");
					Logger.i("*** freeMemory before BitmapFactory.decodeByteArray: " + Utils.freeK() + " K");
		            long t1 = System.currentTimeMillis();
					Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
					long t2 = System.currentTimeMillis();
					// No popup is shown on a decode failure, so capture and preview are re-enabled
					// here directly.
					if (bitmap == null)
					{
						Logger.e("BitmapFactory.decodeByteArray returned null in jpegCallback");
						takePictureEnabled = true;
						camera.startPreview();
					}
					else
					{
						Logger.i("*** bitmap - w: " + bitmap.getWidth() + ", h: " + bitmap.getHeight());
						
						bitmap = crop(bitmap);
			            long t3 = System.currentTimeMillis();
						DotSpotter dotSpotter = new DotSpotter();
						DotSpotter.Result result = dotSpotter.spotDots(bitmap);
						int redDotCount = result.redDots.size();
						long t4 = System.currentTimeMillis();

						Logger.i("*** decode bitmap time: " + (t2 - t1));
						Logger.i("***   crop bitmap time: " + (t3 - t2));
						Logger.i("***     spot dots time: " + (t4 - t3));
						Logger.i("***         total time: " + (t4 - t1));
						Logger.i("***");
						Logger.i("*** DOT COUNT: " + redDotCount);
						Logger.i("***");

						if (overlayView != null)
						{
							overlayView.dots = result.dots;
							overlayView.targetDots = result.redDots;
							overlayView.bitmap = bitmap;
							overlayView.invalidate();
						}
						
						// Capture stays off while the result popup is up; only popupWasRemoved
						// re-enables it.
						takePictureEnabled = false;
						cameraManager.getCamera().startPreview();
						
						// 1 to 4 red dots select vehicles 2 to 5
						if (redDotCount >= 1 && redDotCount <= 4)
						{
							// For example, 3 red dots unlock vehicle 4.
							int vehicleNumber = redDotCount + 1;
							// A true lock value means the vehicle is still locked, so it is
							// cleared and access is granted; false falls through to the
							// already-unlocked popup.
							boolean resultLock = Settings.getLock(vehicleNumber);
							
							if (resultLock)
							{
								Settings.setLock(vehicleNumber, false);
								showAccessGranted(vehicleNumber);
							}
							else
							{
								showPopup(AlreadyUnlockedController.class);
							}
						}
						else
						{
							// Reached for zero red dots or more than four.
							showPopup(UnlockFailureController.class);
						}
					}
				}
			};

			takePictureEnabled = false;
			cameraManager.getCamera().takePicture(null, null, jpegCallback);
		}
	}
	

	/**
	 * Static so callers without a reference can close the popup, always on the instance held in
	 * me.
	 */
	protected static void removeCurrentPopup()
	{
		me.removePopup(me.currentPopup);
	}

	/**
	 * Keeps the middle half horizontally and the bottom half vertically: a 1600x1200 image gives
	 * an 800x600 bitmap starting at x 400, y 600.
	 */
	protected Bitmap crop(Bitmap bitmap)
	{
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		return Bitmap.createBitmap(bitmap, width / 4, height / 2, width / 2, height / 2);
	}

	/**
	 * Replaces the screen with a new VehicleSelectionController, then shows an
	 * AccessGrantedController popup on it and removes that popup after POPUP_DURATION (5 seconds).
	 */
	void showAccessGranted(int vehicleId)
	{
		try
		{
			Controller controller = new VehicleSelectionController(getActivity());
			
			Activity activity = getActivity();
			if (activity instanceof MainActivity)
			{
				((MainActivity) activity).setMainView(controller.getView());
			}
			else
			{
				activity.setContentView(controller.getView());
			}
			
			final Controller.Popup popup = controller.showPopup(new AccessGrantedController(getActivity(), vehicleId));
			Timer timer = new Timer();
			timer.schedule(new TimerTask()
			{
				@Override
				public void run()
				{
					// Cancelling ends the timer's thread once its single task has run.
					timer.cancel();
					// The timer task runs off the UI thread, so the popup is removed through
					// runOnUiThread.
					controller.getActivity().runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							controller.removePopup(popup);
						}
					});
				}
			}, POPUP_DURATION);
		}
		catch(IOException e)
		{
			
			e.printStackTrace();
		}
	}

	//
	// camera manager
	//

	protected CameraManager cameraManager;

	/**
	 * A null camera detaches the preview from the camera.
	 */
	protected void setCamera(Camera camera)
	{
		preview.setCamera(camera);
	}

	@Override
	public void onCameraOpen(Camera camera)
	{
		setCamera(camera);
	}

	@Override
	public void onCameraClose()
	{
		setCamera(null);
	}

	//
	// preview
	//

	protected UnlockCameraPreview preview;

	/**
	 * Frame that stacks the preview and segment view; once it leaves the window, it stops camera
	 * events and releases the preview camera.
	 */
	protected class LayeredView extends FrameLayout
	{
		public LayeredView(Context context)
		{
			super(context);
		}

		@Override
		protected void onDetachedFromWindow()
		{
			super.onDetachedFromWindow();
			cameraManager.removeListener(me);
			setCamera(null);
		}
	}
	

}
