/*
 * Draws the last marker picture at the top-left, then marks what DotSpotter found in it. Each dot
 * box gets a white oval, and each target box gets a red rectangle drawn on top. The caller fills
 * the public fields and invalidates the view.
 */
package com.wb.thebatmobile.unlock;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import java.util.List;

/**
 * Shows the last marker picture with the dots found in it; the red ones are ringed in red.
 */
public class OverlayView extends View
{
	public Bitmap bitmap;
	public List<Rect> dots;
	public List<Rect> targetDots;

	public OverlayView(Context context)
	{
		super(context);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		// Until bitmap is set nothing is drawn, so the lists may stay null. Once bitmap is set,
		// both dots and targetDots must be non-null.
		if (bitmap == null)
		{
			return;
		}
		canvas.drawBitmap(bitmap, 0f, 0f, null);
		// One paint serves both passes: a 3 px white stroke for the ovals, then switched to red
		// for the target boxes.
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(3f);
		paint.setColor(Color.WHITE);
		for (Rect dot : dots)
		{
			canvas.drawOval(dot.left, dot.top, dot.right, dot.bottom, paint);
		}
		paint.setColor(Color.RED);
		for (Rect dot : targetDots)
		{
			canvas.drawRect(dot, paint);
		}
	}
}
