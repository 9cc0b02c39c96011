/*
 * Receives connectivity-change broadcasts and republishes the active network's state as a
 * NetworkStatus event on the default RxBus. Each broadcast is judged afresh from
 * ConnectivityManager's active network, with no state kept between calls. A missing, disconnected
 * or unavailable network posts false with NETWORK_NONE. Wi-Fi posts true with NETWORK_WIFI, and
 * mobile posts true with the type NetworkTypeUtils reports.
 */
package com.dalvetix.lib_net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dalvetix.lib_event.RxBus;

import app.network.NetworkStatus;

import log.LogUtil;

import telephony.NetworkTypeUtils;

public class NetReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action are ignored completely, with no log and no event.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            ConnectivityManager manager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            LogUtil.logMessage("NET - CONNECTIVITY_ACTION");
            // This is null when the device has no default network, which the outer else below
            // reports as no connection.
            NetworkInfo netInfo = manager.getActiveNetworkInfo();
            if (netInfo != null) {
                if (netInfo.isConnected()) {
                    // Only Wi-Fi and mobile types post a status from this branch. A connected,
                    // available network of any other type logs the action message and posts
                    // nothing.
                    if (netInfo.isAvailable()) {
                        // 获取当前网络类型，如果为WIFI
                        if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                            if (netInfo.isAvailable()) {
                                LogUtil.logMessage("当前WiFi连接可用");
                                RxBus.getDefault().post(new NetworkStatus(true, NetworkTypeUtils.NetworkType.NETWORK_WIFI));
                            } else {
                                LogUtil.logMessage("当前WiFi连接不可用");
                                RxBus.getDefault().post(new NetworkStatus(true, NetworkTypeUtils.NetworkType.NETWORK_NONE));
                            }
                        } else if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {// 当前使用移动网络
                            LogUtil.logMessage("当前移动网络连接可用 ");
                            // For mobile networks, NetworkTypeUtils picks the generation, so the
                            // posted type can be other than a single mobile value.
                            RxBus.getDefault().post(new NetworkStatus(true, NetworkTypeUtils.getMobileNetworkType(context)));
                        }
                    } else {
                        LogUtil.logMessage("当前网络已连接，请确保你已经网络是有效网络 ");
                        // A network can report connected while not available. Subscribers then get
                        // the same false/NETWORK_NONE status as a dropped connection, so they
                        // cannot tell the two apart.
                        RxBus.getDefault().post(new NetworkStatus(false, NetworkTypeUtils.NetworkType.NETWORK_NONE));
                    }
                } else {
                    LogUtil.logMessage("当前没有网络连接，请确保你已经打开网络 ");
                    RxBus.getDefault().post(new NetworkStatus(false, NetworkTypeUtils.NetworkType.NETWORK_NONE));
                }
            } else {
                LogUtil.logMessage("当前没有网络连接，请确保你已经打开网络 ");
                // This posts the same event as the not-connected branch, so listeners see one
                // "offline" state whether or not a network object existed.
                RxBus.getDefault().post(new NetworkStatus(false, NetworkTypeUtils.NetworkType.NETWORK_NONE));
            }
        }
    }
}
