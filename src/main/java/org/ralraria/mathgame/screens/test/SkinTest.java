/*
 * Builds a test screen that loads the UI atlas, two fonts and a JSON skin, then places sample
 * skinned widgets on one stage so they can be inspected. These widgets are text buttons, an
 * equation label, pause and sound buttons, three star widgets, a score dialog and a hidden pause
 * dialog. show() creates everything and routes input to the stage first, then to a key handler
 * that toggles debug outlines. render() advances the tween manager before the stage acts and
 * draws, so tweens started by the score dialog move. hide() releases input and the stage, skin and
 * atlas that show() created.
 */
package org.ralraria.mathgame.screens.test;

import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.viewport.ScreenViewport;

import org.ralraria.mathgame.MathGame;
import org.ralraria.mathgame.map.TileMap;
import org.ralraria.mathgame.uiwidgets.PauseDialog;
import org.ralraria.mathgame.uiwidgets.ScoreDialog;
import org.ralraria.mathgame.uiwidgets.StarWidget;
import org.ralraria.mathgame.utils.LocalizedMessages;

public class SkinTest implements Screen {
    TextureAtlas atlas;
    Skin skin;
    Stage stage;
    TweenManager tween;

    @Override
    public void show() {
        stage = new Stage(new ScreenViewport());
        ((OrthographicCamera)stage.getCamera()).setToOrtho(false, MathGame.VIRTUAL_WIDTH, MathGame.VIRTUAL_HEIGHT);

        atlas = new TextureAtlas("gfx/ui.atlas");
        skin = new Skin();
        tween = new TweenManager();


        // Both fonts use the same atlas region as their page texture, so the atlas has to stay
        // loaded while either font is in use.
        TextureRegion fontAtlas = atlas.findRegion("mathgame-fonts");
        BitmapFont defaultFont = new BitmapFont(Gdx.files.internal("gfx/FiraMono-Bold-22.fnt"), fontAtlas);
        BitmapFont titleFont = new BitmapFont(Gdx.files.internal("gfx/kenvector_future-18.fnt"), fontAtlas);
        // Fonts and atlas regions are registered before load() because the JSON styles refer to
        // them by name, such as "default" and "title-font".
        skin.add("default", defaultFont);
        skin.add("title-font", titleFont);
        skin.addRegions(atlas);
        skin.load(Gdx.files.internal("gfx/uiskin.json"));

        TextButton defaultButton = new TextButton("Default", skin);
        defaultButton.setPosition(130, 80);

        TextButton answer = new TextButton("599", skin, "answer");
        answer.setPosition(130, 10);

        StarWidget star1 = new StarWidget(1);
        star1.setPosition(500, 50);
        StarWidget star2 = new StarWidget(2);
        star2.setPosition(500, 120);
        StarWidget star3 = new StarWidget(3);
        star3.setPosition(500, 190);

        var dialog = new PauseDialog(skin);
        // The dialog takes 38% of each stage dimension and is centred on the camera position; for
        // an 800 by 480 stage it is 304 by 182.4 and is shifted back by half of that from the
        // centre.
        dialog.setSize(stage.getWidth()*0.38f, stage.getHeight()*0.38f);
        dialog.setPosition(stage.getCamera().position.x-dialog.getWidth()*0.5f,
                stage.getCamera().position.y-dialog.getHeight()*0.5f);

        var equationLabel = new Label("10 + 10",
                skin.get("equation", Label.LabelStyle.class));
        equationLabel.setPosition(200,20);

        var pauseBtn = new Button( skin.get("pause", Button.ButtonStyle.class));
        pauseBtn.setPosition(20,220);
        // Clicking pause only makes the pause dialog visible; it pauses no game state.
        pauseBtn.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                dialog.setVisible(true);
            }
        });

        var soundBtn = new Button( skin.get("sound", Button.ButtonStyle.class));
        // The sound button sits 15 units to the right of the pause button, on the same row.
        soundBtn.setPosition(pauseBtn.getX()+pauseBtn.getWidth()+15,
                pauseBtn.getY());

        var score = new ScoreDialog(new LocalizedMessages("messages.xml"));

        score.setPosition(250,100);
        // The score dialog's back handler only hides the dialog and keeps this screen open.
        score.btnBackHandler = new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                score.setVisible(false);
            }
        };
        stage.addActor(answer);
        stage.addActor(defaultButton);

        stage.addActor(equationLabel);
        stage.addActor(pauseBtn);
        stage.addActor(soundBtn);
        stage.addActor(star1);
        stage.addActor(star2);
        stage.addActor(star3);
        // Actors draw in the order they are added, so the score dialog and then the pause dialog
        // appear above the earlier widgets.
        stage.addActor(score);
        // The score dialog gets a fresh TileMap and this screen's tween manager, whose update in
        // render() drives any tweens it starts.
        score.show(new TileMap(), tween);
        stage.addActor(dialog);
        // The pause dialog is added but hidden, so it appears only after the pause button is
        // clicked.
        dialog.setVisible(false);


        // The multiplexer offers each event to the stage first and passes it to the debug handler
        // only when the stage does not handle it.
        Gdx.input.setInputProcessor(new InputMultiplexer(stage, getDebugInput()));
    }

    @Override
    public void dispose() {

    }

    @Override
    public void render(float delta) {
        // Tweens are stepped with the frame delta before the stage acts, so tweened actor values
        // are current when the stage draws.
        tween.update(delta);
        stage.act();
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void hide() {
        // Input is released so the stage gets no events after this screen leaves, and what show()
        // built is released, since the next show builds it again.
        Gdx.input.setInputProcessor(null);
        stage.dispose();
        skin.dispose();
        atlas.dispose();
    }

    /**
     * Holds the current debug-outline state; the key handler flips it and applies it to every
     * actor on the stage.
     */
    boolean tableDebug = false;
    private InputProcessor getDebugInput() {
         // Key 1 toggles the debug lines; because every key-down returns true, all key events
         // count as handled by this processor.
         return new InputAdapter(){
             @Override
             public boolean keyDown(int keycode) {
                 //toggle the table debug flag
                 if(keycode == Input.Keys.NUM_1) {
                     tableDebug = !tableDebug;
                     stage.setDebugAll(tableDebug);
                 }

                 return true;
             }
         };
    }
}
