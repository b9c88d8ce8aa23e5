/*
 * Shows a three-page tutorial in a paged scroll pane over a chalkboard background, with arrow
 * buttons that turn pages and a back button that slides everything off before leaving. The screen
 * builds the stage in show(); each page builder adds its page and appends one TutorialStep, so the
 * list index matches the page index and currentStep indexes both. The arrows move the scroll by
 * 900 units and replay the step that becomes current. update() must run after show() because it
 * reads the pane and buttons that show() creates. hide() disposes the background texture that
 * every page image shares.
 */
package org.ralraria.mathgame.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.FitViewport;

import org.ralraria.mathgame.Achievements;
import org.ralraria.mathgame.Assets;
import org.ralraria.mathgame.MathGame;
import org.ralraria.mathgame.components.Equation;
import org.ralraria.mathgame.map.TileMap;
import org.ralraria.mathgame.uiwidgets.EquationWidget;
import org.ralraria.mathgame.uiwidgets.LifeBar;
import org.ralraria.mathgame.uiwidgets.PagedScrollPane;
import org.ralraria.mathgame.utils.LocalizedMessages;

public class TutorialScreen extends GameScreen{
    Stage stage;
    Skin skin;
    Texture bg;
    Table layout;
    BitmapFont font;
    Button prev, next;
    PagedScrollPane scrollPane;
    LocalizedMessages instructions;
    SpriteDrawable vikingStandingDrawable;
    /**
     * Holds one entry per page, appended by step1, step2 and step3 in that call order, so entry i
     * animates page i.
     */
    Array<TutorialStep> tutorialSteps;

    //we play with scrollPane.setScrollX(x) to navigate and turn the "pages"
    int currentStep;
    int step;
    /**
     * Shadow strip behind the pages; the back button slides it off together with the pages.
     */
    Image scrollPaneBg;

    public TutorialScreen(MathGame game) {
        super(game);
        // The flag is set when the screen is constructed, even if it is never shown.
        game.isTutorialPlayedOnce = true;
    }

    @Override
    public void show() {
        super.show();

        // Loaded before buildStage() because all three page builders wrap this texture in an
        // Image, and hide() disposes it.
        bg = new Texture("gfx/tutorial-bg.png");

        skin = Assets.getUISkin();
        // Enables markup on the skin's default font so that tags in the localized messages are
        // parsed rather than printed.
        skin.getFont("default").getData().markupEnabled = true;

        instructions = new LocalizedMessages("tutorial-messages.xml");

        // The 5 is only the starting capacity; the array grows as steps are added.
        tutorialSteps = new Array<TutorialStep>(5);

        buildStage();

        // debugInput comes first so it sees key presses before the stage; it returns false for any
        // key other than 1, letting the stage handle them.
        Gdx.input.setInputProcessor(new InputMultiplexer(debugInput, stage));

    }

