/*
 * Robolectric tests of how a segment becomes views. The name suffix picks the view class, layers
 * land at their frames, and live text comes from string resources. Images become backgrounds, and
 * click handlers are bound to the public fields named after the layers.
 */
package com.wb.thebatmobile.locale.us;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.mx.selrebex.elements.MXUIButton;
import com.mx.selrebex.elements.MXUILiveTextView;
import com.mx.selrebex.elements.MXUIView;
import com.wb.thebatmobile.intro.MainMenuController;
import com.wb.thebatmobile.photo.VehicleImageSelectionController;
import com.wb.thebatmobile.photo.VehicleSelectionController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FrameworkTest {
	@Test
	public void segmentLayersBecomeViewsOfTheirKindAtTheirFrames() throws Exception {
		MainActivity activity = Start.launch();
		MXUIView root = new MainMenuController(activity).mxView();
		activity.setMainView(root);
		// The root is shown and settled so layout runs; otherwise getLeft and getWidth would be
		// zero.
		Start.settle();

		MXUIView start = root.findSubviewNamed("start_rectbutton");
		assertEquals(MXUIButton.class, start.getClass());
		// The position comes from the layer's frame relative to its parent, and the size from the
		// frame's width and height.
		assertEquals("540,380 220x70", start.getLeft() + "," + start.getTop() + " " + start.getWidth() + "x" + start.getHeight());
		MXUIView label = root.findSubviewNamed("start_button_livetext");
		assertEquals(MXUILiveTextView.class, label.getClass());
		// The label is a sublayer of the button, so findSubviewNamed has to descend to reach it.
		assertSame(start, label.getParent());
		// The text is the string resource named after the layer, "start_button_livetext".
		assertEquals("Start", ((TextView) label.getChildAt(0)).getText().toString());
		MXUIView background = root.findSubviewNamed("main_menu_bg_image");
		assertEquals(MXUIView.class, background.getClass());
		// The layer names an image, and canAddImageNamed returns true by default, so a background
		// is set.
		assertNotNull(background.getBackground());
		assertNull(root.findSubviewNamed("no_such_layer"));
	}

	@Test
	public void layersGetTheHandlerNamedAfterThem() throws Exception {
		MainActivity activity = Start.launch();
		VehicleSelectionController selection = new VehicleSelectionController(activity);
		// handlerFor drops the "_rectbutton" kind and capitalises each remaining word:
		// "mobile02_locked" gives onMobile02Locked.
		assertSame(selection.onMobile02Locked, handler(selection.mxView(), "mobile02_locked_rectbutton"));
		assertSame(selection.onMobile01Pu, handler(selection.mxView(), "mobile01_pu_rectbutton"));
		// A layer with no matching public field gets no listener.
		assertNull(handler(selection.mxView(), "selection_title_livetext"));
		VehicleImageSelectionController placements = new VehicleImageSelectionController(activity, 0);
		// "mobile01_01" gives onMobile0101, because the words are joined with no separator.
		assertSame(placements.onMobile0101, handler(placements.mxView(), "mobile01_01_rectbutton"));
	}

	private static View.OnClickListener handler(MXUIView root, String name) {
		// This reads back the listener that makeView set through setOnClickListener.
		return shadowOf(root.findSubviewNamed(name)).getOnClickListener();
	}
}
