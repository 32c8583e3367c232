/*
 * Draws one frame of the puzzle screen with a single SpriteBatch. The background comes first,
 * then, shifted horizontally by an optional offset, the equation cell fills, soft shadows around
 * equation regions, blocks at rest, equation cell outlines and finally dragged or moving blocks.
 * updateLayout copies cell size and origin from the shared GridLayout and forwards them to the
 * block renderer, so it must run after the layout changes and before render. The batch is created
 * here, shared with SpriteBlockRenderer and freed by dispose.
 */
package com.brivatix.math.games.game.renderer;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Matrix3;
import com.badlogic.gdx.math.Matrix4;
import com.brivatix.math.games.assets.AssetManager;
import com.brivatix.math.games.game.model.Game;
import com.brivatix.math.games.game.model.grid.Field;
import com.brivatix.math.games.game.model.grid.Grid;

public class Renderer {

    private final Camera camera;
    private final Game game;

    /**
     * Copies of the GridLayout values; they stay zero until updateLayout first runs and go stale
     * if the layout changes without another call.
     */
    private float gridX;
    private float gridY;
    private float fieldSize;

    /**
     * Scratch matrices reused every frame, so the shift is built without allocating.
     */
    private final Matrix3 localTransform = new Matrix3();
    private final Matrix4 batchTransform = new Matrix4();
    private final Matrix4 oldBatchTransform = new Matrix4();

    /**
     * Horizontal shift for everything drawn after the background; at zero the batch transform is
     * left untouched.
     */
    private float xOffset;


    private final SpriteBatch batch;
    private final SpriteBlockRenderer spriteBlockRenderer;
    private final GridLayout gridLayout;

    private final TextureRegion[] shadowsTextures;
    private TextureRegion backgroundTexture;
    private final TextureRegion equationBackgroundTexture;
    private final TextureRegion equationGridTexture;

    public Renderer(Game game, Camera camera, GridLayout gridLayout, AssetManager assetManager) {
        this.camera = camera;
        this.game = game;
        this.gridLayout = gridLayout;
        // Index 0 is the straight edge shadow tile and index 1 the outer corner tile, as
        // renderShadow uses them.
        int shadowsTilesCount = 2;
        batch = new SpriteBatch();
        spriteBlockRenderer = new SpriteBlockRenderer(game, batch, gridLayout, assetManager);
        shadowsTextures = new TextureRegion[shadowsTilesCount];

        equationBackgroundTexture = assetManager.getAtlas().findRegion("color-0");
        equationGridTexture = assetManager.getAtlas().findRegion("color-1");
        prepareAssets(assetManager);
    }

    private void prepareAssets(AssetManager assetManager) {
        TextureAtlas textureAtlas = assetManager.getAtlas();

        for (int i = 0; i < shadowsTextures.length; i++) {
            shadowsTextures[i] = textureAtlas.findRegion("shadow-" + i);
        }
        backgroundTexture = assetManager.getAtlas().findRegion("background");
    }

    public void updateLayout() {
        gridX = gridLayout.getGridX();
        gridY = gridLayout.getGridY();
        fieldSize = gridLayout.getFieldSize();
        spriteBlockRenderer.updateLayout();
    }

    public GridLayout getGridLayout() {
        return gridLayout;
    }

    public void render() {
        batch.setProjectionMatrix(camera.combined);
        batch.begin();
        // Order matters because later draws cover earlier ones: shadows lie under blocks, outlines
        // over resting blocks, and moving blocks over everything. The background comes before
        // applyOffset, so it never shifts.
        renderBackground();
        applyOffset();
        renderEquationsBackground();
        renderShadow();
        spriteBlockRenderer.render();
        renderEquationsGrid();
        spriteBlockRenderer.renderDraggedOrMovedBlock();
        // Restored before end so the next frame starts from the saved transform.
        revertOffset();
        batch.end();
    }

    public void dispose() {
        batch.dispose();
    }

