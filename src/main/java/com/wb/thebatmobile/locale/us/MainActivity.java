/*
 * Hosts the app in one full-screen landscape activity whose inflated root layout holds a single
 * main view at a time. onCreate shows the splash segment and picks a live text font scale from the
 * device model. It then schedules a timer that builds the main menu after SPLASH_DURATION and
 * swaps it in on the UI thread. setMainView, also reached through setContentView, offsets each
 * view so that a segment narrower than the screen sits centred. Lifecycle callbacks resume and
 * pause the shared camera manager and open and close an analytics session.
 */
package com.wb.thebatmobile.locale.us;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.ShareActionProvider;

import com.flurry.android.FlurryAgent;
import com.mx.selrebex.elements.MXUILiveTextView;
import com.mx.selrebex.elements.MXUIView;
import com.wb.camera.CameraManager;
import com.wb.mvc.Controller;
import com.wb.thebatmobile.Settings;
import com.wb.thebatmobile.intro.MainMenuController;
import com.wb.thebatmobile.intro.SplashController;
import com.wb.util.Logger;
import com.wb.util.Utils;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import org.opencv.android.OpenCVLoader;

public class MainActivity extends Activity 
{
	private static final String TAG = "MainActivity";
	
	/**
	 * These are the values passed to MXUILiveTextView.setFontSizeScale; onCreate picks one of the
	 * three by Build.MODEL.
	 */
	static final float NEXUS_FONT_SIZE_SCALE	= 0.4f;
	static final float S2_FONT_SIZE_SCALE		= 0.4f;
	static final float STANDARD_FONT_SIZE_SCALE = 0.5f;		// these are dodgy
	
    public static final String NEXUS_MODEL = "Nexus S";
    public static final String S2_MODEL = "GT-I9100";

    private static final long SPLASH_DURATION = 3000;
 
    /**
     * This is static so getCameraManager can reach it without an activity reference; each onCreate
     * replaces it with a new instance.
     */
    protected static CameraManager 	cameraManager;

    private ShareActionProvider 	shareActionProvider;
    private Intent 					shareIntent;
    
    private ViewGroup rootView;
    private Timer timer;

