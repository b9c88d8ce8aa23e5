/*
 * Connects the game's request interface to an Android activity. It signs in to Google Play Games
 * through GameHelper, unlocks and increments achievements, submits leaderboard scores and opens
 * the achievement and leaderboard screens. Achievement calls made while signed out are wrapped in
 * Runnables and queued, and onSignInSucceeded runs them in order and then clears the queue. Banner
 * requests become messages to the nested Handler, which loads one of two ad views at most once per
 * 31 seconds unless an AdMob load failure resets the timer. Sign-in success sets the game's
 * auto-login flag and logout clears it.
 */
package org.ralraria.mathgame.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdSize;
import com.badlogic.gdx.Gdx;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.GameHelper;

import java.util.ArrayList;

import org.ralraria.mathgame.GameRequestHandler;
import org.ralraria.mathgame.MathGame;

public class AndroidActivityRequestHandler implements GameRequestHandler, GameHelper.GameHelperListener{
	private final static String AMAZON_APP_KEY = "YOUR_AMAZON_APP_KEY";
	private final static String ADMOB_AD_ID = "YOUR_ADMOB_AD_UNIT_ID";
	
	GameHelper gameHelper;
	AdHandler adHandler;
	Activity activity;
	/**
	 * Actions held back while signed out; each looks up its resource and API client only when it
	 * runs after sign-in.
	 */
	ArrayList<Runnable> queuedGameActions;
	
	/**
	 * The AdHandler is built on the calling thread and binds to that thread's Looper, so ad
	 * messages are handled there.
	 */
	public AndroidActivityRequestHandler(Activity activity){
		this.adHandler = new AdHandler(activity);
		this.activity = activity;
		this.queuedGameActions = new ArrayList<Runnable>();
		
		initGameHelper();
	}
	
	/**
	 * Options are set before setup, which builds the API client from them; a maximum of zero auto
	 * sign-in attempts leaves connecting to logIn.
	 */
	private void initGameHelper(){
		gameHelper = new GameHelper(activity, GameHelper.CLIENT_GAMES);
		Games.GamesOptions.Builder gamesOptionsBuilder = Games.GamesOptions.builder();
		gamesOptionsBuilder.setShowConnectingPopup(true);
		gameHelper.setGamesApiOptions(gamesOptionsBuilder.build());
		gameHelper.setup(this);
		gameHelper.setMaxAutoSignInAttempts(0);
	}
	
	@Override
	public void showBannerAds(boolean show) {
		adHandler.sendEmptyMessage( show ? SHOW_ADS : HIDE_ADS );
	}

	@Override
	public void showVideoAds() {}

	@Override
	public void unlockAchievement(final String achievement) {
		if(isLoggedIn()){
			// The achievement name is a string resource name whose value is the Play Games ID; if
			// no resource has that name, getIdentifier returns 0 and getString throws.
			int resourceId = activity.getResources().getIdentifier(achievement, "string", activity.getPackageName());
			String id = activity.getResources().getString(resourceId);
			Games.Achievements.unlock(gameHelper.getApiClient(), id);
		}else{
			// Signed out: the same lookup and unlock run later from onSignInSucceeded.
			Runnable run = new Runnable(){
				public void run(){
					int resourceId = activity.getResources().getIdentifier(achievement, "string", activity.getPackageName());
					String id = activity.getResources().getString(resourceId);
					Games.Achievements.unlock(gameHelper.getApiClient(), id);
				}
			};
			
			queuedGameActions.add(run);
		}
	}

	@Override
	public void incrementAchievement(final String achievement, final int steps) {
		if(isLoggedIn()){
			int resourceId = activity.getResources().getIdentifier(achievement, "string", activity.getPackageName());
			String id = activity.getResources().getString(resourceId);
			Games.Achievements.increment(gameHelper.getApiClient(), id, steps);
		}else{
			// Queued like unlockAchievement; steps is captured now and applied once signed in.
			Runnable run = new Runnable(){
				public void run(){
					int resourceId = activity.getResources().getIdentifier(achievement, "string", activity.getPackageName());
					String id = activity.getResources().getString(resourceId);
					Games.Achievements.increment(gameHelper.getApiClient(), id, steps);
				}
			};
			
			queuedGameActions.add(run);
		}
	}

	@Override
	public boolean isLoggedIn() {
		return gameHelper.isSignedIn();
	}

	@Override
	public void logIn() {
		// A second attempt is skipped while signed in or still connecting; the sign-in flow is
		// posted to the UI thread, and any exception from posting is swallowed.
		if(!gameHelper.isSignedIn() && !gameHelper.isConnecting()){
			try {
				activity.runOnUiThread(new Runnable() {
					public void run() {
						gameHelper.beginUserInitiatedSignIn();
					}
				});
			} catch (Exception e) {}
		}	
	}

