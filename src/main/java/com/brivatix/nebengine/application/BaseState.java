package com.brivatix.nebengine.application;

import com.badlogic.gdx.InputAdapter;

/**
 * One screen on the application's state stack. It receives input while on top, ahead of the
 * processors it adds when activated.
 */
public abstract class BaseState extends InputAdapter {
	private final BaseApplication application;

	public BaseState(final BaseApplication application) {
		this.application = application;
	}

	public BaseApplication getApplication() {
		return application;
	}

	/** Called once, when the state is pushed. */
	public abstract void initializeState();

	/** Called each time the state comes on top. */
	public abstract void activateState();

	public abstract void updateState(float delta);

	public abstract void renderState(float delta);

	public abstract void dispose();

	public void preActivateState() {
	}

	public void postUpdateState(final float delta) {
	}

	public void postRenderState(final float delta) {
	}

	public void interstitialClosed() {
	}

	public void pushState(final BaseState state) {
		application.pushState(state);
	}

	public void popState() {
		application.popState();
	}
}
