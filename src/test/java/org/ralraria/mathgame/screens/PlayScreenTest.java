/*
 * Plays level 1 on a real PlayScreen, cut to one short wave, by calling update in fixed steps
 * inside onGl. It checks scoring, lives, waves, and what a won or lost level saves. startGame
 * swaps the game's request handler for one that records submitted scores, and restoreHandler puts
 * the earlier handler back after each test. Vikings are placed and counted through the
 * GroupManager groups the screen's world keeps: enemies, vikings and arrows.
 */
package org.ralraria.mathgame.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.ralraria.mathgame.GameTestApp.button;
import static org.ralraria.mathgame.GameTestApp.click;
import static org.ralraria.mathgame.GameTestApp.find;
import static org.ralraria.mathgame.GameTestApp.onGl;

import com.artemis.Entity;
import com.artemis.managers.GroupManager;
import com.artemis.utils.ImmutableBag;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.ralraria.mathgame.GameRequestAdapter;
import org.ralraria.mathgame.GameRequestHandler;
import org.ralraria.mathgame.GameState;
import org.ralraria.mathgame.GameTestApp;
import org.ralraria.mathgame.HighScore;
import org.ralraria.mathgame.MathGame;
import org.ralraria.mathgame.components.Equation;
import org.ralraria.mathgame.components.pooled.Spatial;
import org.ralraria.mathgame.components.pooled.Velocity;
import org.ralraria.mathgame.map.EnemyWave;
import org.ralraria.mathgame.systems.SpawningSystem;
import org.ralraria.mathgame.utils.EntityFactory;

public class PlayScreenTest {

	/**
	 * step and walkIn advance in this fixed step, so 2.5 s runs roughly 75 updates.
	 */
	static final float STEP = 1 / 30f;

	MathGame game;
	GameRequestHandler handler;
	/**
	 * Each submitted score as levelId:score, in call order.
	 */
	final Array<String> submitted = new Array<String>();

	@Before
	public void startGame() throws Exception {
		game = GameTestApp.game();
		handler = game.gameRequestHandler;
		// Only submitScore is overridden; the other requests fall to GameRequestAdapter.
		game.gameRequestHandler = new GameRequestAdapter() {
			@Override
			public void submitScore(String levelId, long score) {
				submitted.add(levelId + ":" + score);
			}
		};
		GameState state = game.getGameState();
		state.currentLevelId = 1;
		// Level 1 starts from an empty HighScore, so the saved-score checks begin from a fresh
		// entry.
		state.highScores.put("1", new HighScore());
	}

	@After
	public void restoreHandler() {
		game.gameRequestHandler = handler;
	}

	/** level 1 as the level selection opens it, cut down to one wave of the given vikings */
	private PlayScreen play(int vikings) {
		PlayScreen screen = new PlayScreen(game, "1");
		game.setScreen(screen);
		// Keeping only the first wave, with spawnDelay at 0 and quantityLeft set along with
		// quantity, makes the given number of vikings all there is to spawn.
		screen.map.info.waves.truncate(1);
		EnemyWave wave = screen.map.info.waves.first();
		wave.quantity = wave.quantityLeft = vikings;
		wave.spawnDelay = 0;
		return screen;
	}

	private void step(PlayScreen screen, float seconds) {
		for (float time = 0; time < seconds; time += STEP)
			screen.update(STEP);
	}

	private ImmutableBag<Entity> group(PlayScreen screen, String name) {
		return screen.world.getManager(GroupManager.class).getEntities(name);
	}

	private void vikingAtTheGoal(PlayScreen screen) {
		// The goal tile's worldPosition scaled by 0.025 gives the coordinates that getEnemy takes.
		Vector2 goal = screen.map.getGoalTiles().first().worldPosition.cpy().scl(0.025f);
		Entity viking = EntityFactory.getInstance().getEnemy(goal.x, goal.y);
		// The enemy joins both the enemies and the vikings groups, the groups the tests count.
		screen.world.getManager(GroupManager.class).add(viking, "enemies");
		screen.world.getManager(GroupManager.class).add(viking, "vikings");
	}

