/*
 * Turns Build.HARDWARE into a display label, adding a Qualcomm or MediaTek tag only when the whole
 * name matches that vendor's pattern.
 */
package app.device;

import android.os.Build;

public class PlatformInfo {
    public static String getPlatformName() {
        String platform = Build.HARDWARE;
        if (platform.matches("qcom")) {
            return "高通平台(Qualcomm) - " + platform;
        }
        if (platform.matches("mt[0-9]*")) {
            return "MTK平台(MediaTek) - " + platform;
        }
        return platform;
    }
}
