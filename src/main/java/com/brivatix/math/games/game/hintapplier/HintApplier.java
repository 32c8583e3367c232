/*
 * Gives a hint by moving misplaced blocks. It sends a random share of them to their solution
 * fields and locks those fields, and sends the rest back to their starting fields. It then
 * rebuilds each field's block link from the blocks' new fields.
 */
package com.brivatix.math.games.game.hintapplier;

import com.brivatix.math.games.game.model.Game;
import com.brivatix.math.games.game.model.grid.Block;
import com.brivatix.math.games.game.model.grid.Field;
import com.brivatix.math.games.game.model.grid.Grid;

import java.util.ArrayList;
import java.util.Collections;

public class HintApplier {

    private final Game game;

    public HintApplier(Game game) {
        this.game = game;
    }

    public void applyHint() {
        Grid grid = game.getGrid();
        Field[] fields = grid.getFields();

        // get all blocks
        ArrayList<Block> blocks = new ArrayList<>();
        Block block;
        for (Field field : fields) {
            block = field.block;
            if (block != null) {
                blocks.add(block);
            }
        }
        // shuffle blocks
        Collections.shuffle(blocks);

        // move a fifth of the misplaced blocks to their destinations, the rest back to their origins
        int blocksAnimateCount = (int) Math.ceil(blocks.size() / 5f);
        Field destinationField;
        // The quota is the ceiling of a fifth of all blocks, counting placed ones too, and only
        // misplaced blocks use it up because the continue skips the decrement. For example, 12
        // blocks give ceil(2.4) = 3, so the first three misplaced blocks in shuffled order go to
        // their destinations.
        for (Block blockToAnimate : blocks) {
            destinationField = grid.getField(blockToAnimate.destinationCol, blockToAnimate.destinationRow);
            if (blockToAnimate.field == destinationField) continue;

            blockToAnimate.movingFromField = blockToAnimate.field;

            if (blocksAnimateCount > 0) {
                blockToAnimate.field = destinationField;
                blockToAnimate.field.lockedBlock = true;
            } else {
                blockToAnimate.field = grid.getField(blockToAnimate.originCol, blockToAnimate.originRow);
            }
            blockToAnimate.moving = true;

            blocksAnimateCount--;
        }

        // put all blocks into their new fields
        for (Field field : fields) {
            // Every link is cleared first, so fields that moved blocks have left keep no stale
            // reference before the next loop reattaches each block.
            field.block = null;
        }

        for (Block restBlock : blocks) {
            restBlock.field.block = restBlock;
        }
    }
}
