/*
 * One grid cell: its coordinates, the block it holds, the equation-line flags set by
 * EquationsMarker, and whether a hint locked a correct block here.
 */
package com.brivatix.math.games.game.model.grid;

public class Field {

    public boolean onEquation;
    public final int col;
    public final int row;
    public Block block;
    public boolean lockedBlock;
    public boolean verticalEquation;
    public boolean horizontalEquation;
    public boolean verticalEquationEnd;
    public boolean horizontalEquationEnd;
    public boolean verticalEquationStart;
    public boolean horizontalEquationStart;

    public Field(final boolean onEquation, int col, int row) {
        this.onEquation = onEquation;
        this.col = col;
        this.row = row;
    }
}
