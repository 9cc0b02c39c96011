/*
 * Chooses one SIM information source the first time selectApi runs and keeps it in a static field,
 * so every later call gets the same object whatever context it passes. Candidates are tried in a
 * fixed order: PrimaryProvider, then MtkSimInfo, then ProbeProvider, with StandardSimInfo as the
 * fallback.
 */
package app.selector;

import android.content.Context;
import android.telephony.TelephonyManager;

public class ApiSelector {

    public static ApiSelector instance;

    public static SimInfoBase api;

    /**
     * Creates the selector lazily on first call; the chosen source lives in the static api field,
     * not in the instance.
     */
    public static ApiSelector getInstance() {
        if (instance == null) {
            instance = new ApiSelector();
        }
        return instance;
    }

    public SimInfoBase selectApi(Context context) {
        if (api != null) {
            return api;
        }
        if (PrimaryProvider.getInstance(context).isAvailable()) {
            // PrimaryProvider is used only when slot 0 or slot 1 reports a state other than
            // SIM_STATE_UNKNOWN.
            if (PrimaryProvider.getInstance(context).getSimState(0) == TelephonyManager.SIM_STATE_UNKNOWN
                    && PrimaryProvider.getInstance(context).getSimState(1) == TelephonyManager.SIM_STATE_UNKNOWN) {
                // Example: PrimaryProvider is available but both slots report SIM_STATE_UNKNOWN,
                // so StandardSimInfo is picked and the later checks are skipped.
                api = StandardSimInfo.getInstance(context);
            } else {
                api = PrimaryProvider.getInstance(context);
            }
        } else if (MtkSimInfo.getInstance(context).isMediatekPlatform()) {
            api = MtkSimInfo.getInstance(context);
        } else if (ProbeProvider.getInstance(context).isSupported(context)){
            api = ProbeProvider.getInstance(context);
        } else {
            api = StandardSimInfo.getInstance(context);
        }
        return api;
    }
}
