/*
 * Rejects 0.0 and Double.MAX_VALUE as unset values; anything else is valid.
 */
package common;

public class DoubleUtils {

    public static boolean isValidNumber(double value) {
        return value != Double.MAX_VALUE && value != 0.0d;
    }
}
