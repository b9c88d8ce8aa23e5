/*
 * Runs single Artemis systems in a bare World, with no screen, against a TileMap and a GameState
 * built by hand: equation drawing, achievements and score submission. Requests records each call
 * the systems make as a string, so each test compares the exact calls and their order.
 */
package org.ralraria.mathgame.systems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.artemis.Entity;
import com.artemis.World;
import com.badlogic.gdx.utils.Array;

import org.junit.Test;
import org.ralraria.mathgame.GameRequestAdapter;
import org.ralraria.mathgame.GameState;
import org.ralraria.mathgame.GameTestApp;
import org.ralraria.mathgame.HighScore;
import org.ralraria.mathgame.components.Equation;
import org.ralraria.mathgame.map.TileMap;

public class GameRulesTest {

	/** keeps every request that the systems make */
	static class Requests extends GameRequestAdapter {
		/**
		 * Filled in call order, so a test can compare the whole list.
		 */
		final Array<String> made = new Array<String>();

		@Override
		public void unlockAchievement(String achievementId) {
			made.add("unlock " + achievementId);
		}

		@Override
		public void incrementAchievement(String achievementId, int incrementStep) {
			made.add("increment " + achievementId + " " + incrementStep);
		}

		@Override
		public void submitScore(String levelId, long score) {
			made.add("score " + levelId + " " + score);
		}
	}

	@Test
	public void divisionsRoundToTwoDecimalsAndTheWrongAnswerNeverMatches() {
		TileMap map = new TileMap();
		map.info.operators.add('÷');
		map.info.operands = new int[] {7, 10};
		// Division with operands 7 or 10 and the fixed 3 leaves two equations to draw: 7 ÷ 3 and
		// 10 ÷ 3.
		map.info.fixedOperands = new int[] {3};
		World world = new World();
		world.setSystem(new EquationProcessinSystem(map));
		world.initialize();
		Equation eq = new Equation();
		Entity archer = world.createEntity();
		archer.addComponent(eq);

		// Each of the 20 draws is checked on its own.
		for (int draw = 0; draw < 20; draw++) {
			eq.isWaitingDelay = true;
			world.process();
			// 7/3 rounds to 2.33 and 10/3 to 3.33. The wrong result is a whole number, so it can
			// never equal either.
			assertEquals(eq.n1 == 7 ? 2.33f : 3.33f, eq.result, 0f);
			assertNotEquals(eq.result, eq.wrongResult, 0f);
			assertEquals(0, eq.wrongResult % 1, 0f);
			assertEquals(eq.n1 + " ÷ 3", eq.stringValue.toString());
		}
	}

	@Test
	public void achievementsFollowTheirConditions() throws Exception {
		// Called only for the setup it does; the game it returns is not kept.
		GameTestApp.game();
		Requests requests = new Requests();
		TileMap map = new TileMap();
		map.info.id = "10";
		map.info.lives = 2;
		map.info.operators.addAll('+', '-', 'x', '÷');
		GameState state = new GameState();
		World world = new World();
		AchievementsSystem achievements = world.setSystem(new AchievementsSystem(requests, map.info, map.score, state));
		world.initialize();

		// One right '+', one fired arrow, a streak of 25 and 3 stars. The expected list gives each
		// request this state triggers, in order.
		map.score.correct('+');
		map.score.firedArrows = 1;
		map.score.maxSolveStreak = 25;
		state.totalStars = 3;
		achievements.setEnabled(true);
		world.process();
		assertEquals(Array.with("increment amazing_maths 1", "unlock accurate", "unlock calculator",
				"increment unstoppable 3"), requests.made);
		// The system disables itself after one pass, so each step enables it again.
		assertFalse(achievements.isEnabled());

		// the same level again counts nothing twice; a wrong answer and a lost level count nothing
		requests.made.clear();
		// With previousTotalStars equal to totalStars, there are no new stars to count.
		state.previousTotalStars = 3;
		achievements.setEnabled(true);
		world.process();
		map.info.id = "11";
		map.score.incorrect('x');
		// Level 11 with a wrong 'x' and no lives left is lost, so nothing is sent.
		map.info.lives = 0;
		state.totalStars = 6;
		achievements.setEnabled(true);
		world.process();
		assertEquals(0, requests.made.size);

		// the fifth level won with every operator unlocks amazing maths
		map.score.reset();
		map.info.lives = 1;
		// Three earlier amazing-maths levels are added before another win with all four operators.
		state.amazingMathLevels.addAll("1", "2", "3");
		achievements.setEnabled(true);
		world.process();
		assertTrue(requests.made.contains("increment amazing_maths 1", false));
		assertFalse(state.isAchievementLocked("amazing_maths"));
	}

	@Test
	public void onlyABetterTimeIsKeptAndSubmitted() {
		Requests requests = new Requests();
		TileMap map = new TileMap();
		map.info.id = "3";
		World world = new World();
		SubmitScoreSystem submitter = world.setSystem(new SubmitScoreSystem(requests, map));
		world.initialize();
		world.setDelta(0.5f);
		// Two processes of 0.5 s bring timeElapsed to 1 s.
		world.process();
		world.process();
		assertEquals(1f, map.score.timeElapsed, 0f);

		HighScore best = new HighScore();
		best.bestTime = 0.8f;
		// A best time of 0.8 beats 1, so it stays and nothing is submitted, yet the clock stops
		// all the same.
		submitter.submit(best);
		assertEquals(0.8f, best.bestTime, 0f);
		assertEquals(0, requests.made.size);
		world.process();
		assertEquals("the clock stops", 1f, map.score.timeElapsed, 0f);

		best.bestTime = 1.5f;
		// 1.5 is worse than 1 s, so 1 becomes bestTime and is submitted in milliseconds, as 1000.
		submitter.submit(best);
		assertEquals(1f, best.bestTime, 0f);
		assertEquals(Array.with("score 3 1000"), requests.made);
	}
}
