/*
 * Runs a stack of BaseState screens under libgdx. Each render call first advances the ads manager.
 * It then updates the top state unless frozen, and renders whichever state is on top afterwards. A
 * state that pushes, pops or replaces during its update therefore hands the frame to the new top.
 * Pushing, popping and replacing rebuild the input multiplexer around the new top state.
 * setApplication must be called before the last state is popped, because that pop calls exit on
 * it.
 */
package com.brivatix.nebengine.application;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.utils.Array;
import com.brivatix.nebengine.ads.AdsManager;
import com.brivatix.nebengine.ads.AdsProvider;
import com.brivatix.nebengine.nativeui.NativeUi;

/**
 * libgdx listener holding a stack of states. Only the top state is updated, rendered and given
 * input; popping the last state ends the application.
 */
public class BaseApplication implements ApplicationListener {
	private final NativeUi nativeUi;
	private final AdsManager adsManager;
	private final Array<BaseState> states = new Array<BaseState>();
	private final InputMultiplexer inputMultiplexer = new InputMultiplexer();
	private Application application;
	private boolean frozen;
	private int clampedFrames;
	private float clampedDelta;

	public BaseApplication(final NativeUi nativeUi, final AdsProvider adsProvider) {
		this.nativeUi = nativeUi;
		this.adsManager = new AdsManager(adsProvider);
	}

	/** @param application libgdx application running this listener */
	public void setApplication(final Application application) {
		this.application = application;
	}

	@Override
	public void create() {
		Gdx.input.setInputProcessor(inputMultiplexer);
		Gdx.input.setCatchKey(Input.Keys.BACK, true);
	}

	@Override
	public void render() {
		float delta = Gdx.graphics.getDeltaTime();
		// For the frames set by clampFpsForNextFrames the delta is capped: with frames 3 and fps
		// 30, each of the next three deltas is at most 1/30 s, about 0.033 s.
		if (clampedFrames > 0) {
			clampedFrames--;
			delta = Math.min(delta, clampedDelta);
		}
		// Ads advance every frame, even with no state on the stack or while frozen.
		adsManager.update(delta);
		if (states.size == 0) {
			return;
		}
		BaseState state = states.peek();
		if (!frozen) {
			state.updateState(delta);
			// Skipped when the update removed this state or put another state above it.
			if (states.size > 0 && states.peek() == state) {
				state.postUpdateState(delta);
			}
		}
		// A state popped or replaced during its update is not rendered; the new top is.
		if (states.size == 0) {
			return;
		}
		state = states.peek();
		state.renderState(delta);
		state.postRenderState(delta);
	}

	@Override
	public void resize(final int width, final int height) {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
		for (BaseState state : states) {
			state.dispose();
		}
		states.clear();
	}

	public void pushState(final BaseState state) {
		states.add(state);
		state.initializeState();
		activate(state);
	}

	public void popState() {
		removeTopState();
		if (states.size == 0) {
			application.exit();
		} else {
			activate(states.peek());
		}
	}

	public void replaceState(final BaseState state) {
		// The state below is not activated in between, and emptiness is not checked, so replacing
		// the only state does not exit.
		removeTopState();
		pushState(state);
	}

	private void removeTopState() {
		states.pop().dispose();
	}

	private void activate(final BaseState state) {
		// Processors added through addInputProcessor are dropped on each activation. The state is
		// added first, so it handles input ahead of any processor added afterwards.
		inputMultiplexer.clear();
		inputMultiplexer.addProcessor(state);
		state.preActivateState();
		state.activateState();
	}

	public void addInputProcessor(final InputProcessor processor) {
		inputMultiplexer.addProcessor(processor);
	}

	/** While frozen the states are rendered but not updated. */
	public void freezeState() {
		frozen = true;
	}

	public void unfreezeState() {
		frozen = false;
	}

	public void interstitialClosed() {
		if (states.size > 0) {
			states.peek().interstitialClosed();
		}
	}

	public void postRunnable(final Runnable runnable) {
		application.postRunnable(runnable);
	}

	/** Caps the frame delta at 1/fps for the next frames. */
	public void clampFpsForNextFrames(final int frames, final int fps) {
		clampedFrames = frames;
		clampedDelta = 1.0f / fps;
	}

	public void enableContinousRendering() {
		Gdx.graphics.setContinuousRendering(true);
	}

	public AdsManager getAdsManager() {
		return adsManager;
	}

	public NativeUi getNativeUi() {
		return nativeUi;
	}
}
