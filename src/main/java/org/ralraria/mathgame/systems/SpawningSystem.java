/*
 * Spawns the level's enemy waves in batches and pauses between waves. Frame time is gathered into
 * fixed update steps. Once a step passes the current wave's spawn delay, a random-sized batch of
 * delayed spawn callbacks goes on the world's tween manager. After a wave's last batch, spawning
 * waits until the enemies group is empty. Then sleep pauses the world, shows a "Wave n" banner,
 * and a timeline callback resumes everything. The counters in MapInfo and EnemyWave are updated
 * when a batch is scheduled, not when the enemies appear.
 */
package org.ralraria.mathgame.systems;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;

import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.annotations.Wire;
import com.artemis.managers.GroupManager;
import com.artemis.systems.VoidEntitySystem;
import com.artemis.utils.ImmutableBag;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import org.ralraria.mathgame.Constants;
import org.ralraria.mathgame.TweenableWorld;
import org.ralraria.mathgame.components.pooled.Path;
import org.ralraria.mathgame.components.pooled.Spatial;
import org.ralraria.mathgame.map.EnemyWave;
import org.ralraria.mathgame.map.MapInfo;
import org.ralraria.mathgame.map.Tile;
import org.ralraria.mathgame.map.TileMap;
import org.ralraria.mathgame.uiwidgets.GameStage;
import org.ralraria.mathgame.utils.EntityFactory;

/**
 * spawns enemies in a sequence defined by the level map
 */
public class SpawningSystem extends VoidEntitySystem{
	
	/**
	 * Chance from 0 to 1 that an enemy gets a shield when the wave's remaining shields do not
	 * cover every remaining enemy.
	 */
	private static final float SHIELD_PROBABILITY = 0.3f;

	Array<Tile> spawnerTiles;
	
	GameStage gamestage;
	
	TileMap map;

	/**
	 * updateAccum gathers frame deltas up to interval; spawnAccum gathers those whole steps and is
	 * compared with the wave's spawnDelay.
	 */
	float spawnAccum, updateAccum;
	float interval;
	
	private TweenManager tweenManager;
	
	//no more than 3 consecutive spawns from one spawner
	int[] consecutiveSpawns;
	/**
	 * Index of the spawner used last; its counter is zeroed once a different spawner is picked.
	 */
	int prevSpawner;
	
	/**
	 * Set after a wave's final batch is scheduled; no further batches until the enemies group is
	 * empty.
	 */
	boolean waitingForWaveEnd;
	
	/**
	 * Scratch vector shared by all instances and overwritten on every spawn.
	 */
	private static final Vector2 tmp = new Vector2();
	
	@Wire ComponentMapper<Spatial> sm;
	@Wire ComponentMapper<Path> pm;
	
	/**
	 * @param map map contains the info on the wave sequence
	 * @param processInterval interval between updates
	 */
	public SpawningSystem(TileMap map, GameStage gamestage, float processInterval){
		this.spawnerTiles = map.getSpawningTiles();
		this.interval = processInterval;
		this.map = map;
		this.gamestage = gamestage;
		
		// One counter per spawner, sized once from the spawner tiles.
		consecutiveSpawns = new int[spawnerTiles.size];
	}

	@Override
	protected void initialize () {
		// Must be read before sleep, which starts a timeline on this manager.
		tweenManager = ((TweenableWorld)world).tweenManager;
		
		// Shows the first wave's banner and keeps the system disabled until its timeline ends.
		sleep(0.2f);
	}
	
	@Override
	public void processSystem () {
		GroupManager groupMan = world.getManager(GroupManager.class);
		
		// Shields are in the enemies group too, so they also hold back the next wave.
		if( waitingForWaveEnd ){
			ImmutableBag<Entity> enemiesInMap = groupMan.getEntities(Constants.GROUP_ENEMIES);
			if(enemiesInMap.size() > 0)
				return;
			
			waitingForWaveEnd = false;
			// sleep disables the system, but the rest of this pass still runs and adds the current
			// delta.
			sleep(0.45f);
		}
		
		updateAccum += world.getDelta();
		if ( updateAccum < interval )
			return;
		
		spawnAccum += updateAccum;
		
		final MapInfo info = map.info;
		final EnemyWave wave = info.waves.get(info.currentWave);
		// spawnAccum grows only in whole update steps, so the delay is met at the first step
		// boundary past it.
		if( wave.spawnDelay <= spawnAccum ) {
			//start to spawn enemies!

			int spawnAmmount = MathUtils.random(1, info.maxSimultaneousSpawns);
			spawnAmmount = Math.min( spawnAmmount, info.waves.get(info.currentWave).quantityLeft);
			Gdx.app.debug("Spawning System", "Spawning "+spawnAmmount+" vikings");
			
			// With a random 3 and 2 left, the batch is 2: repeat(1, 0.9f) fires the callback
			// twice, 0.9 s apart.
			Tween.call( new TweenCallback() {
				
				@Override
				public void onEvent(int type, BaseTween<?> source) {
					spawnViking(groupMan, wave, wave.quantityLeft);
				}
			}).repeat(spawnAmmount-1, 0.9f).start( tweenManager );

			info.currentEnemy += spawnAmmount;
			
			int leftInWave = wave.quantityLeft-spawnAmmount;
			wave.quantityLeft = leftInWave;
			
			//was it the last enemy in this wave?
			if( leftInWave == 0 ){
				// currentWave may now equal waves.size; end, run after this pass, then disables
				// the system.
				info.currentWave++;	

				waitingForWaveEnd = true;
			}
			
			spawnAccum = 0;
		}

		updateAccum = 0;
	}