	@Override
	public void logOut() {
		gameHelper.signOut();
		
		//dont auto login anymore
		MathGame.setAutoLogin(false);
	}

	@Override
	public void showAchievements() {
		// Request code 101 labels the result returned to the activity's onActivityResult.
		activity.startActivityForResult(Games.Achievements.getAchievementsIntent(gameHelper.getApiClient()), 101);
	}

	@Override
	public void showLeaderboards() {
		activity.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(gameHelper.getApiClient()), 102);
	}

	@Override
	public void submitScore(String mapId, long score) {
		// Unlike achievements, a score given while signed out is dropped rather than queued.
		if(isLoggedIn()){
			// For example, mapId "3" looks up the string resource leaderboard_level_3, whose value
			// is the leaderboard ID.
			String resourceName = "leaderboard_level_" + mapId;
			int resourceId = activity.getResources().getIdentifier(resourceName, "string", activity.getPackageName());
			String id = activity.getResources().getString(resourceId);
			Games.Leaderboards.submitScore(gameHelper.getApiClient(), id, score);
		}
	}
	
	@Override
	public void onSignInFailed() {
		gameHelper.showFailureDialog();
	}

	@Override
	public void onSignInSucceeded() {
		Gdx.app.log(MathGame.GAME_TAG, "Sign in succeded");
		
		// Actions run in the order queued; clearing afterwards keeps them from running again on a
		// later sign-in.
		for(Runnable run: queuedGameActions)
			run.run();
		queuedGameActions.clear();
		
		//auto login from now on
		MathGame.setAutoLogin(true);
	}
	
	
	/**
	 * Message codes read from msg.what in handleMessage.
	 */
	static final int HIDE_ADS = 0;
	static final int SHOW_ADS = 1;
	
	public static final class AdHandler extends Handler{
		/**
		 * Time in milliseconds of the last accepted show; 0 lets the next show through at once.
		 */
		long lastAdShow = 0;
		/**
		 * Selects which of the two views both message cases act on.
		 */
		boolean useAmazonAds = true;
		
		AdLayout amazonAdView;
		AdView admobAdView;
		
		AdRequest adRequest;
	
		AdHandler(Activity activity){
			// If registering the key throws, the constructor logs and returns before creating
			// either view or the request.
			try{
				AdRegistration.setAppKey(AMAZON_APP_KEY);	
			}catch(Exception e){	Log.e(MathGame.GAME_TAG, "Exception thrown: " + e.toString()); return; }
			
			//prepare ad views
			//setup amazon ad view
			amazonAdView = new AdLayout(activity, AdSize.SIZE_300x50);
			// One params object pins both views to the parent's bottom edge at their own size.
			RelativeLayout.LayoutParams adParams = 
					new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
			adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			amazonAdView.setLayoutParams(adParams);
			amazonAdView.setListener(new AmazonAdListener(this));
			
			//setup admob ad view
			admobAdView = new AdView(activity);
			admobAdView.setAdUnitId(ADMOB_AD_ID);
			admobAdView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
			admobAdView.setLayoutParams(adParams);
			// The AdMob view starts hidden until a show message loads it.
			admobAdView.setVisibility(View.GONE);
			admobAdView.setAdListener(new AdListener(){
				@Override
				public void onAdFailedToLoad(int e) {
					lastAdShow = 0; //retry inmediately
					Gdx.app.debug(MathGame.GAME_TAG, "Failed to load admob ad with error: " + e);
				}
			});
			
			adRequest = new AdRequest.Builder()
				.addTestDevice("YOUR_TEST_DEVICE_ID")
				.build();
		}
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_ADS:
				// Example: with lastAdShow at 100000 and now at 120000, elapsed is 20000, under
				// 31000, so the show is ignored; from 131000 on it loads.
				float fwait = 31000;
				
				long now = System.currentTimeMillis();
				float elapsed = now-lastAdShow;
				if(elapsed < fwait){ //alrady showing an ad, dont attempt to show another
					return;
				}
				lastAdShow = now;
				
				if(useAmazonAds){
					Gdx.app.debug("MathGame- using ads", "Amazon");
					amazonAdView.loadAd();
					amazonAdView.setVisibility(View.VISIBLE);
				}else{
					Gdx.app.debug("MathGame- using ads", "Admob");
					admobAdView.loadAd(adRequest);
					admobAdView.setVisibility(View.VISIBLE);
				}
				break;
				
			case HIDE_ADS:
				// Hiding does not reset lastAdShow, so a show within 31 s of the previous one
				// stays ignored. The views are only destroyed with the activity, so a later show
				// loads into them again.
				if(useAmazonAds){
					amazonAdView.setVisibility(View.GONE);
				}else{
					admobAdView.setVisibility(View.GONE);
				}
				break;
			}
		}
	}

}
