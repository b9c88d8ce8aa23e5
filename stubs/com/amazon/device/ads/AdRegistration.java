// Stand-in for Amazon ads registration: it keeps the app key that AdLayout loads with.
package com.amazon.device.ads;

public final class AdRegistration {
	public static String appKey;

	public static void setAppKey(String key) {
		appKey = key;
	}
}
