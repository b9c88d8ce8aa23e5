/*
 * Draws yellow outlines of collision bounds for debugging. It visits entities that have a Spatial,
 * and those that also have a Collision get their bounds drawn as a rectangle through a shape
 * renderer. begin() sets the camera projection and opens one line batch, and end() closes it, so
 * every rectangle in a pass shares one batch.
 */
package org.ralraria.mathgame.systems;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.annotations.Wire;
import com.artemis.systems.EntityProcessingSystem;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

import org.ralraria.mathgame.MathGame;
import org.ralraria.mathgame.components.pooled.Animator;
import org.ralraria.mathgame.components.pooled.Collision;
import org.ralraria.mathgame.components.pooled.Renderer;
import org.ralraria.mathgame.components.pooled.Spatial;

public class EntityDebugSystem extends EntityProcessingSystem {
    @Wire
    ComponentMapper<Animator> am;

    @Wire
    ComponentMapper<Collision> cm;

    @Wire
    ComponentMapper<Renderer> rm;

    @Wire
    ComponentMapper<Spatial> sm;

    ShapeRenderer shapeR;
    private OrthographicCamera camera;

    public EntityDebugSystem(OrthographicCamera cam){
        super(Aspect.getAspectForAll(Spatial.class));
        shapeR = new ShapeRenderer();
        this.camera = cam;
        // The system is passive, so the world's normal update skips it and it draws only when it
        // is processed explicitly.
        setPassive(true);
    }

    @Override
    protected void begin() {
        // The projection is reset at the start of each pass, so the outlines follow camera
        // movement.
        shapeR.setProjectionMatrix(camera.combined);
        shapeR.begin(ShapeRenderer.ShapeType.Line);
    }

    @Override
    protected void process(Entity entity) {
        Spatial spatial = sm.get(entity);

        if(cm.has(entity)){
            Collision col = cm.get(entity);
            shapeR.setColor(Color.YELLOW);
            // Each bound value is passed through MathGame.scaleToPixels before it is drawn.
            shapeR.rect(MathGame.scaleToPixels(col.bounds.x),MathGame.scaleToPixels(col.bounds.y),
                    MathGame.scaleToPixels(col.bounds.width),MathGame.scaleToPixels(col.bounds.height));
        }
    }

    @Override
    protected void end() {
        shapeR.end();
    }

    @Override
    protected void dispose() {
        // Releases the shape renderer created in the constructor.
        shapeR.dispose();
    }
}
