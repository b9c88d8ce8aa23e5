package org.ralraria.mathgame;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Base64Coder;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * Persisted through write/read. filePath and previousTotalStars are not written, so they are never
 * restored from a file.
 */
public class GameState implements Json.Serializable {

	/**
	 * Set only by load(). save() without arguments uses it.
	 */
	private volatile String filePath;

	public int totalStars, currentLevelId;
	public volatile int previousTotalStars;
	public ObjectMap<String, HighScore> highScores;
	public Array<String> amazingMathLevels;
	public Array<String> unlockedAchievements;

	/**
	 * A fresh state starts at level 1, with an empty high score entry for level 1.
	 */
	public GameState() {
		currentLevelId = 1;
		highScores = new ObjectMap<String, HighScore>();
		highScores.put("1", new HighScore());
		amazingMathLevels = new Array<String>(5);
		unlockedAchievements = new Array<String>();
	}

	/**
	 * Builds entries "1".."levels". Every level but the first gets 3 stars, so 25 levels count 24
	 * * 3 = 72 stars.
	 */
	public GameState(int levels) {
		currentLevelId = levels;
		highScores = new ObjectMap<String, HighScore>();
		amazingMathLevels = new Array<String>(5);
		amazingMathLevels.add("11");
		for(int i = 0; i < levels; i++) {
			HighScore sc = new HighScore();
			if(i > 0)
				sc.stars = 3;
			highScores.put(String.valueOf(i + 1), sc);
		}
		unlockedAchievements = new Array<String>();
	}

	@Override
	public void write(Json json) {
		json.writeValue("currentLevelId", currentLevelId);
		json.writeValue("totalStars", totalStars);
		json.writeValue("highScores", highScores);
		json.writeValue("amazingMathLevels", amazingMathLevels);
		json.writeValue("unlockedAchievements", unlockedAchievements);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void read(Json json, JsonValue jsonData) {
		// Unlike the other fields, this has no default, so the key must be present in the file.
		currentLevelId = json.readValue("currentLevelId", Integer.class, jsonData);
		totalStars = json.readValue("totalStars", Integer.class, 0, jsonData);
		/*
		 * copy the read entries into the current highScores map
		 */
		ObjectMap<String, HighScore> highScores = json.readValue("highScores", ObjectMap.class, HighScore.class, jsonData);
		// Loaded entries are merged into the map built by the constructor. Keys in the file
		// replace those entries, and others are kept.
		for(String levelId : highScores.keys()) {
			HighScore highScore = highScores.get(levelId);
			this.highScores.put(levelId, highScore);
		}
		amazingMathLevels = json.readValue("amazingMathLevels", Array.class, String.class, new Array<String>(5), jsonData);
		unlockedAchievements = json.readValue("unlockedAchievements", Array.class, String.class, new Array<String>(), jsonData);
	}

	/**
	 * Saves the GameState to a file using the internal filePath string. If the State was creted with
	 * the {@link GameState#load} method, then it will be saved to the same file
	 */
	public void save() {
		save(filePath);
	}

	/**
	 * Saves the data as JSON to the local file at the given path; on Android the content is Base64 encoded.
	 * Nothing is saved on WebGL.
	 * 
	 * @param filePath where to save the currentGame State
	 */
	public void save(String filePath) {
		// On WebGL nothing is written.
		if(Gdx.app.getType() != Application.ApplicationType.WebGL) {
			FileHandle file = Gdx.files.local(filePath);

			String content = new Json().toJson(this);
			// Android files are Base64 encoded. load() tries Base64 first and falls back to plain
			// text.
			if(Gdx.app.getType() == Application.ApplicationType.Android) {
				content = Base64Coder.encodeString(content);
			}
			// false overwrites the file instead of appending.
			file.writeString(content, false);
		}
	}

	/**
	 * Creates a new GameState object using the state saved in a file with the specified filePath. If the file does not exist, this will
	 * return a GameState with values by default and save it. The file path is kept in the {@link #filePath} string to be used
	 * later when calling the {@link #save} method
	 */
	public static GameState load(String filePath) {
		GameState gs = null;
		if(Gdx.app.getType() == Application.ApplicationType.WebGL) {
			// WebGL builds a fresh 25-level state every time. Nothing is read or saved, and
			// filePath stays null.
			gs = new GameState(MathGame.SCENARIO_LEVEL_COUNT);
		} else {
			FileHandle file = Gdx.files.local(filePath);
			// A missing file is created at once with the default state.
			if(file.exists() == false) {
				gs = new GameState();
				gs.filePath = filePath;

				gs.save(filePath);
			} else {
				String fileContent = null;
				try {
					// Content that is not valid Base64 throws IllegalArgumentException and is then
					// read as plain JSON.
					fileContent = Base64Coder.decodeString(file.readString());
				} catch(IllegalArgumentException ex) {
					fileContent = file.readString();
				}

				gs = new Json().fromJson(GameState.class, fileContent);
				gs.filePath = filePath;

			}
		}
		return gs;
	}

	/**
	 * Sums the stars of every high score entry; the totalStars field is not updated.
	 */
	public int countTotalStars () {
		int total = 0;

		for(HighScore highScore : highScores.values()) {
			total += highScore.stars;
		}

		return total;
	}

	public boolean isAchievementLocked(String achievement) {
		// false compares with equals() rather than identity.
		return !unlockedAchievements.contains(achievement, false);
	}

}
