/*
 * Sets line flags on each equation field from its four neighbours. A field joins a vertical line
 * if the field above or below is also an equation field, and a horizontal line if the one to its
 * left or right is; a field can be on both.
 */
package com.brivatix.math.games.game.logic;

import com.brivatix.math.games.game.model.grid.Field;
import com.brivatix.math.games.game.model.grid.Grid;

public class EquationsMarker {

    public EquationsMarker() {
    }

    public void mark(Grid grid) {
        Field field;
        Field[] fields = grid.fields;
        int fieldsLength = fields.length;
        for(int i = 0; i < fieldsLength; i++) {
            field = fields[i];

            markField(grid, field);
        }
    }

    private void markField(Grid grid, Field field) {
        if(!field.onEquation) return;

        Field top = grid.getTopField(field);
        Field right = grid.getRightField(field);
        Field bottom = grid.getBottomField(field);
        Field left = grid.getLeftField(field);
        boolean isOnTop = top != null && top.onEquation;
        boolean isOnRight = right != null && right.onEquation;
        boolean isOnBottom = bottom != null && bottom.onEquation;
        boolean isOnLeft = left != null && left.onEquation;

        // An equation field with no equation neighbour stops marking with an exception, and fields
        // visited before it stay marked.
        if(!(isOnTop || isOnRight || isOnBottom || isOnLeft)) {
            throw new RuntimeException("Single equation field");
        }

        // vertical check
        if(isOnTop || isOnBottom) {
            field.verticalEquation = true;
            // The start is the end with no equation field above (the higher row), and the end is
            // the one with none below. Flags are only ever set, never cleared here.
            if(!isOnTop) field.verticalEquationStart = true;
            if(!isOnBottom) field.verticalEquationEnd = true;
        }

        // horizontal check
        if(isOnRight || isOnLeft) {
            field.horizontalEquation = true;
            if(!isOnRight) field.horizontalEquationEnd = true;
            if(!isOnLeft) field.horizontalEquationStart = true;
        }
    }
}
