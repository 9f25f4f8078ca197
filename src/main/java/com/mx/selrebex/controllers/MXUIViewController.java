package com.mx.selrebex.controllers;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.mx.selrebex.elements.MXUIButton;
import com.mx.selrebex.elements.MXUILiveTextView;
import com.mx.selrebex.elements.MXUIView;
import com.mx.selrebex.parser.MXUILayerInfo;

import org.json.JSONObject;

import java.io.InputStream;

/**
 * Builds a controller's view from its segment, res/raw/(mxcsiFilename).json, and binds each layer
 * named "words_kind" to the controller's public OnClickListener field "onWords".
 */
public abstract class MXUIViewController {
	protected Activity activity;
	protected String mxcsiFilename;
	protected ViewGroup view;
	private MXUIView mxView;

	public MXUIViewController(Activity activity, String mxcsiFilename) {
		this.activity = activity;
		this.mxcsiFilename = mxcsiFilename;
	}

	public Activity getActivity() {
		return activity;
	}

	/**
	 * Loads the segment on the first call, once the subclass has set its handler fields.
	 */
	public void loadView() {
		if (mxView != null) {
			return;
		}
		try {
			InputStream in = activity.getResources().openRawResource(rawId(mxcsiFilename));
			try {
				mxView = makeView(new MXUILayerInfo(new JSONObject(new String(in.readAllBytes(), "UTF-8"))));
			} finally {
				in.close();
			}
		} catch (Exception e) {
			throw new RuntimeException("cannot load segment " + mxcsiFilename, e);
		}
		if (view == null) {
			view = mxView;
		}
	}

	/** The segment's view. */
	public MXUIView mxView() {
		loadView();
		return mxView;
	}

	/** The view to show: the segment's view unless setView replaced it. */
	public ViewGroup getView() {
		loadView();
		return view;
	}

	public void setView(ViewGroup view) {
		this.view = view;
	}

	public boolean canAddImageNamed(String imageName, MXUILayerInfo layerInfo) {
		return true;
	}

	/** Decodes the raw image resource of that name. */
	public Bitmap loadImage(String imageName) {
		return BitmapFactory.decodeResource(activity.getResources(), rawId(imageName));
	}

	private int rawId(String name) {
		return activity.getResources().getIdentifier(name, "raw", activity.getPackageName());
	}

	protected MXUIView makeView(MXUILayerInfo info) {
		String name = info.name == null ? "" : info.name;
		Resources res = activity.getResources();
		MXUIView layerView;
		if (name.endsWith("_rectbutton")) {
			layerView = new MXUIButton(activity, info);
		} else if (name.endsWith("_livetext")) {
			String text = res.getString(res.getIdentifier(name, "string", activity.getPackageName()));
			layerView = new MXUILiveTextView(activity, info, text);
		} else {
			layerView = new MXUIView(activity, info);
		}
		if (info.image != null && canAddImageNamed(info.image, info)) {
			layerView.setBackground(new BitmapDrawable(res, loadImage(info.image)));
		}
		View.OnClickListener handler = handlerFor(name);
		if (handler != null) {
			layerView.setOnClickListener(handler);
		}
		for (MXUILayerInfo sublayer : info.layers) {
			layerView.addView(makeView(sublayer));
		}
		return layerView;
	}

	/**
	 * The public OnClickListener field for a layer: "mobile02_locked_rectbutton" gives
	 * onMobile02Locked. Null when the controller has none.
	 */
	protected View.OnClickListener handlerFor(String layerName) {
		int kind = layerName.lastIndexOf('_');
		if (kind < 0) {
			return null;
		}
		StringBuilder fieldName = new StringBuilder("on");
		for (String word : layerName.substring(0, kind).split("_")) {
			if (!word.isEmpty()) {
				fieldName.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
			}
		}
		try {
			Object handler = getClass().getField(fieldName.toString()).get(this);
			return handler instanceof View.OnClickListener ? (View.OnClickListener) handler : null;
		} catch (NoSuchFieldException e) {
			return null;
		} catch (IllegalAccessException e) {
			return null;
		}
	}
}
