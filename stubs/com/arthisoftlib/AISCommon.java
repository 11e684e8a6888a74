// Replacement for the maker's library (not served): helpers for files and the screen.
package com.arthisoftlib;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class AISCommon {

	private final Context context;

	public AISCommon(Context context) {
		this.context = context;
	}

	/**
	 * Writes the bitmap as a PNG under the given name in the app's own storage.
	 * 
	 * @return the file's absolute path, or null when it could not be written
	 */
	public String saveTemporaryBitmap(Bitmap bitmap, String fileName) {
		File file = new File(context.getFilesDir(), fileName);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return file.getAbsolutePath();
	}

	/** @return {width, height} of the display in pixels */
	public int[] getScreenSizeInPixels() {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return new int[] { metrics.widthPixels, metrics.heightPixels };
	}
}
