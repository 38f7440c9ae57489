/*
 * Stand-in for the Google Mobile Ads entry point, which is not served here: no ad is loaded, so
 * the configuration is not used.
 */
package com.google.android.gms.ads;

public class MobileAds {

	public static void setRequestConfiguration(RequestConfiguration configuration) {
	}
}
