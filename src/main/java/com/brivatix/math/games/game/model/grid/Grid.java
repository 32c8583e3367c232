/*
 * A fixed-size board of fields stored in one flat array, with coordinate and neighbour lookups.
 * Rows grow upward: the top neighbour is row + 1 and the bottom neighbour is row - 1, so row 0 is
 * the bottom edge. Neighbour lookups return null past an edge.
 */
package com.brivatix.math.games.game.model.grid;

import com.badlogic.gdx.math.Vector2;

import java.util.Arrays;

public class Grid {

    public final int width;
    public final int height;
    public final Field[] fields;

    public Grid(int width, int height) {
        this.width = width;
        this.height = height;

        fields = new Field[width * height];
        Field field;
        for(int col = 0; col < width; col++) {
            for(int row = 0; row < height; row++) {
                field = new Field(false, col, row);
                // The index is col + row * width; with width 4, column 1 of row 2 is index 9.
                fields[col + row * width] = field;
            }
        }
    }

    public void clear() {
        // Only empties the array, so getField then returns null instead of a field.
        Arrays.fill(fields, null);
    }

    /**
     * There is no bounds check. A column past the width lands in the next row; for example, width
     * 4 with col 4, row 0 gives the field at col 0, row 1. Call isOutside first.
     */
    public Field getField(int col, int row) {
        return fields[col + row * width];
    }

    public Field getTopField(Field field) {
        if(field.row < height - 1) {
            return getField(field.col, field.row + 1);
        } else {
            return null;
        }
    }

    public Field getRightField(Field field) {
        if(field.col < width - 1) {
            return getField(field.col + 1, field.row);
        } else {
            return null;
        }
    }

    public Field getBottomField(Field field) {
        if(field.row > 0) {
            return getField(field.col, field.row - 1);
        } else {
            return null;
        }
    }

    public Field getLeftField(Field field) {
        if(field.col > 0) {
            return getField(field.col - 1, field.row);
        } else {
            return null;
        }
    }

    /**
     * Coordinates are truncated toward zero, so 2.7 maps to column 2 and -0.5 maps to 0.
     */
    public Field getField(Vector2 position) {
        int x = (int) position.x;
        int y = (int) position.y;
        return getField(x, y);
    }

    public boolean isOutside(int col, int row) {
        return col < 0 || col > width - 1 || row < 0 || row > height - 1;
    }

    public boolean isOutside(Vector2 position) {
        int x = (int) position.x;
        int y = (int) position.y;

        return isOutside(x, y);
    }

    public Field[] getFields() {
        return fields;
    }

    /**
     * Returns null both at the edge and when the neighbouring field is empty.
     */
    public Block getTopBlock(Field field) {
        field = getTopField(field);
        return field != null ? field.block : null;
    }

    public Block getRightBlock(Field field) {
        field = getRightField(field);
        return field != null ? field.block : null;
    }

    public Block getBottomBlock(Field field) {
        field = getBottomField(field);
        return field != null ? field.block : null;
    }

    public Block getLeftBlock(Field field) {
        field = getLeftField(field);
        return field != null ? field.block : null;
    }
}
