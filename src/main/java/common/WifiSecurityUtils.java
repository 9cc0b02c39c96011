package common;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

/**
 * Security of a scanned Wi-Fi network, read from its capabilities: "WPA3", "WPA2", "WPA", "WEP",
 * "EAP", or "NO_PW" for an open network.
 */
public class WifiSecurityUtils {

    public static String getSecurityType(WifiManager wifiManager, ScanResult scanResult) {
        String capabilities = scanResult == null || scanResult.capabilities == null ? "" : scanResult.capabilities;
        if (capabilities.contains("EAP")) {
            return "EAP";
        }
        if (capabilities.contains("SAE")) {
            return "WPA3";
        }
        if (capabilities.contains("WPA2") || capabilities.contains("RSN")) {
            return "WPA2";
        }
        if (capabilities.contains("WPA")) {
            return "WPA";
        }
        if (capabilities.contains("WEP")) {
            return "WEP";
        }
        return "NO_PW";
    }
}
