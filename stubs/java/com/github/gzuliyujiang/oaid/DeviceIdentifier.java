/*
 * Stand-in for the OAID library (com.github.gzuliyujiang.oaid), which is not served here: OAID is
 * empty (no provider), IMEI comes from the platform's TelephonyManager when the app may read it.
 */
package com.github.gzuliyujiang.oaid;

import android.content.Context;
import android.telephony.TelephonyManager;

public class DeviceIdentifier {

    public static String getOAID(Context context) {
        return "";
    }

    /**
     * The device IMEI, or "" when it cannot be read (no permission, no modem).
     */
    public static String getIMEI(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = manager.getImei();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }
}
