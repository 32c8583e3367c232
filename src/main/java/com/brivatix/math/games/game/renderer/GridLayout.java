/*
 * Maps between screen coordinates and the cells of a puzzle grid, where the column count picks a
 * fixed cell size and left margin and the grid's bottom edge stays at y 160. updateLayout must run
 * before any other call, because every other method reads the size and margins it stores. The
 * renderers copy those values through the getters, and the click tests and index helpers turn
 * touch points into cells.
 */
package com.brivatix.math.games.game.renderer;

import com.badlogic.gdx.math.Vector2;

public class GridLayout {

    private float fieldSize;
    private float gridX;
    private final float gridY = 160;
    private int width;
    private int height;
    private final Vector2 tmp = new Vector2();

    /**
     * Only widths 5 to 9 are handled, and any other width keeps the previous cell size and margin.
     * For width 9 the cells are 53 wide starting at x 1, so the grid spans x 1 to 478.
     */
    public void updateLayout(int width, int height) {
        this.width = width;
        this.height = height;

        switch (width) {
            case 9:
                fieldSize = 53;
                gridX = 1;
                break;
            case 8:
                fieldSize = 60;
                gridX = 0;
                break;
            case 7:
                fieldSize = 68;
                gridX = 2;
                break;
            case 6:
                fieldSize = 79;
                gridX = 3;
                break;
            case 5:
                fieldSize = 92;
                gridX = 10;
                break;
        }

    }

    public boolean clickedOnArrow(float x, float y) {
        // Floor keeps a point just left of or below the grid at index -1, where a cast would
        // truncate -0.3 to 0.
        int col = (int) Math.floor((x - gridX) / fieldSize);
        int row = (int) Math.floor((y - gridY) / fieldSize);
        // Matches the ring of cells one step outside the grid on each side, leaving out the four
        // diagonal corners.
        if ((col == -1 || col == width)
                && row >= 0 && row < height) {
            return true;
        } else if ((row == -1 || row == height) && col >= 0 && col < width) {
            return true;
        }
        return false;
    }

    public boolean clickedOnGrid(float x, float y) {
        // Both edges are inclusive, so a point on the far edge counts as on the grid.
        // getClickedCol and getClickedRow clamp that case: for width 8 and x 480, 480/60 gives 8,
        // which is clamped to 7.
        if (x < gridX || x > gridX + width * fieldSize ||
                y < gridY || y > gridY + height * fieldSize
        ) {
            return false;
        }
        return true;
    }

    public int getClickedCol(float x) {
        return Math.min(Math.max((int) ((x - gridX) / fieldSize), 0), width - 1);
    }

    public int getClickedRow(float y) {
        return Math.min(Math.max((int) ((y - gridY) / fieldSize), 0), height - 1);
    }

    public float getFieldSize() {
        return fieldSize;
    }

    public float getGridX() {
        return gridX;
    }

    public float getGridY() {
        return gridY;
    }

    public float translateX(float x) {
        return x - gridX;
    }

    public float translateY(float y) {
        return y - gridY;
    }

    public float getFieldX(int col, int row) {
        return col * fieldSize + gridX;
    }

    public float getFieldY(int col, int row) {
        return row * fieldSize + gridY;
    }

    public float getFieldCenterX(int col, int row) {
        return col * fieldSize + fieldSize / 2 + gridX;
    }

    public float getFieldCenterY(int col, int row) {
        return row * fieldSize + fieldSize / 2 + gridY;
    }


}
