/*
 * Declares the calls the game makes to a platform service: sign-in state, leaderboards and scores,
 * achievements, and banner or video ads.
 */
package org.ralraria.mathgame;

public interface GameRequestHandler {

 public boolean isLoggedIn();
 public void logIn();
 public void logOut();

 public void showLeaderboards();
 public void submitScore(String levelId, long score);
 public void showAchievements();

 public void unlockAchievement(String achievementId);
 public void incrementAchievement(String achievementId, int incrementStep);

 public void showBannerAds(boolean show);

 public void showVideoAds();
}