	/** steps until no viking is left on the map, two minutes at most */
	private void walkIn(PlayScreen screen) {
		// The 120 s cap ends the loop even if a viking never arrives.
		for (float time = 0; time < 120 && group(screen, "vikings").size() > 0; time += STEP)
			screen.update(STEP);
	}

	private boolean shows(PlayScreen screen, String text) {
		return find(screen.stage.getRoot(), actor -> actor instanceof Label && ((Label) actor).textEquals(text)) != null;
	}

	@Test
	public void rightAnswerShootsAnArrowAndAWrongOneCostsScore() throws Exception {
		onGl(() -> {
			PlayScreen screen = play(1);
			// the "Wave 1" banner holds the level for two seconds
			step(screen, 2.5f);
			TextButton right = null, wrong = null;
			for (ObjectMap.Entry<TextButton, Equation> entry : screen.stage.equationForButton) {
				// equationForButton maps each answer button to its archer's equation. The button
				// whose text is the formatted result is the right answer.
				if (entry.key.getText().toString().equals(MathGame.format(entry.value.result)))
					right = entry.key;
			}
			// the wrong answer of another archer
			for (ObjectMap.Entry<TextButton, Equation> entry : screen.stage.equationForButton) {
				if (entry.value != screen.stage.equationForButton.get(right)
						&& !entry.key.getText().toString().equals(MathGame.format(entry.value.result)))
					wrong = entry.key;
			}
			click(right);
			step(screen, 0.5f);
			// The right answer fires exactly one arrow.
			assertEquals(1, screen.map.score.firedArrows);
			assertEquals(1, group(screen, "arrows").size());

			// With the score set to 100, a wrong '+' takes 22, leaving 78, and fires nothing.
			screen.map.score.currentScore = 100;
			click(wrong);
			step(screen, 0.5f);
			assertEquals(1, screen.map.score.firedArrows);
			assertEquals(1, screen.map.score.incorrectPlus);
			assertEquals(78, screen.map.score.currentScore);

			// a retry counts fired and missed arrows anew
			screen.reload();
			assertEquals(0, screen.map.score.getMissedArrows());
			return null;
		});
	}

	@Test
	public void vikingsInTheVillageCostLivesUntilTheLevelIsLost() throws Exception {
		// onGl hands the screen back so the later block, after frames, can click on it.
		PlayScreen screen = onGl(() -> {
			PlayScreen play = play(1);
			step(play, 2.5f);
			vikingAtTheGoal(play);
			step(play, 0.2f);
			// One viking at the goal costs one life, leaving 2, and the level goes on.
			assertEquals(2, play.map.info.lives);
			assertEquals("the spawned viking still walks", null, play.stage.getScore().getStage());

			// With one life left, the next viking at the goal ends the level in defeat.
			play.map.info.lives = 1;
			vikingAtTheGoal(play);
			step(play, 0.2f);
			assertEquals(0, play.map.info.lives);
			assertTrue(shows(play, "Defeat"));
			// the spawned viking walks its path from the camp into the village after the defeat
			walkIn(play);
			// Lives keep falling after the defeat, down to -1, but the result shown stays Defeat.
			assertEquals(-1, play.map.info.lives);
			assertTrue(shows(play, "Defeat"));
			// a defeat saves the state but unlocks nothing
			assertEquals(1, game.getGameState().currentLevelId);
			assertEquals(0, game.getGameState().highScores.get("1").score);
			return play;
		});
		// Frames outside onGl let the end screen's buttons appear before they are checked.
		GameTestApp.frames(1.8f);
		onGl(() -> {
			// After a defeat, no play button offers the next level.
			assertFalse(button(screen.stage, "play").isVisible());
			Object world = screen.world;
			click(button(screen.stage, "retry"));
			// Retry builds a new world and restores the level's 3 lives.
			assertNotSame(world, screen.world);
			assertEquals(3, screen.map.info.lives);

			// the last viking walking in with lives left wins the level
			step(screen, 2.5f);
			walkIn(screen);
			assertEquals(2, screen.map.info.lives);
			assertTrue(shows(screen, "Victory!"));
			// The victory saves level 2 as the current one.
			assertEquals(2, game.getGameState().currentLevelId);
			return null;
		});
	}

