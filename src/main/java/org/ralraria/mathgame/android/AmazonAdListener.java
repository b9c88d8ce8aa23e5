/*
 * Handles a failed Amazon banner load by clearing the last show time and the Amazon flag on the
 * shared AdHandler, so the banner's next load goes to AdMob, and then logs the error.
 */
package org.ralraria.mathgame.android;

import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdListener;
import com.badlogic.gdx.Gdx;

import org.ralraria.mathgame.MathGame;
import org.ralraria.mathgame.android.AndroidActivityRequestHandler.AdHandler;

public class AmazonAdListener implements AdListener {
	AdHandler adHandler;
	
	public AmazonAdListener(AdHandler adHandler){
		this.adHandler = adHandler;
	}

	@Override
	public void onAdFailedToLoad(AdLayout view, String error) {
		adHandler.lastAdShow = 0; //retry inmediately
		adHandler.useAmazonAds = false; //with admob
		Gdx.app.debug(MathGame.GAME_TAG, "Failed to load amazon ad with error: " + error);
	}
}