    private void revertOffset() {
        // Uses the same nonzero test as applyOffset, so it only restores a transform that
        // applyOffset saved.
        if (xOffset != 0) {
            batch.setTransformMatrix(oldBatchTransform);
        }
    }

    private void applyOffset() {
        if (xOffset != 0) {
            // Saves the current transform for revertOffset. The new transform is a pure
            // translation that replaces the old one rather than adding to it; for example, an
            // xOffset of 40 moves the grid and blocks 40 units right. Changing the transform while
            // the batch is drawing flushes queued sprites, so the background keeps the old
            // transform.
            oldBatchTransform.set(batch.getTransformMatrix());
            localTransform.setToTranslation(xOffset, 0);
            batchTransform.set(localTransform);
            batch.setTransformMatrix(batchTransform);
        }
    }

    private void renderBackground() {
        // Covers a fixed 480 by 800 area from the origin, whatever the grid size.
        batch.draw(backgroundTexture, 0, 0, 480,800);
    }

    public void setXOffset(float xOffset) {
        this.xOffset = xOffset;
    }

    private void renderEquationsBackground() {
        Grid grid = game.getGrid();
        int gridWidth = grid.width;
        int gridHeight = grid.height;
        // Opaque white tint, so a tint left over from an earlier draw does not colour the fills.
        batch.setColor(1, 1, 1, 1);
        for (int row = 0; row < gridHeight; row++) {
            for (int col = 0; col < gridWidth; col++) {
                Field field = grid.getField(col, row);
                float fieldX = gridX + col * fieldSize;
                float fieldY = gridY + row * fieldSize;
                // Only equation cells get a fill; other cells show the background through.
                if (field.onEquation) {
                    batch.draw(equationBackgroundTexture, fieldX, fieldY, fieldSize, fieldSize);
                }
            }
        }
        batch.setColor(1, 1, 1, 1);
    }

    private void renderEquationsGrid() {
        Grid grid = game.getGrid();
        int gridWidth = grid.width;
        int gridHeight = grid.height;
        batch.setColor(1, 1, 1, 1f);
        for (int row = 0; row < gridHeight; row++) {
            for (int col = 0; col < gridWidth; col++) {
                Field field = grid.getField(col, row);
                if (!field.onEquation) {
                    continue;
                }
                float fieldX = gridX + col * fieldSize;
                float fieldY = gridY + row * fieldSize;
                // Each border is a 2-unit strip centred on the cell edge, so the strips of two
                // neighbouring equation cells land in the same place instead of doubling. At
                // fieldSize 60 and fieldX 100, the vertical strips cover x 99 to 101 and 159 to
                // 161.
                batch.draw(equationGridTexture, fieldX - 1, fieldY, 2, fieldSize);
                batch.draw(equationGridTexture, fieldX + fieldSize - 1, fieldY, 2, fieldSize);
                batch.draw(equationGridTexture, fieldX, fieldY - 1, fieldSize, 2);
                batch.draw(equationGridTexture, fieldX, fieldY + fieldSize - 1, fieldSize, 2);
            }
        }
        batch.setColor(1, 1, 1, 1);
    }

