package metrics;

import com.dalvetix.lib_speedtest.unit.SpeedUnit;

public class SpeedUnitConverter {
    public static double scaleToMega(double value, double scale) {
        return value * scale / 1E6;
    }

    public static double convertToMbps(SpeedUnit speedUnit, double bps) {
        double speed = 0.0;
        switch (speedUnit) {
            case Mbitps:
                speed = bps;
                break;
            case MBps:
                speed = bps / 8.0;
                break;
            case KBps:
                speed = bps / 8.0 * 1000.0;
                break;
            default:
                break;
        }
        return speed;
    }
}
