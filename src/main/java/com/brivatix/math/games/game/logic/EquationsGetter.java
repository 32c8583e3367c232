/*
 * Builds the list of complete equations by walking from each field flagged as an equation start
 * along its line, collecting the blocks and joining their text. It relies on the start and line
 * flags set by EquationsMarker. The builder and the result list are reused, so get() clears and
 * refills the same list each time, and a list returned earlier changes with it.
 */
package com.brivatix.math.games.game.logic;

import com.brivatix.math.games.game.model.Equation;
import com.brivatix.math.games.game.model.Game;
import com.brivatix.math.games.game.model.grid.Field;
import com.brivatix.math.games.game.model.grid.Grid;

import java.util.ArrayList;

public class EquationsGetter {
    private final Game game;
    private final StringBuilder builder;
    private final ArrayList<Equation> equations;

    public EquationsGetter(Game game) {
        this.game = game;
        builder = new StringBuilder();
        equations = new ArrayList<>();
    }

    public ArrayList<Equation> get() {
        equations.clear();
        addEquations();
        return equations;
    }

    private void addEquations() {
        Grid grid = game.grid;
        Field field;
        Field[] fields = grid.fields;
        for(int i = 0; i < fields.length; i++) {
            field = fields[i];
            if(field.horizontalEquationStart) addHorizontalEquation(field);
            if(field.verticalEquationStart) addVerticalEquation(field);
        }
    }

    /**
     * Contents are joined in order, and each "=" block closes the current side, so
     * "1","+","2","=","3" gives sides "1+2" and "3". The "=" block stays in blocks but not in
     * sides. An empty field anywhere on the line abandons the equation, and nothing is added.
     */
    private void addHorizontalEquation(Field field) {
        Grid grid = game.grid;
        Equation equation = new Equation();
        equation.direction = Equation.Direction.HORIZONTAL;
        String content;
        builder.setLength(0);
        do {
            if(field.block == null) return;
            equation.blocks.add(field.block);
            content = field.block.content;
            if(content.equals("=")) {
                equation.sides.add(builder.toString());
                builder.setLength(0);
            } else {
                builder.append(content);
            }
            field = grid.getRightField(field);
        } while(field != null && field.horizontalEquation);

        equation.sides.add(builder.toString());
        builder.setLength(0);

        equations.add(equation);
    }

    /**
     * Walks through getBottomField, which lowers the row, so vertical equations read from the
     * highest row downward; otherwise it works like the horizontal case.
     */
    private void addVerticalEquation(Field field) {
        Grid grid = game.grid;
        Equation equation = new Equation();
        equation.direction = Equation.Direction.VERTICAL;

        String content;
        builder.setLength(0);
        do {
            if(field.block == null) return;
            equation.blocks.add(field.block);
            content = field.block.content;
            if(content.equals("=")) {
                equation.sides.add(builder.toString());
                builder.setLength(0);
            } else {
                builder.append(content);
            }
            field = grid.getBottomField(field);
        } while(field != null && field.verticalEquation);

        equation.sides.add(builder.toString());
        builder.setLength(0);

        equations.add(equation);
    }
}
