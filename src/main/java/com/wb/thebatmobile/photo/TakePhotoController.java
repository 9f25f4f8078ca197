package com.wb.thebatmobile.photo;

import android.app.Activity;
import android.graphics.Canvas;
import android.view.View;

import com.mx.selrebex.elements.MXUIView;
import com.wb.camera.CameraManager;
import com.wb.compositecam.BaseCompositeCamController;

import java.io.IOException;

/**
 * Camera screen with the chosen vehicle picture over the preview, at its placeholder's place.
 */
public class TakePhotoController extends BaseCompositeCamController {
	static final String MXCSI_FILENAME = "take_photo_segment";

	/** The placeholder of the last camera screen, for show() from the review screen. */
	protected static String lastImageId;

	public TakePhotoController(Activity activity, CameraManager cameraManager, String imageId) throws IOException {
		super(activity, cameraManager, MXCSI_FILENAME);
		lastImageId = imageId;
		setupCompositeView(activity);
		MXUIView place = mxView().findSubviewNamed(imageId);
		new Canvas(overlayView.getImage()).drawBitmap(loadImage(place.getLayerInfo().image), null, place.getFrame(), null);
	}

	public TakePhotoController(Activity activity) throws IOException {
		this(activity, null, lastImageId);
	}

	public View.OnClickListener onTakePhoto = makeOnTakePhotoListener(ReviewPhotoController.class);

	public View.OnClickListener onBack = showView(VehicleSelectionController.class, "handle onBack");
}
