// Stand-in for the maker's ad application (an ad service, not rebuilt): it shows no ad.
package ais.application;

import android.app.Activity;
import android.app.Application;
import android.widget.LinearLayout;

public class AdApplication extends Application {

	public interface AdLoadedListener {
		void onAdLoaded(boolean isAdLoaded);
	}

	/** Would put a banner into the layout; this stand-in leaves the layout empty. */
	public void setAdToLayout(LinearLayout layout, Activity activity) {
	}

	/** No ad is loaded, so the listener is never called. */
	public void setOnAdLoadedListener(AdLoadedListener listener) {
	}
}
