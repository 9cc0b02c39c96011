/*
 * Converts speed values, using megabits per second as the common base.
 */
package metrics;

import com.dalvetix.lib_speedtest.unit.SpeedUnit;

public class SpeedUnitConverter {
    /**
     * Multiplies by scale, then divides by one million; for example, 2,000,000 with scale 8 gives
     * 16.
     */
    public static double scaleToMega(double value, double scale) {
        return value * scale / 1E6;
    }

    /**
     * For example, 80 Mbps gives 10 MBps or 10,000 KBps; any unit not listed gives 0.0.
     */
    public static double convertFromMbps(SpeedUnit speedUnit, double mbps) {
        double speed = 0.0;
        switch (speedUnit) {
            case Mbitps:
                speed = mbps;
                break;
            case MBps:
                speed = mbps / 8.0;
                break;
            case KBps:
                speed = mbps / 8.0 * 1000.0;
                break;
            default:
                break;
        }
        return speed;
    }
}
