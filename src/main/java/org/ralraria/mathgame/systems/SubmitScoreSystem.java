/*
 * Times a level by adding world delta to the map score while the system is enabled. submit stops
 * that clock. If there is no stored best (0) or this run is faster, it records the time and sends
 * it in milliseconds, so 12.5 s is sent as 12500.
 */
package org.ralraria.mathgame.systems;

import com.artemis.systems.VoidEntitySystem;

import org.ralraria.mathgame.GameRequestHandler;
import org.ralraria.mathgame.HighScore;
import org.ralraria.mathgame.map.TileMap;

public class SubmitScoreSystem extends VoidEntitySystem{

	private GameRequestHandler gameRequestHandler;
	private TileMap map;

	public SubmitScoreSystem(GameRequestHandler gameRequestHandler, TileMap map) {
		this.gameRequestHandler = gameRequestHandler;
		this.map = map;
	}

	@Override
	protected void processSystem() {
		map.score.timeElapsed += world.delta;
	}
	
	public void submit(HighScore highScore){
		this.setEnabled(false);
		
		if( highScore.bestTime == 0  ||  highScore.bestTime > map.score.timeElapsed ){
			highScore.bestTime = map.score.timeElapsed;
			long elapsedMillis = (long) (map.score.timeElapsed*1000);
			
			gameRequestHandler.submitScore(map.info.id, elapsedMillis);
		}	
	}
}
