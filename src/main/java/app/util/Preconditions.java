/*
 * Argument check that throws IllegalArgumentException with the given message when the expression
 * is false.
 */
package app.util;

public final class Preconditions {

    public static void check(boolean expression, String msg) {
        if (!expression) {
            throw new IllegalArgumentException(msg);
        }
    }

}
