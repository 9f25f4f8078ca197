/*
 * Builds the controller for the info_pu_segment view and, on construction, scans the root view's
 * direct children, giving each matching live text view a URL read from string resources and passed
 * through Utils.ensureUrlScheme. Each title view and value view pair shares one resource, so both
 * views of a pair get the same URL.
 */
package com.wb.thebatmobile.intro;

import android.app.Activity;
import android.view.View;

import com.mx.selrebex.elements.MXUILiveTextView;
import com.mx.selrebex.elements.MXUIView;
import com.wb.mvc.Controller;
import com.wb.util.Logger;
import com.wb.util.Utils;

import org.opencv.R;

public class InfoController extends Controller
{
	static final String MXCSI_FILENAME		= "info_pu_segment";
	static final String TAG = "InfoController";

    public InfoController(Activity activity) 
    {
	    super(activity, MXCSI_FILENAME);

	    MXUIView root = this.mxView();
	    MXUIView tv = root.findSubviewNamed("share_bitly_item_text");
	    Logger.i("*** subview: " + tv);
	    
	    // Attach the WB site and e-mail URLs to their live text views
	    int numSubviews = root.getChildCount();
		// Only direct children of the root are scanned, so live text views nested inside child
		// groups are not reached.
		for (int i = 0; i < numSubviews; i++)
		{
			View v = root.getChildAt(i);
			if (v instanceof MXUILiveTextView)
			{
				MXUILiveTextView liveTextView = (MXUILiveTextView)v;
				String name = liveTextView.layerInfo.name;
				
				// Names are compared case-insensitively, and a live text view matching neither
				// pair is left unchanged.
				if ("info_wb_url_livetext".equalsIgnoreCase(name) || "info_wb_title_livetext".equalsIgnoreCase(name))
				{
					String url = activity.getString(R.string.info_wb_url_livetext);
					Logger.i("***    info_wb_url_livetext: " + url);
					// A null resource string leaves the view without a URL.
					if (url != null)
					{
						url = Utils.ensureUrlScheme(url);
						Logger.i("***                     url: " + url);
						liveTextView.setUrlString(url);
					}
				}
				else if ("info_wb_email_livetext".equalsIgnoreCase(name) || "info_wb_email_title_livetext".equalsIgnoreCase(name))
				{
					String url = activity.getString(R.string.info_wb_email_livetext);
					Logger.i("***    info_wb_email_livetext: " + url);
					if (url != null)
					{
						url = Utils.ensureUrlScheme(url);
						Logger.i("***                     url: " + url);
						liveTextView.setUrlString(url);
					}
				}
			}
		}
    }
	
	// Event handlers
	public View.OnClickListener onInfoWbUrl = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The handler only logs, and changes nothing on the view.
			Logger.i("*** tapped onInfoWbUrl");
		}
	};
}
