package com.obnerix.pipcamerastudio;

import ais.application.AdApplication;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The app's Application: the ad application, with the image loader made ready for the screens
 */
public class GlassApplication extends AdApplication {

	@Override
	public void onCreate() {
		super.onCreate();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}
}
