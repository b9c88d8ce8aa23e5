/*
 * Shows the end-of-level results. show() fills the labels with the correct and incorrect answer
 * counts for each operation, chooses a defeat or victory message, sets the stars, centres the
 * window on the camera, and tweens the score's animated value toward its final total. act prints
 * that animated value, zero-padded, on every frame. The retry, back and next buttons live in a
 * separate table added straight to the stage, so the size, position and visibility overrides copy
 * their changes onto that table. Input is switched off while the score counts up and is handed
 * back to the stage when the tween ends.
 */
package org.ralraria.mathgame.uiwidgets;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TitleBarWindow;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import org.ralraria.mathgame.Assets;
import org.ralraria.mathgame.Constants;
import org.ralraria.mathgame.map.MapScore;
import org.ralraria.mathgame.map.TileMap;
import org.ralraria.mathgame.utils.LocalizedMessages;

public class ScoreDialog extends TitleBarWindow{

	/**
	 * Assigned only by show(). act dereferences it on every frame, so the dialog must not act on a
	 * stage before show() runs.
	 */
	MapScore score;
	String windowStyle = "dialog";

	/** utility stringbuilder */
	com.badlogic.gdx.utils.StringBuilder scoreBuilder = new com.badlogic.gdx.utils.StringBuilder();
	LocalizedMessages messages;


	Label endMessage;
	Label lblAddCor;
	Label lblAddInc;
	Label lblSubCor;
	Label lblSubInc;
	Label lblMulCor;
	Label lblMulInc;
	Label lblDivCor;
	Label lblDivInc;

	Label lblScore;

	Button btnBack;
	Button btnNextLevel;
	Button btnRetry;

	StarWidget stars;

	Table buttonTable;

	/**
	 * Optional outside handlers; while one is null, its button click only plays the sound.
	 */
	public ClickListener btnRetryHandler;
	public ClickListener btnBackHandler;
	public ClickListener btnNextHandler;

