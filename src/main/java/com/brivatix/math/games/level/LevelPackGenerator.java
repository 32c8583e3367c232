package com.brivatix.math.games.level;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.brivatix.math.games.game.model.grid.Block;
import com.brivatix.math.games.game.model.grid.Field;
import com.brivatix.math.games.game.model.grid.Grid;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Build-time tool: writes "<pack name>.dat" for every pack into the folder given as args[0], one
 * JSON Level a line. Each level is a 5x5 grid holding the true equation "a op b = c" on row 3,
 * with some of its pieces moved to row 1. The seed is fixed, so every build writes the same files.
 */
public class LevelPackGenerator {
    private static final int WIDTH = 5;
    private static final int HEIGHT = 5;
    private static final int EQUATION_ROW = 3;
    private static final int START_ROW = 1;
    private static final String[] OPERATORS = {"+", "-", "*"};

    public static void main(String[] args) throws IOException {
        File folder = new File(args[0]);
        folder.mkdirs();
        Random random = new Random(1234L);
        Json json = new Json(JsonWriter.OutputType.json);
        int index = 0;
        for (LevelPack levelPack : LevelPack.getLevelPacks()) {
            try (PrintWriter writer = new PrintWriter(new File(folder, levelPack.getName() + ".dat"), "UTF-8")) {
                for (int number = 1; number <= levelPack.getLevels(); number++, index++) {
                    writer.print(json.toJson(createLevel(number, movedPieces(index), random)) + "\n");
                }
            }
        }
    }

    /**
     * Index counts levels over all packs from 0. The first level moves one piece, the next 299 two,
     * then one more every 300 levels, up to all five.
     */
    private static int movedPieces(int index) {
        return index == 0 ? 1 : Math.min(WIDTH, 2 + index / 300);
    }

    private static Level createLevel(int number, int moved, Random random) {
        String[] equation = createEquation(random);
        List<Integer> pieces = shuffledColumns(random);
        List<Integer> starts = shuffledColumns(random);
        Grid grid = new Grid(WIDTH, HEIGHT);
        // The whole of EQUATION_ROW is the equation. The first "moved" pieces start on empty
        // fields of START_ROW, the rest on their places.
        for (int i = 0; i < WIDTH; i++) {
            grid.getField(i, EQUATION_ROW).onEquation = true;
            int col = pieces.get(i);
            Field field = i < moved ? grid.getField(starts.get(i), START_ROW) : grid.getField(col, EQUATION_ROW);
            Block block = new Block();
            block.content = equation[col];
            block.destinationCol = col;
            block.destinationRow = EQUATION_ROW;
            block.field = field;
            field.block = block;
        }
        Level level = new Level(number, WIDTH, HEIGHT);
        level.gridToData(grid);
        return level;
    }

    /** Single digits a and b; a minus takes the larger digit first, so no result is negative. */
    private static String[] createEquation(Random random) {
        int x = 1 + random.nextInt(9);
        int y = 1 + random.nextInt(9);
        String operator = OPERATORS[random.nextInt(OPERATORS.length)];
        int a = operator.equals("-") ? Math.max(x, y) : x;
        int b = operator.equals("-") ? Math.min(x, y) : y;
        int c = operator.equals("+") ? a + b : operator.equals("-") ? a - b : a * b;
        return new String[] {String.valueOf(a), operator, String.valueOf(b), "=", String.valueOf(c)};
    }

    private static List<Integer> shuffledColumns(Random random) {
        List<Integer> columns = new ArrayList<Integer>(Arrays.asList(0, 1, 2, 3, 4));
        Collections.shuffle(columns, random);
        return columns;
    }
}
