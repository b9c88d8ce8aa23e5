/*
 * Moves every entity with Spatial and Velocity by velocity times frame delta, and shifts its
 * Collision bounds by the same step when it has one. Entities in the vikings group also raise the
 * timesUsed count of the tile under their new position.
 */
package org.ralraria.mathgame.systems;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.annotations.Wire;
import com.artemis.managers.GroupManager;
import com.artemis.systems.EntityProcessingSystem;
import com.badlogic.gdx.math.Vector2;

import org.ralraria.mathgame.Constants;
import org.ralraria.mathgame.components.pooled.Collision;
import org.ralraria.mathgame.components.pooled.Spatial;
import org.ralraria.mathgame.components.pooled.Velocity;
import org.ralraria.mathgame.map.Tile;
import org.ralraria.mathgame.map.TileMap;

public class MovementSystem extends EntityProcessingSystem {

    private static final Vector2 tmp = new Vector2();

    @Wire
    ComponentMapper<Collision> cm;

    @Wire
    ComponentMapper<Spatial> sm;

    @Wire
    ComponentMapper<Velocity> vm;

    private TileMap map;

    @SuppressWarnings("unchecked")
    public MovementSystem(TileMap map) {
        super(
                Aspect.getAspectForAll(Spatial.class, Velocity.class));

        this.map = map;
    }

    @Override
    public void process(Entity e) {
        Velocity vel = vm.get(e);
        Spatial s = sm.get(e);

        // The step goes into a shared static vector, so no vector is allocated per entity; a
        // velocity of (2, 0) at a delta of 0.016 moves the entity 0.032 along x.
        tmp.set(vel.current).scl(world.delta);
        GroupManager gm = world.getManager(GroupManager.class);

        s.coords.add(tmp);

        if (gm.isInGroup(e, Constants.GROUP_VIKINGS)) {
            Tile tile = map.getTileAtPosition(s.coords.x, s.coords.y);
            tile.timesUsed++;
        }

        // Bounds move by the same step so collision checks stay aligned with the entity's
        // coordinates.
        if (cm.has(e)) {
            Collision col = cm.get(e);
            col.bounds.x += tmp.x;
            col.bounds.y += tmp.y;
        }
    }

}
