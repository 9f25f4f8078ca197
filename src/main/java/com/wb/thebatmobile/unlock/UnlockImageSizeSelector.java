package com.wb.thebatmobile.unlock;

import android.hardware.Camera;

import java.util.List;

/**
 * Picks the camera size that best fits the display: the largest that fits inside it, or the
 * smallest when none fits.
 */
public class UnlockImageSizeSelector
{
	protected int displayWidth;
	protected int displayHeight;

	public UnlockImageSizeSelector(int displayWidth, int displayHeight)
	{
		this.displayWidth = displayWidth;
		this.displayHeight = displayHeight;
	}

	public Camera.Size selectSize(List<Camera.Size> sizes)
	{
		Camera.Size best = null;
		for (Camera.Size size : sizes)
		{
			if (best == null || score(size) > score(best))
			{
				best = size;
			}
		}
		return best;
	}

	/** A size that fits scores its area; one that doesn't scores below them all, the smallest highest. */
	private long score(Camera.Size size)
	{
		long area = (long) size.width * size.height;
		return size.width <= displayWidth && size.height <= displayHeight ? area : -area;
	}
}
