/*
 * Sets up a level once, when the world initializes the system. It installs an EntityBuilder for
 * the shared EntityFactory and spawns a goal entity on each goal tile and an archer on each left-
 * and right-archer tile. It then resets the level info and wires the score panel's retry, back and
 * next buttons to screen changes. After that the system disables itself, and its per-frame step is
 * empty.
 */
package org.ralraria.mathgame.systems;

import com.artemis.Entity;
import com.artemis.managers.GroupManager;
import com.artemis.systems.VoidEntitySystem;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;

import org.ralraria.mathgame.Assets;
import org.ralraria.mathgame.Constants;
import org.ralraria.mathgame.TweenableWorld;
import org.ralraria.mathgame.map.Tile;
import org.ralraria.mathgame.map.TileMap;
import org.ralraria.mathgame.screens.PlayScreen;
import org.ralraria.mathgame.screens.ScenarioSelectionScreen;
import org.ralraria.mathgame.uiwidgets.GameStage;
import org.ralraria.mathgame.utils.EntityBuilder;
import org.ralraria.mathgame.utils.EntityFactory;

public class MapInitializationSystem extends VoidEntitySystem {

    private TileMap map;
    private GameStage stage;
    PlayScreen screen;

    public MapInitializationSystem(PlayScreen screen, TileMap map, GameStage stage) {
        this.map = map;
        this.stage = stage;
        this.screen = screen;
    }

    @Override
    protected void initialize() {
        // The world must be a TweenableWorld or this cast throws; the builder is set before any
        // EntityFactory.getInstance() call below so the factory has something to build with.
        EntityBuilder eb = new EntityBuilder((TweenableWorld) world);
        EntityFactory.setEntityBuilder(eb);

        GroupManager gm = world.getManager(GroupManager.class);

        Array<Tile> goals = map.getGoalTiles();

        for (Tile tile : goals) {
            // Tile positions are in pixels and entities use meters, hence the scale by
            // METERS_PER_PIXEL; cpy() leaves the tile's own vector unchanged.
            Vector2 p = tile.worldPosition.cpy().scl(Constants.METERS_PER_PIXEL);
            Entity goal = EntityFactory.getInstance().getGoal(p.x, p.y);
            this.world.addEntity(goal);
            // Goals are tagged with GROUP_GOALS; the archers below are added without any group.
            gm.add(goal, Constants.GROUP_GOALS);
        }

        for (Tile t : map.getArcherLeftTiles()) {
            Vector2 v = t.worldPosition;
            this.world.addEntity(EntityFactory.getInstance().getArcher(v.x * Constants.METERS_PER_PIXEL, v.y * Constants.METERS_PER_PIXEL, Constants.DIR_LEFT));
        }

        for (Tile t : map.getArcherRightTiles()) {
            Vector2 v = t.worldPosition;
            this.world.addEntity(EntityFactory.getInstance().getArcher(v.x * Constants.METERS_PER_PIXEL, v.y * Constants.METERS_PER_PIXEL, Constants.DIR_RIGHT));
        }

        map.info.reset();

        setEnabled(false);

        stage.getScore().btnRetryHandler = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                screen.reload();
            }
        };

        stage.getScore().btnBackHandler = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Assets.stopMusic();
                screen.game.setScreen(new ScenarioSelectionScreen(screen.game));
            }
        };

        stage.getScore().btnNextHandler = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Next starts a new PlayScreen for map.info.nextLevel, while retry reloads the
                // current screen.
                screen.game.setScreen(new PlayScreen(screen.game, map.info.nextLevel));
            }
        };
    }

    @Override
    protected void processSystem() {

    }
}
