package com.mx.selrebex.elements;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.mx.selrebex.parser.MXUILayerInfo;

/**
 * A text layer ("..._livetext"). Its text size is the layer's size times the shared font size
 * scale; with a URL set, a tap opens it.
 */
public class MXUILiveTextView extends MXUIView {
	protected static float fontSizeScale = 1f;
	protected String urlString;

	public static void setFontSizeScale(float scale) {
		fontSizeScale = scale;
	}

	public MXUILiveTextView(Context context, MXUILayerInfo layerInfo, CharSequence text) {
		super(context, layerInfo);
		TextView textView = new TextView(context);
		textView.setText(text);
		textView.setTextColor(Color.WHITE);
		textView.setShadowLayer(2f, 1f, 1f, Color.BLACK);
		textView.setGravity(Gravity.CENTER);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, layerInfo.size * fontSizeScale);
		addView(textView);
	}

	public void setUrlString(String urlString) {
		this.urlString = urlString;
		setClickable(true);
	}

	@Override
	public boolean performClick() {
		if (urlString != null) {
			getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urlString)));
		}
		return super.performClick();
	}
}
