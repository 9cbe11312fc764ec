// Stand-in for the ad service's banner sizes (com.google.android.gms.ads).
package com.google.android.gms.ads;

public final class AdSize {
	/**
	 * Unlike the library's sizes, this one has no width or height.
	 */
	public static final AdSize BANNER = new AdSize();
}
