// Stand-in for an Amazon ads banner size.
package com.amazon.device.ads;

public final class AdSize {
	public static final AdSize SIZE_300x50 = new AdSize();
}
