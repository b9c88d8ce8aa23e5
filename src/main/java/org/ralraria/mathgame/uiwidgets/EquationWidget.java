/*
 * Builds the UI for one equation: two answer stacks above a centred label. Each stack layers an
 * answer button, a "?" cover and a mark image. On creation, the stacks grow out from the label
 * centre; each then hides its cover, and after 0.3 s the results are written to the buttons.
 * animateEquationChange shrinks both stacks back toward the label, clears the mark, regrows them
 * and writes new results. The timings are chained through scene2d actions on the stacks and on the
 * widget. btns and imgs share indices: 0 is left, 1 is right.
 */
package org.ralraria.mathgame.uiwidgets;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sizeTo;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import org.ralraria.mathgame.MathGame;
import org.ralraria.mathgame.components.Equation;

/**
 * EquationWidget displays an Equation (UI) in the game stage, as well as 
 * the dynamics when the equation is answered
 * 
 */
public class EquationWidget extends WidgetGroup {
	/**
	 * Full size of each answer stack in pixels, the target of every grow animation.
	 */
	private static final float btnSizeX = 60;
	private static final float btnSizeY = 48;
	private Array<TextButton> btns = new Array<TextButton>(2);
	private Array<Image> imgs = new Array<Image>(2);
	/**
	 * Static counter shared by all widgets; each widget takes the next value as its id.
	 */
	private static int currId = 0 ; //for debug purposes
	
	/**
	 * Puts the correct result on a random side, or always on the left when fixedSide is set, and
	 * the wrong result on the other side.
	 */
	private Runnable updateAnswerLabels = new  Runnable(){

		@Override
		public void run() {
			
			boolean isLeftCorrect;
			if( fixedSide || MathUtils.randomBoolean() )
				isLeftCorrect = true;
			else
				isLeftCorrect = false;
			
			if( isLeftCorrect ){
				btns.get(0).setText(MathGame.format(eq.result));
				btns.get(1).setText(MathGame.format(eq.wrongResult));
			}
			else{
				btns.get(0).setText(MathGame.format(eq.wrongResult));
				btns.get(1).setText(MathGame.format(eq.result));
			}
			
			eqLabel.setText( eq.stringValue.toString() );
		}
		
	};
	
	/**
	 * Flips the left cover; the animations call it in pairs, so the cover shows while the stack is
	 * shrunk and hides once it has grown.
	 */
	Runnable toggleQM1 = new Runnable(){

		@Override
		public void run() {
			hideQ1.setVisible( !hideQ1.isVisible() );
		}
	};
	
	Runnable toggleQM2 = new Runnable(){

		@Override
		public void run() {
			hideQ2.setVisible( !hideQ2.isVisible() );
		}
	};
	
	boolean fixedSide;
	
	TextButton hideQ1, hideQ2;
	Label eqLabel;
	
	Equation eq;
	
	/**
	 * Offset from a stack's resting spot to the label's vertical centre; drop and intro both use
	 * it, so they start and end at the same point.
	 */
	private float dx0, dy;
	
	int id;
	
	public EquationWidget(Skin skin, Equation eq){
		this(skin, eq, false);
	}

	public EquationWidget(Skin skin, Equation eq, boolean fixedSide){
		this.fixedSide = fixedSide;
		
		final TextButton ans1 = new TextButton(String.valueOf(eq.n1), skin.get("answer", TextButton.TextButtonStyle.class));
		final TextButton ans2 = new TextButton(String.valueOf(eq.n2), skin.get("answer", TextButton.TextButtonStyle.class));
		
		hideQ1 = new TextButton("?", skin.get("answer", TextButton.TextButtonStyle.class));
		hideQ2 = new TextButton("?", skin.get("answer", TextButton.TextButtonStyle.class));
		
		Image img1 = new Image();
		img1.setTouchable(Touchable.disabled);
		Image img2 = new Image();
		img2.setTouchable(Touchable.disabled);
		
		eqLabel = new Label(" ", skin.get("equation", Label.LabelStyle.class));
		eqLabel.setAlignment(Align.center);
		final Stack stackbtn0, stackbtn1;
		
		//layouting
		//one stack for each button
		stackbtn0 = new Stack();
		stackbtn0.addActor(ans1);
		stackbtn0.addActor(hideQ1);
		stackbtn0.addActor(img1);
		
		stackbtn1 = new Stack();
		stackbtn1.addActor(ans2);
		stackbtn1.addActor(hideQ2);
		stackbtn1.addActor(img2);
		
		eqLabel.setSize(132, 48);
		
		float verPad = 68;
		
		stackbtn0.setPosition( 0, eqLabel.getHeight()+verPad );
		stackbtn0.setSize(btnSizeX, btnSizeY);
		
		// A 12 px gap puts the second stack at x = 72.
		stackbtn1.setPosition( stackbtn0.getX()+stackbtn0.getWidth()+12, stackbtn0.getY() );
		stackbtn1.setSize(btnSizeX, btnSizeY);
		
		imgs.addAll(img1,img2);
		btns.addAll(ans1,ans2);
		this.eq = eq;
		
		dx0 = 30;
		// With the label at y 0, 48 tall, and the stacks at y 116, dy = 24 - 116 = -92.
		dy = (eqLabel.getY()+eqLabel.getHeight()*0.5f)-stackbtn0.getY();
		id = currId++;
		
		addActor( stackbtn0 );
		addActor( stackbtn1 );
		addActor( eqLabel );
		
		// 132 wide by 48 + 68 + 48 = 164 tall.
		setSize( eqLabel.getWidth() , eqLabel.getHeight()+verPad+stackbtn0.getHeight() );

		
		//equation goes from ans to label
		stackbtn0.moveBy(dx0, dy);
		stackbtn1.moveBy(dx0, dy);
		stackbtn0.setSize(0, 0);
		stackbtn1.setSize(0, 0);
		stackbtn0.addAction( sequence(
				parallel(Actions.moveBy(-dx0, -dy, 0.3f, Interpolation.bounceOut),
						 sizeTo(btnSizeX, btnSizeY, 0.3f)	
						),
				run(toggleQM1)
				)
		);
		stackbtn1.addAction( sequence(
				parallel(Actions.moveBy(-dx0, -dy, 0.3f, Interpolation.bounceOut),
						 sizeTo(btnSizeX, btnSizeY, 0.3f)
						),
				run(toggleQM2)
			)
		);

		// The fires as the 0.3 s intro ends; until then, the covers hide the placeholder n1 and n2
		// texts.
		addAction( sequence( delay(0.3f), run(updateAnswerLabels) ) );
	}	
	
