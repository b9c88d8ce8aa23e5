/*
 * Checks achievement conditions in one pass after a map ends and reports progress to the request
 * handler. It also records unlocks in the game state. The system starts disabled and switches
 * itself off at the end of each pass, so other code must enable it to run once. Each pass reads
 * the map's lives, id and operators and the score counters. Achievements already marked unlocked
 * in the game state are skipped. Amazing maths and unstoppable are incremented on the handler and
 * recorded locally only when their threshold is reached.
 */
package org.ralraria.mathgame.systems;

import com.artemis.systems.VoidEntitySystem;
import com.badlogic.gdx.Gdx;

import org.ralraria.mathgame.Achievements;
import org.ralraria.mathgame.GameRequestHandler;
import org.ralraria.mathgame.GameState;
import org.ralraria.mathgame.MathGame;
import org.ralraria.mathgame.map.MapInfo;
import org.ralraria.mathgame.map.MapScore;

public class AchievementsSystem extends VoidEntitySystem {
    private MapInfo mapInfo;
    private MapScore mapScore;
    private GameRequestHandler handler;
    private GameState gameState;

    public AchievementsSystem(GameRequestHandler requestsHandler, MapInfo mapInfo,
                              MapScore score, GameState gameState){
        this.mapInfo = mapInfo;
        this.mapScore = score;
        this.handler = requestsHandler;
        this.gameState = gameState;
        // Disabled from the start so that processSystem runs only after being enabled for a
        // finished map.
        setEnabled(false);
    }

    @Override
    protected void processSystem() {
        //level won with all operators and no incorrect answers
        if(mapInfo.lives > 0
            && gameState.isAchievementLocked(Achievements.AMAZINGMATHS)
                && !gameState.amazingMathLevels.contains(mapInfo.id, false)
                    && mapHasAllOperations()
                        && noIncorrectAnswersOnMap()) {
            gameState.amazingMathLevels.add(mapInfo.id);

            handler.incrementAchievement(Achievements.AMAZINGMATHS,
                    1);

            // Ids are added only while the achievement is locked and only once each, so the size
            // grows one step at a time and unlocks when it reaches exactly 5.
            if(gameState.amazingMathLevels.size == 5)
                gameState.unlockedAchievements.add(Achievements.AMAZINGMATHS);

            Gdx.app.debug(MathGame.GAME_TAG, "Increment achievement(1): amazing_maths");
        }

        //level 10 with arrows fired and none missed
        if(gameState.isAchievementLocked(Achievements.ACCURATE)
            && mapInfo.id.equals("10")
                && mapScore.firedArrows > 0
                   && mapScore.getMissedArrows() == 0){
            handler.unlockAchievement(Achievements.ACCURATE);
            gameState.unlockedAchievements.add(Achievements.ACCURATE);
            Gdx.app.debug(MathGame.GAME_TAG, "Unlock achievement: accurate");
        }

        //solve streak of at least 25
        if(gameState.isAchievementLocked(Achievements.CALCULATOR)
            && mapScore.maxSolveStreak >= 25){
            handler.unlockAchievement(Achievements.CALCULATOR);
            gameState.unlockedAchievements.add(Achievements.CALCULATOR);
            Gdx.app.debug(MathGame.GAME_TAG, "Unlock achievement: calculator");
        }

        //increment by newly earned stars, unlocked at 60 total stars
        int starsDelta = gameState.totalStars - gameState.previousTotalStars;
        if(gameState.isAchievementLocked(Achievements.UNSTOPABBLE)
            && starsDelta > 0 && mapInfo.lives > 0){
            handler.incrementAchievement(Achievements.UNSTOPABBLE, starsDelta);
            if(gameState.totalStars >= 60)
                gameState.unlockedAchievements.add(Achievements.UNSTOPABBLE);
            Gdx.app.debug(MathGame.GAME_TAG, "Increment achievement("+starsDelta+"): unstoppable");
        }

        // Switching off after one pass keeps the increments from repeating every frame.
        setEnabled(false);
    }

    /**
     * Determines if map level contains all operators
     * @return true if every operator is present in the map
     */
    private boolean mapHasAllOperations() {
        // The fourth operator is the character U+00F7, so the map's operator list must contain
        // that exact character for division.
        return operatorsPresent('+', '-', 'x', '\u00f7');
    }

    private boolean operatorsPresent(char... operators){
        for(char op: operators){
            if(!mapInfo.operators.contains(op, false))
                return false;
        }

        return true;
    }

    private boolean noIncorrectAnswersOnMap() {
        // A wrong answer for any one of the four operators fails this check.
        return mapScore.incorrectDiv==0 && mapScore.incorrectMinus == 0
                && mapScore.incorrectMulti == 0 && mapScore.incorrectPlus == 0;
    }
}
