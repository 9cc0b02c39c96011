package app.selector;

import android.content.Context;

/**
 * SIM details on devices with the Qualcomm multi-SIM telephony class; the platform API is used
 * for the values.
 */
public class ProbeProvider extends SimInfoBase {
    public static ProbeProvider instance;

    public ProbeProvider(Context context) {
        super(context);
    }

    public static ProbeProvider getInstance(Context context) {
        if (instance == null) {
            instance = new ProbeProvider(context);
        }
        return instance;
    }

    public boolean isSupported(Context context) {
        try {
            Class.forName("android.telephony.MSimTelephonyManager");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
