/*
 * Per-level record of score, stars and times, serialized to JSON field by field.
 */
package org.ralraria.mathgame;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public class HighScore implements Json.Serializable {

	public int score;
	public int stars;
	public float bestTime;
	public float lastGameTime;
	
	@Override
	public void write(Json json) {
		// Only three fields are written, so lastGameTime reads back as 0 after loading.
		json.writeValue("score", score);
		
		json.writeValue("stars", stars);
		
		json.writeValue("bestTime", bestTime);		
	}

	@Override
	public void read(Json json, JsonValue jsonData) {
		score = json.readValue("score", Integer.class, jsonData);
		
		stars = json.readValue("stars", Integer.class, jsonData);
		
		// bestTime falls back to 0 when absent; score and stars have no default.
		bestTime = json.readValue("bestTime", Float.class, 0f, jsonData);		
	}

}
