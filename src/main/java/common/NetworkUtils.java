/*
 * Reports SIM slot readiness and the device's first non-loopback local IP addresses.
 * getActiveSimSlot combines DeviceUtils.getPhoneCount with per-slot SIM states into a single code.
 * The two address methods walk every network interface in enumeration order and return the first
 * match of their address family. They return "-" when nothing matches or the enumeration throws.
 */
package common;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

public class NetworkUtils {

    /**
     * Returns which SIM slots are ready.
     * 1 = only slot 1, 2 = only slot 2, 3 = both, 0 = single-slot device, -1 = none/unknown.
     */
    public static int getActiveSimSlot(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int phoneCount = DeviceUtils.getPhoneCount(context);

        boolean slot0Ready = false;
        boolean slot1Ready = false;

        if (phoneCount > 1) {
            // Per-slot getSimState(int) is used only on API 26 and up. Below that, both slots are
            // assumed ready, so any multi-slot device returns 3.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                slot0Ready = tm.getSimState(0) == TelephonyManager.SIM_STATE_READY;
                slot1Ready = tm.getSimState(1) == TelephonyManager.SIM_STATE_READY;
            } else {
                slot0Ready = true;
                slot1Ready = true;
            }
            if (slot0Ready && slot1Ready) {
                return 3;
            }
            if (slot0Ready) {
                return 1;
            }
            // For example, two slots with slot 0 READY and slot 1 ABSENT return 1; if neither is
            // READY the result is -1.
            return slot1Ready ? 2 : -1;
        } else if (DeviceUtils.getPhoneCount(context) == 1) {
            return 0;
        } else {
            return -1;
        }
    }

    // Returns the first non-loopback IPv4 address found
    public static String getLocalIpv4() {
        String ip = "-";
        try {
            Enumeration<NetworkInterface> ifaces = NetworkInterface.getNetworkInterfaces();
            while (ifaces.hasMoreElements()) {
                Enumeration<InetAddress> addrs = ifaces.nextElement().getInetAddresses();
                while (addrs.hasMoreElements()) {
                    InetAddress addr = addrs.nextElement();
                    // Interface order decides which address wins when several qualify. Errors are
                    // swallowed, so ip keeps "-".
                    if (!addr.isLoopbackAddress() && addr instanceof Inet4Address) {
                        ip = addr.getHostAddress();
                        return ip;
                    }
                }
            }
        } catch (Exception e) {
        }
        return ip;
    }

    // Returns the first non-loopback IPv6 address found, with zone suffix stripped
    public static String getLocalIpv6() {
        try {
            Enumeration<NetworkInterface> ifaces = NetworkInterface.getNetworkInterfaces();
            while (ifaces.hasMoreElements()) {
                Enumeration<InetAddress> addrs = ifaces.nextElement().getInetAddresses();
                while (addrs.hasMoreElements()) {
                    InetAddress addr = addrs.nextElement();
                    if (!addr.isLoopbackAddress() && addr instanceof Inet6Address) {
                        String ip = addr.getHostAddress();
                        // For example, "fe80::1%wlan0" becomes "fe80::1"; an address without a
                        // zone is returned unchanged.
                        if (ip != null && ip.contains("%")) {
                            return ip.split("%")[0]; // strip %iface zone
                        }
                        return ip;
                    }
                }
            }
        } catch (Exception e) {
        }
        return "-";
    }
}
