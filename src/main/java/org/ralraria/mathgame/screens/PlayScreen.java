/*
 * Runs one level: it loads the level's tile map from its JSON path, builds a camera, a UI stage
 * and an Artemis world of game systems around that map, and drives them each frame. show() loads
 * the map, splits its layers into background and foreground index arrays, then calls load() to
 * build everything else. update() advances the stage and the world only while not paused. render()
 * draws the background layers, then the passive systems, then the foreground layers, then the UI
 * on top. clear() tears down what load() built and resets the map, so reload() restarts the level
 * on the same map.
 */
package org.ralraria.mathgame.screens;

import com.artemis.EntitySystem;
import com.artemis.World;
import com.artemis.managers.GroupManager;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.maps.tiled.renderers.OrthogonalTiledMapRenderer;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;

import org.ralraria.mathgame.Assets;
import org.ralraria.mathgame.MathGame;
import org.ralraria.mathgame.TweenableWorld;
import org.ralraria.mathgame.map.TileMap;
import org.ralraria.mathgame.systems.AchievementsSystem;
import org.ralraria.mathgame.systems.AttachmentSystem;
import org.ralraria.mathgame.systems.CollisionSystem;
import org.ralraria.mathgame.systems.EntityDebugSystem;
import org.ralraria.mathgame.systems.EquationInputSystem;
import org.ralraria.mathgame.systems.EquationProcessinSystem;
import org.ralraria.mathgame.systems.ExpiringSystem;
import org.ralraria.mathgame.systems.FaceForwardSystem;
import org.ralraria.mathgame.systems.MapInitializationSystem;
import org.ralraria.mathgame.systems.MovementSystem;
import org.ralraria.mathgame.systems.PathFindingSystem;
import org.ralraria.mathgame.systems.RenderSystem;
import org.ralraria.mathgame.systems.SaveSystem;
import org.ralraria.mathgame.systems.ShootingSystem;
import org.ralraria.mathgame.systems.SpawningSystem;
import org.ralraria.mathgame.systems.SubmitScoreSystem;
import org.ralraria.mathgame.systems.TextRenderingSystem;
import org.ralraria.mathgame.uiwidgets.GameStage;
import org.ralraria.mathgame.uiwidgets.LifeBar;
import org.ralraria.mathgame.uiwidgets.PauseDialog;
import org.ralraria.mathgame.uiwidgets.ProgressBar;

/**
 * Base level screen, all levels will be instances of this.
 */
public class PlayScreen extends GameScreen {
    GameStage stage;
    private OrthographicCamera camera;
    World world;
    /**
     * render() calls process() on each of these directly, between the background and foreground
     * map layers, and does not check the pause flag.
     */
    Array<EntitySystem> passiveSystems = new Array<EntitySystem>(); //systems also processed while rendering
    
    String mapPath;
    String mapId;
    TileMap map;
    OrthogonalTiledMapRenderer mapRenderer;
    EntityDebugSystem eds;

    /**
     * Both arrays hold layer indices: a map with 5 layers and bgLayers 2 gives background {0, 1}
     * and foreground {2, 3, 4}.
     */
    int[] bgLayers;
    int[] fgLayers;
    /**
     * Set only by the pause button and the pause dialog's close listener; update() skips all
     * simulation while it is true.
     */
    boolean isGamePaused;

    public PlayScreen(MathGame game, String mapId) {
        super(game);
        // A mapId of "3" gives "data/levels/3.json".
        mapPath = "data/levels/"+mapId+".json";
        this.mapId = mapId;
    }

    @Override
    public void show() {
        super.show();
        // The third argument is the localized word for "Level", a dash and the id, so level 3 gets
        // a name like "Level-3".
        map = new TileMap(mapPath, mapId, game.localizedMessages.getMessageString("Level")
                + "-" + mapId);
        mapRenderer = new OrthogonalTiledMapRenderer(map.getMap(), MathGame.BATCH);

        //render bg layers first
        bgLayers = new int[map.bgLayers];
        //foreground layers
        fgLayers = new int[map.getMap().getLayers().getCount() - map.bgLayers];

        int i;
        //adds background layer
        for(i=0; i<map.bgLayers; i++){
            bgLayers[i] = i;
        }
        //foreground layers
        int idx = 0;

        // idx counts from 0 while i starts after the background layers, so layer numbers are
        // packed into fgLayers without gaps.
        for(i=map.bgLayers; i<map.getMap().getLayers().getCount(); i++, idx++){
            fgLayers[idx] = i;
        }

        // load() must run after the map exists, because the UI widgets and most systems take the
        // map as an argument.
        load();
    }

    @Override
    public void dispose() {
        // clear() disposes the stage, world and renderer and resets the map, and only then is the
        // underlying tiled map itself disposed.
        clear();
        map.getMap().dispose();
    }


    @Override
    public void render() { // called every frame
        // The camera is updated before setView so the renderer uses the current matrices.
        camera.update();

        mapRenderer.setView(camera);
        mapRenderer.render(bgLayers);

        for(EntitySystem system: passiveSystems){
            // Disabled systems are skipped; the debug system starts disabled and is switched by
            // key 1 on desktop.
            if(system.isEnabled())
            system.process();
        }

        //render foreground layers
        mapRenderer.render(fgLayers);

        // The stage is drawn last so the HUD and pause dialog sit above the map and the entities.
        stage.draw();
    }

