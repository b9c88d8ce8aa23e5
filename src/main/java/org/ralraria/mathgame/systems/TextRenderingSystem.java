/*
 * Gives each entity that has both Text and Spatial a scene2d Label on the given stage. The label
 * is built when the entity enters and taken off when it leaves, and the entity-to-label map links
 * those two events. It is placed once, from the Spatial coordinates scaled to pixels. Per-frame
 * processing does nothing, so later changes to position or text are not shown.
 */
package org.ralraria.mathgame.systems;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.annotations.Wire;
import com.artemis.systems.EntityProcessingSystem;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.ObjectMap;

import org.ralraria.mathgame.Assets;
import org.ralraria.mathgame.MathGame;
import org.ralraria.mathgame.components.pooled.Spatial;
import org.ralraria.mathgame.components.pooled.Text;

/**Renders text that's inside entities with Text*/
public class TextRenderingSystem extends EntityProcessingSystem {

	@Wire ComponentMapper<Spatial> sm;
	@Wire ComponentMapper<Text> tm;
	
	Stage gameStage;
	ObjectMap<Entity,Label> labelForEntity;

	public TextRenderingSystem(Stage stage) {
		super(Aspect.getAspectForAll(Text.class, Spatial.class));

		gameStage = stage;
		
		labelForEntity = new ObjectMap<Entity, Label>();
	}

	@Override
	protected void inserted(Entity e){
		Text t = tm.get(e);
		Spatial sp = sm.get(e);

		// The label style is looked up in the UI skin by the name held in the Text component.
		Label newLabel = new Label(t.value, Assets.getUISkin().get(t.labelStyle, Label.LabelStyle.class));
		float labelX = MathGame.scaleToPixels(sp.coords.x);
		float labelY = MathGame.scaleToPixels(sp.coords.y);
		newLabel.setPosition(labelX, labelY);
		
		gameStage.addActor(newLabel);
		labelForEntity.put(e,newLabel);
	}
	
	@Override
	protected void removed(Entity e) {
		// Taken out of the map and off the stage, so neither keeps the label.
		Label targetLabel = labelForEntity.remove(e);
		targetLabel.remove();
	}
	
	@Override
	protected void process(Entity e) {
	}
}
