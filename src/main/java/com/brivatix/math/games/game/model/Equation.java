/*
 * Holds one line of blocks in reading order, its direction, and the text of its sides split at
 * each "=".
 */
package com.brivatix.math.games.game.model;

import com.brivatix.math.games.game.model.grid.Block;

import java.util.ArrayList;

public class Equation {

    public static enum Direction {
        HORIZONTAL, VERTICAL
    }

    public Direction direction;
    public ArrayList<Block> blocks = new ArrayList<Block>();
    public ArrayList<String> sides = new ArrayList<String>();

}
