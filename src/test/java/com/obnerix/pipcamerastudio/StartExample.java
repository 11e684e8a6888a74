package com.obnerix.pipcamerastudio;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app on the photo given as -Dphoto and saves a screenshot of the Glass screen to
 * target/glass.png. Not run by the test command; see the README.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

	@Test
	public void start() throws Exception {
		ActivityGlass glass = GlassRun.start(new File(System.getProperty("photo")));
		Bitmap shot = GlassRun.draw(glass.getWindow().getDecorView());
		try (FileOutputStream out = new FileOutputStream("target/glass.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
