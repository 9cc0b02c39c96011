/*
 * Reads the current Wi-Fi connection from WifiManager and extracts its BSSID and SSID. A null info
 * or an empty value is replaced by a fixed "unknown" string.
 */
package common;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

public class WifiInfoUtils {

    public static WifiInfo getWifiInfo(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        return wifiManager.getConnectionInfo();
    }

    public static String getBssid(WifiInfo wifiInfo) {
        if (wifiInfo == null) {
            return "unknown bssid";
        }
        if (TextUtils.isEmpty(wifiInfo.getBSSID())) {
            return "unknown bssid";
        }
        return wifiInfo.getBSSID();
    }

    public static String getSsid(WifiInfo wifiInfo) {
        String ssid;
        if (wifiInfo == null) {
            return "unknown ssid";
        }
        if (TextUtils.isEmpty(wifiInfo.getSSID())) {
            return "unknown ssid";
        }
        // Drops the first and last characters without checking that they are quotes. A quoted
        // 9-character value "HomeNet" becomes HomeNet via substring(1, 8), and a 2-character value
        // becomes "".
        if (wifiInfo.getSSID().length() >= 2) {
            ssid = wifiInfo.getSSID().substring(1, (wifiInfo.getSSID().length() - 1));
        } else {
            ssid = wifiInfo.getSSID();
        }
        return ssid;
    }
}
