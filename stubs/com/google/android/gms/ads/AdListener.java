// Stand-in for the AdMob ad listener: AdView calls it when a load fails.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdFailedToLoad(int errorCode) {}
}
