/*
 * Detects overlaps between entity groups each frame and applies the game rules for them.
 * initialize() builds two filters. In the first, an arrow hitting an enemy costs the enemy one
 * health, can turn it into a ghost, removes the arrow and scores the arrow's operator. In the
 * second, a viking reaching a goal costs a life. Either path can end the level, which stops
 * spawning, enables saving and shows the score on the stage.
 */
package org.ralraria.mathgame.systems;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.EntitySystem;
import com.artemis.annotations.Wire;
import com.artemis.managers.GroupManager;
import com.artemis.utils.ImmutableBag;
import com.badlogic.gdx.utils.Array;

import org.ralraria.mathgame.Assets;
import org.ralraria.mathgame.Constants;
import org.ralraria.mathgame.TweenableWorld;
import org.ralraria.mathgame.components.pooled.AttachedValue;
import org.ralraria.mathgame.components.pooled.Collision;
import org.ralraria.mathgame.components.pooled.Health;
import org.ralraria.mathgame.components.pooled.Spatial;
import org.ralraria.mathgame.components.pooled.Tag;
import org.ralraria.mathgame.components.pooled.Velocity;
import org.ralraria.mathgame.components.pooled.VisualOffset;
import org.ralraria.mathgame.map.TileMap;
import org.ralraria.mathgame.uiwidgets.GameStage;
import org.ralraria.mathgame.utils.EntityFactory;

public class CollisionSystem extends EntitySystem {
    @Wire
    ComponentMapper<AttachedValue> avm;

    @Wire
    ComponentMapper<Collision> cm;

    @Wire
    ComponentMapper<Health> hm;

    @Wire
    ComponentMapper<Spatial> sm;

    @Wire
    ComponentMapper<Tag> tm;

    Array<CollisionFilter> filters;
    TileMap map;
    GameStage stage;

    public CollisionSystem(TileMap map, GameStage stage) {
        // The empty aspect assigns no entities to this system; checkProcessing returning true
        // makes it run each frame anyway, and it works only on the group bags held by its filters.
        super(Aspect.getEmpty());
        this.filters = new Array<>();
        this.map = map;
        this.stage = stage;
    }

    @Override
    protected boolean checkProcessing() {
        return true;
    }

    @Override
    protected void initialize() {
        // The filters are built here and not in the constructor because CollisionFilter reads the
        // world's GroupManager.
        this.filters.add(new CollisionFilter(Constants.GROUP_ARROWS, Constants.GROUP_ENEMIES, new CollisionHandler() {
            @Override
            public void handleCollision(Entity arrow, Entity enemy) {
                final Spatial sp = sm.get(enemy);
                final AttachedValue av = avm.get(arrow);
                final Health health = hm.get(enemy);
                final Tag tag = world.getMapper(Tag.class).get(enemy);

                //decrement health by one,
                //if dead, delete entity and make ghost instead
                if ((health.current -= 1) == 0) {
                    Entity ghost;
                    if (tag.tagName.equals(Constants.TAG_SHIELDS)) {
                        ghost = EntityFactory.getInstance().getEnemyShieldGhost(sp.coords.x, sp.coords.y);
                        Assets.play(Assets.SOUND_WOOD_CRACK, 0.05f);

                        //restore the speed of the viking that carried the shield
                        int vikingId = world.getMapper(VisualOffset.class).get(enemy).parentEntity;
                        final Entity v = world.getEntity(vikingId);
                        final Velocity vel = world.getMapper(Velocity.class).get(v);
                        vel.modifier = 1.0f;
                    } else {
                        ghost = EntityFactory.getInstance().getEnemyGhost(sp.coords.x, sp.coords.y);
                        Assets.play(Assets.SOUND_GHOST, 0.05f);
                    }
                    world.addEntity(ghost);
                    world.deleteEntity(enemy);
                    // artemis applies the deletion later, so the groups are left at once for the count below
                    world.getManager(GroupManager.class).removeFromAllGroups(enemy);
                }

                //delete arrow, indicate correct arrow, play sound
                world.deleteEntity(arrow);
                map.score.correct(av.operator);

                Assets.play(Assets.SOUND_ENEMYHIT);

                // A win through an arrow hit is possible only after the wave counter has reached
                // the number of waves, with no vikings left in their group and lives remaining.
                if(map.info.currentWave >= map.info.waves.size) {
                    //if no more waves and last enemy destroyed, end map
                    int enemiesInScreen = world.getManager(GroupManager.class).getEntities(Constants.GROUP_VIKINGS).size();
                    if(enemiesInScreen == 0 && map.info.lives > 0){
                        endLevel(true);
                    }
                }
            }
        }));
        filters.add(new CollisionFilter(Constants.GROUP_VIKINGS, Constants.GROUP_GOALS, new CollisionHandler() {
            @Override
            public void handleCollision(Entity enemy, Entity goal) {
                world.deleteEntity(enemy);
                world.getManager(GroupManager.class).removeFromAllGroups(enemy);
                // The life is taken before the test, so the level is lost when lives reach exactly
                // zero; the win check below requires lives above zero, so a loss cannot also count
                // as a win.
                if( --map.info.lives == 0)
                    endLevel(false);

                int enemiesInScreen = world.getManager(GroupManager.class).getEntities(Constants.GROUP_VIKINGS).size();
                // A viking reaching the goal can still end the level as a win if it was the last
                // one of the last wave and lives remain.
                if(enemiesInScreen == 0 && map.info.currentWave == map.info.waves.size && map.info.lives > 0){
                    //if last wave is done and no more enemies spawning and no more enemies alive, end map
                    endLevel(true);
                }
            }
        }));
    }

