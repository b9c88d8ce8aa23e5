/*
 * Draws sprites for entities that have Spatial and Facing plus an Animator or a Renderer. The
 * system is passive, so the world's automatic processing skips it and it draws only when invoked.
 * inserted and removed keep a private list of matching entities, which is sorted on every call and
 * drawn between batch begin and end. A Renderer takes precedence over an Animator when both are
 * present.
 */
package org.ralraria.mathgame.systems;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.EntitySystem;
import com.artemis.annotations.Wire;
import com.artemis.utils.ImmutableBag;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import java.util.Comparator;

import org.ralraria.mathgame.Assets;
import org.ralraria.mathgame.MathGame;
import org.ralraria.mathgame.components.pooled.Animator;
import org.ralraria.mathgame.components.pooled.Facing;
import org.ralraria.mathgame.components.pooled.Renderer;
import org.ralraria.mathgame.components.pooled.Spatial;
import org.ralraria.mathgame.components.pooled.Velocity;
import org.ralraria.mathgame.components.pooled.VisualOffset;

public class RenderSystem extends EntitySystem {

    @Wire
    ComponentMapper<Animator> am;
    @Wire
    ComponentMapper<Facing> fm;
    @Wire
    ComponentMapper<VisualOffset> om;
    @Wire
    ComponentMapper<Renderer> rm;
    @Wire
    ComponentMapper<Spatial> sm;
    @Wire
    ComponentMapper<Velocity> vm;

    private OrthographicCamera camera;
    /**
     * Sorts by descending y after adding each entity's facing-dependent visual offset: with
     * heights 2 and 5, the entity at 5 comes first, so entities lower on screen are drawn later
     * and appear on top. Equal heights return 0.
     */
    private Comparator<Entity> entitySorter = new Comparator<Entity>() {
        public int compare(Entity e1, Entity e2) {
            float y1 = sm.get(e1).coords.y;
            float y2 = sm.get(e2).coords.y;


            int result = 0;

            //calculate offsets if any
            if (om.has(e1)) {
                float offset = om.get(e1).getOffset(fm.get(e1).direction).y;

                y1 += offset;
            }

            if (om.has(e2)) {
                float offset = om.get(e2).getOffset(fm.get(e2).direction).y;

                y2 += offset;
            }

            if (y1 < y2) result = 1;
            else if (y1 > y2) result = -1;

            return result;

        }
    };
    private Array<Entity> sortedEntities;
    private SpriteBatch batch = MathGame.BATCH;

    @SuppressWarnings("unchecked")
    public RenderSystem(OrthographicCamera camera) {
        super(
                Aspect.getAspectForOne(Animator.class, Renderer.class).all(Spatial.class, Facing.class));

        this.camera = camera;
        this.setPassive(true);
        this.sortedEntities = new Array<Entity>();
    }

    /**
     * With no entities this returns false, which also skips begin and end, so the batch is never
     * opened for an empty frame.
     */
    @Override
    protected boolean checkProcessing() {
        return sortedEntities.size > 0;
    }

    @Override
    protected void begin() {
        batch.setProjectionMatrix(camera.combined);
        batch.begin();
    }

    @Override
    protected void end() {
        batch.end();
    }

    @Override
    protected void inserted(Entity e) {
        sortedEntities.add(e);
    }

    @Override
    protected void removed(Entity e) {
        sortedEntities.removeValue(e, true);
    }

    @Override
    protected void processEntities(ImmutableBag<Entity> entities) {
        // The world's bag is ignored in favour of the sorted list, which inserted and removed keep
        // in step with it.
        sortedEntities.sort(entitySorter);

        for (Entity e : sortedEntities) {
            this.process(e);
        }
    }

    public void process(Entity e) {
        Spatial s = sm.get(e);
        Facing facing = fm.get(e);

        Sprite sprite;
        float x, y;
        Color color;

        //check if object is renderer
        if (rm.has(e)) {
            Renderer r = rm.get(e);

            // Sprites are looked up by a name that includes the facing direction, so each
            // direction needs its own asset.
            sprite = Assets.getSprite(r.toString(facing.direction));

            if (sprite == null) {
                Gdx.app.error("Error", "Could not find " + r.toString(facing.direction));
            }

            x = s.coords.x + r.x;
            y = s.coords.y + r.y;

            color = r.color;
        } else {
            Animator a = am.get(e);

            // Animation time advances by the frame delta, scaled by the velocity modifier when
            // there is a Velocity, so a modifier of 0.5 plays at half speed; the frame is picked
            // before stateTime advances.
            float delta = world.delta;
            Velocity vel = vm.getSafe(e);

            if (vel != null) {
                delta *= vel.modifier;
            }

            Animation animation = Assets.getAnimation(a.toString(facing.direction));

            sprite = (Sprite) animation.getKeyFrame(a.stateTime);

            a.stateTime += delta;

            x = s.coords.x + a.x;
            y = s.coords.y + a.y;

            color = a.color;
        }

        if (this.om.has(e)) {
            Vector2 offset = this.om.get(e).getOffset(this.fm.get(e).direction);
            x += offset.x;
            y += offset.y;
        }

        // Positions and sizes stay in meters until here and are converted to pixels only after
        // both the component offset and the visual offset have been added.
        sprite.setSize(MathGame.scaleToPixels(s.width), MathGame.scaleToPixels(s.height));
        sprite.setPosition(MathGame.scaleToPixels(x), MathGame.scaleToPixels(y));
        sprite.setColor(color);
        sprite.draw(batch);
    }

}
