/*
 * Builds and runs the menu screen. show() creates a scene2d stage on the shared batch, loads the
 * title atlas, messages and a skin that borrows the UI skin's "system" font, builds all actors in
 * createActors(), and routes input to the debug key handler before the stage. update() advances
 * stage actions, and render() draws the stage and then a footer line with a separately created
 * font. Entry animations share one duration: the titles drop in with a bounce while the shade and
 * button groups fade in after it. Clicks switch screens, toggle mute flags, or pass sign-in,
 * achievements and leaderboards to the game's request handler.
 */
package org.ralraria.mathgame.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.viewport.FitViewport;

import org.ralraria.mathgame.Assets;
import org.ralraria.mathgame.MathGame;
import org.ralraria.mathgame.uiwidgets.SignOutdialog;
import org.ralraria.mathgame.utils.LocalizedMessages;

/**
 * The game title screen and game menu.
 * It allows the player to access several commands and activities distributed in groups:
 * Social buttons,
 * settings (sound and music),
 * dialogs (sign-out dialog),
 * info screens (credits and tutorial)
 * The player can then start playing.
 */
public class TitleScreen extends GameScreen {
	TextureAtlas titleAtlas;
	Skin titleSkin;
	LocalizedMessages titleMessages;

	BitmapFont font;
	SpriteBatch batch;
	Stage stage;
	/**
	 * Kept as a field so the debug key handler can toggle its debug lines.
	 */
	Table buttons;
	/**
	 * Kept as a field because the signed-in button's click listener shows it.
	 */
	SignOutdialog signOutDialog;

	public TitleScreen(MathGame game) {
		super(game);
	}
	
	@Override
	public void show() {
		super.show();
		
		batch = MathGame.BATCH;
		// The FitViewport keeps the virtual size, so stage.getWidth()/getHeight() used for layout
		// in createActors() are virtual units, not screen pixels.
		stage = new Stage(new FitViewport(MathGame.VIRTUAL_WIDTH, MathGame.VIRTUAL_HEIGHT), batch);
		
		titleAtlas = new TextureAtlas("gfx/title.atlas");
		titleMessages = new LocalizedMessages("title.xml");

		titleSkin = new Skin(titleAtlas);
		// The font must be registered before load(), so that styles in the JSON can refer to it by
		// the name "system".
		titleSkin.add("system", Assets.getUISkin().getFont("system"), BitmapFont.class);
		titleSkin.load(Gdx.files.internal("gfx/titleSkin.json"));
		
		// Must run after the stage, atlas, messages and skin are set, because it reads all four.
		createActors();
		
		font = new BitmapFont();
		font.setColor(Color.GRAY);
		
		Assets.play(Assets.MUSIC_MENU);

		// The debug handler comes first and only consumes key 1; keyDown returns false for other
		// keys, so they still reach the stage.
		Gdx.input.setInputProcessor(new InputMultiplexer(debugInput, stage));
		Gdx.input.setCatchBackKey(false);
	}
	
	@Override
	public void update(float delta) {
		stage.act(delta);
	}

	@Override
	public void render() {
		Gdx.gl.glEnable(GL20.GL_BLEND);
		
		stage.draw();
		
		// stage.draw() has already ended the batch, so the footer needs its own begin/end pair;
		// the batch keeps the stage camera's projection, so (300, 17) is in virtual stage units.
		stage.getBatch().begin();
		font.draw(stage.getBatch(), "2015                 examplestudio", 300, 17);
		stage.getBatch().end();
	}

	@Override
	public void dispose() {
		// The "system" font belongs to the UI skin, so it leaves this skin before the skin
		// disposes its resources.
		titleSkin.remove("system", BitmapFont.class);
		titleSkin.dispose();
	}

	@Override
	public void resize(int width, int height) {
		
	}

	@Override
	public void hide() {
		// The footer font is created in show() and released here, so each show/hide pair makes and
		// frees one font.
		font.dispose();
	}

	@Override
	public void pause() {
		
	}

	@Override
	public void resume() {
		
	}
	