	private void spawnViking(GroupManager groupMan, EnemyWave wave, int leftInWave){
		MapInfo info = map.info;
		
		int spawnerIdx = MathUtils.random(spawnerTiles.size-1);

		if( spawnerTiles.size > 1 ){ 
			// With two spawners, index 1 at count 3 wraps to 0; spawner 0's counter goes to 1, and
			// spawner 1's is zeroed as the previous spawner.
			if( consecutiveSpawns[spawnerIdx] == 3 ){ //maximum of 3 spawns
				if(spawnerIdx == spawnerTiles.size-1)
					spawnerIdx = 0;
				else
					spawnerIdx++;	
			}

			//increase counter
			consecutiveSpawns[spawnerIdx]++;

			//reset counter if the spawner changed, FIXME n spawners
			if( prevSpawner != spawnerIdx ){
				consecutiveSpawns[prevSpawner] = 0;
				prevSpawner = spawnerIdx;
			}
		}
		Tile t = spawnerTiles.get(spawnerIdx);
		
		// Tile positions are in pixels and are scaled to world meters.
		tmp.set( t.worldPosition).scl( Constants.METERS_PER_PIXEL );
		Entity enemy = EntityFactory.getInstance().getEnemy(tmp.x , tmp.y);
		
		//spawn shield
		if ( wave.shieldsLeft > 0 && (wave.shieldsLeft >= leftInWave || MathUtils.random() <= SHIELD_PROBABILITY) ){
			//spawn shield above enemy
			//if the shields left are >= enemies left, then every enemy spawned will get one
			//if probability met, spawn it!
			//TODO randomize which enemies will spawn?
			Entity shield = EntityFactory.getInstance().getEnemyShield( enemy );
			world.addEntity (shield);
			groupMan.add(shield, Constants.GROUP_ENEMIES);
			
			wave.shieldsLeft--;
		}

		world.addEntity (enemy);
		
		groupMan.add(enemy, Constants.GROUP_ENEMIES);
		groupMan.add(enemy, Constants.GROUP_VIKINGS);
	}

	/**stop spawning enemies*/
	@Override
	public void end() {
		final MapInfo info = map.info;
		if( info.currentWave == info.waves.size ){
			// This check runs after every pass, so the system stops once the final wave is fully
			// scheduled.
			this.setEnabled(false);
		}
	}

	private void sleep(float delay){
		// The system stays disabled and the world paused until Callback runs at the end of the
		// timeline.
		this.setEnabled(false);
		((TweenableWorld)world).isPaused = true;

		// Camera centre converted from pixels to meters, so the banner sits mid-screen.
		final float x = this.gamestage.getCamera().position.x*Constants.METERS_PER_PIXEL;
		final float y = this.gamestage.getCamera().position.y*Constants.METERS_PER_PIXEL;
		
		final Entity text;
		
		//show Wave n
		int wave = map.info.currentWave+1;
		String message = this.gamestage.messages.getMessageString("Wave")+" "+wave;
		text = EntityFactory.getInstance().getFloatingText(x, y, message, "bigFont");
		
		// For sleep(0.45f), the banner appears at 0.45 s and everything resumes at 2.25 s.
		Timeline.createSequence().push( 
				Tween.mark()
				.delay(delay)
				.setCallback( new TweenCallback() {

					@Override
					public void onEvent(int type, BaseTween<?> source) {
						text.addToWorld();
					}
				})
				)
				.push( Tween.mark()
						.delay(1.8f)
						.setCallback( new Callback(text) )
				)
				.start( tweenManager );
	}
	
	/**
	 * Last step of the sleep timeline: it re-enables spawning, deletes the banner and unpauses the
	 * world.
	 */
	class Callback implements TweenCallback{

		Entity entityToRemove;
		
		public Callback(Entity entity){
			this.entityToRemove = entity;
		}
		
		@Override
		public void onEvent(int type, BaseTween<?> source) {
			setEnabled(true);
			
			entityToRemove.deleteFromWorld();
			((TweenableWorld)world).isPaused = false;
		}
	}
	
}
