package com.wb.thebatmobile.unlock;

import android.graphics.Bitmap;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the dots of a marker picture: round blobs of one strong colour. Specks, bars, borders and
 * the faint colour noise of JPEG are not dots. Red dots are counted apart.
 */
public class DotSpotter
{
	/** Least chroma (max - min of r, g, b) of a strongly coloured pixel. */
	static final int MIN_CHROMA = 100;
	/** Least share of the picture a dot covers; smaller blobs are specks. */
	static final int MIN_AREA_DIVISOR = 5000;
	static final int MIN_AREA = 20;
	/** A round blob's bounding box is about square and about pi/4 full. */
	static final float MAX_ASPECT = 1.5f;
	static final float MIN_FILL = 0.6f;
	static final float MAX_FILL = 0.92f;
	static final int RED = 0;

	public static class Result
	{
		public List<Rect> dots = new ArrayList<Rect>();
		public List<Rect> redDots = new ArrayList<Rect>();
	}

	public Result spotDots(Bitmap bitmap)
	{
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		// colour class of each pixel (0 red, 1 yellow, 2 green, 3 cyan, 4 blue, 5 magenta), -1 if weak
		int[] hues = new int[pixels.length];
		for (int i = 0; i < pixels.length; i++)
		{
			hues[i] = hueClass(pixels[i]);
		}
		int minArea = Math.max(MIN_AREA, width * height / MIN_AREA_DIVISOR);
		Result result = new Result();
		boolean[] seen = new boolean[pixels.length];
		int[] stack = new int[pixels.length];
		for (int start = 0; start < pixels.length; start++)
		{
			if (seen[start] || hues[start] < 0)
			{
				continue;
			}
			// flood the blob of this colour class
			int hue = hues[start];
			int area = 0, top = 0;
			Rect box = new Rect(width, height, -1, -1);
			stack[top++] = start;
			seen[start] = true;
			while (top > 0)
			{
				int i = stack[--top];
				int x = i % width, y = i / width;
				area++;
				box.union(x, y);
				int[] neighbours = {x > 0 ? i - 1 : -1, x < width - 1 ? i + 1 : -1, i - width, i + width};
				for (int n : neighbours)
				{
					if (n >= 0 && n < pixels.length && !seen[n] && hues[n] == hue)
					{
						seen[n] = true;
						stack[top++] = n;
					}
				}
			}
			box.right++;
			box.bottom++;
			int longSide = Math.max(box.width(), box.height());
			int shortSide = Math.min(box.width(), box.height());
			float fill = area / (float) (box.width() * box.height());
			if (area >= minArea && longSide <= MAX_ASPECT * shortSide && fill >= MIN_FILL && fill <= MAX_FILL)
			{
				result.dots.add(box);
				if (hue == RED)
				{
					result.redDots.add(box);
				}
			}
		}
		return result;
	}

	/** The 60-degree hue class of a strongly coloured pixel, red centred on 0; -1 for a weak one. */
	static int hueClass(int pixel)
	{
		int r = (pixel >> 16) & 0xff, g = (pixel >> 8) & 0xff, b = pixel & 0xff;
		int max = Math.max(r, Math.max(g, b));
		int chroma = max - Math.min(r, Math.min(g, b));
		if (chroma < MIN_CHROMA)
		{
			return -1;
		}
		float hue;
		if (max == r)
		{
			hue = (g - b) / (float) chroma;
		}
		else if (max == g)
		{
			hue = (b - r) / (float) chroma + 2;
		}
		else
		{
			hue = (r - g) / (float) chroma + 4;
		}
		// hue in sixths of the circle, shifted half a class so that red spans -30 to 30 degrees
		return ((int) Math.floor(hue + 0.5f) + 6) % 6;
	}
}
