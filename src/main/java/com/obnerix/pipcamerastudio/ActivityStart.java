/*
 * Asks the gallery for a photo as soon as it is created; a pick that returns OK with data opens
 * ActivityGlass with the picked content URI, as a string, in IMAGEPATH.
 */
package com.obnerix.pipcamerastudio;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;

import com.arthisoftlib.ArthisoftActivity;

/**
 * The launcher: picks a photo from the gallery and opens the Glass screen with it
 */
public class ActivityStart extends ArthisoftActivity {

	private final int INTENT_GALLERY = 100;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivityForResult(new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI), INTENT_GALLERY);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == INTENT_GALLERY && resultCode == RESULT_OK && data != null) {
			Intent intent = new Intent(this, ActivityGlass.class);
			intent.putExtra("IMAGEPATH", data.getData().toString());
			startActivity(intent);
		}
		// Runs for any result or request code, so a cancelled pick closes the launcher as well.
		finish();
	}
}
