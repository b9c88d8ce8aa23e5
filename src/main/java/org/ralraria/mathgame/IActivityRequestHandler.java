/*
 * Declares one callback for showing or hiding ads.
 */
package org.ralraria.mathgame;

public interface IActivityRequestHandler {

	public void showAds(boolean show);
}
