package common;

import java.util.TimeZone;

public class TimeZoneUtils {

    /**
     * Id of the default time zone, e.g. "Asia/Shanghai".
     */
    public static String getTimezoneName() {
        return TimeZone.getDefault().getID();
    }
}
