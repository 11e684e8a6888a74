/*
 * Checks the small parts behind the style list and the blur without any screen. It covers the
 * percentage-to-blur-size mapping, and a HorizontalListView over a GlassAdapter passing a tap's
 * position and marking the selection.
 */
package com.pipcamerastudio;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pipcamerastudio.adapter.GlassAdapter;
import com.pipcamerastudio.customviews.HorizontalListView;
import com.pipcamerastudio.util.GPUImageFilterTools;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GlassRulesTest {

	@After
	public void tearDown() {
		ImageLoader.getInstance().destroy();
	}

	@Test
	public void adjusterMapsAPercentageOntoTheBlurSize() {
		GPUImageGaussianBlurFilter blur = new GPUImageGaussianBlurFilter();
		// 600 percent is past 100: (1 - 0) * 600 / 100 + 0 gives 6, as the mapping has no upper
		// bound.
		new GPUImageFilterTools.FilterAdjuster(blur).adjust(600);
		assertEquals(6f, blur.blurSize, 1e-6f);
	}

	@Test
	public void tapReachesTheListenerWithItsPositionAndTheSelectionIsMarked() {
		Context context = RuntimeEnvironment.getApplication();
		GlassAdapter adapter = new GlassAdapter(context, new String[] { "00.png", "01.png", "02.png" });
		HorizontalListView list = new HorizontalListView(context, null);
		list.setAdapter(adapter);
		int[] tapped = { -1 };
		list.setOnItemClickListener((parent, view, position, id) -> {
			tapped[0] = position;
			// The listener does what a screen must: setSel alone changes nothing shown, and
			// notifyDataSetChanged makes the list refill and redraw the backgrounds.
			adapter.setSel(position);
			adapter.notifyDataSetChanged();
		});
		ViewGroup row = (ViewGroup) list.getChildAt(0);
		row.getChildAt(2).performClick();
		assertEquals(2, tapped[0]);
		// Item 0, the default selection, loses its white once item 2 is tapped.
		assertEquals(Color.TRANSPARENT, ((ColorDrawable) row.getChildAt(0).getBackground()).getColor());
		assertEquals(Color.WHITE, ((ColorDrawable) row.getChildAt(2).getBackground()).getColor());
	}
}
