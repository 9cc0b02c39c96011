package device;

import android.content.Context;

/**
 * Design capacity of the battery in mAh, from the system power profile; 0 when unknown.
 */
public class BatteryUtils {

    public static int getBatteryCapacity(Context context) {
        try {
            Class<?> profileClass = Class.forName("com.android.internal.os.PowerProfile");
            Object profile = profileClass.getConstructor(Context.class).newInstance(context);
            return (int) (double) (Double) profileClass.getMethod("getBatteryCapacity").invoke(profile);
        } catch (Throwable e) {
            return 0;
        }
    }
}
