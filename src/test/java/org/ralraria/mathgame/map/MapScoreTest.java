/*
 * Checks MapScore through its public counters: points and counts per operator for right and wrong
 * answers, the solve streak, and the star count getStars derives from currentScore for a given
 * MapInfo.
 */
package org.ralraria.mathgame.map;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.utils.Array;

import org.junit.Test;

public class MapScoreTest {

	@Test
	public void correctAnswersScorePerOperatorAndPenaltiesFloorAtZero() {
		MapScore score = new MapScore();
		score.correct('+');
		score.correct('x');
		score.correct('÷');
		// Three right answers with three different operators add up to 145 points, and the streak
		// reaches 3.
		assertEquals(145, score.currentScore);
		assertEquals(3, score.maxSolveStreak);

		score.incorrect('-');
		// A wrong '-' takes 22 points off (145 to 123) and sets solveStreak back to 0.
		assertEquals(123, score.currentScore);
		assertEquals(0, score.solveStreak);
		score.incorrect('÷');
		score.incorrect('÷');
		score.incorrect('÷');
		score.incorrect('÷');
		score.incorrect('÷');
		// Five more wrong divisions would push the score below zero, but it stops at 0, while
		// incorrectDiv still counts all five tries.
		assertEquals(0, score.currentScore);
		assertEquals(5, score.incorrectDiv);
		assertEquals(1, score.correctDiv);
	}

	@Test
	public void starsFollowTheShareOfTheFullScore() {
		MapInfo info = new MapInfo();
		info.operators = new Array<Character>(new Character[] {'+', 'x'});
		info.waves = new Array<EnemyWave>();
		info.waves.add(new EnemyWave(10, 1));
		// 10 enemies with '+' as the cheapest operator: 450 points in all
		MapScore score = new MapScore();
		// Each pair sits just at and just under a threshold: 405, 270 and 135 are 90, 60 and 30
		// percent of 450.
		int[][] scoreAndStars = {{405, 3}, {404, 2}, {270, 2}, {269, 1}, {135, 1}, {134, 0}};
		for (int[] pair : scoreAndStars) {
			score.currentScore = pair[0];
			assertEquals("score " + pair[0], pair[1], score.getStars(info));
		}
	}
}
