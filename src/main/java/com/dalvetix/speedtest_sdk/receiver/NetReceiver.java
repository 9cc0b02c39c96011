/*
 * Turns Android connectivity broadcasts into NetworkStatus events on the default RxBus, and logs
 * each case. A missing, disconnected or unusable network posts false with NETWORK_NONE. A usable
 * WiFi network posts true with NETWORK_WIFI. A usable mobile network posts true with the type that
 * NetworkTypeUtils reports.
 */
package com.dalvetix.speedtest_sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.network.NetworkStatus;

import com.dalvetix.lib_event.RxBus;

import log.LogUtil;

import telephony.NetworkTypeUtils;

public class NetReceiver extends BroadcastReceiver {
	@Override
    public void onReceive(Context context, Intent intent) {

         // Broadcasts with any other action are ignored and post nothing.
         if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
             ConnectivityManager connectivityManager =
                 (ConnectivityManager) context.getSystemService(
                     Context.CONNECTIVITY_SERVICE);
             LogUtil.logMessage("NET - CONNECTIVITY_ACTION");
             // The result is null when there is no active network, which is handled before any
             // method is called on it.
             NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
             if (networkInfo == null) {
                 LogUtil.logMessage("当前没有网络连接，请确保你已经打开网络 ");
                 RxBus.getDefault().post(new NetworkStatus(false, NetworkTypeUtils.NetworkType.NETWORK_NONE));
                 return;
             }
             if (networkInfo.isConnected()) {
                 // A network that is connected but not available is reported the same way as
                 // having no network: false with NETWORK_NONE.
                 if (networkInfo.isAvailable()) {
                     if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                         if (networkInfo.isAvailable()) {
                             LogUtil.logMessage("当前WiFi连接可用");
                             RxBus.getDefault().post(new NetworkStatus(true, NetworkTypeUtils.NetworkType.NETWORK_WIFI));
                         } else {
                             LogUtil.logMessage("当前WiFi连接不可用");
                             RxBus.getDefault().post(new NetworkStatus(true, NetworkTypeUtils.NetworkType.NETWORK_NONE));
                         }
                     } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                         LogUtil.logMessage("当前移动网络连接可用 ");
                         // NetworkTypeUtils resolves the finer mobile type. A connected network that
                         // is neither WiFi nor mobile posts nothing.
                         RxBus.getDefault().post(new NetworkStatus(true, NetworkTypeUtils.getNetworkType(context)));
                     }
                 } else {
                     LogUtil.logMessage("当前网络已连接，请确保你已经网络是有效网络 ");
                     RxBus.getDefault().post(new NetworkStatus(false, NetworkTypeUtils.NetworkType.NETWORK_NONE));
                 }
             } else {
                 LogUtil.logMessage("当前没有网络连接，请确保你已经打开网络 ");
                 RxBus.getDefault().post(new NetworkStatus(false, NetworkTypeUtils.NetworkType.NETWORK_NONE));
             }
         }
     }
}
