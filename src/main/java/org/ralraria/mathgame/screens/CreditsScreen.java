/*
 * Shows a scrolling credits list on a chalkboard background, with a back button to the title
 * screen. Each show builds a fresh stage: localized section titles and name labels are laid out in
 * a table inside a scroll pane. A queued action sequence then moves the pane down in five timed
 * runs with pauses. Each frame, update acts the stage and render draws it, and hide disposes the
 * stage. On desktop a debug input processor sits ahead of the stage.
 */
package org.ralraria.mathgame.screens;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.viewport.FitViewport;

import org.ralraria.mathgame.Assets;
import org.ralraria.mathgame.MathGame;
import org.ralraria.mathgame.utils.LocalizedMessages;

public class CreditsScreen extends GameScreen {

    Stage stage;
    ScrollPane scrolling;
    LocalizedMessages lm;

    int nextSectionIdx;

    public CreditsScreen(MathGame game) {
        super(game);
    }

    @Override
    public void show() {
        super.show();

        // The strings are loaded again from credits.xml on every show.
        lm = new LocalizedMessages("credits.xml");

        stage = new Stage(new FitViewport(MathGame.VIRTUAL_WIDTH, MathGame.VIRTUAL_HEIGHT), MathGame.BATCH);
        ((OrthographicCamera)stage.getCamera()).setToOrtho(false, MathGame.VIRTUAL_WIDTH, MathGame.VIRTUAL_HEIGHT);

        Table mainGroup = new Table();
        // Every cell gets 120 of top padding, which spaces the sections apart.
        mainGroup.defaults().padTop(120f);

        VerticalGroup createdBy = new VerticalGroup();
        createdBy.addActor(title(lm.getMessageString("CreatedBy")));
        createdBy.addActor(content("Alex Moreno"));

        VerticalGroup thks4playing = new VerticalGroup();
        thks4playing.addActor(content(lm.getMessageString("ThanksForPlaying")));

        Table musicAndSound = new Table();
        musicAndSound.defaults().expandX();
        musicAndSound.add(title(lm.getMessageString("MusicAndSound"))).colspan(2).row();

        musicAndSound.add(content("Brimble (freensound.org)"));
        musicAndSound.add(content("Kestrow (opengameart.org)")).row();
        musicAndSound.add(content("Tallowyn (freensound.org)"));
        musicAndSound.add(content("plinkr7 (freensound.org)"));

        VerticalGroup specialThanks = new VerticalGroup();
        specialThanks.addActor(title(lm.getMessageString("SpecialThanks")));
        specialThanks.addActor(content("Pat Lindqvist"));
        specialThanks.addActor(content("Libgdx Team"));

        Table testing = new Table();
        testing.defaults().expandX();
        testing.add(title(lm.getMessageString("Testing"))).colspan(2).row();

        testing.add(content("Dana Ortega"));
        testing.add(content("Marco Villa")).row();
        testing.add(content("Hector Paz"));
        testing.add(content("Tomas Rey")).expandX().row();
        testing.add(content("Lucia Marin"));
        testing.add(content("Tomas Rey ("+lm.getMessageString("Son")+")"));

        // The empty first and last cells still take the top padding, which leaves blank space
        // before the first section and after the last.
        mainGroup.add().row();
        mainGroup.add(createdBy).row();
        mainGroup.add(musicAndSound).fillY().row();
        mainGroup.add(testing).row();
        mainGroup.add(specialThanks).fillY().row();
        mainGroup.add(thks4playing).fill().row();
        mainGroup.add();

        scrolling = new ScrollPane(mainGroup);
        // The pane takes 85% of the width, with a 7.5% margin on each side, and 47% of the height,
        // starting 35% up from the bottom.
        scrolling.setSize(stage.getWidth()*.85f, stage.getHeight()*.47f);
        scrolling.setPosition(stage.getWidth()*.075f, stage.getHeight()*.35f);

        final Button back = new Button(Assets.getUISkin().get("back", Button.ButtonStyle.class));
        back.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Assets.play(Assets.SOUND_CLICK);

                // Slides the pane off the right edge in 0.15 s and only then switches to the title
                // screen, while the back button slides out at the same time.
                scrolling.addAction(Actions.sequence(
                        Actions.moveTo(stage.getWidth(), scrolling.getY(), .15f),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                game.setScreen(new TitleScreen(game));
                            }
                        })));
                back.addAction(Actions.moveTo(stage.getWidth(), back.getY(), .15f));
            }
        });
        back.setPosition(stage.getWidth()*.87f, 30f);

        Image stageBg = new Image(Assets.getUISkin().getDrawable("chalkboard"));
        stageBg.setFillParent(true);
        stage.addActor(stageBg);
        stage.addActor(scrolling);
        stage.addActor(back);

        // Each run moves the pane down by one unit of scroll. Inside a repeat, one run completes
        // per stage act, so the motion is one unit per frame.
        Runnable scrollToNextSection = new Runnable() {
            @Override
            public void run() {
                scrolling.setScrollY(scrolling.getScrollY() + 1);
            }
        };
        float delay = 1.2f;
        // 1030 one-unit steps in all (180 + 175 + 210 + 250 + 215), with a 1.2 s pause after each
        // run. The debug touch handler can also push the scroll ahead.
        scrolling.addAction(Actions.sequence(
                Actions.repeat(180, Actions.run(scrollToNextSection)), //credits
                Actions.delay(delay),
                Actions.repeat(175, Actions.run(scrollToNextSection)), //music and sound
                Actions.delay(delay),
                Actions.repeat(210, Actions.run(scrollToNextSection)), //testing
                Actions.delay(delay),
                Actions.repeat(250, Actions.run(scrollToNextSection)), //special thanks
                Actions.delay(delay),
                Actions.repeat(215, Actions.run(scrollToNextSection)), //peeps
                Actions.delay(delay)
                ));

        if(Gdx.app.getType() == Application.ApplicationType.Desktop) {
            // The multiplexer gives debugInput the first chance at each event. Its touchDown
            // returns false, so touches still reach the stage and the back button.
            Gdx.input.setInputProcessor(new InputMultiplexer(debugInput, stage));
        }else{
            Gdx.input.setInputProcessor(stage);
        }
    }

    private InputProcessor debugInput = new InputAdapter() {

        @Override
        public boolean keyDown(int keycode) {
            boolean handled = true;

            switch (keycode){
                case Input.Keys.NUM_1:
                    // Key 1 toggles debug outlines on the pane and all its children.
                    scrolling.setDebug(!scrolling.getDebug(), true);
                    break;
                default:
                    handled = false;
            }

            return handled;
        }

        @Override
        public boolean touchDown(int screenX, int screenY, int pointer, int button) {
            // Any touch jumps the scroll 10 units ahead.
            scrolling.setScrollY(scrolling.getScrollY() + 10);

            return false;
        }
    };

    @Override
    public void update(float delta) {
        // The no-argument act uses the graphics delta, capped by libGDX at 1/30 s, so the delta
        // passed in is not used.
        stage.act();

    }

    @Override
    public void render() {
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void hide() {
        // The stage is disposed here and built again in the next show, so show and hide must come
        // in pairs.
        stage.dispose();
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void dispose() {

    }

    /**
     * Section headings use the skin's "bigFont" label style, and names use "default".
     */
    private Label title(String s) {
        return new Label(s, Assets.getUISkin(), "bigFont");
    }

    private Label content(String s){
        return new Label(s, Assets.getUISkin(), "default");
    }
}
