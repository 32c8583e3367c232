/*
 * Reports whether the puzzle is solved by reading the correctness flags left by EquationsChecker,
 * so check() must run first for the answer to be current.
 */
package com.brivatix.math.games.game.logic;

import com.brivatix.math.games.game.model.Game;
import com.brivatix.math.games.game.model.ProperEquation;
import com.brivatix.math.games.game.model.grid.Block;
import com.brivatix.math.games.game.model.grid.Field;
import com.brivatix.math.games.game.model.grid.Grid;

public class SolvedChecker {
    private final Game game;
    private boolean solved;

    public SolvedChecker(Game game) {
        this.game = game;
        solved = false;
    }

    /**
     * Starts from true, and the first failing block turns it false; a grid with no blocks counts
     * as solved.
     */
    public boolean isSolved() {
        solved = true;
        checkBlocks();
        return solved;
    }

    private void checkBlocks() {
        Grid grid = game.grid;
        Field[] fields = grid.getFields();
        Block block;
        for(int i = 0; i < fields.length; i++) {
            block = fields[i].block;
            if(block != null) {
                if(!checkBlock(block)) {
                    solved = false;
                    return;
                }
            }
        }
    }

    /**
     * A block passes only if it sits on an equation field and is marked TRUE for each direction
     * its field belongs to, so a crossing field needs both.
     */
    private boolean checkBlock(Block block) {
        Field field = block.field;
        if(!field.onEquation) return false;
        if(field.horizontalEquation) {
            if(block.properHorizontaly != ProperEquation.TRUE) return false;
        }
        if(field.verticalEquation) {
            if(block.properVertically != ProperEquation.TRUE) return false;
        }
        return true;
    }

}
