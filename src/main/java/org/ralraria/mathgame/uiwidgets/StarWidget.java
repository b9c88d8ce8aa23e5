/*
 * Shows up to three star images in overlapping table cells and gives each visible star an endless
 * bobbing animation.
 */
package org.ralraria.mathgame.uiwidgets;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

import org.ralraria.mathgame.Assets;

/** display a number of stars, up to 3 */
public class StarWidget extends Table{

	Drawable star;

	Image star1;
	Image star2;
	Image star3;

	public StarWidget(){
		star = Assets.getUISkin().getDrawable("star");
		star1 = new Image(star);
		star2 = new Image(star);
		star3 = new Image(star);
	}

	public StarWidget(int stars){
		this();
		setAmmount(stars);
	}

	/**
	 * The cells are sized from the images' own size: star2 is full size and overlaps the other two
	 * through negative left padding, while star1 is scaled to 79% and star3 to 82%.
	 */
	public void setAmmount(int stars){
		float sizeX = star1.getWidth();
		float sizeY = star1.getHeight();
		float scale1 = 0.79f;
		float scale3 = 0.82f;

		add(star1).top().size(sizeX*scale1, sizeY*scale1);
		add(star2).right().padLeft(-28f).size(sizeX, sizeY);
		add(star3).left().bottom().padLeft(-53f).padTop(18f).size(sizeX*scale3, sizeY*scale3);

		setClip(false);

		//hide the stars not earned (cases fall through)
		switch(stars){
			case 0:
				star2.setVisible(false);
			case 1:
				star1.setVisible(false);
			case 2:
				star3.setVisible(false);
		}

		//setup animation
		Action star1animation = Actions.sequence(Actions.moveBy(-8f, 1f, 0.55f), Actions.moveBy(8f, -1f, 0.55f));
		Action star2animation = Actions.sequence(Actions.moveBy(2.5f, 2f, 0.25f),Actions.moveBy(2.5f, -2f, 0.25f),
				Actions.moveBy(-2.5f, 2f, 0.25f), Actions.moveBy(-2.5f, -2f, 0.25f));
		Action star3animation = Actions.sequence(Actions.moveBy(-2.5f, -2f, 0.25f),
				Actions.moveBy(-2.5f, 2f, 0.25f),
				Actions.moveBy(2.5f, -2f, 0.25f),
				Actions.moveBy(2.5f, 2f, 0.25f));

		// Hidden stars get no animation.
		if(star1.isVisible())
			star1.addAction(Actions.forever(star1animation));

		if(star2.isVisible())
			star2.addAction(Actions.forever(star2animation));

		if(star3.isVisible())
			star3.addAction(Actions.forever(star3animation));

		// Invalidating makes the table lay out the newly added cells.
		invalidate();
	}
}
