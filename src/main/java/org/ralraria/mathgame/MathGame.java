package org.ralraria.mathgame;

import static org.ralraria.mathgame.Constants.PIXELS_PER_METER;

import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.TimeUtils;

import org.ralraria.mathgame.map.MapScore;
import org.ralraria.mathgame.screens.TitleScreen;
import org.ralraria.mathgame.utils.LocalizedMessages;
import org.ralraria.mathgame.utils.ScoreTweener;

public class MathGame extends Game {

	/**
	 * Relative to local storage, so the save file becomes ".data/gamestate".
	 */
	private String gameFilePath = ".data/";

	private NumberFormatter formatter;
	public GameRequestHandler gameRequestHandler;

	/** whether we're using Google Play Services or not */
	public boolean isUsingPlayServices;

	//this reference is needed to be able to access the formatter instance variable from a static method, without exposing its
	//modifier
	public static MathGame instance;

	public static final float VIRTUAL_WIDTH = 800f, VIRTUAL_HEIGHT = 480f;
	public static float SCALE_RATIO, SCREEN_WIDTH, SCREEN_HEIGHT;

	public static SpriteBatch BATCH;

	//time of the last forced garbage collection, see heapCheck()
	public long lastGCTime;

	public boolean isTutorialPlayedOnce = false;

	private GameState gameState;

	public MathGame(NumberFormatter formatter, GameRequestHandler handler, boolean usePlayServices) {
		this.formatter = formatter;
		this.gameRequestHandler = handler;
		isUsingPlayServices = usePlayServices;
		// format() reaches the formatter through this static, so it needs a constructed MathGame.
		instance = this;
	}

	public MathGame(NumberFormatter formatter, GameRequestHandler handler) {
		this(formatter, handler, true);
	}

	public void create () {
		if(Gdx.app.getPreferences(Constants.GAME_PREFERENCES_NAME).getBoolean(Constants.GAME_PREFERENCE_AUTOLOGIN, false))
			gameRequestHandler.logIn();
		
		//load assets
		Assets.loadAssets();
		BATCH = new SpriteBatch();

		//load the localized strings file
		localizedMessages = new LocalizedMessages("messages.xml");

		// Registered before any screen exists, so screens can tween MapScore values.
		Tween.registerAccessor(MapScore.class, new ScoreTweener());

		//create + set the Title Screen
		setScreen(new TitleScreen(this));
	}

	public LocalizedMessages localizedMessages;

	public void clearScreen(float r, float g, float b, float a){
		//Clear Screen
		Gdx.gl.glClearColor(r, g, b, a);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
	}

	/**
	 * quick function to convert a meters value to pixels.
	 */
	public static float scaleToPixels(float meters) {
		// For example, 2 m * 40 = 80 px.
		return meters * PIXELS_PER_METER;
	}

	/**
	 * format a float value into a String using the instance's formatter
	 */
	public static String format(float value) {
		return getInstance().formatter.format(value);
	}

	private static MathGame getInstance() {
		return instance;
	}

	@Override
	public void resize(int width, int height) {
		if(width > height) {
			//landscape
			float toDeviceSpace = Gdx.graphics.getHeight() / height;
			float toViewportSpace = height / Gdx.graphics.getHeight();
			float deviceWidth = width * toDeviceSpace;
			SCREEN_WIDTH = width + (Gdx.graphics.getWidth() - deviceWidth) * toViewportSpace;
			SCREEN_HEIGHT = height;
		} else {
			//portrait
			float toDeviceSpace = Gdx.graphics.getWidth() / width;
			float toViewportSpace = width / Gdx.graphics.getWidth();
			float deviceHeight = height * toDeviceSpace;
			SCREEN_HEIGHT = height + (Gdx.graphics.getHeight() - deviceHeight) * toViewportSpace;
			SCREEN_WIDTH = width;
		}
		// The scale is relative to the 480 px virtual height; a 960 px screen height gives 2.
		SCALE_RATIO = SCREEN_HEIGHT / VIRTUAL_HEIGHT;
	}

	@Override
	public void render() {
		clearScreen(0,0,0,1);

		//cap the deltaTime at 1/30 of a second
		float deltaTime = Math.min(1f / 30f, Gdx.graphics.getDeltaTime());
		if(getScreen() != null)
			getScreen().render(deltaTime);

		heapCheck();
	}

	public static final String GAME_TAG = "Math Shooting", VERSION = "1.0.0 BETA";

	/** the total number of levels in the Scenario - Level mode */
	public static final int SCENARIO_LEVEL_COUNT = 25;

	/**
	 * Needs getGameState() to have been called first, since gameState starts null.
	 */
	public void saveGameState() {
		gameState.save();
	}

	public GameState getGameState() {
		// Loaded once, on first access, and reused afterwards.
		if(gameState == null) {
			gameState = GameState.load(gameFilePath + "gamestate");
		}
		return gameState;
	}

	/**
	 * sets the autologin preference for the game, which indicates if we should log in automatically when
	 * the application starts
	 */
	public static void setAutoLogin(boolean autologin) {
		Preferences pref = Gdx.app.getPreferences(Constants.GAME_PREFERENCES_NAME);
		pref.putBoolean(Constants.GAME_PREFERENCE_AUTOLOGIN, autologin);
		// The preference is persisted only after flush().
		pref.flush();
	}

	/**
	 * forces a garbage collection when the frame rate drops below 30, at most once every 30 seconds
	 */
	public void heapCheck () {
		// 30000000000 ns is 30 s between forced collections.
		if(Gdx.graphics.getFramesPerSecond() < 30 && TimeUtils.nanoTime() - lastGCTime > 30000000000L) {
			lastGCTime = TimeUtils.nanoTime();
			System.gc();
		}
	}

	@Override
	public void dispose() {
		Assets.dispose();
		BATCH.dispose();
	}
}
