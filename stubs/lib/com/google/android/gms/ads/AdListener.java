// Stand-in for the ad service's listener (com.google.android.gms.ads): no stand-in ever calls it.
package com.google.android.gms.ads;

public abstract class AdListener {
	/**
	 * The library's listener has more callbacks, such as onAdClosed.
	 */
	public void onAdLoaded() {
	}
}
