package app.selector;

import android.content.Context;
import android.os.Build;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

/**
 * SIM details per slot (0 or 1) through the public telephony API. Vendor sources (MtkSimInfo)
 * override what their extensions answer and use the reflection helpers here. A value that cannot
 * be read (no SIM, no permission) is "" (or SIM_STATE_UNKNOWN).
 */
public abstract class SimInfoBase {
    protected Context context;
    protected int sdkVersion = Build.VERSION.SDK_INT;

    public SimInfoBase(Context context) {
        this.context = context;
    }

    /**
     * TelephonyManager of the subscription in the slot, or null without one.
     */
    protected TelephonyManager getTelephony(int slot) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            SubscriptionManager subscriptions = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            SubscriptionInfo info = subscriptions.getActiveSubscriptionInfoForSimSlotIndex(slot);
            return info == null ? null : manager.createForSubscriptionId(info.getSubscriptionId());
        } catch (Exception e) {
            return null;
        }
    }

    public String getSubscriberId(int slot) {
        try {
            TelephonyManager manager = getTelephony(slot);
            return manager == null || manager.getSubscriberId() == null ? "" : manager.getSubscriberId();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * MCC + MNC of the SIM's operator.
     */
    public String getSimOperator(int slot) {
        TelephonyManager manager = getTelephony(slot);
        return manager == null || manager.getSimOperator() == null ? "" : manager.getSimOperator();
    }

    public String getOperatorCode(int slot) {
        return getSimOperator(slot);
    }

    public String getImsi(int slot) {
        return getSubscriberId(slot);
    }

    /**
     * TelephonyManager.SIM_STATE_* of the slot.
     */
    public int getSimState(int slot) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return manager.getSimState(slot);
        }
        return slot == 0 ? manager.getSimState() : TelephonyManager.SIM_STATE_UNKNOWN;
    }

    /**
     * A system property (android.os.SystemProperties), "" when unset or unreadable.
     */
    public String getSystemProperty(String name) {
        try {
            Object value = invokeClassMethod(Class.forName("android.os.SystemProperties"), null, "get",
                    new Object[]{name}, new Class[]{String.class});
            return value == null ? "" : (String) value;
        } catch (Exception e) {
            return "";
        }
    }

    public Object invokeMethod(Object target, String name, Object[] args, Class[] types) throws SimInfoException {
        return invokeClassMethod(target.getClass(), target, name, args, types);
    }

    /**
     * Calls a method of the class by reflection on target (null for a static method).
     */
    public Object invokeClassMethod(Class cls, Object target, String name, Object[] args, Class[] types) throws SimInfoException {
        try {
            Method method = cls.getMethod(name, types == null ? new Class[0] : types);
            return method.invoke(target, args == null ? new Object[0] : args);
        } catch (Exception e) {
            throw new SimInfoException(e);
        }
    }
}
