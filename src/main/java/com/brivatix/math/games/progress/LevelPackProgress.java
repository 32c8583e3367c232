/*
 * Tracks which numbered levels of one level pack are solved, keyed by the level number as a string
 * so the map can round-trip through JSON. Entries appear lazily: getLevelProgress creates an
 * unsolved entry the first time a level is asked for, and the counting methods scan only entries
 * that exist, so levels never requested count as neither solved nor unsolved.
 */
package com.brivatix.math.games.progress;

import com.badlogic.gdx.utils.ObjectMap;

import java.util.Iterator;

public class LevelPackProgress {
	private String name;
	private ObjectMap<String, LevelProgress> levelsProgress;

	/**
	 * Leaves both fields null; an instance built this way is usable only after the JSON reader
	 * fills them in.
	 */
	public LevelPackProgress() {
	}

	public LevelPackProgress(String name) {
		this.name = name;
		this.levelsProgress = new ObjectMap<String, LevelProgress>();
	}

	public String getName() {
		return name;
	}

	public LevelProgress getLevelProgress(int level) {
		String levelString = String.valueOf(level);

		if (!this.levelsProgress.containsKey(levelString)) {
			LevelProgress lp = new LevelProgress();
			this.levelsProgress.put(levelString, lp);
		}

		return this.levelsProgress.get(levelString);
	}

	public int getSolvedLevels() {
		Iterator<String> itr = this.levelsProgress.keys().iterator();
		int solved = 0;

		while (itr.hasNext()) {
			String key = itr.next();
			if (!this.levelsProgress.get(key).isSolved()) {
				continue;
			}

			solved++;
		}

		return solved;
	}

	public int getLastSolved() {
		Iterator<String> itr = this.levelsProgress.keys().iterator();
		int lastSolved = 0;

		while (itr.hasNext()) {
			String key = itr.next();
			if (!this.levelsProgress.get(key).isSolved()) {
				continue;
			}

			lastSolved = Math.max(lastSolved, Integer.valueOf(key));
		}

		return lastSolved;
	}

	public int getFirstUnsolved() {
		Iterator<String> itr = this.levelsProgress.keys().iterator();
		int firstUnsolved = 0;

		while (itr.hasNext()) {
			String key = itr.next();
			if (this.levelsProgress.get(key).isSolved()) {
				continue;
			}

			// Zero doubles as "none found": with only levels 1 to 3 present and all solved, the
			// result is 0.
			if (firstUnsolved == 0) {
				firstUnsolved = Integer.valueOf(key);
			}

			firstUnsolved = Math.min(firstUnsolved, Integer.valueOf(key));
		}

		return firstUnsolved;
	}
}
