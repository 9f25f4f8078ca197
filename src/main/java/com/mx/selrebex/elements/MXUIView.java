/*
 * Builds a view group for one segment layer and sizes and places its children itself. Children
 * that are MXUIViews sit at their own layer frames, in this view's coordinates. Any other child,
 * such as an ImageView or TextView, fills the whole view. findSubviewNamed searches this tree by
 * layer name.
 */
package com.mx.selrebex.elements;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import com.mx.selrebex.parser.MXUILayerInfo;
import com.mx.selrebex.parser.UIView;

/**
 * A view of one segment layer. Its layer children sit at their frames; any other child (a photo,
 * a text) fills it.
 */
public class MXUIView extends UIView {
	public MXUILayerInfo layerInfo;
	protected Rect frame;

	/**
	 * Views made this way have no layerInfo, such as the photo holder in
	 * BaseReviewPhotoController, so findSubviewNamed never matches them, though it still searches
	 * below them.
	 */
	public MXUIView(Context context, Rect frame) {
		super(context);
		this.frame = frame;
	}

	public MXUIView(Context context, MXUILayerInfo layerInfo) {
		this(context, layerInfo.frame);
		this.layerInfo = layerInfo;
	}

	public Rect getFrame() {
		return frame;
	}

	public MXUILayerInfo getLayerInfo() {
		return layerInfo;
	}

	public boolean isHidden() {
		return getVisibility() != VISIBLE;
	}

	public void setHidden(boolean hidden) {
		// INVISIBLE, not GONE, is used here. isHidden counts any state other than VISIBLE as
		// hidden.
		setVisibility(hidden ? INVISIBLE : VISIBLE);
	}

	/**
	 * Depth-first search of the layers below this view; null when none has that name.
	 */
	public MXUIView findSubviewNamed(String name) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof MXUIView) {
				MXUIView view = (MXUIView) child;
				// A child is tested before its own subtree, so the first match in child order
				// wins.
				if (view.layerInfo != null && name.equals(view.layerInfo.name)) {
					return view;
				}
				MXUIView found = view.findSubviewNamed(name);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// resolveSize keeps the frame size unless the parent's spec limits it. For example, a
		// frame width of 220 under AT_MOST 100 gives 100.
		int width = resolveSize(frame.width(), widthMeasureSpec);
		int height = resolveSize(frame.height(), heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			// Every child is measured EXACTLY: a layer child at its frame size, any other child at
			// this view's resolved size.
			Rect f = childFrame(getChildAt(i), width, height);
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(f.width(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(f.height(), MeasureSpec.EXACTLY));
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			// r - l and b - t are this view's own size, which fill-type children take.
			Rect f = childFrame(getChildAt(i), r - l, b - t);
			getChildAt(i).layout(f.left, f.top, f.right, f.bottom);
		}
	}

	private static Rect childFrame(View child, int width, int height) {
		return child instanceof MXUIView ? ((MXUIView) child).frame : new Rect(0, 0, width, height);
	}
}
