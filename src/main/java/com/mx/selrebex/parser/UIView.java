package com.mx.selrebex.parser;

import android.content.Context;
import android.view.ViewGroup;

/**
 * The ViewGroup that every view built from a segment stands on.
 */
public abstract class UIView extends ViewGroup {
	public UIView(Context context) {
		super(context);
	}
}
