// Stand-in for the Amazon ads listener: AdLayout calls it when a load fails.
package com.amazon.device.ads;

public interface AdListener {
	void onAdFailedToLoad(AdLayout view, String error);
}
