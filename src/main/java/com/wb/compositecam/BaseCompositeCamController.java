package com.wb.compositecam;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.hardware.Camera;
import android.os.Debug;
import android.util.DisplayMetrics;
import android.view.View;

import com.mx.selrebex.elements.MXUIView;
import com.mx.selrebex.parser.MXUILayerInfo;
import com.wb.camera.CameraManager;
import com.wb.mvc.Controller;
import com.wb.util.Logger;
import com.wb.util.Utils;

import org.opencv.R;

/**
 * Controller for CompositeCamView.
 * Superclass for Controllers that have a CameraView and a 3D overlay.
 * Implements "take photo" button.
 */
public abstract class BaseCompositeCamController extends Controller {
	/**
	 * Log tag for this class; Controller's own TAG is separate and is reassigned by each
	 * Controller constructor.
	 */
	static final String TAG = BaseCompositeCamController.class.getSimpleName();
	
	/**
	 * Static, so one camera manager is shared by every instance of every subclass; composeImage
	 * and the photo listener read it.
	 */
	protected static CameraManager cameraManager;
	protected OverlayView overlayView;
	protected Camera.Size previewSize;

	public BaseCompositeCamController(Activity activity,
			CameraManager cameraManager, String mxcsiFilename) {
		super(activity, mxcsiFilename);
		if (cameraManager != null) {
			// A null argument keeps the manager set by an earlier instance, so the first
			// controller created must be given a non-null one.
			BaseCompositeCamController.cameraManager = cameraManager;
		}
	}
	
	protected void setupCompositeView(Activity activity) {
		MXUIView mxView = mxView();
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		overlayView = new OverlayView(activity, cameraManager,
				metrics.widthPixels, metrics.heightPixels);
		
		CompositeCamView compositeView = new CompositeCamView(activity,
				mxView, overlayView, cameraManager);
		
		setView(compositeView);
		// The camera must already be open here; the preview size is later used to scale the
		// overlay up to the picture size.
		Camera.Parameters params = cameraManager.getCamera().getParameters();
		previewSize = params.getPreviewSize();
		
		cameraManager.addListener(compositeView); // for preDraw() callback
	}
	
	/**
	 * Don't load bitmaps for names that end in "_place_image". These refer to
	 * placeholder image views.
	 * Override this method in your subclass to provide criteria specific to your project.
	 *  
	 *  @param imageName name of the image file
	 *  @param layerInfo Info for the view layer
	 */
	@Override
	public boolean canAddImageNamed(String imageName, MXUILayerInfo layerInfo) {
		// Only the layer name is tested, not imageName.
		return !layerInfo.name.endsWith("_place_image");
	}
	
