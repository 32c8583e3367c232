/*
 * Holds one game session: the grid, the level, tutorial mode and message, a state progress object
 * and the pending event flags.
 */
package com.brivatix.math.games.game.model;

import com.brivatix.math.games.game.model.grid.Grid;
import com.brivatix.nebengine.math.Progress;

public class Game {

    public static enum State {
        PAUSED, PLAYING, MOVING, SOLVED
    }

    /**
     * Null until setState is called, so every isState check returns false before that.
     */
    private State state;
    private boolean tutorial;
    public Grid grid;
    public int level;
    public String tutorialMessage;
    private final Progress stateProgress = new Progress();
    public GameEvents events = new GameEvents();

    /**
     * Replaces the grid with a new one whose fields are all off any equation and hold no block.
     */
    public void createGrid(int width, int height) {
        grid = new Grid(width, height);
    }

    public State getState() {
        return state;
    }

    public void setState(final State state) {
        this.state = state;
    }

    public boolean isStatePaused() {
        return state == State.PAUSED;
    }

    public boolean isStatePlaying() {
        return state == State.PLAYING;
    }

    public boolean isStateSolved() {
        return state == State.SOLVED;
    }

    public boolean isStateMoving() {
        return state == State.MOVING;
    }

    public Grid getGrid() {
        return grid;
    }

    public void setGrid(final Grid grid) {
        this.grid = grid;
    }

    public Progress getStateProgress() {
        return stateProgress;
    }

    public void setTutorial(boolean tutorial) {
        this.tutorial = tutorial;
    }

    public boolean isTutorial() {
        return tutorial;
    }
}
