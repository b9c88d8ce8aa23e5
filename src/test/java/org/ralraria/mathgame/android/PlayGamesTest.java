/*
 * Exercises the Play Games side of the Android request handler under Robolectric, reading what
 * reached the API client from its recorded achievements and scores. Logging in sets the auto-login
 * preference and logging out clears it. Achievements asked for while signed out are queued and
 * sent in order at log-in, and later ones go straight out. A score sent while signed out is
 * dropped. The achievements and leaderboards screens start with request codes 101 and 102.
 */
package org.ralraria.mathgame.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ralraria.mathgame.Constants;
import org.ralraria.mathgame.MathGame;
import org.ralraria.mathgame.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

@RunWith(RobolectricTestRunner.class)
public class PlayGamesTest {
	AndroidLauncher activity;
	AndroidActivityRequestHandler handler;
	GoogleApiClient playGames;

	@Before
	public void launch() {
		activity = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
		handler = (AndroidActivityRequestHandler) ((MathGame) activity.getApplicationListener()).gameRequestHandler;
		playGames = handler.gameHelper.getApiClient();
	}

	boolean autoLogin() {
		// Reads the preference the handler writes, giving false when it was never set.
		return activity.getPreferences(Constants.GAME_PREFERENCES_NAME).getBoolean(Constants.GAME_PREFERENCE_AUTOLOGIN, false);
	}

	@Test
	public void logInAndOutSetTheAutoLoginPreference() {
		assertFalse(handler.isLoggedIn());
		handler.logIn();
		assertTrue(handler.isLoggedIn());
		assertTrue(autoLogin());
		handler.logOut();
		assertFalse(handler.isLoggedIn());
		assertFalse(autoLogin());
	}

	@Test
	public void achievementsQueueWhileSignedOutAndGoAtOnceWhileSignedIn() {
		handler.unlockAchievement("curious");
		handler.incrementAchievement("amazing_maths", 1);
		assertEquals(List.of(), playGames.achievements);
		handler.logIn();
		// The client receives the string resource values for the achievement keys, not the game's
		// own keys.
		String curious = activity.getString(R.string.curious), amazing = activity.getString(R.string.amazing_maths);
		assertEquals(List.of("unlock " + curious, "increment " + amazing + " 1"), playGames.achievements);
		handler.incrementAchievement("amazing_maths", 1);
		handler.unlockAchievement("curious");
		assertEquals(List.of("unlock " + curious, "increment " + amazing + " 1", "increment " + amazing + " 1",
				"unlock " + curious), playGames.achievements);
	}

	@Test
	public void scoresReachTheLevelLeaderboardOnlyWhileSignedIn() {
		// This score is missing from the expected map, so a score submitted while signed out is
		// neither queued nor sent.
		handler.submitScore("3", 5000);
		handler.logIn();
		handler.submitScore("3", 4200);
		// Level "3" maps to the leaderboard_level_3 resource, and the score is recorded as a long.
		assertEquals(Map.of(activity.getString(R.string.leaderboard_level_3), List.of(4200L)), playGames.scores);
	}

	@Test
	public void achievementsAndLeaderboardsScreensAreStarted() {
		handler.logIn();
		handler.showAchievements();
		// Each call takes the next started activity-for-result in order, which pairs each intent
		// with its show call.
		IntentForResult achievements = shadowOf(activity).getNextStartedActivityForResult();
		handler.showLeaderboards();
		IntentForResult leaderboards = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Games.Achievements.SHOW, achievements.intent.getAction());
		assertEquals(101, achievements.requestCode);
		assertEquals(Games.Leaderboards.SHOW, leaderboards.intent.getAction());
		assertEquals(102, leaderboards.requestCode);
	}
}
