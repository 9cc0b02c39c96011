/*
 * Static logging helpers that write to the Android log only when the shared debug flag is true;
 * every method returns at once otherwise, so callers can log unconditionally.
 */
package log;

public class LogUtil {

    /**
     * False by default, so nothing is written until a caller sets it to true.
     */
    public static boolean debug;

    public static void logMessage(String content) {
        if (!debug) return;
        android.util.Log.e("LogUtil", "Log---------------->" + content);
    }


    public static void logWithTag(String tag, String content) {
        if (!debug) return;
        android.util.Log.e(tag, "Log---------------->" + content);
    }

    public static void logThrowable(Throwable tr) {
        if (!debug) return;
        tr.printStackTrace();
        logLine("发生异常:" + tr.getMessage());
        tr.printStackTrace();
    }

    public static void debug(String content) {
        if (!debug) return;
        android.util.Log.d("LogUtil", "Log---------------->" + content);
    }

    public static void logLine(String content) {
        if (!debug) return;
        android.util.Log.e("LogUtil", "Log---------------->" + content);
    }
}