    private void renderShadow() {
        Grid grid = game.getGrid();
        int gridWidth = grid.width;
        int gridHeight = grid.height;
        // Shadows are drawn at 40% alpha; the tint is reset to opaque after the loop.
        batch.setColor(1, 1, 1, 0.4f);

        for (int row = 0; row < gridHeight; row++) {
            for (int col = 0; col < gridWidth; col++) {
                Field field = grid.getField(col, row);
                if (!field.onEquation) {
                    continue;
                }

                // A null neighbour is treated below as off the equation, so equation cells at the
                // grid border also cast shadows outward.
                Field topField = grid.getTopField(field);
                Field rightField = grid.getRightField(field);
                Field bottomField = grid.getBottomField(field);
                Field leftField = grid.getLeftField(field);
                Field topLeftField = null;
                Field topRightField = null;
                Field bottomRightField = null;
                Field bottomLeftField = null;

                // Diagonal cells are reached through the top and bottom neighbours. When those are
                // null the diagonals stay null and count as exposed.
                if (topField != null) {
                    topRightField = grid.getRightField(topField);
                }

                if (bottomField != null) {
                    bottomRightField = grid.getRightField(bottomField);
                }

                if (bottomField != null) {
                    bottomLeftField = grid.getLeftField(bottomField);
                }
                if (topField != null) {
                    topLeftField = grid.getLeftField(topField);
                }

                float fieldX = gridX + col * fieldSize;
                float fieldY = gridY + row * fieldSize;

                //basics
                boolean top = (topField == null || !topField.onEquation);
                // Each flag is true where that side or diagonal borders a cell outside any
                // equation, which is where a shadow must show.
                boolean right = (rightField == null || !rightField.onEquation);
                boolean bottom = (bottomField == null || !bottomField.onEquation);
                boolean left = (leftField == null || !leftField.onEquation);
                //corners
                boolean topRightCorner = (topRightField == null || !topRightField.onEquation);
                boolean bottomRightCorner = (bottomRightField == null || !bottomRightField.onEquation);
                boolean bottomLeftCorner = (bottomLeftField == null || !bottomLeftField.onEquation);
                boolean topLeftCorner = (topLeftField == null || !topLeftField.onEquation);

                //top
                if (top) {
                    // Edge tiles are drawn in the neighbouring cell and rotated about their own
                    // centre: 0 degrees for right, 90 for top, 180 for left and 270 for bottom.
                    // This lets one texture serve all four sides.
                    batch.draw(shadowsTextures[0],
                            fieldX, fieldY + fieldSize,
                            fieldSize / 2, fieldSize / 2,
                            fieldSize, fieldSize,
                            1, 1, 90);
                }
                //right
                if (right) {
                    batch.draw(shadowsTextures[0],
                            fieldX + fieldSize, fieldY,
                            fieldSize / 2, fieldSize / 2,
                            fieldSize, fieldSize,
                            1, 1, 0);
                }
                //bottom
                if (bottom) {
                    batch.draw(shadowsTextures[0],
                            fieldX, fieldY - fieldSize,
                            fieldSize / 2, fieldSize / 2,
                            fieldSize, fieldSize,
                            1, 1, 270);
                }
                //left
                if (left) {
                    batch.draw(shadowsTextures[0],
                            fieldX - fieldSize, fieldY,
                            fieldSize / 2, fieldSize / 2,
                            fieldSize, fieldSize,
                            1, 1, 180);
                }

                //top-right
                if (top && right && topRightCorner) {
                    // A corner tile appears only where both adjacent sides and the diagonal cell
                    // are exposed. A lone equation cell gets four edges and four corners. The left
                    // cell of a horizontal pair gets top, bottom and left edges plus only the
                    // top-left and bottom-left corners.
                    batch.draw(shadowsTextures[1],
                            fieldX + fieldSize, fieldY + fieldSize,
                            fieldSize / 2, fieldSize / 2,
                            fieldSize, fieldSize,
                            1, 1, 0);
                }
                //bottom-right
                if (bottom && right && bottomRightCorner) {
                    batch.draw(shadowsTextures[1],
                            fieldX + fieldSize, fieldY - fieldSize,
                            fieldSize / 2, fieldSize / 2,
                            fieldSize, fieldSize,
                            1, 1, 270);
                }
                //bottom-left
                if (bottom && left && bottomLeftCorner) {
                    batch.draw(shadowsTextures[1],
                            fieldX - fieldSize, fieldY - fieldSize,
                            fieldSize / 2, fieldSize / 2,
                            fieldSize, fieldSize,
                            1, 1, 180);
                }
                //top-left
                if (top && left && topLeftCorner) {
                    batch.draw(shadowsTextures[1],
                            fieldX - fieldSize, fieldY + fieldSize,
                            fieldSize / 2, fieldSize / 2,
                            fieldSize, fieldSize,
                            1, 1, 90);
                }


            }
        }
        batch.setColor(1, 1, 1, 1);

    }

}
