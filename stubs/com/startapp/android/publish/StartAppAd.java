package com.startapp.android.publish;

import android.content.Context;

/**
 * Stand-in for the StartApp full-screen ad of the account that the dev id and app id name: it
 * loads nothing and shows no ad.
 */
public class StartAppAd {

	public StartAppAd(Context context, String devId, String appId) {
	}

	/**
	 * Shows nothing, unlike StartApp's showAd.
	 */
	public void showAd() {
	}
}