	public ScoreDialog(LocalizedMessages messages) {
		// The "0" title is a placeholder; show() replaces it with the level name.
		super("0", Assets.getUISkin().get("dialog", TitleBarWindowStyle.class));

		this.messages = messages;

		Label.LabelStyle labelStyle = Assets.getUISkin().get("dark", Label.LabelStyle.class);
		Label.LabelStyle defaultLabelStyle = Assets.getUISkin().get(Label.LabelStyle.class);

		// The column headers have single-space text, so their look comes only from their styles.
		Label correctLabel = emptyLabel(Assets.getUISkin().get("correctAnswer", Label.LabelStyle.class));
		Label incorrectLabel = emptyLabel(Assets.getUISkin().get("incorrectAnswer", Label.LabelStyle.class));
		endMessage = emptyLabel(defaultLabelStyle);
		lblAddCor = emptyLabel(labelStyle);
		lblAddInc = emptyLabel(labelStyle);

		lblSubCor = emptyLabel(labelStyle);
		lblSubInc = emptyLabel(labelStyle);

		lblMulCor = emptyLabel(labelStyle);
		lblMulInc = emptyLabel(labelStyle);

		lblDivCor = emptyLabel(labelStyle);
		lblDivInc = emptyLabel(labelStyle);

		lblScore = emptyLabel(labelStyle);

		btnBack = new Button(Assets.getUISkin().get("back", Button.ButtonStyle.class));
		btnNextLevel = new Button(Assets.getUISkin().get("play", Button.ButtonStyle.class));
		btnRetry = new Button(Assets.getUISkin().get("retry", Button.ButtonStyle.class));

		//action listeners
		btnRetry.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Assets.play(Assets.SOUND_CLICK);

				if(btnRetryHandler != null)
					btnRetryHandler.clicked(event, x, y);
			}
		});

		btnBack.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Assets.play(Assets.SOUND_CLICK);

				if(btnBackHandler != null)
					btnBackHandler.clicked(event, x, y);
			}
		});

		btnNextLevel.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Assets.play(Assets.SOUND_CLICK);

				if(btnNextHandler != null)
					btnNextHandler.clicked(event, x, y);
			}
		});

		//setup star widget
		stars = new StarWidget();

		//build layout
		padTop(25f);
		// The layout uses five columns: a message row, a row with stars and score, an icon header
		// row, then one row per operation in the form blank, symbol, correct count, incorrect
		// count, blank.
		row().padBottom(3f);
		add(endMessage).colspan(5).expandX();
		row();
		add(stars).colspan(2);
		add(new Label("Score:", labelStyle));
		add(lblScore).colspan(2).left();
		// In the header row, two empty cells come first, followed by the 32-pixel correct and
		// incorrect headers that sit over the count columns.
		row().fill().center();
		add().colspan(2);
		add(correctLabel).size(32f);
		add(incorrectLabel).size(32f);
		row();
		add();
		add(new Label(String.valueOf(Constants.SYMBOL_PLUS), labelStyle));
		add(lblAddCor);
		add(lblAddInc);
		add();
		row();
		add();
		add(new Label(String.valueOf(Constants.SYMBOL_MINUS), labelStyle));
		add(lblSubCor);
		add(lblSubInc);
		add();
		row();
		add();
		add(new Label(String.valueOf(Constants.SYMBOL_MULT), labelStyle));
		add(lblMulCor);
		add(lblMulInc);
		add();
		row().padBottom(25f);
		add();
		add(new Label(String.valueOf(Constants.SYMBOL_DIV), labelStyle));
		add(lblDivCor);
		add(lblDivInc);
		add();

		//button table, shown and hidden along with this window
		buttonTable = new Table();
		buttonTable.add(btnRetry).expandX();
		buttonTable.add(btnBack).expandX();
		buttonTable.add(btnNextLevel).expandX().maxSize(70f);

		//capture touches for this window, and keep buttonTable on top
		addCaptureListener(new InputListener(){
			// Any touch on the window moves the button table to the front so it is drawn over the
			// window. Returning false lets the touch reach the window's children as usual.
			public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
				super.touchDown(event, x, y, pointer, button);

				buttonTable.toFront();
				return false;
			}
		});

		setMovable(false);

	}

	private Label emptyLabel(Label.LabelStyle style) {
		return new Label(" ", style);
	}

	@Override
	protected void setStage(Stage stage) {
		super.setStage(stage);
	}

	@Override
	public void setWidth(float width) {
		super.setWidth(width);

		// Java runs field initializers only after the superclass constructor, so an override
		// called from that constructor sees buttonTable as null.
		if(buttonTable != null)
			buttonTable.setWidth(width);
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);

		if(buttonTable != null)
			buttonTable.setVisible(visible);
	}

	/**
	 * Setting position through setX and setY makes the button table follow the window.
	 */
	@Override
	public void setPosition(float x, float y) {
		setX(x);
		setY(y);
	}

	@Override
	public void setX(float x) {
		super.setX(x);
		// The button table shares the window's bottom-left corner and, through setWidth, its
		// width.
		buttonTable.setX(x);
	}

	@Override
	public void setY(float y) {
		super.setY(y);
		buttonTable.setY(y);
	}

	@Override
	public void act(float delta) {
		super.act(delta);

		// The builder is cleared and reused on every frame; 42 becomes "00042", and values of five
		// or more digits are left unpadded.
		scoreBuilder.setLength(0);
        scoreBuilder.append(String.valueOf(score.scoreAnim));

        //pad with zeros until we reach 5 digits
        while(scoreBuilder.length < 5)
        	scoreBuilder.insert(0, '0');

        lblScore.setText(scoreBuilder.toString());
	}

	public void show(TileMap map, TweenManager manager){
		// The title reads as the localized word for level, a dash, and the map id.
		setTitle(messages.getMessageString("Level") + "-" + map.info.id);

		// Zero lives means defeat; any other count shows victory.
		endMessage.setText(map.info.lives == 0 ? messages.getMessageString("Defeat") : messages.getMessageString("Victory"));

		// The next-level button is hidden on defeat or when the map names itself as its next
		// level.
		if(map.info.lives == 0 || map.info.id.equals(map.info.nextLevel))
			btnNextLevel.setVisible(false);

		lblAddCor.setText(String.valueOf(map.score.correctPlus));
		lblAddInc.setText(String.valueOf(map.score.incorrectPlus));
		lblSubCor.setText(String.valueOf(map.score.correctMinus));
		lblSubInc.setText(String.valueOf(map.score.incorrectMinus));
		lblMulCor.setText(String.valueOf(map.score.correctMulti));
		lblMulInc.setText(String.valueOf(map.score.incorrectMulti));
		lblDivCor.setText(String.valueOf(map.score.correctDiv));
		lblDivInc.setText(String.valueOf(map.score.incorrectDiv));
		// The tween below animates this object's animated value, and act reads it.
		score = map.score;

		// Stars are set only on victory; on defeat the star widget is left without cells.
		if(map.info.lives > 0)
			stars.setAmmount(map.score.getStars(map.info));

		// The window is packed first so that getWidth and getHeight below are its natural size.
		pack();

		setModal(true);
		setVisible(true);

		//center this on screen
		float width = getStage().getWidth()*0.35f;
		// The width is at least 35% of the stage width, and x uses the larger of that and the
		// packed width so the window stays centred after setWidth widens it.
		float x = getStage().getCamera().position.x - Math.max(width, getWidth())*0.5f;
		float y = getStage().getCamera().position.y - getHeight()*0.5f;

		//make sure the width is at least the computed minimum
		if(getWidth() < width)
			setWidth(width);

		setPosition(x, y);

		// The buttons go straight onto the stage, outside the modal window.
		getStage().addActor(buttonTable);

		// Clearing the input processor blocks every touch, including the buttons, until the tween
		// callback restores the stage.
		Gdx.input.setInputProcessor(null);

		// Tween type 1 runs on the score for 1.5 s toward currentScore. The callback fires on
		// completion by default and hands input back to the stage.
		Tween.to(score, 1, 1.5f)
		.target(map.score.currentScore)
		.setCallback(new TweenCallback(){
			@Override
			public void onEvent(int type, BaseTween<?> source) {
				Gdx.input.setInputProcessor(getStage());
			}
		})
		.start(manager);

	}
}
