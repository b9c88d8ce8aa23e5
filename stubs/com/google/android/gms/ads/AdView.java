// Stand-in for the AdMob banner view: no ads are fetched; a load fails (the listener is told)
// when no ad unit id or size was set, else the view counts it as loaded; a destroyed view loads
// nothing more.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	public String adUnitId;
	public AdSize adSize;
	public AdListener listener;
	public int loads;
	public boolean loaded, destroyed;

	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String id) {
		adUnitId = id;
	}

	public void setAdSize(AdSize size) {
		adSize = size;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		if (destroyed)
			return;
		if (adUnitId == null || adUnitId.isEmpty() || adSize == null) {
			listener.onAdFailedToLoad(1);
			return;
		}
		loads++;
		loaded = true;
	}

	public void destroy() {
		loaded = false;
		destroyed = true;
	}
}
