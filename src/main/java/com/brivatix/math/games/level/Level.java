/*
 * Holds one level's size and its grid as a fixed-width text string, and converts between that
 * string and a Grid. Every field takes 11 characters, in row-major order. They are the on-equation
 * flag, the locked flag and a has-block flag, each '0' or '1'. Then come block content
 * left-aligned in 4 characters and the destination as two-digit column then two-digit row. An
 * empty field writes '0' plus 8 spaces to keep the width.
 */
package com.brivatix.math.games.level;

import com.brivatix.math.games.game.model.grid.Block;
import com.brivatix.math.games.game.model.grid.Field;
import com.brivatix.math.games.game.model.grid.Grid;

public class Level {
    private int number;
    private int width;
    private int height;
    private String gridData;

    public Level(int number, int width, int height) {
        this.number = number;
        this.width = width;
        this.height = height;
    }

    public Level() {

    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getGridData() {
        return gridData;
    }

    /**
     * Field i maps to column i % width and row i / width. For example, in a width-5 grid, i=7 is
     * column 2, row 1.
     */
    public void gridToData(Grid grid) {
        StringBuffer data = new StringBuffer();
        int fieldNumber = grid.width * grid.height;
        for(int i = 0; i < fieldNumber; i++) {

            int row = i / grid.width;
            int col = i % grid.width;


            Field field = grid.getField(col, row);
            Block block = field.block;

            data.append(field.onEquation ? "1" : "0");
            data.append(field.lockedBlock ? "1" : "0");

            if(block == null) {
                // Nine characters here plus the two flags keep the 11-character width, so later
                // offsets stay aligned.
                data.append("0        ");
            }else {
                data.append("1");
                // Content is padded to at least 4 characters; the fixed offsets hold only if it
                // fits in 4. For example, block "12" with destination column 3, row 5 on an
                // on-equation, locked field gives "11112  0305".
                data.append(String.format("%1$-4s", block.content));
                // Stored destinations as col and row:
                data.append(String.format("%02d%02d", block.destinationCol, block.destinationRow));
            }
        }

        gridData = data.toString();
    }

    /**
     * The grid must already exist with the same dimensions the string was written for. The method
     * only fills the fields' flags and blocks, and takes each block's origin from the field it
     * lands on.
     */
    public void dataToGrid(Grid grid) {
        int fieldNumber = grid.getFields().length;
        for(int i = 0; i < fieldNumber; i++) {

            int row = i / grid.width;
            int col = i % grid.width;

            Field field = grid.getField(col, row);
            char onEquation = gridData.charAt(i * 11);
            char lockedBlock = gridData.charAt(i * 11 + 1);
            char isBlock = gridData.charAt(i * 11 + 2);
            String content = gridData.substring(i * 11 + 3, i * 11 + 7).trim();
            // The column sits before the row in the string (offsets 7-8 and 9-10), matching the
            // order gridToData writes them.
            String destGridRow = gridData.substring(i * 11 + 9, i * 11 + 11);
            String destGridCol = gridData.substring(i * 11 + 7, i * 11 + 9);

            field.onEquation = (onEquation == '1');
            field.lockedBlock = (lockedBlock == '1');

            if(isBlock == '1') {
                Block block = new Block();
                block.content = content;

                // Only these four symbols count as operators; any other trimmed content, including
                // digits, is marked as a number.
                if(content.equals("-") || content.equals("+") || content.equals("*") || content.equals("/")) {
                    block.isOperator = true;
                    block.isNumber = false;
                }else {
                    block.isOperator = false;
                    block.isNumber = true;
                }

                block.destinationCol = Integer.valueOf(destGridCol);
                block.destinationRow = Integer.valueOf(destGridRow);

                block.originCol = field.col;
                block.originRow = field.row;
                field.block = block;
                block.field = field;
            }
        }
    }
}
