package com.brivatix.nebengine.controller;

/**
 * Turns frame deltas into fixed steps of 1/60 s. The time left over after the whole steps is
 * carried into the next update; without the bug fix it is dropped.
 */
public abstract class FixedDeltaController {
	private static final float STEP = 1.0f / 60;

	private float accumulator;
	private boolean bugFixed;

	public void update(final float delta) {
		accumulator += delta;
		while (accumulator >= STEP) {
			step(STEP);
			accumulator -= STEP;
		}
		if (!bugFixed) {
			accumulator = 0;
		}
	}

	/** One fixed step of the game logic. */
	protected abstract void step(float delta);

	public void setBugFixed(final boolean bugFixed) {
		this.bugFixed = bugFixed;
	}
}
