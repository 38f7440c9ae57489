/*
 * Stand-in for the Google Mobile Ads request configuration, which is not served here: it keeps
 * nothing, as no ad is loaded.
 */
package com.google.android.gms.ads;

import java.util.List;

public class RequestConfiguration {

	public static class Builder {
		public Builder setTestDeviceIds(List<String> testDeviceIds) {
			return this;
		}

		public RequestConfiguration build() {
			return new RequestConfiguration();
		}
	}
}
