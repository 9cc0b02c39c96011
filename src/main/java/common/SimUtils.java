package common;

import android.content.Context;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

public class SimUtils {

    // Reflectively invoke a SIM-related TelephonyManager method by name.
    public static Object invokeSimMethod(Context context, String methodName, int arg) {
        TelephonyManager telMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            assert telMgr != null;
            Class<?> telClass = Class.forName(telMgr.getClass().getName());
            // Only overloads taking one int are found. The argument is boxed for invoke.
            Method method = telClass.getMethod(methodName, Integer.TYPE);
            Object result = method.invoke(telMgr, arg);
            if (result != null) {
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getSimOperatorForSlot(Context context, int slot) {
        if (!isSimReady(context, slot)) {
            return null;
        }
        // Get the subscription ID for this slot, then get the operator via TelephonyManager
        String operator = (String) invokeSimMethod(context, "getSimOperator", getSubIdForSlot(context, slot));
        return OperatorUtils.getOperatorName(context, operator);
    }

    // Check whether the SIM card is present (state is neither SIM_STATE_UNKNOWN(0) nor SIM_STATE_ABSENT(1))
    public static boolean isSimReady(Context context, int slot) {
        Object simState = invokeSimMethod(context, "getSimState", slot);
        if (simState != null) {
            // Any state other than absent or unknown, such as locked, counts as ready.
            int state = Integer.parseInt(simState.toString());
            if (state != TelephonyManager.SIM_STATE_ABSENT && state != TelephonyManager.SIM_STATE_UNKNOWN) {
                return true;
            }
        }
        return false;
    }

    // Get the subscription ID for the given SIM slot
    public static int getSubIdForSlot(Context ctx, int slot) {
        SubscriptionManager subMgr =
                (SubscriptionManager) ctx.getSystemService("telephony_subscription_service");

        try {
            assert subMgr != null;
            Class<?> mgrClass = Class.forName(subMgr.getClass().getName());
            Method getSubId = mgrClass.getMethod("getSubId", Integer.TYPE);
            Object result = getSubId.invoke(subMgr, slot);
            if (result != null) {
                // Only the first ID in the returned array is used. An empty array throws, is
                // caught, and yields -1.
                return ((int[])result)[0];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }
}
