/*
 * Turns typed arithmetic into a float, with a character whitelist checked before the expression is
 * parsed.
 */
package util;

import net.objecthunter.exp4j.ExpressionBuilder;

/**
 * Evaluates an arithmetic expression (numbers, + - * /, parentheses) with exp4j.
 */
public class ExpressionEvaluator {

    /**
     * Throws on anything else, the empty string included.
     */
    public static float evaluate(String expression) {
        // Only digits, dots, + - * /, parentheses and whitespace pass; "12.5+" passes this check
        // and exp4j rejects it instead.
        if (!expression.matches("[0-9.+\\-*/()\\s]+"))
            throw new IllegalArgumentException("Not an arithmetic expression: " + expression);
        // With implicit multiplication off, "2(3)" throws instead of giving 6; exp4j's double is
        // narrowed to float.
        return (float) new ExpressionBuilder(expression).implicitMultiplication(false).build().evaluate();
    }
}
