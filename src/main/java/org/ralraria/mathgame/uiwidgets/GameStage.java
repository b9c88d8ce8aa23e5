package org.ralraria.mathgame.uiwidgets;

import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.viewport.FitViewport;

import org.ralraria.mathgame.Assets;
import org.ralraria.mathgame.MathGame;
import org.ralraria.mathgame.components.Equation;
import org.ralraria.mathgame.map.TileMap;
import org.ralraria.mathgame.utils.LocalizedMessages;

/**
 * GameStage is the UI of the game shown to the Player
 * It includes pause dialog, equations, buttons, etc
 * 
 */
public class GameStage extends Stage {
	/**
	 * Lets touch handling find an equation from its answer button.
	 */
	public ObjectMap<TextButton, Equation> equationForButton = new ObjectMap<TextButton, Equation>();
	private ObjectMap<Equation, EquationWidget> equationWidgets = new ObjectMap<Equation, EquationWidget>();
	public Table stageLayout;
	
	private Drawable cross;
	private Drawable check;
	
	private ScoreDialog score;
	
	public LocalizedMessages messages;

	public GameStage (OrthographicCamera camera, LocalizedMessages messages){
		// Fixed 800x480 virtual size, scaled to fit the screen.
		super(new FitViewport(MathGame.VIRTUAL_WIDTH, MathGame.VIRTUAL_HEIGHT, camera), MathGame.BATCH);
		
		stageLayout = new Table();
		stageLayout.pad(5).setFillParent(true);
		addActor( stageLayout );
		
		Skin skin = Assets.getUISkin();
		cross = skin.getDrawable("cross");
		check = skin.getDrawable("check");

		// Created once. Added to the stage only by showScore().
		score = new ScoreDialog(messages);
		this.messages = messages;
	}
	
	/**
	 * create the label and buttons for the equation
	 * @param eq equation to create UI for
	 * @param x target x in world coordinates 
	 * @param y target y in world coordinates
	 */
	public void createWidgetsFor(final Equation eq, float x, float y){
		Skin skin = Assets.getUISkin();
		boolean fixedSide = false;
		EquationWidget widget = new EquationWidget(skin, eq, fixedSide);
		// Centred horizontally on x, with 40% of the height below y. For example, a height of 164
		// puts the bottom 65.6 below y.
		widget.setPosition(x - widget.getWidth()*0.5f, y - widget.getHeight()*0.4f);
		
		equationWidgets.put( eq, widget );

		for( TextButton tb : widget.getButtons() )
			equationForButton.put(tb, eq);

		addActor( widget );
	}

	@Override
	public void addActor(Actor actor){
		// The index of the last actor is taken before adding, to check whether a PauseDialog was
		// last.
		int lastActorIdx = getActors().size-1;
		
		super.addActor(actor);
		
		//if pause dialog, move it to the end
		//they should always be at the end to handle touch events 
		if( lastActorIdx >= 0 ){
			Actor lastActor = getActors().get(lastActorIdx);
			if ( lastActor instanceof PauseDialog ){
				getActors().removeIndex(lastActorIdx);
				getActors().add(lastActor);
			}
		}
	}

	public Array<TextButton> getButtonsFor(Equation eq){
		// eq must have gone through createWidgetsFor. Otherwise the map gives null and this
		// throws.
		return equationWidgets.get(eq).getButtons();
	}
	
	public Label getLabelFor(Equation eq){
		return equationWidgets.get(eq).getEquationLabel();
	}
	
	public void check(Equation eq){
		equationWidgets.get(eq).mark(check);
	}
	
	public void cross(Equation eq){
		equationWidgets.get(eq).mark(cross);
	}
	
	public void clear(Equation eq){
		equationWidgets.get(eq).mark(null);
	}
	
	public void refreshUI(Equation eq){
	}
	
	public EquationWidget getWidget(Equation eq){
		return equationWidgets.get(eq);
	}

	public void showScore(TileMap map, TweenManager manager){
		// Goes through the addActor override, so an open PauseDialog stays above the score.
		addActor(score);
		score.show(map, manager);
	}
	
	public ScoreDialog getScore(){
		return score;
	}

}
