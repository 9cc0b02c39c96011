package common;

public class ClickThrottle {

    public static long lastCallTime;
    private static final long minIntervalMs = 300L;

    // Returns true if this call is a rapid-repeat within the interval, false if allowed through.
    public static boolean isRapidRepeat() {
        long currentTime = System.currentTimeMillis();
        // Only an allowed call moves lastCallTime. Repeated blocked taps therefore never extend
        // the 300 ms window past the last accepted one.
        boolean blocked = currentTime - lastCallTime < minIntervalMs;
        if (!blocked) {
            lastCallTime = currentTime;
        } else {
            blocked = true;
        }
        return blocked;
    }

}
