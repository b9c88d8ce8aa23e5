/*
 * Keeps attached entities locked to their parent entity each frame. The attached entity copies the
 * parent's position and facing, and the parent's velocity modifier is set to 0.6. When the parent
 * entity no longer exists, the attached entity is deleted. If the attached entity also has
 * collision bounds, they are placed from the copied position plus an offset that depends on
 * facing.
 */
package org.ralraria.mathgame.systems;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.annotations.Wire;
import com.artemis.systems.EntityProcessingSystem;
import com.badlogic.gdx.math.Vector2;

import org.ralraria.mathgame.components.pooled.Collision;
import org.ralraria.mathgame.components.pooled.Facing;
import org.ralraria.mathgame.components.pooled.Spatial;
import org.ralraria.mathgame.components.pooled.Velocity;
import org.ralraria.mathgame.components.pooled.VisualOffset;

public class AttachmentSystem extends EntityProcessingSystem {
    @Wire
    ComponentMapper<Collision> cm;

    @Wire
    ComponentMapper<Facing> fm;

    @Wire
    ComponentMapper<VisualOffset> om;

    @Wire
    ComponentMapper<Spatial> sm;

    @Wire
    ComponentMapper<Velocity> vm;

    public AttachmentSystem(){
        super(Aspect.getAspectForAll(VisualOffset.class, Spatial.class, Facing.class));
    }

    @Override
    protected void process(Entity e) {
        final VisualOffset visualOffset = om.get(e);
        final Spatial entitySpatial = sm.get(e);
        final Facing entityFacing = fm.get(e);

        // A missing parent leaves nothing to follow, so the attached entity is removed and
        // processing stops for it.
        Entity parentEntity = world.getEntity(visualOffset.parentEntity);
        if(parentEntity == null) {
            world.deleteEntity(e);
            return;
        }

        //update position and direction to match attached entity
        final Spatial parentSpatial = sm.get(parentEntity);
        final Velocity parentVelocity = vm.get(parentEntity);
        final Facing parentFacing = fm.get(parentEntity);

        // The modifier is written every frame, so the parent stays slowed while anything is
        // attached; CollisionSystem sets it back to 1.0 when a shield breaks.
        parentVelocity.modifier = 0.6f;

        entityFacing.direction = parentFacing.direction;
        entitySpatial.coords.set(parentSpatial.coords);

        //if entity has collision component we also place it in match but with offset
        if(cm.has(e)){
            Vector2 offset = visualOffset.getOffset(entityFacing.direction);

            Collision col = cm.get(e);
            // The bounds are centred horizontally on the position, and their bottom starts a tenth
            // of their height below it; a position of (5, 2) with a 1 by 2 box gives a corner of
            // (4.5, 1.8) before the offset is added.
            float colX = entitySpatial.coords.x - col.bounds.width*0.5f;
            float colY = entitySpatial.coords.y - col.bounds.height*.1f;
            col.bounds.setPosition(offset.x + colX, offset.y + colY);
        }
    }
}