	private void createActors(){
		// One second drives both the title drop and the delay before every fade-in.
		float stageAnimDuration = 1f;
		
		Skin uiSkin = Assets.getUISkin();
		
		Image bg = new Image(titleAtlas.findRegion("title-bg"));
		bg.setFillParent(true);
		
		Image stageBg = new Image(uiSkin.getPatch("shadow-transparency"));
		stageBg.setFillParent(true);
		// The shade starts fully transparent, then after the one-second delay fades to opaque over
		// 3/20 = 0.15 s.
		stageBg.addAction(Actions.alpha(0f));
		stageBg.addAction(Actions.delay(stageAnimDuration, Actions.alpha(1, 3f/20f, Interpolation.sineOut)));
		
		//create the clouds with preset positions
		TextureRegion cloudRegion = titleAtlas.findRegion("cloud");
		// Clouds are added to the stage in array order, so later entries draw over earlier ones.
		Image[] clouds = {
			createCloudAt(-20, 350, cloudRegion),
			createCloudAt(-100, 390, cloudRegion),
			createCloudAt(120, 375, cloudRegion),
			createCloudAt(270, 350, cloudRegion),
			createCloudAt(360, 300, cloudRegion),
			createCloudAt(600, 370, cloudRegion),
			createCloudAt(480, 400, cloudRegion),
			createCloudAt(370, 395, cloudRegion),
			createCloudAt(700, 320, cloudRegion),
		};
		
		//create the title images "Math" and "shooting"
		final Image math = new Image(titleAtlas.findRegion("text-math"));
		final Image shooting = new Image(titleAtlas.findRegion("text-shooting"));
		
		// Both titles start horizontally centered and 10 units above the top edge, off screen.
		math.setPosition(stage.getWidth()*0.5f - math.getWidth()*0.5f, stage.getHeight() + 10);
		shooting.setPosition(stage.getWidth()*0.5f - shooting.getWidth()*0.5f, stage.getHeight() + 10);

		float mathdy = math.getHeight() + 20;
		// With math height 60, shooting height 50 and stage height 480, math ends with its bottom
		// at 410 and shooting spans 375 to 425, so shooting overlaps the bottom of math by 15
		// units.
		float shootingdy = shooting.getHeight() + mathdy - 15;

		math.addAction(Actions.moveBy(0, -mathdy, stageAnimDuration, Interpolation.bounceOut));
		shooting.addAction(Actions.moveBy(0, -shootingdy, stageAnimDuration, Interpolation.bounceOut));
		
		buttons = new Table();
		buttons.setFillParent(true);
		buttons.padLeft(100).padRight(100).padTop(35).padBottom(55);

		//sound button
		final Button sound = new Button(uiSkin, "sound");
		// Checked means muted; after each click the state is set again from the flag, so it always
		// matches Assets.
		sound.setChecked(Assets.isSoundMuted());
		sound.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Assets.play(Assets.SOUND_CLICK2);
				
				Assets.setSoundMuted(!Assets.isSoundMuted());
				sound.setChecked(Assets.isSoundMuted());
			}
		});
		
		//music button
		final Button music = new Button(uiSkin, "music");
		music.setChecked(Assets.isMusicMuted());
		music.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Assets.play(Assets.SOUND_CLICK2);
				
				Assets.setMusicMuted(!Assets.isMusicMuted());
				music.setChecked(Assets.isMusicMuted());
			}
		});
		
		// The first row fills three columns (sound, an expanding spacer, music); later rows rely
		// on this three-column grid.
		buttons.add(sound).top().left();
		buttons.add().expandX();
		buttons.add(music).top().right();

		buttons.row();

		//help button
		Button help = new Button(uiSkin, "help");
		help.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.setScreen(new TutorialScreen(game));
			}
		});

		//rate button
		Button rate = new Button(uiSkin, "rate");
		rate.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// The store page that opens depends on whether the game uses Play Services.
				if(game.isUsingPlayServices) {
					Gdx.net.openURI("https://play.google.com/store/apps/details?id=com.example.mathgame");
				} else {
					Gdx.net.openURI("http://www.amazon.com/example-developer-Math-Shooting-Free/dp/B00U230XHK");
				}
			}
		});
		
		//play button
		Button play = new Button(uiSkin, "play");
		this.addFadeInAction(play, stageAnimDuration);
		play.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Assets.play(Assets.SOUND_CLICK);
				
				//show the tutorial screen if the tutorial has not been seen
				if(game.getGameState().currentLevelId == 1 && !game.isTutorialPlayedOnce){
					game.setScreen(new TutorialScreen(game));
				}
				else {
					game.setScreen(new ScenarioSelectionScreen(game));
				}
			}
		});
		
		//info button
		Button info = new Button(uiSkin, "info");
		info.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Assets.play(Assets.SOUND_CLICK);
				game.setScreen(new CreditsScreen(game));
			}
		});
		
		//signin/signedin buttons
		TextButton signIn = new TextButton(
			titleMessages.getMessageString("SignIn"), 
			titleSkin.get("signIn", TextButton.TextButtonStyle.class)
		){
			@Override
			public void act(float delta) {
				super.act(delta);
				// Login state is polled every frame, and signedIn uses the opposite test, so
				// exactly one of the two stacked buttons is visible.
				setVisible(!game.gameRequestHandler.isLoggedIn());
			}
		};
		
		signIn.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Login state is checked again at click time, so a click just after the state
				// changes does nothing.
				if(!game.gameRequestHandler.isLoggedIn()){
					Assets.play(Assets.SOUND_CLICK);
					game.gameRequestHandler.logIn();	
				}
			}
		});
		signIn.setWidth(80);
		
		TextButton signedIn = new TextButton(
			titleMessages.getMessageString("SignedIn"), 
			titleSkin.get("signedIn", TextButton.TextButtonStyle.class)
		){
			@Override
			public void act(float delta) {
				super.act(delta);
				setVisible(game.gameRequestHandler.isLoggedIn());
			}
		};
		
		signedIn.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if(game.gameRequestHandler.isLoggedIn()){
					Assets.play(Assets.SOUND_CLICK2);
					signOutDialog.setVisible(true);
				}
			}
		});
		
		Stack signInStack = new Stack();
		signInStack.add(signIn);
		signInStack.add(signedIn);
		
		this.addFadeInAction(signInStack, stageAnimDuration);
		
		//achievements button
		Button achievements = new Button(uiSkin, "achievements");
		achievements.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				
				// When logged out, the click starts a login instead of opening achievements; the
				// leaderboards button follows the same rule.
				if(game.gameRequestHandler.isLoggedIn()){
					game.gameRequestHandler.showAchievements();
				} else {
					game.gameRequestHandler.logIn();
				}
				
				Assets.play(Assets.SOUND_CLICK);
			}
		});
		
		//leaderboards button
		Button leaderboards = new Button(uiSkin, "leaderboards");
		leaderboards.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				
				if(game.gameRequestHandler.isLoggedIn()){
					game.gameRequestHandler.showLeaderboards();
				} else {
					game.gameRequestHandler.logIn();
				}
				
				Assets.play(Assets.SOUND_CLICK);
			}
		});
		
		//controller icon
		Image onlineIcon = new Image();
		// Without Play Services the image has no drawable but still takes a slot at the top of the
		// social column.
		if(this.game.isUsingPlayServices) {
			onlineIcon.setDrawable(titleSkin.getDrawable("games_controller"));
		}
		
		//group action buttons
		VerticalGroup actionButtons = new VerticalGroup();
		actionButtons.space(8);
		actionButtons.addActor(rate);
		actionButtons.addActor(help);
		actionButtons.addActor(info);
		
		this.addFadeInAction(actionButtons, stageAnimDuration);
		
		//group social buttons
		VerticalGroup socialIcons = new VerticalGroup();
		socialIcons.space(8);
		socialIcons.addActor(onlineIcon);
		socialIcons.addActor(leaderboards);
		socialIcons.addActor(achievements);
		this.addFadeInAction(socialIcons, stageAnimDuration);
		
		//add groups of buttons to table
		buttons.add(actionButtons);
		// The play button's cell expands vertically, which pushes the next row to the bottom of
		// the table.
		buttons.add(play).expandY();
		buttons.add(socialIcons);
		
		buttons.row();

		// Spans all three columns and is aligned right; the negative top padding pulls it 50 units
		// up into the play row.
		buttons.add(signInStack).colspan(3).right().padTop(-50);

		//sign out dialog
		signOutDialog = new SignOutdialog(titleMessages);
		// The dialog is half the stage width and 35% of its height, centered on the stage.
		signOutDialog.setSize(stage.getWidth()*.5f, stage.getHeight()*.35f);
		signOutDialog.setCenterPosition(stage.getWidth()*0.5f, stage.getHeight()*0.5f);
		signOutDialog.addListener(new SignOutdialog.SignOutListener() {
			@Override
			public void onLogout() {
				game.gameRequestHandler.logOut();
			}
		});

		///add actors to stage
		stage.addActor(bg);
		
		for(int i=0; i<clouds.length; i++){
			stage.addActor(clouds[i]);
		}
		
		stage.addActor(stageBg);
		stage.addActor(buttons);
		stage.addActor(math);
		stage.addActor(shooting);
		stage.addActor(signOutDialog);
	}
	
	/**
	 * Both actions run in parallel: alpha drops to 0 at once, and after the delay it rises to 1
	 * over 0.15 s.
	 */
	private void addFadeInAction(Actor actor, float delay){
		actor.addAction(Actions.alpha(0f));
		actor.addAction(Actions.delay(delay, Actions.alpha(1, 3f/20f, Interpolation.exp10Out)));
	}
	
	private Image createCloudAt(float x, float y, TextureRegion cloudRegion){
		Image cloud = new Image(cloudRegion);
		cloud.setPosition(x, y);
		float deltaY = MathUtils.random(-8,8);
		float baseDuration = MathUtils.random(120, 180);
		// Time to reach the right edge at a speed of stageWidth/baseDuration. For width 800, x 200
		// and base 150, the speed is 5.33 units/s, so the outward move takes 112.5 s and the
		// return to x takes 37.5 s, making each loop take baseDuration.
		float duration = Math.abs(stage.getWidth()-x)/(stage.getWidth()/baseDuration);

		// On the outward trip the cloud drifts vertically by a random -8..8 units. It then jumps
		// off the left edge at its original y and glides back to x.
		cloud.addAction(Actions.forever(
						Actions.sequence(
								Actions.moveTo(stage.getWidth(),y+deltaY, duration),
								Actions.moveTo(-cloud.getWidth(), y),
								Actions.moveTo(x, y, baseDuration-duration)
								)
				)
		);
		
		return cloud;
	}
	
	//toggles the table debug lines
	private InputProcessor debugInput = new InputAdapter() {
		@Override
		public boolean keyDown(int keycode) {
			boolean handled = true;
			
			if (keycode == Input.Keys.NUM_1) {
                buttons.setDebug(!buttons.getDebug());
			} else {
				handled = false;
			}
			
			return handled;
		}
	};
}
