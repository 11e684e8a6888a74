/*
 * Drives ActivityGlass as a user would, through the GlassRun helpers, and checks what the screen
 * shows. It covers the photo picked at start, the frame and window of a tapped style, which layers
 * a new pick replaces, the saved snapshot handed to ActivityEdit, the back confirmation and
 * dragging. Each test starts with a one-colour photo, so a single centre pixel tells which pick a
 * layer holds.
 */
package com.obnerix.pipcamerastudio;

import static com.obnerix.pipcamerastudio.GlassRun.draw;
import static com.obnerix.pipcamerastudio.GlassRun.idle;
import static com.obnerix.pipcamerastudio.GlassRun.idleUntil;
import static com.obnerix.pipcamerastudio.GlassRun.open;
import static com.obnerix.pipcamerastudio.GlassRun.photo;
import static com.obnerix.pipcamerastudio.GlassRun.pick;
import static com.obnerix.pipcamerastudio.GlassRun.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prodocreator.pipcamera.R;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ActivityGlassTest {

	/**
	 * GlassApplication initialises the process-wide ImageLoader for each test's application;
	 * destroying it here lets the next test initialise it again.
	 */
	@After
	public void tearDown() {
		ImageLoader.getInstance().destroy();
	}

	/**
	 * Works only for an ImageView whose drawable is a BitmapDrawable; any other drawable fails the
	 * cast.
	 */
	private static Bitmap bitmap(Activity activity, int id) {
		return ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap();
	}

	private static Bitmap asset(Activity activity, String name) throws IOException {
		return BitmapFactory.decodeStream(activity.getAssets().open(name));
	}

	/**
	 * Reads one pixel, (200, 150) for a 400x300 bitmap; with one-colour photos that pixel keeps
	 * the colour even after the background blur averages it with equal neighbours.
	 */
	private static int centre(Activity activity, int id) {
		Bitmap bitmap = bitmap(activity, id);
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}

	private static void tapStyle(ActivityGlass glass, int position) {
		// The style list's only child is its row of item views, so position indexes the styles
		// directly; the idle below lets the screen's delayed work after a tap run.
		ViewGroup row = (ViewGroup) ((ViewGroup) glass.findViewById(R.id.hl_glass_style)).getChildAt(0);
		row.getChildAt(position).performClick();
		idle(1100);
	}

	@Test
	public void startShowsThePickedPhotoInFrameZero() throws IOException {
		ActivityGlass glass = start(photo(Color.RED));
		assertEquals(Color.RED, centre(glass, R.id.glass_touch_image_view));
		assertEquals(View.VISIBLE, glass.findViewById(R.id.glass_touch_image_view).getVisibility());
		assertTrue(bitmap(glass, R.id.ivGlassFrontFrame).sameAs(asset(glass, "Frame/00.png")));
		ViewGroup styles = (ViewGroup) glass.findViewById(R.id.hl_glass_style);
		// One item view per style in the row.
		assertEquals(49, ((ViewGroup) styles.getChildAt(0)).getChildCount());

		// A picked file that is no image closes the screen and its progress dialog.
		File text = new File(glass.getCacheDir(), "note.txt");
		Files.write(text.toPath(), "no image".getBytes());
		// Uses open, not start, because start would wait for a foreground drawable that a
		// non-image never gives.
		ActivityGlass broken = open(text);
		idleUntil(broken::isFinishing);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void styleTapShowsItsFrameAndPlacesTheWindowFromItsRow() throws IOException {
		ActivityGlass glass = start(photo(Color.RED));
		// position, then its arrays_params row: width, height, marginLeft, marginTop (frame px)
		for (int[] row : new int[][] { { 3, 290, 500, 55, 137 }, { 45, 366, 367, 38, 48 } }) {
			tapStyle(glass, row[0]);
			String frame = String.format("Frame/%02d.png", row[0]);
			assertTrue(frame, bitmap(glass, R.id.ivGlassFrontFrame).sameAs(asset(glass, frame)));
			View content = glass.findViewById(R.id.rl_glass_content);
			int w = content.getWidth(), h = content.getHeight();
			FrameLayout.LayoutParams window = (FrameLayout.LayoutParams) glass.findViewById(
					R.id.rl_maskable).getLayoutParams();
			// Each value is the row's frame pixels scaled from 720 to the content size with
			// integer division; for content 1080 wide, style 3 gets 290 * 1080 / 720 = 435.
			assertEquals(row[1] * w / 720, window.width);
			assertEquals(row[2] * h / 720, window.height);
			assertEquals(row[3] * w / 720, window.leftMargin);
			assertEquals(row[4] * h / 720, window.topMargin);
		}
	}

	@Test
	public void changeImageAsksWhichLayerAndChangesOnlyThatOne() throws IOException {
		ActivityGlass glass = start(photo(Color.RED));
		glass.findViewById(R.id.ll_glass_gallery).performClick();
		// The gallery button first asks which layer; choosing background sends the next pick only
		// to the blurred back layer.
		ShadowDialog.getLatestDialog().findViewById(R.id.ll_ci_background).performClick();
		pick(glass, photo(Color.BLUE));
		idle(1100); // the new background is blurred a second later
		assertEquals(Color.BLUE, centre(glass, R.id.ivGlassBackBlur));
		assertEquals(Color.RED, centre(glass, R.id.glass_touch_image_view));

		glass.findViewById(R.id.ll_glass_gallery).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ll_ci_foreground).performClick();
		pick(glass, photo(Color.GREEN));
		// No idle here: the foreground pick shows at once, and the background keeps its blue.
		assertEquals(Color.BLUE, centre(glass, R.id.ivGlassBackBlur));
		assertEquals(Color.GREEN, centre(glass, R.id.glass_touch_image_view));
	}

	@Test
	public void changeImageOfAStyleFrom44ChangesBothAndCancelChangesNothing() throws IOException {
		ActivityGlass glass = start(photo(Color.RED));
		// For style 46 the gallery button opens the pick with no layer dialog, and one photo fills
		// both layers.
		tapStyle(glass, 46);
		glass.findViewById(R.id.ll_glass_gallery).performClick();
		pick(glass, photo(Color.BLUE));
		idle(1100);
		assertEquals(Color.BLUE, centre(glass, R.id.ivGlassBackBlur));
		assertEquals(Color.BLUE, centre(glass, R.id.glass_touch_image_view));

		glass.findViewById(R.id.ll_glass_gallery).performClick();
		// The cancelled result goes straight to the pending pick request; both layers must stay
		// blue.
		Intent request = shadowOf(glass).getNextStartedActivityForResult().intent;
		shadowOf(glass).receiveResult(request, Activity.RESULT_CANCELED, null);
		idle(1100);
		assertEquals(Color.BLUE, centre(glass, R.id.ivGlassBackBlur));
		assertEquals(Color.BLUE, centre(glass, R.id.glass_touch_image_view));
	}

	@Test
	public void doneSavesTheSnapshotAndTheEditScreenShowsIt() throws IOException {
		ActivityGlass glass = start(photo(Color.RED));
		glass.findViewById(R.id.ll_glass_done).performClick();
		Intent edit = shadowOf(glass).getNextStartedActivity();
		assertEquals(ActivityEdit.class.getName(), edit.getComponent().getClassName());
		String path = edit.getStringExtra("IMAGEPATH");
		// The snapshot is written as Temp.png, with the size of rl_glass_content.
		assertTrue(path.endsWith("/Temp.png"));
		Bitmap saved = BitmapFactory.decodeFile(path);
		View content = glass.findViewById(R.id.rl_glass_content);
		assertEquals(content.getWidth(), saved.getWidth());
		assertEquals(content.getHeight(), saved.getHeight());
		// Built from the very intent Done started, so the Edit screen loads the path it carried.
		Activity editScreen = Robolectric.buildActivity(ActivityEdit.class, edit).setup().get();
		assertTrue(saved.sameAs(bitmap(editScreen, R.id.iv_edit)));
	}

	@Test
	public void backAsksAndOnlyYesClosesTheScreen() throws IOException {
		ActivityGlass glass = start(photo(Color.RED));
		glass.findViewById(R.id.ll_glass_back).performClick();
		Dialog alert = ShadowDialog.getLatestDialog();
		assertTrue(alert.isShowing());
		alert.findViewById(R.id.btnNo).performClick();
		assertFalse(alert.isShowing());
		assertFalse(glass.isFinishing());

		// A back key press, down then up, reopens the same confirmation dialog instead of closing
		// the screen.
		glass.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		glass.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(alert.isShowing());
		alert.findViewById(R.id.btnYes).performClick();
		assertTrue(glass.isFinishing());
	}

	@Test
	public void dragMovesThePhoto() throws IOException {
		ActivityGlass glass = start(photo(Color.RED));
		View photo = glass.findViewById(R.id.glass_touch_image_view);
		Bitmap before = draw(photo);
		long now = SystemClock.uptimeMillis();
		// DOWN at (10, 10) then MOVE to (60, 40) moves the image by (50, 30), so the drawn view
		// differs from before.
		photo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		photo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 60, 40, 0));
		photo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 60, 40, 0));
		assertFalse(before.sameAs(draw(photo)));
	}
}
