// Stand-in for the Amazon ads banner view: no ads are fetched; a load fails (the listener is
// told) when AdRegistration holds no app key, else the view counts it as loaded; a destroyed view
// loads nothing more.
package com.amazon.device.ads;

import android.content.Context;
import android.view.View;

public class AdLayout extends View {
	public AdListener listener;
	public int loads;
	public boolean loaded, destroyed;

	public AdLayout(Context context, AdSize size) {
		super(context);
	}

	public void setListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		if (destroyed)
			return;
		if (AdRegistration.appKey == null || AdRegistration.appKey.isEmpty()) {
			listener.onAdFailedToLoad(this, "no app key");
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
