/*
 * Draws the tiles held by grid fields onto the batch owned by Renderer, in two passes. render
 * draws blocks at rest in their cells, and renderDraggedOrMovedBlock draws dragged or moving
 * blocks at their own coordinates, so Renderer can put other layers between the passes. Each
 * block's background tile, tint and font follow whether its field is on an equation, whether it is
 * locked and its equation results. updateLayout caches cell size and origin and must run before
 * drawing.
 */
package com.brivatix.math.games.game.renderer;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.brivatix.math.games.assets.AssetManager;
import com.brivatix.math.games.game.model.Game;
import com.brivatix.math.games.game.model.ProperEquation;
import com.brivatix.math.games.game.model.grid.Block;
import com.brivatix.math.games.game.model.grid.Field;

public class SpriteBlockRenderer {

    private float gridX;
    private float gridY;
    private float fieldSize;
    private final SpriteBatch batch;
    private final GridLayout gridLayout;
    private final Game game;
    private final TextureRegion[] backgroundTextures;
    private final BitmapFont whiteFont;
    private final BitmapFont blackFont;

    public SpriteBlockRenderer(Game game, SpriteBatch batch, GridLayout gridLayout, AssetManager assetManager) {
        this.batch = batch;
        this.gridLayout = gridLayout;
        this.game = game;
        // Seven background tiles: renderBlockBackground uses index 0 for blocks off an equation or
        // in motion, and 1 to 6 for the rest.
        backgroundTextures = new TextureRegion[7];
        for (int i = 0; i < backgroundTextures.length; i++) {
            backgroundTextures[i] = assetManager.getAtlas().findRegion("block_background-" + i);
        }
        whiteFont = assetManager.getUiSkin().getFont("large-font");
        blackFont = assetManager.getUiSkin().getFont("large-font-black");
    }

    public void updateLayout() {
        gridX = gridLayout.getGridX();
        gridY = gridLayout.getGridY();
        fieldSize = gridLayout.getFieldSize();
    }

    public void render() {
        renderBlocks();
    }

    private void renderBlocks() {
        for (Field field : game.grid.getFields()) {
            Block block = field.block;
            if (block == null) {
                continue;
            }
            // Blocks in motion are skipped here and drawn in the later pass, which puts them above
            // the equation outlines.
            if (!block.moving && !block.dragged) {
                renderBlock(block);
            }
        }
    }

    public void renderDraggedOrMovedBlock() {
        for (Field field : game.grid.getFields()) {
            Block block = field.block;
            if (block == null) {
                continue;
            }
            if (block.moving || block.dragged) {
                renderBlock(block);
            }
        }
    }

    private void renderBlock(Block block) {
        // Blocks off an equation are dimmed unless dragged, with the background at 20% alpha and
        // white text at 40%; this includes moving blocks. The resets after drawing keep the next
        // block opaque.
        if (!block.field.onEquation && !block.dragged) {
            batch.setColor(1, 1, 1, 0.2f);
            whiteFont.setColor(1, 1, 1, 0.4f);
        }
        float x = gridX + block.field.col * fieldSize;
        float y = gridY + block.field.row * fieldSize;


        // Moving or dragged blocks are drawn at their own coordinates, not at their field's cell.
        if (block.dragged || block.moving) {
            renderBlock(block, block.x, block.y);
        } else {
            renderBlock(block, x, y);
        }
        batch.setColor(1, 1, 1, 1);
        whiteFont.setColor(1, 1, 1, 1);
    }

    private void renderBlock(Block block, float x, float y) {
        renderBlockBackground(block, x, y);
        renderBlockText(block, x, y);
    }

    private void renderBlockBackground(Block block, float x, float y) {
        if (block.field.onEquation && !block.dragged && !block.moving) {
            // The index starts at 1, adds 3 when the field is locked, then adds 1 if either
            // direction is TRUE, or else 2 if either is FALSE. Unlocked blocks therefore land in 1
            // to 3 and locked ones in 4 to 6. A locked block with horizontal TRUE and vertical
            // FALSE gets 1+3+1 = 5, because TRUE is tested first.
            int backgroundIndex = 1;
            if (block.field.lockedBlock) {
                backgroundIndex += 3;
            }
            if (block.properHorizontaly == ProperEquation.TRUE || block.properVertically == ProperEquation.TRUE) {
                backgroundIndex++;
            } else if (block.properHorizontaly == ProperEquation.FALSE || block.properVertically == ProperEquation.FALSE) {
                backgroundIndex += 2;
            }
            batch.draw(backgroundTextures[backgroundIndex], x, y, fieldSize, fieldSize);
        } else {
            // Tile 0 is inset by a twentieth of the cell on every side and drawn at 90% size; at
            // fieldSize 60 it starts 3 units in and is 54 wide.
            batch.draw(backgroundTextures[0], x + fieldSize / 20f, y + fieldSize / 20, fieldSize - fieldSize / 10f, fieldSize - fieldSize / 10f);
        }
    }

    private void renderBlockText(Block block, float x, float y) {
        // At a cell size of 53, the 9-column layout, both fonts shrink to 80%. They are set back
        // to full scale afterwards so later text is unaffected.
        if (fieldSize == 53) {
            blackFont.getData().setScale(0.8f);
            whiteFont.getData().setScale(0.8f);
        }

        if (!block.field.onEquation && !block.dragged) {
            // Text is centred across the cell width (halign 1 is centre in libGDX), without
            // wrapping, with y three quarters of the way up the cell. White text is used off an
            // equation and black text on one or while dragged.
            whiteFont.draw(batch, block.content, x, y + fieldSize / 2f + fieldSize / 4f, fieldSize, 1, false);
        } else {
            blackFont.draw(batch, block.content, x, y + fieldSize / 2f + fieldSize / 4f, fieldSize, 1, false);
        }
        if (fieldSize == 53) {
            blackFont.getData().setScale(1f);
            whiteFont.getData().setScale(1f);
        }
    }
}