	/**
	 * Return an View.OnClickListener for the "TAKE PHOTO" button view (CompositeCamView)
	 * @param reviewPhotoController controller class shown after the photo is taken
	 */
	public View.OnClickListener makeOnTakePhotoListener(final Class<? extends Controller> reviewPhotoController) {
		View.OnClickListener onClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                Camera.PictureCallback jpegCallback = new Camera.PictureCallback() {

                    @Override
                    public void onPictureTaken(byte[] data, Camera camera) {
                        Logger.i("*** freeMemory before BitmapFactory.decodeByteArray: " + Utils.freeK() + " K");
                        BitmapFactory.Options opts = new BitmapFactory.Options();
                        // composeImage wraps this bitmap in a Canvas and draws on it, which needs
                        // a mutable bitmap.
                        opts.inMutable = true;
                        // RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, halving the
                        // size of a full camera picture.
                        opts.inPreferredConfig = Bitmap.Config.RGB_565;
                        Bitmap cameraBitmap = BitmapFactory.decodeByteArray(data, 0, data.length, opts);

                        Logger.i("*** freeMemory after BitmapFactory.decodeByteArray: " + Utils.freeK() + " K");
                        Bitmap image = composeImage(cameraBitmap);
                        Logger.i("*** freeMemory after composeImage: " + Utils.freeK() + " K");
                        long nativeHeap = Debug.getNativeHeapSize();
                        long nativeHeapAllocated = Debug.getNativeHeapAllocatedSize();
                        long nativeHeapFree = Debug.getNativeHeapFreeSize();
                        Logger.i("*** heap - size: " + nativeHeap / 1024 + ", allocated: " + nativeHeapAllocated / 1024 + ", free: " + nativeHeapFree / 1024);

                        // Store the image for BaseReviewPhotoController
                        BaseReviewPhotoController.setImage(image);
                        // The camera stops its preview after takePicture, so it is restarted
                        // before leaving this screen.
                        cameraManager.getCamera().startPreview();
                        show(reviewPhotoController);
                    }

                };

                try {
                    // takePicture throws a RuntimeException if the preview is not running, for
                    // example on a second tap before the first callback arrives.
                    cameraManager.getCamera().takePicture(null, null, jpegCallback); // null: ShutterCallback, PictureCallback_Raw
                } catch (Exception e) {
                    Logger.e("*** Camera.takePicture failed");
                    e.printStackTrace();
                }
			}
		};
		
		return onClickListener;
	}
	
	/**
	 * Compose the camera bitmap, the overlay image and the ad banner into a single image.
	 * The overlay image is scaled from preview size to picture size.
	 * The banner image is scaled to match the width of the camera bitmap and placed along the bottom.
	 * @param cameraBitmap mutable camera picture; drawn into and returned
	 * @return composited image
	 */
	protected Bitmap composeImage(Bitmap cameraBitmap) {	
		// prepare to composite
		int pictureWidth = cameraBitmap.getWidth();
		int pictureHeight = cameraBitmap.getHeight();
		// do the compositing
		Canvas canvas = new Canvas(cameraBitmap);
		Paint paint = new Paint();
		Logger.i("*** freeMemory in composeImage: " + Utils.freeK() + " K"); 
		
		// draw the camera bitmap
		canvas.drawBitmap(cameraBitmap, 0f, 0f, paint);
		
		// draw the overlay image using a scaled Matrix
		Camera.Parameters params = cameraManager.getCamera().getParameters();
		previewSize = params.getPreviewSize();
		// The overlay was drawn at preview size, so its transform is scaled by picture width over
		// preview width.
		Matrix scalarMatrix = overlayView.getTransform();
		// For example, a 2048-pixel picture over a 640-pixel preview gives a scale of 3.2. Height
		// uses the same factor, which assumes both sizes share an aspect ratio.
		float scale = pictureWidth / (float) previewSize.width;
		scalarMatrix.postScale(scale, scale);
		Logger.i("***         overlay scale: " + overlayView.scale);
		Logger.i("***           preview - w: " + previewSize.width + ", h: " + previewSize.height);
		Logger.i("***    camera picture - w: " + pictureWidth + ", h: " + pictureHeight);
		Logger.i("*** picture/preview scale: " + scale);
		canvas.drawBitmap(overlayView.getImage(), scalarMatrix, paint);
		// draw ad banner image along bottom
		Bitmap adBannerBitmap = null;
		try {
			adBannerBitmap = BitmapFactory
					.decodeResource(getActivity().getResources(),
							R.raw.ad_banner_image);
		} catch (Exception e) {
			Logger.e("*** failed to load banner bitmap");
			e.printStackTrace();
		}
		if (adBannerBitmap != null) {
			// The banner is scaled to the full canvas width. For example, a 512x64 banner on a
			// 2048-wide picture gives s1 = 4, so it is 256 pixels tall.
			float s1 = (float) canvas.getWidth() / adBannerBitmap.getWidth();
			float y = canvas.getHeight() - (adBannerBitmap.getHeight() * s1);
			RectF rectF = new RectF(0, y, canvas.getWidth(), canvas.getHeight());
			// A null source rect draws the whole banner, stretched into the bottom strip.
			canvas.drawBitmap(adBannerBitmap, null, rectF, paint);
		} else {
			Logger.e("could not decode the ad_banner_image resource to a Bitmap");
		}
		
		return cameraBitmap;
	}

}
