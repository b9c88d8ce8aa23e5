/*
 * Fires one arrow for each entity that carries a ProjectileEmission request. The arrow is created
 * at the shooter's position with the shooter's facing and attached operator, and it is given a
 * velocity. It is then counted in the MapScore and added to the world and the arrows group, and a
 * firing sound plays.
 */
package org.ralraria.mathgame.systems;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.annotations.Wire;
import com.artemis.managers.GroupManager;
import com.artemis.systems.EntityProcessingSystem;

import org.ralraria.mathgame.Assets;
import org.ralraria.mathgame.Constants;
import org.ralraria.mathgame.components.pooled.Facing;
import org.ralraria.mathgame.components.pooled.ProjectileEmission;
import org.ralraria.mathgame.components.pooled.Spatial;
import org.ralraria.mathgame.components.pooled.Velocity;
import org.ralraria.mathgame.map.MapScore;
import org.ralraria.mathgame.utils.EntityFactory;

public class ShootingSystem extends EntityProcessingSystem {

    @Wire
    ComponentMapper<Facing> fm;

    @Wire
    ComponentMapper<ProjectileEmission> pm;

    @Wire
    ComponentMapper<Spatial> sm;

    @Wire
    ComponentMapper<Velocity> vm;

    private MapScore mapScore;

    @SuppressWarnings("unchecked")
    public ShootingSystem(MapScore mapScore) {
        super(
                Aspect.getAspectForAll(ProjectileEmission.class, Spatial.class, Facing.class));

        this.mapScore = mapScore;
    }

    @Override
    public void process(Entity e) {
        Spatial s = sm.get(e);
        Facing facing = fm.get(e);
        ProjectileEmission pe = pm.get(e);

        Entity arrow = EntityFactory.getInstance().getArrow(s.coords.x, s.coords.y, facing.direction, pe.attachedOperator);
        Velocity arrowVelocity = vm.get(arrow);

        // Left or right facing gives a unit direction, and the scale by max then sets the speed
        // per axis, so max (5, 5) facing left yields (-5, 0). Any other facing keeps the factory's
        // velocity, also scaled by max.
        if (facing.direction == Constants.DIR_LEFT) arrowVelocity.current.set(-1, 0);
        else if (facing.direction == Constants.DIR_RIGHT) arrowVelocity.current.set(1, 0);

        arrowVelocity.current.scl(arrowVelocity.max);

        this.mapScore.firedArrows++;

        this.world.addEntity(arrow);
        this.world.getManager(GroupManager.class).add(arrow, Constants.GROUP_ARROWS);

        // Removing the request and calling changedInWorld drops the shooter from this system's
        // aspect, so each request fires exactly once.
        e.removeComponent(ProjectileEmission.class);
        e.changedInWorld();

        Assets.play(Assets.SOUND_ARROWFIRED);
    }
}
