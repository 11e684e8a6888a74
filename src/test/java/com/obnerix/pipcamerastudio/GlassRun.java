package com.obnerix.pipcamerastudio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.prodocreator.pipcamera.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs the app as the phone would, for the tests and the start example: the launcher, the gallery
 * pick and the wait for the Glass screen.
 */
public final class GlassRun {

	/** Starts the launcher, picks the photo and waits until the Glass screen shows it. */
	public static ActivityGlass start(File photo) throws IOException {
		ActivityGlass activity = open(photo);
		ImageView foreground = activity.findViewById(R.id.glass_touch_image_view);
		idleUntil(() -> foreground.getDrawable() != null);
		idle(1100); // the window is placed a second after the start
		return activity;
	}

	/** Starts the launcher, picks the file and opens the Glass screen, which starts loading it. */
	public static ActivityGlass open(File photo) throws IOException {
		Activity launcher = Robolectric.buildActivity(ActivityStart.class).setup().get();
		pick(launcher, photo);
		Intent glass = shadowOf(launcher).getNextStartedActivity();
		return Robolectric.buildActivity(ActivityGlass.class, glass).setup().get();
	}

	/** Answers the gallery pick that the activity started, as the gallery and media store would. */
	public static void pick(Activity activity, File photo) throws IOException {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DISPLAY_NAME, photo.getName());
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		Uri picked = activity.getContentResolver().insert(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		try (OutputStream out = activity.getContentResolver().openOutputStream(picked)) {
			Files.copy(photo.toPath(), out);
		}
		Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
		shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(picked));
	}

	/** A 400x300 photo of one colour, as a PNG file. */
	public static File photo(int color) throws IOException {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), color + ".png");
		Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	/** What the view shows, drawn into a bitmap of its size. */
	public static Bitmap draw(View view) {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	public static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Runs the main looper until the condition holds; the image loader posts from its threads. */
	public static void idleUntil(BooleanSupplier condition) {
		long deadline = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > deadline) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.yield();
		}
	}
}
