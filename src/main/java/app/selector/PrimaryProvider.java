package app.selector;

import android.content.Context;
import android.os.Build;

/**
 * SIM details through the platform's per-slot API (Android 8 and later).
 */
public class PrimaryProvider extends SimInfoBase {
    public static PrimaryProvider instance;

    public PrimaryProvider(Context context) {
        super(context);
    }

    public static PrimaryProvider getInstance(Context context) {
        if (instance == null) {
            instance = new PrimaryProvider(context);
        }
        return instance;
    }

    /**
     * The per-slot SIM state is public from Android 8 on.
     */
    public boolean isAvailable() {
        return sdkVersion >= Build.VERSION_CODES.O;
    }
}
