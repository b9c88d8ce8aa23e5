/*
 * Builds the Android activity's screen by stacking the game view and both banner views in one
 * RelativeLayout, and destroys the banner views when the activity ends.
 */
package org.ralraria.mathgame.android;

import android.os.Bundle;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

import org.ralraria.mathgame.MathGame;

public class AndroidLauncher extends AndroidApplication {
	AndroidActivityRequestHandler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		handler = new AndroidActivityRequestHandler(this);
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		
		// The ad views come with their own RelativeLayout params.
		RelativeLayout layout = new RelativeLayout(this);
		layout.addView(initializeForView(new MathGame(new AndroidFormatter(), handler), config));
		// The game view is added first, and a RelativeLayout draws later children over earlier
		// ones, so both banners sit on top of the game.
		layout.addView(handler.adHandler.amazonAdView);
		layout.addView(handler.adHandler.admobAdView);
		
		setContentView(layout);
	}

	@Override
	protected void onDestroy() {
		// These views come from the handler made in onCreate, so this code expects onCreate to
		// have run.
		handler.adHandler.amazonAdView.destroy();
		handler.adHandler.admobAdView.destroy();
		super.onDestroy();
	}
}
