// Stand-in for an AdMob ad request: no ads are fetched, so it holds nothing.
package com.google.android.gms.ads;

public final class AdRequest {
	public static final class Builder {
		/** No ads are fetched, so no test device is kept. */
		public Builder addTestDevice(String id) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
