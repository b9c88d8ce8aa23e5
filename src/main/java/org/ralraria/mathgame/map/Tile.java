package org.ralraria.mathgame.map;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

import org.ralraria.pathfinding.grid.GridCell;

public class Tile extends GridCell{

    /**
     * Static, so it is shared by every tile.
     */
    public static float modifierScale = 10f;
    public final Vector2 worldPosition = new Vector2();
    public boolean hasDrop;

    /**
     * Default constructor
     * @param x x coordinate
     * @param y y coordinate
     * @param isWalkable whether user can walk through the tile
     */
    public Tile(int x, int y, boolean isWalkable) {
        super(x, y, isWalkable);
    }

    public int timesUsed;

    /** get movement cost, which depends on the amount of units that move on that tile */
    public float getG(){
        float regularG = super.getG();
        // At the default scale of 10 the modifier is between 1.5 and 4.5 per use. It is drawn
        // again on every call, so the same tile can return a different cost each time.
        float modifier  = MathUtils.random(.15f, .45f) * modifierScale;

        return timesUsed*modifier + regularG;
    }
}
