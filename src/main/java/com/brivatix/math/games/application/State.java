package com.brivatix.math.games.application;

import com.brivatix.math.games.assets.AssetManager;
import com.brivatix.nebengine.application.BaseApplication;
import com.brivatix.nebengine.application.BaseState;

/**
 * Pushes and pops are delayed by 0.5 seconds each, counted down from frame deltas.
 */
public abstract class State extends BaseState {
	/** This amount of time defines time for state pop */
	private static final float STATE_POP_TIME = 0.5f;
	
	/** This amount of time defines time for state apearance */
	private static final float STATE_PUSH_TIME = 0.5f;
	
	/** This variable shows us that we should pop state */
	private boolean popState;
	
	/** After this amount of time we perform state pop */
	private float popStateIn;
	
	/** After this amount of time we push new state */
	private float nextStateIn;
	
	/** New state for push */
	private State nextState;
	
	/**
	 * Constructor 
	 * 
	 * @param application base application context (game)
	 */
	public State(final BaseApplication application) {
		super(application);
	}
	
	@Override
	/** @return state instance instead of {@link BaseState} */
	public Application getApplication() {
		// The cast only holds when the state was built with an Application; any other
		// BaseApplication throws ClassCastException.
		return (Application) super.getApplication();
	}
	
	/** Calls when state is required to be normal popped */
	public void beginPopState() {
		popState = true;
		popStateIn = STATE_POP_TIME;
	}
	
	@Override
	/** Perform some preactivating operations */
	public void preActivateState() {
		// Any pending push is cleared each time the state is pre-activated, so an earlier push is
		// not repeated.
		nextState = null;
		nextStateIn = 0.0f;
	}
	
	/** Moves to next state by push */
	public void moveToNextState(final State state) {
		nextState = state;
		nextStateIn = STATE_PUSH_TIME;
	}
	
	@Override
	/**
	 * Operations performed after updating game objects
	 * 
	 * @param delta The time in seconds since the last render. 
	 */
	public void postUpdateState(final float delta) {
		// Counts down only while a push is pending.
		if(nextState != null) {
			nextStateIn -= delta;
		}
		if(popState) {
			popStateIn -= delta;
			if(popStateIn <= 0.0f) {
				popState();
			}
		}
	}
	
	@Override
	/**
	 * Operations performed after rendering game objects
	 * 
	 * @param delta The time in seconds since the last render. 
	 */
	public void postRenderState(final float delta) {
		// The push happens after rendering, so the current frame is drawn with this state.
		if(nextState != null && nextStateIn <= 0.0f) {
			pushState(nextState);
		}
	}

	/** @return if we should finish behavior with in this state */
	public boolean isChangingState() {
		// True from the moment a pop or push is requested, through the whole delay.
		return popState || nextState != null;
	}
	
	/** @return assets manager to control application assets */
	public AssetManager getAssetManager() { return this.getApplication().getAssetManager(); }
	
}
