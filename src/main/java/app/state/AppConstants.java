/*
 * Process-wide mutable static fields that any class reads or overwrites directly. They start from
 * fixed values, such as Wi-Fi as the network type, logging enabled and a retry count of 1, and no
 * access to them is synchronized.
 */
package app.state;

import java.util.ArrayList;
import java.util.List;

import telephony.NetworkTypeUtils;

public class AppConstants {
    public static String separatorA = "--------------------";
    public static String separatorB = "--------------------";
    public static String sessionId = "";
    public static NetworkTypeUtils.NetworkType networkType = NetworkTypeUtils.NetworkType.NETWORK_WIFI;
    public static List<String> historyList = new ArrayList<>();
    public static boolean isTesting = false;
    public static boolean enableLogging = true;
    public static int retryCount = 1;
    public static boolean isCompleted = false;
}
