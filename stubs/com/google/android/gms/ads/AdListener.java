package com.google.android.gms.ads;

/**
 * Stand-in for AdMob's ad events; the stand-in ads send none.
 */
public abstract class AdListener {

	public void onAdOpened() {
	}

	public void onAdClosed() {
	}
}