    /**
     * Runs once when the class loads, before any onCreate; the result is only logged, and a failed
     * load does not stop the activity.
     */
    static
    {
    	if (!OpenCVLoader.initDebug())
    	{
        	Logger.e(TAG, "OpenCVLoader.initDebug() failed");
        }
        else
        {
			Logger.i(TAG, "OpenCVLoader.initDebug() succeeded");
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);

        Logger.i("", "*** freeMemory in MainActivity.onCreate: " + Utils.freeK() + " K");

        Settings.init(this);
        
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                             WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        
        rootView = (ViewGroup) getLayoutInflater().inflate(R.layout.activity_main, null);
        // Calls the superclass directly because this class's setContentView override routes into
        // setMainView, which needs rootView to be set already.
        super.setContentView(rootView);

        cameraManager = new CameraManager();

        try {
        	// An IOException here is only printed, and the root stays empty until the timer swaps
        	// in the main menu.
        	SplashController splash = new SplashController(this);
			MainActivity.this.setMainView(splash.getView());
		} catch (IOException e) {
			e.printStackTrace();
		}
        
        final MainActivity activity = this;
		timer = new Timer();
		
		// TEMP - try to figure out if we're on a Nexus!
        Logger.i("", "*** manufacturer: " + Build.MANUFACTURER);
        Logger.i("", "*** brand: " + Build.BRAND);
        Logger.i("", "*** model: " + Build.MODEL);
        Logger.i("", "*** product: " + Build.PRODUCT);
        
        // The model check lowercases the model name before searching for the text, so any letter
        // case matches.
        boolean isNexusDevice = (Build.MODEL.toLowerCase().contains("nexus"));
        
        // Set font size
        float fontSizeScale;
        // The first matching branch wins: a model equal to S2_MODEL (ignoring case) gets 0.4, and
        // any other model that fails the first check gets 0.5.
        if (isNexusDevice)
        {
        	fontSizeScale = NEXUS_FONT_SIZE_SCALE;
        }
        else if (S2_MODEL.equalsIgnoreCase(Build.MODEL))
        {
        	fontSizeScale = S2_FONT_SIZE_SCALE;
        }
        else
        {
        	fontSizeScale = STANDARD_FONT_SIZE_SCALE;
        }
        
        Logger.i("", "*** fontSizeScale: " + fontSizeScale);
        // The scale is set after the splash controller is built but before the timer builds the
        // main menu.
        MXUILiveTextView.setFontSizeScale(fontSizeScale);
        
        // Switch from the splash screen to the main menu after the splash duration
		timer.schedule(new TimerTask() {
			// This runs on the Timer's own background thread, so MainMenuController is constructed
			// off the UI thread.
			@Override public void run() {
		        try {
					final Controller controller = new MainMenuController(activity);
					// Only the view swap is posted to the UI thread, because the platform requires
					// view hierarchy changes to happen there.
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							MainActivity.this.setMainView(controller.getView());
						}
					});
				} catch (IOException e) {
					e.printStackTrace();
				}
	        }
	    }, SPLASH_DURATION);
    }
    
    
    public void setMainView(View view)
    {
    	// "Point center" the main sequence
    	//  (i.e. there will always be some room left since the whole screen will
    	//  never be utilized
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        
        // A view that is not an MXUIView keeps the full screen width, which gives a left offset of
        // 0.
        if (view instanceof MXUIView)
        {
        	MXUIView mxView = (MXUIView)view;
        	screenWidth = mxView.getFrame().width();
        }
        
        // Integer division drops the half: for a 1280 px screen and a 1023 px frame, 257 / 2 gives
        // 128. A frame wider than the screen gives a negative margin.
        int leftOffset = (dm.widthPixels - screenWidth) / 2;
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		lp.setMargins(leftOffset, 0, 0, 0);
		view.setLayoutParams(lp);
		
    	// Removing all views first keeps exactly one main view in the root, so the menu replaces
    	// the splash.
    	rootView.removeAllViews();
        rootView.addView(view);
    }
    
    @Override 
    public void setContentView(View view) 
    {
    	// Routing through setMainView keeps any content view inside rootView with the same
    	// centring.
    	setMainView(view);
    }
    
    public static CameraManager getCameraManager()
    {
    	return cameraManager;
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
    	
    	// cameraManager is set in onCreate, which the platform calls before onResume for each new
    	// instance.
    	cameraManager.resumeCamera();
    	
    	String key = getString(R.string.analytics_key);
    	// The session key comes from the analytics_key resource, and onPause ends the session, so
    	// sessions match the periods the activity is in the foreground.
    	FlurryAgent.onStartSession(this, key);
    	
    	getActionBar().hide();
    }
    
    @Override
    protected void onPause()
    {
    	super.onPause();

    	cameraManager.pauseCamera();
 
    	FlurryAgent.onEndSession(this);
    }
    
    @Override
    protected void onDestroy()
    {
    	super.onDestroy();

    	// Cancelling the timer stops a pending splash-to-menu switch if the activity is destroyed
    	// within SPLASH_DURATION.
    	timer.cancel();
    }
    
    
    // Sharing
    // -----------------------------------------------------------------------------------
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate menu resource file.
		getMenuInflater().inflate(R.menu.share, menu);

		// Locate MenuItem with ShareActionProvider
		MenuItem item = menu.findItem(R.id.action_share);

		// When the menu resource has no share item, shareActionProvider stays null and
		// setShareIntent only stores the intent.
		if (item != null)
		{
			// Fetch and store ShareActionProvider
			shareActionProvider = (ShareActionProvider) item.getActionProvider();
			// shareIntent is still null here if setShareIntent has not been called yet.
			shareActionProvider.setShareIntent(shareIntent);
		}
		
        return true;
	}

	public void setShareIntent(Intent shareIntent)
	{
		this.shareIntent = shareIntent;
		// Before the menu is created the intent is only stored; onCreateOptionsMenu applies it
		// later.
		if (shareActionProvider != null)
		{
			shareActionProvider.setShareIntent(shareIntent);
		}
	}
}