    @Override
    public void update(float delta) {
        // While paused, neither the stage nor the world advances, and the world delta is set to 0
        // for anything that reads it.
        if (!isGamePaused) {
            stage.act(delta);
            world.setDelta(delta);
            world.process();
        } else {
            world.setDelta(0);
        }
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
    }

    /**
     * Needs the camera first, so load() calls it only after creating the camera.
     */
    private void createUiStage(){
        final Skin skin = Assets.getUISkin();

        stage = new GameStage(camera, game.localizedMessages);

        final PauseDialog pauseD = new PauseDialog(skin, false, game.localizedMessages);
        // The dialog takes 38% of the stage's width and height and is centred on the stage
        // camera's position.
        pauseD.setSize(stage.getWidth() * 0.38f, stage.getHeight() * 0.38f);

        pauseD.setPosition(stage.getCamera().position.x - pauseD.getWidth() * 0.5f,
                stage.getCamera().position.y - pauseD.getHeight() * 0.5f);

        pauseD.addListener(new PauseDialog.CloseListener(){
            @Override
            public void onClose(){
                // Closing the dialog only clears the pause flag.
                isGamePaused = false;
            }

            @Override
            public void onExit(){
                game.setScreen(new ScenarioSelectionScreen(game));
            }
        });

        Button pauseBtn = new Button(skin.get("pause", Button.ButtonStyle.class));
        pauseBtn.setPosition(20, 220);
        pauseBtn.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y){
                pauseD.setVisible(!pauseD.isVisible());
                // The pause flag mirrors the dialog's visibility, so one button both shows and
                // hides the dialog and pauses and resumes the game.
                isGamePaused = pauseD.isVisible();
            }
        });
	
		// The first layout row holds the progress bar pushed right, the life bar, a 150-wide
		// spacer and the pause button; the empty second row expands vertically to push that row to
		// the top.
		stage.stageLayout.add(new ProgressBar(skin, map))
			.padTop(12)
			.padRight(75)
			.right()
			.expandX();
		stage.stageLayout.add(new LifeBar(skin, map)).left()
             .padTop(-15);
        stage.stageLayout.add().width(150);
		stage.stageLayout.add(pauseBtn).top().right();
        stage.stageLayout.row().expandY();
        stage.stageLayout.add();
        // The dialog is added straight to the stage rather than to the layout, so it keeps its own
        // centred position.
        stage.addActor(pauseD);
    }

    public void load() {
        float w = Gdx.graphics.getWidth();
        float h = Gdx.graphics.getHeight();

        camera = new OrthographicCamera(w, h);
        // Gives a y-up view of the whole window, with the origin at the bottom left.
        camera.setToOrtho(false);

        createUiStage();

        RenderSystem renderinSystem = new RenderSystem(camera);
        eds = new EntityDebugSystem(camera);
        eds.setEnabled(false);

        world = new TweenableWorld();
        world.setManager(new GroupManager());

        world.setSystem(new MapInitializationSystem(this, map, stage));
        world.setSystem(new EquationInputSystem(stage, map));
        world.setSystem(new EquationProcessinSystem(map));
        world.setSystem(new MovementSystem(map));
        world.setSystem(new AttachmentSystem());
        world.setSystem(new PathFindingSystem(map));
        world.setSystem(new FaceForwardSystem());
        world.setSystem(new ShootingSystem(map.score));
        world.setSystem(new CollisionSystem(map, stage));
        world.setSystem(new SpawningSystem(map, stage, 0.25f));
        world.setSystem(new ExpiringSystem());
        world.setSystem(new TextRenderingSystem(stage));
        world.setSystem(new SaveSystem(game.getGameState(), map));
        world.setSystem(new AchievementsSystem(game.gameRequestHandler, map.info, map.score, game.getGameState()));
        world.setSystem(new SubmitScoreSystem(game.gameRequestHandler, map));
        world.setSystem(renderinSystem);
        world.setSystem(eds);

        // Runs once, after the manager and every system have been registered.
        world.initialize();

        // The render and debug systems are also kept here, so render() can run them.
        passiveSystems.add(renderinSystem);
        passiveSystems.add(eds);

        /*
         * Setting input processors
         */
        if(Gdx.app.getType() == Application.ApplicationType.Desktop) {
            // On desktop the stage sees input first, and keys go on to the debug handler only if
            // the stage does not handle them.
            Gdx.input.setInputProcessor(new InputMultiplexer(stage, getDebugInput()));
        }else{
            Gdx.input.setInputProcessor(stage);
        }

        // Stops whatever track is playing before starting the level music.
        Assets.stopMusic();
        Assets.play(Assets.MUSIC_GAME1);
    }

    public void clear() {
        stage.dispose();
        passiveSystems.clear();
        world.dispose();
        mapRenderer.dispose();
        // Resetting the map lets reload() rebuild the world on the same map without reading the
        // file again.
        map.reset();
    }

    /**
     * Restarts the level by rebuilding the stage, world, camera and renderer in the same order as
     * the first load.
     */
    public void reload() {
        clear();
        load();
    }

    private InputProcessor getDebugInput(){
        return new InputAdapter(){
            @Override
            public boolean keyDown(int keycode) {
                if(Gdx.app.getType() == Application.ApplicationType.Desktop) {
                    if (keycode == Input.Keys.NUM_1) {
                        eds.setEnabled(!eds.isEnabled());
                    }
                }

                // Returns true for every key, so every key that reaches this handler counts as
                // handled.
                return true;
            }
        };
    }
}
