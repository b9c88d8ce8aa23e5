/*
 * Records the result of a finished level into the persisted GameState and saves it. The system
 * starts disabled and, once enabled, does its work in one pass. end() then clears its references,
 * so any later pass finds gameState null and does nothing.
 */
package org.ralraria.mathgame.systems;

import com.artemis.systems.VoidEntitySystem;
import com.badlogic.gdx.Gdx;

import org.ralraria.mathgame.GameState;
import org.ralraria.mathgame.HighScore;
import org.ralraria.mathgame.MathGame;
import org.ralraria.mathgame.map.TileMap;

public class SaveSystem extends VoidEntitySystem{

    GameState gameState;
    TileMap map;

    public SaveSystem(GameState gameState, TileMap map){
        this.gameState = gameState;
        this.map = map;

        setEnabled(false);
    }

    @Override
    protected void processSystem() {
        if(gameState != null){
            HighScore currentHighScore = gameState.highScores.get(map.info.id, new HighScore());

            // Only a level finished with lives left raises the best score and stars, recounts
            // total stars and submits the score; previousTotalStars keeps the total from before
            // this recount.
            if(map.info.lives > 0){
                currentHighScore.score = Math.max(currentHighScore.score, map.score.currentScore);
                currentHighScore.stars = Math.max(currentHighScore.stars, map.score.getStars(map.info));

                gameState.highScores.put(map.info.id, currentHighScore);

                gameState.previousTotalStars = gameState.totalStars;
                gameState.totalStars = gameState.countTotalStars();


                this.world.getSystem(SubmitScoreSystem.class).submit(currentHighScore);

                // The current level id moves on only when the level just played is the current
                // one, so replaying an earlier level does not advance it.
                if (Integer.valueOf(map.info.id) == gameState.currentLevelId) {
                    gameState.currentLevelId++;
                }
            }

            this.world.getSystem(AchievementsSystem.class).setEnabled(true);

            setEnabled(false);

            //now save
            Gdx.app.debug(MathGame.GAME_TAG, "Saving game state");
            gameState.save();
        }
    }

    @Override
    protected void end() {
        gameState = null;
        map = null;
    }
}