	public Array<TextButton> getButtons (){
		return btns;
	}

	public Label getEquationLabel(){
		return eqLabel;
	}
	
	public Image getImageFor(TextButton tb){
		// Returns null for a button that does not belong to this widget.
		return (tb == btns.get(0)) ? imgs.get(0) : ( tb == btns.get(1) ? imgs.get(1) : null);
	}

	/**
	 * @param drawable image to add to answer, null to clear
	 */
	public void mark(Drawable drawable){
		float chosenValue = eq.isAnswerCorrect ? eq.result : eq.wrongResult;
		
		int idx = 0;
		// The right button's text is parsed back to a float: a chosen 7 with "7" on the right
		// gives idx 1, and any other text leaves it at 0.
		if( chosenValue == Float.valueOf(btns.get(1).getText().toString()) )
			idx = 1;
		
		Image img = this.getImageFor( btns.get(idx) );
		img.setDrawable( drawable );
	}
	
	/**fall, wait, rise*/
	public void animateEquationChange(){
		float outDuration = 0;
		float inDuration;
		
		// With timeTillNextAnswer 1.15, the remaining 1.0 s splits into 0.6 s out and 0.4 s in;
		// with 0, the drop is instant and the rise takes 0.3 s.
		if( eq.timeTillNextAnswer == 0 ){
			inDuration = 0.3f;
		}else{ 
			outDuration = (eq.timeTillNextAnswer-0.15f)*0.6f;
			inDuration = (eq.timeTillNextAnswer-0.15f)*0.4f;
		}
		
		//the chosen answer's button drops first, the other one follows
		float chosenValue = eq.isAnswerCorrect ?  eq.result : eq.wrongResult;
		
		Actor btn0 = btns.get(0);
		Actor btn1 = btns.get(1);
		
		if( chosenValue == Float.valueOf(btns.get(1).getText().toString()) ){
			btn0 = btns.get(1);
			btn1 = btns.get(0);
		}
	
		// The chosen button waits and then drops; the other drops and then waits. Both finish
		// together.
		btn0.getParent().addAction( getButtonAnimation(true, toggleQM1, outDuration, inDuration) );	
		btn1.getParent().addAction( getButtonAnimation(false, toggleQM2, outDuration, inDuration) );

		// The mark is cleared at 0.3 + out, when both stacks are shrunk; the new labels follow
		// just after both rises end, at 0.3 + out + in.
		addAction( sequence( delay(0.29999998f+outDuration), 
				 run( new Runnable(){

					@Override
					public void run() {
						mark(null);
					}
				}),
				delay(0.0001f+inDuration),
				run( updateAnswerLabels ) ) );
	}
	
	Action getButtonAnimation(boolean dropDelay, Runnable runnable, float outDuration, float inDuration){
		// Both branches last delay + out + in in total; they differ only in whether the wait comes
		// before or after the drop.
		float delay = 0.29999998f;
		
		return dropDelay ? 
				sequence(delay(delay),
						parallel( Actions.moveBy(dx0, dy , outDuration, Interpolation.circleIn), 
						sizeTo( 0 , 0 , outDuration , Interpolation.circleIn) ),
						run(runnable), 
						parallel( Actions.moveBy(-dx0, -dy , inDuration, Interpolation.bounceOut), 
								  sizeTo( btnSizeX , btnSizeY , inDuration ) ),
						run(runnable)
				)
				:
				sequence( parallel( Actions.moveBy(dx0, dy , outDuration, Interpolation.exp10In), 
									sizeTo( 0 , 0 , outDuration , Interpolation.circleIn )
							), 
						delay(delay), 
						run(runnable),
						parallel( Actions.moveBy(-dx0, -dy , inDuration, Interpolation.bounceOut), 
								  sizeTo( btnSizeX , btnSizeY , inDuration )
								),
						run(runnable)
						);
	}
}
