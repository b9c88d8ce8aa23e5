/*
 * Checks the round trip of GameState on the desktop files. Loading a missing file creates it with
 * defaults: level 1, and 0 stars for level "1". A save followed by a fresh load brings back the
 * current level, the star total, a level's score, stars and best time, and an unlocked
 * achievement.
 */
package org.ralraria.mathgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;

import org.junit.Test;

public class GameStateTest {

	@Test
	public void savedStateLoadsBackAndAMissingFileIsCreatedWithDefaults() throws Exception {
		// Starts the shared desktop game first, so Gdx.files exists before any file is touched.
		GameTestApp.game();
		// Deleting the file makes the load below take the missing-file path.
		Gdx.files.local(".data/test-state").delete();

		GameState state = GameState.load(".data/test-state");
		assertTrue(Gdx.files.local(".data/test-state").exists());
		assertEquals(1, state.currentLevelId);
		assertEquals(0, state.highScores.get("1").stars);

		HighScore best = new HighScore();
		best.score = 820;
		best.stars = 3;
		best.bestTime = 61.5f;
		state.highScores.put("4", best);
		state.currentLevelId = 5;
		state.totalStars = 3;
		state.unlockedAchievements.add("curious");
		state.save();

		GameState loaded = GameState.load(".data/test-state");
		assertEquals(5, loaded.currentLevelId);
		assertEquals(3, loaded.totalStars);
		assertEquals(820, loaded.highScores.get("4").score);
		assertEquals(3, loaded.highScores.get("4").stars);
		assertEquals(61.5f, loaded.highScores.get("4").bestTime, 0f);
		// The default entry for level "1" survives the save next to the added one.
		assertTrue(loaded.highScores.containsKey("1"));
		assertTrue(!loaded.isAchievementLocked("curious"));
		// the desktop keeps plain JSON
		assertTrue(Gdx.files.local(".data/test-state").readString().startsWith("{"));
	}
}
