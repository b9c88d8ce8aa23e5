/*
 * Implements GameRequestHandler by keeping only a logged-in flag in memory: logIn and logOut set
 * it and isLoggedIn reports it. Score, achievement, leaderboard and ad calls do nothing.
 */
package org.ralraria.mathgame;

public class GameRequestAdapter implements GameRequestHandler {

	/**
	 * Starts false and is not persisted, so each new adapter begins logged out.
	 */
	private boolean loggedIn;

	@Override
	public void unlockAchievement(String achievementId) {
		//not implemented
	}

	@Override
	public boolean isLoggedIn() {
		return loggedIn;
	}

	@Override
	public void logIn() {
		loggedIn = true;
	}

	@Override
	public void logOut() {
		loggedIn = false;
	}

	@Override
	public void showAchievements() {
		//not implemented
	}

	@Override
	public void submitScore(String levelId, long score) {
		//not implemented
	}

	@Override
	public void showLeaderboards() {
		//not implemented
	}

	@Override
	public void showBannerAds(boolean show) {
		//not implemented
	}

	@Override
	public void showVideoAds() {
		//not implemented
	}

	@Override
	public void incrementAchievement(String achievementId, int incrementStep) {
		//not implemented
	}
}
