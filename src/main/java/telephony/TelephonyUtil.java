/*
 * Reports the data network type, upgrading an LTE reading to NR when the service state shows an
 * active NR link. getNetworkType reads the type and passes LTE or NR to resolveNrNetworkType,
 * which on Android Q and later fetches a service state, per subscription if possible, and tests
 * its text with isNrStateActive; any missing permission or failure keeps the incoming type.
 */
package telephony;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.ServiceState;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import java.lang.reflect.Method;

public class TelephonyUtil {

    public static int getDefaultDataSubId() {
        return SubscriptionManager.getDefaultDataSubscriptionId();
    }

    public static int getNetworkType(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Stays 0 (NETWORK_TYPE_UNKNOWN) when READ_PHONE_STATE is not granted.
        int networkType = 0;
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            networkType = telephonyManager.getDataNetworkType();
        }
        // Only LTE and NR are re-checked; others return unchanged.
        if (networkType == TelephonyManager.NETWORK_TYPE_LTE || networkType == TelephonyManager.NETWORK_TYPE_NR) {
            // For example, LTE (13) whose service state contains nrState=CONNECTED comes back as
            // NR (20).
            return resolveNrNetworkType(context, networkType);
        }
        return networkType;
    }

    public static int resolveNrNetworkType(Context context, int networkType) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return networkType;
        }

        if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return networkType;
        }

        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            int dataSubId = getDefaultDataSubId();
            ServiceState serviceState = null;
            // Stays false when there is no default data subscription or the reflective call
            // throws, which selects the fallback below.
            boolean resolved = false;

            if (dataSubId != SubscriptionManager.INVALID_SUBSCRIPTION_ID) {
                // Hidden API: service state of the default data subscription
                try {
                    Method method = TelephonyManager.class.getDeclaredMethod("getServiceStateForSubscriber", int.class);
                    method.setAccessible(true);
                    // A null return still marks resolved, so no fallback runs and the input type
                    // is returned.
                    serviceState = (ServiceState) method.invoke(telephonyManager, dataSubId);
                    resolved = true;
                } catch (Throwable ignored) {
                }
            }

            if (!resolved) {
                serviceState = telephonyManager.getServiceState();
            }

            if (serviceState != null && isNrStateActive(serviceState.toString())) {
                return TelephonyManager.NETWORK_TYPE_NR;
            }
        } catch (Exception ignored) {
        }

        return networkType;
    }

    /**
     * Matches the nrState field in ServiceState.toString() text; null or empty text yields false.
     */
    public static boolean isNrStateActive(String serviceStateToString) {
        return !TextUtils.isEmpty(serviceStateToString)
                && (serviceStateToString.contains("nrState=NOT_RESTRICTED")
                || serviceStateToString.contains("nrState=CONNECTED"));
    }
}
