/*
 * Stand-in for the OAID library (com.github.gzuliyujiang.oaid), which is not served here. This
 * host has no OAID provider (no vendor identity service), so OAID is never supported.
 */
package com.github.gzuliyujiang.oaid;

import android.content.Context;

public class DeviceID {

    /**
     * False: no vendor OAID service exists on this host.
     */
    public static boolean supportedOAID(Context context) {
        return false;
    }
}
