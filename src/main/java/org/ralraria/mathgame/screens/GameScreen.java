package org.ralraria.mathgame.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.OrthographicCamera;

import org.ralraria.mathgame.MathGame;

/**
 * Base screen implementation to refactor commonly used methods in each screen
 */
public abstract class GameScreen implements Screen
{
    public MathGame game;
    protected OrthographicCamera camera;
    boolean adIsHidden;
    float hideAdsAccum;

    public GameScreen(MathGame game){
        this.game = game;
    }

    @Override
    public void show() {
        // Every show() turns the banner on; render() turns it off after 12 seconds.
        game.gameRequestHandler.showBannerAds(true);
        Gdx.input.setCatchBackKey(true);
    }

    @Override
    public void render(float delta) {
        // Update runs before drawing, so each frame draws the state from this same frame.
        update(delta); //focus on the update engine events
        render(); //and then on rendering

        //hide ads for each screen a certain amount of time
        hideAdsAccum += delta;
        // adIsHidden is never cleared, so the banner is hidden at most once per screen instance.
        if(hideAdsAccum > 12 && !adIsHidden){
            game.gameRequestHandler.showBannerAds(false);
            hideAdsAccum = 0;
            adIsHidden = true;
        }
    }

    public abstract void update(float delta);

    public abstract void render();
}