    void buildStage(){
        stage = new Stage(new FitViewport(MathGame.VIRTUAL_WIDTH, MathGame.VIRTUAL_HEIGHT), MathGame.BATCH);
        OrthographicCamera cam = (OrthographicCamera) stage.getCamera();
        cam.setToOrtho(false, MathGame.VIRTUAL_WIDTH, MathGame.VIRTUAL_HEIGHT);

        layout = new Table();
        layout.pad(35);
        layout.setFillParent(true);

        TextureAtlas atlas =  Assets.getImageAtlas();
        // The idle viking drawable must exist before step1() runs below, since step1() places it.
        float vikingSpriteSize = MathGame.scaleToPixels(1.5f);
        Sprite vikingSprite = atlas.createSprite("viking-idle-right");
        vikingSprite.flip(true, false);
        vikingSprite.setSize(vikingSpriteSize, vikingSpriteSize);
        vikingStandingDrawable = new SpriteDrawable(vikingSprite);

        // Pages are added in the same order that their TutorialSteps are appended, which keeps
        // currentStep aligned with the visible page.
        scrollPane = new PagedScrollPane();
        scrollPane.setPageSpacing(100);
        scrollPane.addPage(step1());
        scrollPane.addPage(step2());
        scrollPane.addPage(step3());
        scrollPane.setFillParent(true);
        // Flick scrolling is off so the only way to change the page is through the arrows, which
        // also move currentStep.
        scrollPane.setFlickScroll(false);

        Button back = new Button(skin.get("back", Button.ButtonStyle.class));
        back.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Assets.play(Assets.SOUND_CLICK);
                // Slides the control layout to the right over 0.15 seconds, then switches screens:
                // when currentLevelId is 1 it goes to scenario selection, otherwise it goes to the
                // title screen.
                layout.addAction(Actions.sequence(Actions.moveTo(layout.getWidth(), layout.getY(), 0.15f), Actions.run(new Runnable() {
                    public void run() {
                        if(game.getGameState().currentLevelId == 1)
                            game.setScreen(new ScenarioSelectionScreen(game));
                        else
                            game.setScreen(new TitleScreen(game));
                    }
                })));

                // Uses the same 0.15-second slide so the background and pages leave together with
                // the controls.
                scrollPaneBg.addAction(Actions.moveTo(stage.getWidth(), scrollPaneBg.getY(), 0.15f));
                scrollPane.addAction(Actions.moveTo(stage.getWidth(), scrollPane.getY(), 0.15f));
            }
        });

        //create forward & backward tutorial buttons
        TextureRegion arrowdown = skin.getAtlas().createSprite("btnarrow-down");
        // Both regions are mirrored horizontally so the previous button points the opposite way
        // from the next button.
        TextureRegion arrowup = skin.getAtlas().createSprite("btnarrow-up");
        arrowdown.flip(true, false);
        arrowup.flip(true, false);
        prev = new Button( new TextureRegionDrawable(arrowdown), new TextureRegionDrawable(arrowup) );
        prev.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The scroll is set even when it would go below zero, but the step changes only
                // when the target is at least 0. For example, going from 900 to 0 turns step 1
                // into step 0 and replays it, while going from 0 to -900 changes nothing.
                float scoll = scrollPane.getScrollX();
                scrollPane.setScrollX(scoll-900);
                if(scoll-900>=0){
                    Assets.play(Assets.SOUND_FLIP);
                    tutorialSteps.get(--currentStep).animate();
                }
            }
        });

        next = new Button(skin.get("arrow", Button.ButtonStyle.class));
        next.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The step advances only if the target is no greater than getMaxX(). With a maxX
                // of 1800, moving from 900 to 1800 moves the step from 1 to 2, while moving from
                // 1800 to 2700 leaves the step unchanged.
                float scoll = scrollPane.getScrollX();
                scrollPane.setScrollX(scoll+900);
                if(scoll+900<=scrollPane.getMaxX()){
                    Assets.play(Assets.SOUND_FLIP);
                    tutorialSteps.get(++currentStep).animate();
                }
            }
        });

        // The first row puts the two arrows side by side at the centre, and the second row pushes
        // the back button to the bottom-right corner.
        layout.row().pad(30);
        layout.add(prev).expandX().right();
        layout.add(next).expandX().left();

        layout.row();
        layout.add(back).colspan(2).expand().bottom().right().padRight(7);

        Image stageBg = new Image(skin.getDrawable("chalkboard"));
        stageBg.setFillParent(true);

        scrollPaneBg = new Image(skin.getDrawable("shadow-transparency"));
        // The strip covers half the stage height, starting 95 units above the bottom.
        scrollPaneBg.setSize(stage.getWidth(), stage.getHeight()*0.5f);
        scrollPaneBg.setY(95f);

        // Actors are drawn in the order they are added, so the controls in layout sit on top of
        // the pages.
        stage.addActor(stageBg);
        stage.addActor(scrollPaneBg);
        stage.addActor(scrollPane);
        stage.addActor(layout);

        //so the first animation does not have to be called externally from using a button
        tutorialSteps.get(0).animate();
    }

    /**
     * Builds the movement page. A horizontal arrow grows leftward from beside the idle viking,
     * then a vertical tip appears and stretches upward. Its TutorialStep resets the arrow first
     * each time it plays.
     */
    Actor step1(){//instructions on movement
        Table layout = new Table();
        layout.setWidth(stage.getWidth());
        layout.pad(50);

        Group group = new Group();

        final Image bgImg = new Image(bg);
        Image vikingStanding = new Image(vikingStandingDrawable);
        // The viking sits 48 units in from the right edge of the background and 32 units up.
        vikingStanding.setPosition(bgImg.getWidth()-48f,32f);

        final Image htip = new Image(skin.getDrawable("harrow-tip"));

        final Drawable hBodyDrawable = skin.getDrawable("harrow-body");

        final Image vtip = new Image(skin.getDrawable("varrow-tip"));
        vtip.setVisible(false);

        //good references when positioning actors
        final float bodyX = vikingStanding.getX() - 10f;
        // The body ends 10 units left of the viking and must reach just past the vertical tip at
        // x=72. If bodyX is 500, the width is 500 - 76 = 424.
        final float finalBodyWidth = (bodyX - 72f) - 4f;
        final float finalBodyHeight = htip.getHeight();
        final float finalTipWidth = vtip.getWidth();
        final float finalTipHeight = vtip.getHeight();
        // The actions are created inside run() so that every replay gets fresh actions rather than
        // ones already completed.
        Runnable animator = new Runnable() {
            @Override
            public void run() {
                final Action tipTween = Actions.sequence(
                            Actions.visible(true),
                            Actions.moveBy(0,4),
                            Actions.sizeTo(finalTipWidth, finalTipHeight + 50, 0.5f)
                        );

                // The head grows to the full body width while moving left by that same width.
                // Since undo has already put it at bodyX, it ends at bodyX - (bodyX - 76) = 76,
                // right beside the vertical tip.
                final Action bodyTween = Actions.sequence(
                        Actions.parallel(
                                Actions.sizeTo(finalBodyWidth, finalBodyHeight, 0.8f),
                                Actions.moveTo(htip.getX()-finalBodyWidth, htip.getY(), 0.8f)
                        ),
                        Actions.run(new Runnable() {//sequence to change the drawable
                            @Override
                            public void run() {
                                htip.setDrawable(hBodyDrawable);
                                vtip.addAction(tipTween);
                            }
                        })
                    );

                htip.addAction(bodyTween);
            }
        };

        Runnable undo = new Runnable(){
            @Override
            public void run() {
                vtip.setVisible(false);
                // Stops what still runs and puts both arrow parts back at their start drawables,
                // positions and natural sizes, hidden tip included, before the animation replays.
                vtip.clearActions();
                htip.clearActions();
                htip.setDrawable(skin.getDrawable("harrow-tip"));
                vtip.setPosition(72f, 42f);//don't need bodyX nor final body width
                htip.setPosition(bodyX, 42f);
                // Restores the natural drawable sizes because the tweens left both images
                // stretched.
                vtip.setSize(vtip.getDrawable().getMinWidth(), vtip.getDrawable().getMinHeight());
                htip.setSize(htip.getDrawable().getMinWidth(), htip.getDrawable().getMinHeight());
            }
        };

        // TutorialStep.animate() runs undo before animator, so the arrow restarts from bodyX on
        // each replay.
        tutorialSteps.add(new TutorialStep(animator,undo));

        // The group takes its size from the background texture so that the table cell can size the
        // page.
        group.setSize(bgImg.getWidth(),bgImg.getHeight());

        group.addActor(bgImg);
        group.addActor(vikingStanding);
        group.addActor(htip);
        group.addActor(vtip);

        //get any instruction message
        String msg = instructions.getMessageString("Step1");
        Label lbl = new Label(msg, skin );
        lbl.getStyle().font.getData().markupEnabled = true;
        lbl.setWrap(true);
        lbl.setAlignment(Align.center);

        layout.add(lbl).fill().padBottom(5).row();
        layout.add(group).fill();

        return layout;

    }

    /**
     * Builds the static scoring page: a walking viking and a life bar, with no animation.
     */
    Actor step2(){//instructions of scoring and power up
        Table layout = new Table();
        layout.setWidth(stage.getWidth());
        layout.pad(50);

        Group group = new Group();

        Image bgImg = new Image(bg);

        //the viking walking
        TextureAtlas atlas =  Assets.getImageAtlas();
        float vikingSize = MathGame.scaleToPixels(1.5f);
        Sprite vikingSpr = atlas.createSprite("viking-walk-up",1);
        vikingSpr.setSize(vikingSize, vikingSize);

        Image vikingImage = new Image(new SpriteDrawable(vikingSpr));
        vikingImage.setPosition(48f,70f);
        vikingImage.setSize(vikingSize, vikingSize);

        TileMap map = new TileMap();
        // A throwaway map gives the LifeBar a lives count of 2 to display.
        map.info.lives = 2;
        LifeBar lives = new LifeBar(skin, map);

        tutorialSteps.add(new TutorialStep(null,null));//we should either use the viking for both or undo the change

        group.setSize(bgImg.getWidth(),bgImg.getHeight());

        group.addActor(bgImg);
        group.addActor(vikingImage);
        group.addActor(lives);

        //get any instruction message
        String msg = instructions.getMessageString("Step2");
        Label lbl = new Label(msg, skin);
        lbl.getStyle().font.getData().markupEnabled = true;
        lbl.setWrap(true);
        lbl.setAlignment(Align.center);

        layout.add(lbl).fill().padBottom(5).row();
        layout.add(group).fill();

        return layout;
    }

    /**
     * Builds the answering page. Clicking the correct button of a fixed equation marks it, shoots
     * an arrow from the archer, and unlocks an achievement the first time.
     */
    Actor step3(){//instructions on answering
        Table layout = new Table();
        layout.setWidth(stage.getWidth());
        layout.pad(50);

        Group group = new Group();

        Image bgImg = new Image(bg);

        //the viking walking
        TextureAtlas atlas =  Assets.getImageAtlas();
        float vikingSize = MathGame.scaleToPixels(1.5f);
        Sprite vikingSpr = atlas.createSprite("viking-walk-right",1);
        vikingSpr.flip(true, false);
        vikingSpr.setSize(vikingSize, vikingSize);

        Image vikingImage = new Image(new SpriteDrawable(vikingSpr));
        // The viking is placed 190 units in from the right edge, facing the archer at x=16.
        vikingImage.setPosition(bgImg.getWidth()-190f,32f);

        //the archer drawing
        final Image archerStanding = new Image(new SpriteDrawable(atlas.createSprite("archer-idle-right")));
        archerStanding.setPosition(16f, 32f);

        final Image arrow = new Image(new SpriteDrawable(Assets.getSprite("arrow-right")));

        final Drawable check = skin.getDrawable("check");

        final Equation eq = new Equation();
        setTutorialEquation(eq);
        final EquationWidget widg = new EquationWidget(Assets.getUISkin(), eq, true);
        // Button 1 is made untouchable so that only button 0, the correct answer, reacts to
        // clicks.
        widg.setPosition(-26,-20);
        widg.getButtons().get(1).setTouchable(Touchable.disabled);

        Button correctBtn = widg.getButtons().get(0);
        correctBtn.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                widg.mark(check);
                widg.animateEquationChange();

                // Waits timeTillNextAnswer (0.6 seconds, set by setTutorialEquation), then starts
                // the arrow at the archer plus (8, 16), shows it, moves it 132 units right over
                // 0.3 seconds, and hides it again.
                Action arrowMove = Actions.sequence(
                   Actions.delay(eq.timeTillNextAnswer),
                   Actions.moveTo(archerStanding.getX()+8, archerStanding.getY()+16),
                   Actions.visible(true),
                   Actions.moveBy(132f,0f,0.3f),
                   Actions.visible(false)
                );
                arrow.addAction(arrowMove);

                // The lock check makes the unlock request and the local record happen only once.
                // Recording the achievement in the game state keeps later clicks from requesting
                // it again.
                if(game.getGameState().isAchievementLocked(Achievements.CURIOUS)){
                    game.gameRequestHandler.unlockAchievement(Achievements.CURIOUS);
                    Gdx.app.debug(MathGame.GAME_TAG, "Unlocked Achievement: Curious");
                    game.getGameState().unlockedAchievements.add(Achievements.CURIOUS);
                }
            }
        });

        // A step with both runnables null still takes up index 2, so the arrows can call animate()
        // on it safely.
        tutorialSteps.add(new TutorialStep(null,null));//Equation widget inside

        // The archer is scaled slightly smaller than the 1.5-size vikings.
        float size = MathGame.scaleToPixels(1.38f);
        archerStanding.setSize(size, size);
        vikingImage.setSize(vikingSize, vikingSize);

        group.setSize(bgImg.getWidth(),bgImg.getHeight());

        group.addActor(bgImg);
        group.addActor(vikingImage);
        group.addActor(archerStanding);
        group.addActor(arrow);
        group.addActor(widg);

        //get any instruction message
        String msg = instructions.getMessageString("Step3");
        Label lbl = new Label(msg,skin);
        lbl.getStyle().font.getData().markupEnabled = true;
        lbl.setWrap(true);
        lbl.setAlignment(Align.center);

        layout.add(lbl).fill().padBottom(15).row();
        layout.add(group).fill();

        return layout;

    }

    /** An equation to solve but that is not random */
    private void setTutorialEquation(Equation eq){
        // Fixes the equation to 1 + 1 with 2 as the correct result and 5 as the wrong one, so the
        // page always looks the same.
        eq.operator = '+';
        eq.n1 = 1;
        eq.n2 = 1;
        eq.result = 2f;
        eq.wrongResult = 5f;

        eq.isAnswerCorrect = true;
        // stringValue is cleared before appending so the text reads "1 + 1" and not a previous
        // value with this one added.
        eq.stringValue.setLength(0);
        eq.stringValue.append(eq.n1).append(" ").append(eq.operator).append(" ").append(eq.n2);
        eq.isAnswerGiven = false;
        eq.isWaitingDelay = false;
        eq.timeTillNextAnswer = 0.6f;//since now we activate one button not the other
    }

    @Override
    public void update(float delta) {
        //button validation should not be here, it would be better if we prohibit the buttons from calling the action
        if( scrollPane.getScrollX() < scrollPane.getMaxX() )
            next.setVisible(true);
        else
            next.setVisible(false);

        if (scrollPane.getScrollX() > 0)
            prev.setVisible(true);
        else
            prev.setVisible(false);

        // Runs the tweens, the back-button slide and the arrow shot; the stage only draws in
        // render().
        stage.act(delta);

    }

    @Override
    public void render() {
        stage.draw();
    }

    @Override
    public void hide() {
        // Disposes only the background texture, which was loaded in show().
        bg.dispose();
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
    public void dispose() {

    }

    //So we can debug our tables
    private InputProcessor debugInput = new InputAdapter(){
        @Override
        public boolean keyDown(int keycode) {
            boolean handled = true;
            switch(keycode){
                case Input.Keys.NUM_1:
                    // Key 1 toggles table debug lines on the control layout and, through the true
                    // argument, on all of its children.
                    layout.setDebug(!layout.getDebug(),true);
                    break;
                default:
                    handled = false;
                    break;
            }
            return handled;
        }
    };

    /**
     * Pairs a reset runnable with a play runnable for one tutorial page; either one may be null.
     */
    class TutorialStep{
        private Runnable doAnimation, undoAnimation;

        /**
         * With both runnables left null, animate() does nothing.
         */
        public TutorialStep(){}
        public TutorialStep(Runnable animation, Runnable undo){
            doAnimation = animation;
            undoAnimation = undo;
        }

        /** Undoes the animation then plays changes in the scene */
        void animate(){
            // Undo runs first so that replaying a page starts from its initial layout; a null
            // runnable is skipped.
            if(undoAnimation != null)
                undoAnimation.run();
            if(doAnimation!=null)//we can set to null empty actions
                doAnimation.run();
        }
    }
}
