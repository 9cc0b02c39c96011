package telephony;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.ServiceState;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * Network type of the device: the kind of the active connection and, for mobile data, its
 * generation (through TelephonyUtil). The SDK, the engine and the cell monitor read it here.
 */
public class NetworkTypeUtils {

    /**
     * TelephonyManager NETWORK_TYPE_* of the data network, as of the last refresh.
     */
    public static int networkType = TelephonyManager.NETWORK_TYPE_UNKNOWN;

    public enum NetworkType {
        NETWORK_NONE(0),
        NETWORK_WIFI(1),
        NETWORK_2G(2),
        NETWORK_3G(3),
        NETWORK_4G(4),
        NETWORK_5G(5),
        NETWORK_UNKNOWN(6);

        /**
         * Code reported to the service as "network".
         */
        public final int code;

        NetworkType(int code) {
            this.code = code;
        }
    }

    /**
     * NETWORK_NONE without a connected network, NETWORK_WIFI on Wi-Fi, the mobile generation on
     * mobile data, and NETWORK_UNKNOWN for any other connection (Ethernet, VPN).
     */
    @SuppressWarnings("deprecation")
    public static NetworkType getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetworkType.NETWORK_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetworkType.NETWORK_WIFI;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return getMobileNetworkType(context);
        }
        return NetworkType.NETWORK_UNKNOWN;
    }

    /**
     * Generation of the mobile data network (needs READ_PHONE_STATE, else NETWORK_UNKNOWN).
     */
    public static NetworkType getMobileNetworkType(Context context) {
        switch (TelephonyUtil.getNetworkType(context)) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return NetworkType.NETWORK_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return NetworkType.NETWORK_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
            case 19: // LTE_CA (hidden)
                return NetworkType.NETWORK_4G;
            case TelephonyManager.NETWORK_TYPE_NR:
                return NetworkType.NETWORK_5G;
            default:
                return NetworkType.NETWORK_UNKNOWN;
        }
    }

    /**
     * DNS servers of the active network, as address strings; empty when unknown.
     */
    public static List<String> getDnsServers(Context context) {
        List<String> servers = new ArrayList<>();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return servers;
        }
        Network network = manager.getActiveNetwork();
        LinkProperties properties = network == null ? null : manager.getLinkProperties(network);
        if (properties != null) {
            for (InetAddress address : properties.getDnsServers()) {
                servers.add(address.getHostAddress());
            }
        }
        return servers;
    }

    /**
     * Reads the data network type again into networkType.
     */
    public static void refresh(Context context) {
        networkType = TelephonyUtil.getNetworkType(context);
    }

    /**
     * 1 when the service state of the SIM in the slot reports carrier aggregation, else 0.
     */
    public static int isUsingCarrierAggregation(Context context, int slot) {
        try {
            SubscriptionManager subscriptionManager = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            SubscriptionInfo info = subscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(slot);
            if (info == null) {
                return 0;
            }
            TelephonyManager manager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                    .createForSubscriptionId(info.getSubscriptionId());
            ServiceState state = manager.getServiceState();
            return state != null && state.toString().contains("isUsingCarrierAggregation=true") ? 1 : 0;
        } catch (Exception e) {
            return 0;
        }
    }
}
