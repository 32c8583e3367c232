/*
 * Loads, caches and saves per-pack level progress in the "progress" preferences, one JSON string
 * per pack name. Every query goes through getProgress, which reads a pack from preferences once
 * and then serves it from the in-memory map. Only markLevelAsSolved writes back, and it writes the
 * whole pack. Unsolved entries that queries create in memory are saved along with the next solved
 * level.
 */
package com.brivatix.math.games.progress;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.badlogic.gdx.utils.ObjectMap;
import com.brivatix.math.games.level.LevelPack;

public class ProgressManager {
	private final Preferences preferences;
	private final Json json;
	private final ObjectMap<String, LevelPackProgress> levelsPackProgress;

	public ProgressManager() {
		this.preferences = Gdx.app.getPreferences("progress");

		this.json = new Json(JsonWriter.OutputType.json);
		// Serialized LevelProgress objects carry the short tag lp instead of the class name, so
		// stored data depends on this tag staying the same.
		this.json.addClassTag("lp", LevelProgress.class);

		this.levelsPackProgress = new ObjectMap<String, LevelPackProgress>();
	}

	private LevelPackProgress getProgress(LevelPack levelPack) {
		String levelPackName = levelPack.getName();

		if (this.levelsPackProgress.containsKey(levelPackName)) {
			return this.levelsPackProgress.get(levelPackName);
		}

		LevelPackProgress levelPackProgress = this.json.fromJson(LevelPackProgress.class,
				this.preferences.getString(levelPackName));

		// When the stored string yields no object, a new empty progress named after the pack is
		// used and cached.
		if (levelPackProgress == null) {
			levelPackProgress = new LevelPackProgress(levelPackName);
		}

		this.levelsPackProgress.put(levelPackName, levelPackProgress);

		return levelPackProgress;
	}

	private void saveProgress(LevelPackProgress progress) {
		this.preferences.putString(progress.getName(), this.json.toJson(progress));
		this.preferences.flush();
	}

	public boolean isLevelSolved(LevelPack levelPack, int levelNumber) {
		return this.getProgress(levelPack).getLevelProgress(levelNumber).isSolved();
	}

	public boolean isLevelLocked(LevelPack levelPack, int levelNumber) {
		if (levelNumber == 1) {
			return false;
		}

		// Level 1 is always open, and level n opens once level n-1 is solved: level 4 stays locked
		// until level 3 is marked solved.
		return !this.isLevelSolved(levelPack, levelNumber - 1);
	}

	public void markLevelAsSolved(LevelPack levelPack, int levelNumber) {
		LevelPackProgress progress = this.getProgress(levelPack);
		progress.getLevelProgress(levelNumber).setSolved(true);
		saveProgress(progress);
	}

	public boolean isLevelPackLocked(LevelPack levelPack) {
		return false;
	}

	public int getSolvedLevels(LevelPack levelPack) {
		return this.getProgress(levelPack).getSolvedLevels();
	}

	public int getSolvedLevels(LevelPack levelPacks[]) {
		int solved = 0;

		for (int i = 0; i < levelPacks.length; i++) {
			solved += this.getProgress(levelPacks[i]).getSolvedLevels();
		}

		return solved;
	}

	public int getLastSolvedLevel(LevelPack levelPack) {
		return this.getProgress(levelPack).getLastSolved();
	}

	public int getFirstUnsolvedLevel(LevelPack levelPack) {
		return this.getProgress(levelPack).getFirstUnsolved();
	}
}
