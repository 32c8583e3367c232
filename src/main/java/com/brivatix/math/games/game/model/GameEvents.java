/*
 * Carries one-shot solved and block-moved flags. clear() drops a just-flag only once it is marked
 * processed, then resets both processed marks.
 */
package com.brivatix.math.games.game.model;

public class GameEvents {

    public boolean justSolved;
    public boolean justMovedBlock;
    public boolean processedSolved;
    public boolean processedMovedBlock;

    public void clear() {
        if(processedSolved) justSolved = false;
        if(processedMovedBlock) justMovedBlock = false;

        // clear processed
        processedMovedBlock = false;
        processedSolved = false;
    }

}
