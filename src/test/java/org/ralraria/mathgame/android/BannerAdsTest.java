/*
 * Drives banner ads through the request handler of a launcher started under Robolectric. One test
 * shows an Amazon banner, ignores a repeat show, hides it, and loads it again once the last show
 * time is moved back 31 s. The other test clears the Amazon app key and then the AdMob unit id to
 * make each load fail, and checks that the banner ends up loaded and shown by AdMob.
 */
package org.ralraria.mathgame.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ralraria.mathgame.MathGame;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdRegistration;
import com.google.android.gms.ads.AdView;

@RunWith(RobolectricTestRunner.class)
public class BannerAdsTest {
	AndroidActivityRequestHandler handler;
	AdLayout banner;

	@Before
	public void launch() {
		AndroidLauncher activity = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
		handler = (AndroidActivityRequestHandler) ((MathGame) activity.getApplicationListener()).gameRequestHandler;
		banner = handler.adHandler.amazonAdView;
	}

	void show(boolean show) {
		handler.showBannerAds(show);
		// Runs whatever the handler queued on the main looper, so load counts and visibility are
		// settled before any assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void amazonBannerShowsOnceWithin31sAndHides() {
		show(true);
		assertTrue(banner.loaded);
		assertEquals(View.VISIBLE, banner.getVisibility());
		show(true);
		assertEquals(1, banner.loads);
		show(false);
		assertEquals(View.GONE, banner.getVisibility());
		assertEquals(0, handler.adHandler.admobAdView.loads);
		assertEquals(View.GONE, handler.adHandler.admobAdView.getVisibility());

		// 31 s later the hidden banner loads and shows again
		handler.adHandler.lastAdShow -= 31000;
		show(true);
		assertEquals(2, banner.loads);
		assertEquals(View.VISIBLE, banner.getVisibility());
	}

	@Test
	public void failedAmazonLoadHandsTheBannerToAdMob() {
		String appKey = AdRegistration.appKey;
		AdRegistration.setAppKey(null);
		show(true);
		assertFalse(banner.loaded);
		AdRegistration.setAppKey(appKey);

		// a failed AdMob load lets the next show through at once too
		AdView admob = handler.adHandler.admobAdView;
		String adUnitId = admob.adUnitId;
		// With no unit id the AdMob load fails. The next show, with the id restored, goes out at
		// once, so only that retry counts in admob.loads.
		admob.setAdUnitId(null);
		show(true);
		admob.setAdUnitId(adUnitId);
		show(true);
		assertEquals(0, banner.loads);
		assertEquals(1, admob.loads);
		assertEquals(View.VISIBLE, admob.getVisibility());
		show(false);
		assertEquals(View.GONE, admob.getVisibility());
	}
}
