/*
 * Recomputes each block's horizontal and vertical correctness. Both flags on every block are reset
 * to NONE, then every block in each complete equation from the getter is marked TRUE or FALSE for
 * that equation's direction, so blocks outside any complete line stay NONE. Sides are evaluated
 * with EvalEx and compared as BigDecimal values.
 */
package com.brivatix.math.games.game.logic;

import com.brivatix.math.games.game.model.Equation;
import com.brivatix.math.games.game.model.Game;
import com.brivatix.math.games.game.model.ProperEquation;
import com.brivatix.math.games.game.model.grid.Block;
import com.brivatix.math.games.game.model.grid.Field;
import com.brivatix.math.games.game.model.grid.Grid;
import com.udojava.evalex.Expression;

import java.math.BigDecimal;

public class EquationsChecker {

    private final Game game;
    private final EquationsGetter equationsGetter;

    public EquationsChecker(Game game) {
        this.game = game;
        equationsGetter = new EquationsGetter(game);
    }

    public void check() {
        // Resetting must come first, or a block whose line was broken since the last check would
        // keep its old result.
        unsetAll();
        checkEquations();
    }

    private void unsetAll() {
        Grid grid = game.grid;
        Field[] fields = grid.getFields();
        Block block;
        for(int i = 0; i < fields.length; i++) {
            block = fields[i].block;
            if(block != null) {
                block.properHorizontaly = ProperEquation.NONE;
                block.properVertically = ProperEquation.NONE;
            }
        }
    }

    private void checkEquations() {
        for(Equation equation : equationsGetter.get()) {
            checkEquation(equation);
        }
    }

    private void checkEquation(Equation equation) {
        boolean equationProper = isEquationProper(equation);
        Block block;
        for(int i = 0; i < equation.blocks.size(); i++) {
            block = equation.blocks.get(i);
            if(equation.direction == Equation.Direction.HORIZONTAL) block.properHorizontaly = (equationProper ? ProperEquation.TRUE : ProperEquation.FALSE);
            if(equation.direction == Equation.Direction.VERTICAL) block.properVertically = (equationProper ? ProperEquation.TRUE : ProperEquation.FALSE);
        }
    }

    /**
     * An equation counts only with exactly two sides (one "="), no empty side, and both sides
     * evaluating without error to equal values; for example, "2+3" and "5" both give 5. The loop
     * also compares side 0 with itself, which always matches. BigDecimal.equals also compares
     * scale, so equal values of different scale do not match.
     */
    private boolean isEquationProper(Equation equation) {
        if(equation.sides.size() != 2) return false;
        Expression expression;
        String side = equation.sides.get(0);
        if(side.length() == 0) return false;
        BigDecimal sideValue;
        try {
            expression = new Expression(side);
            sideValue = expression.eval();
        } catch (Exception e) {
            return false;
        }

        for(int i = 0; i < equation.sides.size(); i++) {
            side = equation.sides.get(i);
            if(side.length() == 0) return false;
            BigDecimal sideValue2;
            try {
                expression = new Expression(side);
                sideValue2 = expression.eval();
            } catch (Exception e) {
                return false;
            }
            if(!sideValue2.equals(sideValue)) {
                return false;
            }
        }
        return true;
    }
}
