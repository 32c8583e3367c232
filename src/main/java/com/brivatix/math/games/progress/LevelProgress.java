package com.brivatix.math.games.progress;

/**
 * Solved state of one level. Saved by ProgressManager under the class tag "lp".
 */
public class LevelProgress {
	private boolean solved;

	/**
	 * The JSON reader in ProgressManager builds objects through this constructor and then fills in
	 * the fields.
	 */
	public LevelProgress() {
	}

	public boolean isSolved() {
		return solved;
	}

	public void setSolved(boolean solved) {
		this.solved = solved;
	}
}
