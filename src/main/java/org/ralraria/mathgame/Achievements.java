/*
 * Holds string identifiers for the five achievements as constants.
 */
package org.ralraria.mathgame;

public class Achievements {

	public static final String AMAZINGMATHS = "amazing_maths", CURIOUS = "curious", ACCURATE = "accurate",
		UNSTOPABBLE = "unstoppable", CALCULATOR = "calculator";
}
