/*
 * Builds the view for a "_rectbutton" layer and dims it while it is disabled.
 */
package com.mx.selrebex.elements;

import android.content.Context;

import com.mx.selrebex.parser.MXUILayerInfo;

/**
 * A button layer ("..._rectbutton"); it fades while disabled.
 */
public class MXUIButton extends MXUIView {
	public MXUIButton(Context context, MXUILayerInfo layerInfo) {
		super(context, layerInfo);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// Alpha is 0.4 while disabled and 1 while enabled, so setEnabled(true) restores full
		// opacity.
		setAlpha(enabled ? 1f : 0.4f);
	}
}
