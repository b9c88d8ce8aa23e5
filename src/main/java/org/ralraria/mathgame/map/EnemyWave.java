package org.ralraria.mathgame.map;

/**
 * Defines each enemy wave properties, such as quantity, spawn delay, etc
 */
public class EnemyWave {

    public int quantity;
    public int quantityLeft;
    public float spawnDelay;
    public int shields, shieldsLeft;

    public EnemyWave(){}

    /**
     * quantityLeft starts equal to quantity, so a new wave starts full; shields and shieldsLeft
     * stay at zero.
     */
    public EnemyWave(int enemies, float cooldown){
        this.quantity = enemies;
        this.spawnDelay = cooldown;

        quantityLeft = enemies;
    }
}
