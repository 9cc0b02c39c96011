package net.zennora;

import android.net.wifi.ScanResult;

public class WifiStandards {
    /**
     * Any value other than WIFI_STANDARD_11N, 11AC or 11AX maps to "802.11g".
     */
    public static String getStandardName(int standard) {
        if (standard == ScanResult.WIFI_STANDARD_11N) {
            return "802.11n";
        }
        if (standard == ScanResult.WIFI_STANDARD_11AC) {
            return "802.11ac";
        }
        if (standard == ScanResult.WIFI_STANDARD_11AX) {
            return "802.11ax";
        }
        return "802.11g";
    }
}
