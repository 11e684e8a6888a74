// Stand-in for the ad service's listener: no ad is shown, so no event comes.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdClosed() {
	}
}
