/*
 * BSSID checks used by the roaming poller: one tells whether a reading shows a real change to a
 * valid access point, the other whether a reading's BSSID is unusable.
 */
package cn.com.prirarix.cloudapp.module.netroaming;

import android.net.wifi.WifiInfo;

public class NetRoamingUtils {

    /**
     * A current reading with a null BSSID never equals the new one, so any valid new BSSID then
     * counts as a change.
     */
    public static boolean unEqualBSSID(WifiInfo currentWifiInfo, WifiInfo newWifiInfo) {
        if (newWifiInfo.getBSSID() == null) {
            return false;
        }

        if (!(newWifiInfo.getBSSID().equals(currentWifiInfo.getBSSID()))) {
            if (newWifiInfo.getBSSID().equals("02:00:00:00:00:00")) {
                return false;
            } else return !newWifiInfo.getBSSID().equals("00:00:00:00:00:00");
        }

        return false;
    }

    /**
     * Null and the two fixed placeholder addresses are invalid, and the poller then keeps its
     * previous reading.
     */
    public static boolean isInvalidBSSID(WifiInfo newWifiInfo) {
        if (newWifiInfo.getBSSID() == null) {
            return true;
        }
        if (newWifiInfo.getBSSID().equals("02:00:00:00:00:00")) {
            return true;
        } else if (newWifiInfo.getBSSID().equals("00:00:00:00:00:00")) {
            return true;
        } else {
            return false;
        }

    }

}
