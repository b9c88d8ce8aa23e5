// Stand-in for an AdMob banner size.
package com.google.android.gms.ads;

public final class AdSize {
	public static final AdSize BANNER = new AdSize(320, 50);

	public final int width, height;

	AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
