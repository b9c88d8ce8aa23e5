/*
 * Connects on-screen answer buttons to equation entities and starts the archer's shot after a
 * correct answer. When an equation entity is added, its widgets are created on the game stage at
 * the entity's pixel position, and the shared click listener is attached to its buttons. A click
 * records the answer, sets a delay, shows a check or a cross, scores a wrong answer and sets a
 * dirty flag, which lets the system run. A correct answer then starts the shoot animation and a
 * delayed callback. That callback returns the archer to idle and adds a ProjectileEmission
 * carrying the operator.
 */
package org.ralraria.mathgame.systems;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.annotations.Wire;
import com.artemis.systems.EntityProcessingSystem;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import org.ralraria.mathgame.Assets;
import org.ralraria.mathgame.Constants;
import org.ralraria.mathgame.TweenableWorld;
import org.ralraria.mathgame.components.Equation;
import org.ralraria.mathgame.components.pooled.Animator;
import org.ralraria.mathgame.components.pooled.ProjectileEmission;
import org.ralraria.mathgame.components.pooled.Spatial;
import org.ralraria.mathgame.map.TileMap;
import org.ralraria.mathgame.uiwidgets.GameStage;

public class EquationInputSystem extends EntityProcessingSystem {
    @Wire
    ComponentMapper<Animator> am;

    /**
     * Set by the click listener and cleared in end(), so process() runs only in passes after at
     * least one click.
     */
    boolean dirty;
    @Wire
    ComponentMapper<Equation> em;
    @Wire
    ComponentMapper<Spatial> sm;
    TweenManager tweenManager;

    //declared event handler for animation of shooting arrow
    TweenCallback shootArrow = new TweenCallback() {
        @Override
        public void onEvent(int type, BaseTween<?> source) {
            // The entity was stored as user data when the tween was scheduled in process().
            Entity e = (Entity) source.getUserData();
            Animator a = am.get(e);
            Equation eq = em.get(e);

            //change animation back to idle
            a.action = Constants.STATUS_ARCHER_IDLE;
            a.stateTime = 0;

            ProjectileEmission pe = e.createComponent(ProjectileEmission.class);
            pe.attachedOperator = eq.operator;
            // changedInWorld makes the world re-check the entity, so systems that need
            // ProjectileEmission pick it up.
            e.changedInWorld();
        }
    };

    GameStage stage;
    TileMap map;
    ClickListener listener;

    public EquationInputSystem(final GameStage gameStage, final TileMap map) {
        super(Aspect.getAspectForAll(Equation.class));
        this.stage = gameStage;
        this.map = map;

        listener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Clicks are ignored while the world is paused.
                if(((TweenableWorld)world).isPaused)
                    return;

                TextButton clickedButton = (TextButton) event.getListenerActor();

                GameStage gameStage = EquationInputSystem.this.stage;
                Equation eq = gameStage.equationForButton.get(clickedButton);

                // While the post-answer delay is still running, the click is cancelled and no
                // answer is recorded.
                if(eq.timeTillNextAnswer > 0) {
                    event.cancel();
                    return;
                }

                // The button label is parsed as a number and compared exactly with the result; a
                // label of "12" becomes 12.0 and is correct only when the result is 12.0.
                float value = Float.parseFloat(clickedButton.getText().toString());
                eq.isAnswerCorrect = value == eq.result;
                eq.isAnswerGiven = true;

                if(eq.isAnswerCorrect) {
                    eq.timeTillNextAnswer = Constants.CORRECT_ANSWER_DELAY;
                    gameStage.check(eq);
                }
                else {
                    // A wrong answer gets its own delay and adds to the map's incorrect count for
                    // that operator, which AchievementsSystem reads later.
                    eq.timeTillNextAnswer = Constants.INCORRECT_ANSWER_DELAY;
                    gameStage.cross(eq);
                    EquationInputSystem.this.map.score.incorrect(eq.operator);

                    Assets.play(Assets.SOUND_WRONG);
                }
                eq.isWaitingDelay = true;

                dirty = true;

                EquationInputSystem.this.stage.getWidget(eq).animateEquationChange();
            }
        };
    }

    @Override
    protected void initialize() {
        super.initialize();

        this.tweenManager = ((TweenableWorld)world).tweenManager;
    }

    @Override
    protected void inserted(Entity e) {
        Equation eq = em.get(e);
        Spatial sp = sm.get(e);

        // cpy() leaves the entity's world coordinates unchanged while the copy is scaled to
        // pixels.
        Vector2 pixelPositions = sp.coords.cpy().scl(Constants.PIXELS_PER_METER);

        stage.createWidgetsFor(eq, pixelPositions.x, pixelPositions.y);

        // One shared listener serves every answer button and finds the equation through
        // equationForButton.
        for(TextButton tb : stage.getButtonsFor(eq))
            tb.addListener(listener);
    }

    @Override
    protected void process(Entity e) {
        Equation eq = em.get(e);

        if(eq.isAnswerGiven && eq.isAnswerCorrect) {
            final Animator a = am.get(e);
            a.action = Constants.STATUS_ARCHER_SHOOT;
            // Clearing isAnswerGiven here means each correct answer schedules exactly one shot,
            // even if the system runs again before the delay ends.
            eq.isAnswerGiven = false;
            a.stateTime = 0;

            // The callback fires after the shoot animation's duration, so the projectile is
            // requested when the animation finishes.
            Tween.call(shootArrow)
                    .setUserData(e)
                    .delay(Constants.ARCHER_SHOOT_DURATION)
                    .start(tweenManager);
        }
    }

    @Override
    protected void end() {
        dirty = false;
    }

    @Override
    protected boolean checkProcessing() {
        return dirty;
    }
}
