/*
 * Static helpers that read the extras Android attaches to Wi-Fi broadcast intents: the supplicant
 * state and its error code, the network info and its detailed state, the access point BSSID and
 * the WifiInfo. getCurrentNetworkState is the exception, since it reads the live state from
 * WifiUtils instead of from an intent.
 */
package cn.com.prirarix.cloudapp.module.netroaming;

import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import cn.com.prirarix.cloudapp.utils.wifi.WifiUtils;

/**
 * ACTION操作
 */

public class ActionUtils {

    /**
     * 获取当前WIFI认证状态
     */
    public static SupplicantState getCurrentSupplicantState(Intent intent) {
        return intent.getParcelableExtra(WifiManager.EXTRA_NEW_STATE);
    }

    /**
     * 获取Supplicant认证错误码
     */
    public static int getCurrentSupplicantCode(Intent intent) {
        // A missing error extra yields the default 0.
        return intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, 0);
    }

    /**
     * 是否网络连接失败
     */
    public static boolean isCurrentSupplicantNetworkConnectFailed(Intent intent) {
        int code = getCurrentSupplicantCode(intent);
        // Only the authentication error counts as a failure, so any other code, including the 0
        // default, returns false.
        return WifiManager.ERROR_AUTHENTICATING == code;
    }

    /**
     * 获取当前网络info
     */
    public static NetworkInfo getCurrentNetworkInfo(Intent intent) {
        return intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
    }

    /**
     * 获取当前网络状态
     */
    public static NetworkInfo.State getCurrentNetworkState() {
        // Takes no intent and asks WifiUtils for the live network info, returning null when there
        // is none.
        NetworkInfo networkInfo = WifiUtils.getInstance().getNetworkInfo();
        return networkInfo != null ? networkInfo.getState() : null;
    }

    /**
     * 获取当前网络详细状态
     */
    public static NetworkInfo.DetailedState getCurrentNetworkDetailedState(Intent intent) {
        NetworkInfo networkInfo = getCurrentNetworkInfo(intent);
        // Returns null when the intent carries no network info extra.
        return networkInfo != null ? networkInfo.getDetailedState() : null;
    }

    /**
     * 获取当前网络热点BSSID
     */
    public static String getCurrentNetworkBssid(Intent intent) {
        return intent.getStringExtra(WifiManager.EXTRA_BSSID);
    }

    /**
     * 获取当前网络WifiInfo
     */
    public static WifiInfo getCurrentNetworkWifiInfo(Intent intent) {
        return intent.getParcelableExtra(WifiManager.EXTRA_WIFI_INFO);
    }
}
