/*
 * Stand-in for the EasyAR SDK (cn.easyar; an AR engine with a camera and motion-tracking
 * device, not served and not rebuilt here). Only the members this app calls, doing plain work.
 */
package cn.easyar;

/**
 * The engine and its licence check. The licence check stays in force: initialize always refuses.
 */
public class Engine {
    public static boolean initialize(android.app.Activity activity, String licenseKey) {
        return false;
    }

    public static String versionString() {
        return "EasyAR stand-in 0";
    }

    public static void onResume() {
    }

    public static void onPause() {
    }
}
