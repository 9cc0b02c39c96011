/*
 * Checks that DoubleUtils.isValidNumber rejects 0.0 and Double.MAX_VALUE, yet accepts a negative
 * value and the smallest positive double.
 */
package common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DoubleUtilsTest {

    @Test
    public void zeroAndMaxValueMeanNoValue() {
        assertFalse(DoubleUtils.isValidNumber(0.0));
        assertFalse(DoubleUtils.isValidNumber(Double.MAX_VALUE));
        assertTrue(DoubleUtils.isValidNumber(-1.5));
        assertTrue(DoubleUtils.isValidNumber(Double.MIN_VALUE));
    }
}