    /**
     * Plays the win or lose sound, stops music, disables spawning and enables SaveSystem, then
     * shows the score with the world's tween manager; the world must be a TweenableWorld for the
     * cast to succeed.
     */
    private void endLevel(boolean isWin) {
        if(isWin)
            Assets.play(Assets.SOUND_WINLEVEL);
        else
            Assets.play(Assets.SOUND_LOSELEVEL);

        Assets.stopMusic();

        //disable spawnSystem, enable SaveSystem, show score
        world.getSystem(SpawningSystem.class).setEnabled(false);
        world.getSystem(SaveSystem.class).setEnabled(true);
        stage.showScore(map, ((TweenableWorld)world).tweenManager);
    }

    @Override
    protected void processEntities(ImmutableBag<Entity> entities) {
        for (CollisionFilter filter : filters) {
            filter.checkCollisions();
        }
    }

    public interface CollisionHandler {
        //action when collision of two objects detected
        void handleCollision(Entity entity, Entity other);
    }

    public class CollisionFilter {
        ImmutableBag<Entity> entitiesGroup;
        ImmutableBag<Entity> collidersGroup;
        public CollisionHandler handler;

        public CollisionFilter(String group, String collidersGroup, CollisionHandler handler) {
            GroupManager manager = world.getManager(GroupManager.class);
            this.entitiesGroup = manager.getEntities(group);
            this.collidersGroup = manager.getEntities(collidersGroup);
            this.handler = handler;
        }

        /**
         * For every entity in entitiesGroup, check with every other entity in collidersGroup
         * if collision occurs
         */
        public void checkCollisions() {
            // Every member of both groups is expected to carry a Collision component, because its
            // bounds are read without a check.
            for (Entity e : entitiesGroup) {
                Collision entityCollision = e.getComponent(Collision.class);
                for (Entity possibleCollider : collidersGroup) {
                    Collision colliderCollsion = possibleCollider.getComponent(Collision.class);
                    if (existCollision(entityCollision, colliderCollsion)) {
                        handler.handleCollision(e, possibleCollider);
                        // Each entity is handled with at most one collider per pass: the inner
                        // loop stops at the first overlap, so an arrow touching two enemies hits
                        // only the first one in the group.
                        break;
                    }
                }
            }
        }

        /**
         * check collision of two entities
         */
        private boolean existCollision(Collision entityCollision, Collision colliderCollsion) {
            return entityCollision.bounds.overlaps(colliderCollsion.bounds);
        }
    }
}
