package com.wb.mvc;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.mx.selrebex.controllers.MXUIViewController;
import com.mx.selrebex.elements.MXUIView;
import com.mx.selrebex.parser.UIView;
import com.wb.thebatmobile.locale.us.MainActivity;
import com.wb.util.Logger;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public abstract class Controller extends MXUIViewController {
	/**
	 * Static and shared by all subclasses; each constructor overwrites it, so it holds the class
	 * name of the most recently created controller.
	 */
	protected static String TAG = Controller.class.getSimpleName() + " subclass";
	public class Popup {
		View popupView;
		View clearView;
		Class<? extends Controller> popupControllerClass;
		Popup (View pv, View cv, Class<? extends Controller> controllerClass) {
			popupView = pv;
			clearView = cv;
			popupControllerClass = controllerClass;
		}
		
		public Class<? extends Controller> getPopupControllerClass() {
			return popupControllerClass;
		}
	}
	
	protected Popup currentPopup;
	protected Class<? extends Controller> popupClass;
	
	public Controller(Activity activity, String mxcsiFilename) {
		super(activity, mxcsiFilename);
		TAG = getClass().getName();
	}
	
	/**
	 * Return an OnClickListener that calls show() when clicked.
	 * @param controllerClass subclass of Controller
	 * @param logMessage optional - will be logged, if not null
	 * @return OnClickListener
	 */
	protected View.OnClickListener showView(Class<? extends Controller> controllerClass, String logMessage) {
		return new ShowView(controllerClass, logMessage);
	}
	
	/**
	 * Return an OnClickListener that calls show() when clicked.
	 * Convenience method for showView(controllerClass, null).
	 * @param controllerClass subclass of Controller
	 * @return OnClickListener
	 */
	protected View.OnClickListener showView(Class<? extends Controller> controllerClass) {
		return showView(controllerClass, null);
	}
	
	/**
	 * OnClickListener that shows the view of the given controller class.
	 * 
	 * @see #show(Class)
	 */
	class ShowView implements View.OnClickListener {
		static final String UNIMPLEMENTED_MSG = "*** missing controllerClass in ShowView";
		Class<? extends Controller> controllerClass;
		String logMessage;
		
		/**
		 * 
		 * @param controllerClass
		 * @param logMessage optional - will be logged, if not null
		 */
		ShowView(Class<? extends Controller> controllerClass, String logMessage) {
			this.controllerClass = controllerClass;
			this.logMessage = logMessage;
		}
		
		ShowView(Class<? extends Controller> controllerClass) {
			this(controllerClass, null);
		}

		@Override
		public void onClick(View v) {
			if (logMessage != null) {
				Logger.i(logMessage);
			}
			
			if (controllerClass != null) {
				show(controllerClass);
			} else {
				Logger.i(UNIMPLEMENTED_MSG);
			}
		}

	}
	
	Controller instantiateController(Class<? extends Controller> controllerClass) {
		Controller controller = null;
		// Guards calls made with a raw Class that is not a Controller.
		if (Controller.class.isAssignableFrom(controllerClass)) {
			try {
				// The target class needs a public constructor taking exactly one Activity;
				// otherwise this fails and null is returned.
				Constructor<? extends Controller> constructor = controllerClass.getConstructor(Activity.class);
				try {
					controller = constructor.newInstance(getActivity());
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
		}
		// Null on any failure; the errors are only printed, not thrown.
		return controller;
	}
	
	/**
	 * Make controller with the given controllerClass.
	 * Set controller's view as mainView (if Activity is MainActivity) or contentView
	 * @param controllerClass
	 * @return Controller
	 */
	protected Controller show(Class<? extends Controller> controllerClass) {
		Controller controller = instantiateController(controllerClass);
		
		// If instantiation fails, the current view stays on screen and null is returned.
		if (controller != null) {
			Activity activity = getActivity();
			if (activity instanceof MainActivity) {
				((MainActivity) activity).setMainView(controller.getView());
			} else {
				activity.setContentView(controller.getView());
			}
		}
		return controller;
	}
	
	/**
	 * Create a Popup.
	 * 
	 * The existing view will remain in the background,
	 * covered by a clear view while the Popup is in view.
	 * 
	 * @param controller
	 * @return Popup
	 */
	public Popup showPopup(Controller controller) {
		// controller must not be null; its view goes inside the clear view, which covers the
		// current view.
		UIView clearView = makeClearView(view, controller.getView());
		view.addView(clearView);
		View popupView = controller.getView();
		clearView.addView(popupView);
		// Only the latest popup is tracked; showing a second popup replaces this reference.
		currentPopup = new Popup(controller.getView(), clearView, controller.getClass());
		Logger.i("*** popup clearView - w: " + clearView.getWidth() + ", h: " + clearView.getHeight());
		return currentPopup;
	}
	
	/**
	 * Create a new Popup from the specified controller.
	 * This covers the viewGroup with a clear view that
	 * removes the popup when clicked. In
	 * addition, a listener is added to popupView
	 * so that its clicks don't reach the clear view.
	 * 
	 * @param popupControllerClass Controller class that has popupView (and any sub-views) available when the controller is instantiated
	 * @return Popup
	 */
	public Popup showPopup(Class<? extends Controller> popupControllerClass) {
		this.popupClass = popupControllerClass;
		Controller controller = instantiateController(popupControllerClass);
		return showPopup(controller);
	}
	
	/**
	 * synchronize view removal for Popup
	 * @param viewGroup
	 * @param popupView
	 * @param clearView
	 */
	void removePopup(final ViewGroup viewGroup, final View popupView, final View clearView) {
		if (viewGroup != null) { // remove popup in single-thread
			// The indexOfChild checks make removal a no-op for views that are already gone, so a
			// repeated click does not throw.
			synchronized (viewGroup) {
				if (viewGroup.indexOfChild(popupView) != -1)
					viewGroup.removeView(popupView); // first remove popup and clearView
				if (viewGroup.indexOfChild(clearView) != -1)
					viewGroup.removeView(clearView);
			}
			// Subclasses are notified with the tracked popup, which is then cleared.
			popupWasRemoved(currentPopup);
			currentPopup = null;
		}
	}
	
	/**
	 * Remove the Popup currently in view.
	 * 
	 * Removes the clearView from the view hierarchy.
	 * The original view will again
	 * start receiving clicks (and other events). 
	 * 
	 * @param popup
	 */
	public void removePopup(final Popup popup) {
		ViewGroup viewGroup = (ViewGroup) popup.clearView.getParent();
		if (viewGroup != null) { // remove popup in single-thread
			removePopup(viewGroup, popup.popupView, popup.clearView);
		}
	}
	
	protected UIView makeClearView(final ViewGroup viewGroup, final View popup) {
		int width = viewGroup.getWidth();
		int height = viewGroup.getHeight();
		// Before layout the size is 0x0, which would make a clear view that catches no clicks, so
		// the MXUIView frame is used instead.
		if (width == 0 || height == 0) { // fall back to the frame size
			if (viewGroup instanceof MXUIView) {
				MXUIView mxView = (MXUIView) viewGroup;
				width = mxView.getFrame().width();
				height = mxView.getFrame().height();
			}
		}
		final UIView clearView = new MXUIView(getActivity(), new Rect(0, 0, width, height));
		clearView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping anywhere outside the popup dismisses it.
				removePopup(viewGroup, popup, clearView);
			}
		});
		// Without this listener, a click on the popup would fall through to the clear view and
		// close the popup.
		popup.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// consume clicks so they don't reach the clear view
			}
		});
		
		return clearView;
	}
	
	/**
	 * Popup instance was removed from view hierarchy.
	 * 
	 * override in subclass, if needed 
	 * @param popup
	 */
	protected void popupWasRemoved(Popup popup) {
	}

	protected void hideView(String name) {
		// The root view must be an MXUIView, or this cast throws.
		MXUIView rootView = (MXUIView) this.getView();
		MXUIView view = rootView.findSubviewNamed(name);
		if (view != null) {
			// INVISIBLE keeps the view's layout space, unlike GONE.
			view.setVisibility(View.INVISIBLE);
		} else {
			Logger.e(TAG, "can't find view to hide");
		}
	}
}
