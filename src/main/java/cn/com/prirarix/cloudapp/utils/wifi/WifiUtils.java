package cn.com.prirarix.cloudapp.utils.wifi;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;

import cn.com.prirarix.cloudapp.utils.AppGlobals;

import common.WifiInfoUtils;

/**
 * The Wi-Fi connection of the running application, read on each call.
 */
public class WifiUtils {
    private static final WifiUtils INSTANCE = new WifiUtils();

    public static WifiUtils getInstance() {
        return INSTANCE;
    }

    public WifiInfo getWifiInfo() {
        return WifiInfoUtils.getWifiInfo(AppGlobals.getApplication());
    }

    /**
     * The SSID of the current connection without its quotes.
     */
    public String getConnectWifiName() {
        return getConnectWifiName(getWifiInfo());
    }

    /**
     * The SSID without its quotes; "unknown ssid" when there is none.
     */
    public String getConnectWifiName(WifiInfo wifiInfo) {
        return WifiInfoUtils.getSsid(wifiInfo);
    }

    /**
     * The state of the Wi-Fi network, or null when there is none.
     */
    @SuppressWarnings("deprecation")
    public NetworkInfo getNetworkInfo() {
        ConnectivityManager manager = (ConnectivityManager) AppGlobals.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
    }
}
