/*
 * State of one tile: its text, position, current field, the origin and solution coordinates used
 * by hints, and the result for each direction.
 */
package com.brivatix.math.games.game.model.grid;

import com.brivatix.math.games.game.model.ProperEquation;

public class Block {

    public String content;
    public boolean isNumber;
    public boolean isOperator;
    public float x;
    public float y;
    public boolean dragged;
    public Field field;
    public Field movingFromField;
    public boolean moving;
    public int originCol;
    public int originRow;
    public int destinationCol;
    public int destinationRow;
    public ProperEquation properHorizontaly;
    public ProperEquation properVertically;

}
