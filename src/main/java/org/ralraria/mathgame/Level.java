/*
 * Declares an empty Level type with no fields or methods.
 */
package org.ralraria.mathgame;

public class Level {
}
