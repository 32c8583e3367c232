package com.brivatix.math.games.eval;

import com.udojava.evalex.Expression;

import java.math.BigDecimal;

/** Evaluates expression, and provides result or sets internal flag of invalid result.
 *
 */
public class Eval {
    private BigDecimal result;

    public void eval(String expression) {
		try {
			// Any failure while parsing or evaluating, of whatever exception type, leaves result
			// null.
			result = new Expression(expression).eval();
		} catch (Exception e) {
			result = null;
		}
    }

    public boolean isProper() {
        return result != null;
    }

    public BigDecimal getResult() {
        return result;
    }

	/**
	 * Call only when isProper() is true, since result is null after a failed evaluation.
	 */
	public String getResultAsString() {
		return result.toPlainString();
	}

}
