package com.obnerix.pipcamerastudio;

import android.os.Bundle;
import android.widget.ImageView;

import com.arthisoftlib.ArthisoftActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prodocreator.pipcamera.R;

/**
 * Class of the Edit screen: shows the image at IMAGEPATH, a file path
 */
public class ActivityEdit extends ArthisoftActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit);
		ImageView iv_edit = (ImageView) findViewById(R.id.iv_edit);
		iv_edit.setImageBitmap(ImageLoader.getInstance().loadImageSync(
				"file://" + getIntent().getStringExtra("IMAGEPATH")));
	}
}
