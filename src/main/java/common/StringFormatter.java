package common;

import java.util.Locale;

public class StringFormatter {

    // Consistent string formatting using US locale
    public static String format(String fmt, Object... objs) {
        // Locale.US keeps ASCII digits and a dot decimal separator. For example, "%.1f" of 1.5
        // gives "1.5", never "1,5".
        return String.format(Locale.US, fmt, objs);
    }
}
