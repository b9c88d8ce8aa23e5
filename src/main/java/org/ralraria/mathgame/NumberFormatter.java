package org.ralraria.mathgame;

/**
 * Formatting is supplied by the platform; MathGame.format() routes every value through it.
 */
public interface NumberFormatter {

	/**
	 * format the value as a String
	 */
	public String format(float value);
}
