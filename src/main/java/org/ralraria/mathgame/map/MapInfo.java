/*
 * Per-level settings: the enemy waves, the allowed operators and operands, spawn limit, lives and
 * progress counters. reset rewinds the counters, wave quantities and shields, and restores lives
 * so the same level can be played again.
 */
package org.ralraria.mathgame.map;

import com.badlogic.gdx.utils.Array;

import org.ralraria.mathgame.Constants;

public class MapInfo {
    public Array<EnemyWave> waves;
    public String nextLevel;
    public String id, mapUsed;
    public int currentWave, currentEnemy;

    public int maxSimultaneousSpawns = 1;
    /** difficulty operator and operands */
    public Array<Character> operators;
    public int[] operands;
    public int[] fixedOperands;
    private volatile int totalEnemies;

    public int lives;

    public int getTotalEnemies(){
        // The wave sum is cached on the first call, so waves added later are not counted; if every
        // wave has zero quantity, it is summed again on each call.
        if (totalEnemies == 0){
            for(EnemyWave wave : waves){
                totalEnemies += wave.quantity;
            }
        }

        return totalEnemies;
    }

    public void reset() {
        currentEnemy = 0;
        currentWave = 0;

        for(EnemyWave wave : waves){
            wave.quantityLeft = wave.quantity;
            wave.shieldsLeft = wave.shields;
        }

        lives = Constants.MAX_LIVES;
    }

}
