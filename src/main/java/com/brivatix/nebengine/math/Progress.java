package com.brivatix.nebengine.math;

/**
 * A value from 0 to 1, filled in steps; it stops at 1.
 */
public class Progress {
	private float value;

	public void inc(final float amount) {
		value = Math.min(1.0f, value + amount);
	}

	public float get() {
		return value;
	}

	public boolean isFull() {
		return value >= 1.0f;
	}

	public void zero() {
		value = 0.0f;
	}
}
