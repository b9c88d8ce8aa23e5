/*
 * Shows three heart images whose drawables are reset on every act call from map.info.lives. Cell i
 * shows a full heart when i is below the lives count and an empty one otherwise, so 2 lives show
 * two full hearts and one empty.
 */
package org.ralraria.mathgame.uiwidgets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.SnapshotArray;

import org.ralraria.mathgame.map.TileMap;

/**
 * LifeBar displays the amount of lives left
 * 
 */
public class LifeBar extends Table{

	Drawable heartImage;
	Drawable heartEmptyImage;
	TileMap map;
	
	public LifeBar(Skin skin, TileMap map){
		defaults().pad(3);

		heartImage = skin.getDrawable("hud_heartFull");
		heartEmptyImage = skin.getDrawable("hud_heartEmpty");
		
		add( new Image() );
		add( new Image() );
		add( new Image() );
		
		// Width of three hearts at their minimum size; the 3 px cell padding is not counted.
		setSize( heartImage.getMinWidth()*3, heartImage.getMinHeight() );
		
		this.map = map;
	}
	
	@Override
	public void act(float delta){
		SnapshotArray<Actor> images = getChildren();
		for( int i=0; i<images.size; i++ ){
			Image img = (Image)images.get(i);
			
			img.setDrawable( i < map.info.lives ? heartImage : heartEmptyImage );
		}
	}
	
}