	@Test
	public void destroyingTheLastVikingWinsAndSavesTheNextLevel() throws Exception {
		PlayScreen screen = onGl(() -> {
			PlayScreen play = play(1);
			step(play, 3f);
			// After 3 s the single viking has spawned, and the first wave is current.
			assertEquals(1, group(play, "vikings").size());
			assertEquals(1, play.map.info.currentWave);

			Spatial viking = group(play, "vikings").get(0).getComponent(Spatial.class);
			// An arrow made 0.3 above the viking destroys it within 0.2 s, and with it the last
			// viking of the wave.
			Entity arrow = EntityFactory.getInstance().getArrow(viking.coords.x, viking.coords.y + 0.3f, "right", '+');
			play.world.getManager(GroupManager.class).add(arrow, "arrows");
			step(play, 0.2f);

			assertSame("the score dialog shows", play.stage, play.stage.getScore().getStage());
			GameState state = game.getGameState();
			assertEquals(2, state.currentLevelId);
			// The one destroyed viking is worth 45 points, which earns 3 stars here.
			assertEquals(45, state.highScores.get("1").score);
			assertEquals(3, state.highScores.get("1").stars);
			assertTrue(state.highScores.get("1").bestTime > 0);
			// The win submits exactly one score, for level 1.
			assertEquals(1, submitted.size);
			assertTrue(submitted.first().startsWith("1:"));
			// what a restart of the game reads back
			assertEquals(2, GameState.load(".data/gamestate").currentLevelId);
			return play;
		});
		GameTestApp.frames(1.8f);
		onGl(() -> {
			click(button(screen.stage, "play"));
			assertTrue(game.getScreen() instanceof PlayScreen);
			// Play opens the next level, map 2.
			assertEquals("2", ((PlayScreen) game.getScreen()).mapId);
			return null;
		});
	}

	@Test
	public void wavesSpawnInTurnWithTheirShieldsAndAShieldSlowsItsViking() throws Exception {
		onGl(() -> {
			PlayScreen screen = play(2);
			EnemyWave first = screen.map.info.waves.first();
			first.shields = first.shieldsLeft = 2;
			// A second wave is added behind the first, which now has two vikings and two shields.
			screen.map.info.waves.add(new EnemyWave(1, 0));
			step(screen, 5f);
			// every viking of the first wave carries a shield, and the second wave waits for them
			assertEquals(2, group(screen, "vikings").size());
			// The enemies group counts shields too: 2 vikings plus 2 shields make 4.
			assertEquals(4, group(screen, "enemies").size());
			assertEquals(1, screen.map.info.currentWave);
			// A shielded viking moves at 0.6 of its speed.
			assertEquals(0.6f, group(screen, "vikings").get(0).getComponent(Velocity.class).modifier, 0f);

			// Deleting every enemy clears the first wave, so the second one spawns. With no wave
			// left, SpawningSystem ends up disabled.
			for (Entity enemy : group(screen, "enemies"))
				enemy.deleteFromWorld();
			step(screen, 5f);
			assertEquals(1, group(screen, "vikings").size());
			assertEquals(1, group(screen, "enemies").size());
			assertEquals(2, screen.map.info.currentWave);
			assertFalse(screen.world.getSystem(SpawningSystem.class).isEnabled());
			return null;
		});
	}
}
