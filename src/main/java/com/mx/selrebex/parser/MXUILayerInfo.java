package com.mx.selrebex.parser;

import android.graphics.Rect;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One layer of a segment file: its name, its frame [x, y, w, h] relative to its parent, an optional
 * raw image, an optional text size and its sublayers.
 */
public class MXUILayerInfo {
	public String name;
	public Rect frame;
	public String image;
	public float size;
	public List<MXUILayerInfo> layers = new ArrayList<MXUILayerInfo>();

	public MXUILayerInfo(JSONObject json) throws JSONException {
		name = json.optString("name", null);
		JSONArray f = json.getJSONArray("frame");
		frame = new Rect(f.getInt(0), f.getInt(1), f.getInt(0) + f.getInt(2), f.getInt(1) + f.getInt(3));
		image = json.optString("image", null);
		size = (float) json.optDouble("size", 0);
		JSONArray sublayers = json.optJSONArray("layers");
		for (int i = 0; sublayers != null && i < sublayers.length(); i++) {
			layers.add(new MXUILayerInfo(sublayers.getJSONObject(i)));
		}
	}
}
