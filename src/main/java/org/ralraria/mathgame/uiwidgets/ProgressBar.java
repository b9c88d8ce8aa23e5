/*
 * Draws a level progress bar whose fill scales horizontally to the share of enemies reached so
 * far, with the level name beneath it. It also draws a marker at each boundary between waves. act
 * recomputes the fraction every frame from the level's counters and tweens the fill only when the
 * fraction changes. draw paints the table first and then the wave markers directly on the batch,
 * drawing shorter, lowered markers for boundaries the enemy count has not reached.
 */
package org.ralraria.mathgame.uiwidgets;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import org.ralraria.mathgame.map.TileMap;

public class ProgressBar extends Table{

	/** progress bar background graphic */
	private Image progressBg;

	/** progress bar graphic */
	private Image progressBar;

	/** progress marker graphic */
	private TextureRegion progressMarker;

	/** progress frame graphic */
	private Image progressFg;

	/** actual progress bar percentage */
	private float barPerc = 0f;

	/**
	 * Source of the enemy counter and wave sizes read by act and draw.
	 */
	TileMap level;

	public ProgressBar(Skin skin, TileMap level) {
		//build progressBar
		progressBg = new Image(skin.getDrawable("progress-bg"));

		progressBar = new Image(skin.getDrawable("progress-bar"));
		// The fill starts empty and is widened by act through scale actions.
		progressBar.setScaleX(0f);

		progressMarker = skin.getAtlas().findRegion("progress-marker");

		progressFg = new Image(skin.getDrawable("progress-fg"));

		Label lblName = new Label (level.getName(), skin.get(Label.LabelStyle.class));

		this.level = level;

		// The three images are layered in one cell: background, then fill, then frame on top.
		stack(progressBg, progressBar, progressFg).bottom();
		row();
		// The negative padding pulls the name label 8 pixels up toward the bar.
		add(lblName).top().padTop(-8f);

		pack();
	}

	@Override
	public void act(float delta) {
		 //update progressBar
       float nextPerc = (float)level.info.currentEnemy/level.info.getTotalEnemies();
       // Comparing with the last fraction means a new 0.18 s scale action is queued only on a
       // change, not every frame; for example, 6 of 20 enemies gives 0.3.
       if(nextPerc != barPerc){
       	barPerc = nextPerc;
       	progressBar.addAction(Actions.scaleTo(barPerc, 1f, 0.18f));
       }

       super.act(delta);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);

		// 16 pixels are trimmed from the bar width before the markers are spaced along it.
		final float barHPad = 16f;
		float barWidth = progressBar.getWidth() - barHPad;

		float x = getX();
		// The stack's own offset inside this table is added so the markers line up with the bar
		// rather than the label row.
		float y = getY() + progressBg.getParent().getY();
		final float sliceSize = barWidth/level.info.getTotalEnemies();

		int totalFromPrevWaves = 0;
		// The last wave is skipped, so no marker is drawn at the bar's end; with waves of 5, 8 and
		// 7 and a width of 184, the slice is 9.2 and the markers sit at 46 and 119.6.
		for(int i = 0; i < level.info.waves.size - 1; i++){
			totalFromPrevWaves += level.info.waves.get(i).quantity;

			// Boundaries already reached get full-height markers, while the others are drawn at
			// 70% height and 4 pixels higher.
			float scale = (level.info.currentEnemy >= totalFromPrevWaves) ? 1f : 0.7f;

			float markerX = totalFromPrevWaves*sliceSize ;

			float markerY = scale == 1f ? y : y + 4f;
			batch.draw(progressMarker, x + markerX, markerY,
					progressMarker.getRegionWidth(), progressMarker.getRegionHeight()*scale);
		}

	}
}
