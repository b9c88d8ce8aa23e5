/*
 * Gathers shared constants: preference keys, pixel-meter scale, entity group and tag names, facing
 * directions, animation and answer-feedback timings, archer status strings, operator symbols and
 * collision bits.
 */
package org.ralraria.mathgame;

public class Constants {

	public static final String GAME_PREFERENCES_NAME = "org.ralraria.mathgame";
	public static final String GAME_PREFERENCE_AUTOLOGIN = "autologin";

	public static final float PIXELS_PER_METER = 40f;
	/**
	 * Reciprocal of PIXELS_PER_METER: 1 meter is 40 pixels, so 1 pixel is 0.025 meters; keep both
	 * in step.
	 */
	public static final float METERS_PER_PIXEL = 1 / 40f;

	public static final String GROUP_ARROWS = "arrows";
	public static final String GROUP_VIKINGS = "vikings";
	public static final String GROUP_ENEMIES = "enemies";
	public static final String GROUP_GOALS = "goals";
	public static final String TAG_ARROWS = "arrow";
	public static final String TAG_ENEMIES = "enemy";
	public static final String TAG_SHIELDS = "shield";
	public static final String TAG_GOALS = "goal";

	public static final String DIR_LEFT = "left";
	public static final String DIR_RIGHT = "right";
	public static final String DIR_DOWN = "down";
	public static final String DIR_UP = "up";

	public static final float ARCHER_SHOOT_DURATION = 0.35f;
	public static final float CORRECT_ANSWER_DELAY = 0.55f;
	public static final float INCORRECT_ANSWER_DELAY = 0.75f;

	//number of lives for the player in every level
	public static final int MAX_LIVES = 3;

	public static final String STATUS_ARCHER_IDLE = "idle";
	public static final String STATUS_ARCHER_SHOOT = "attack";

	public static final char SYMBOL_PLUS = '+', SYMBOL_MINUS = '-', SYMBOL_DIV = 0xF7, SYMBOL_MULT = 'x';

	/**
	 * Categories are distinct single bits so they can be combined with OR into masks.
	 */
	public static class Collision {
		public static final int CATEGORY_PLAYER_PROJECTILE = 0x0001;
		public static final int CATEGORY_ENEMY = 0x0002;
	}
}
