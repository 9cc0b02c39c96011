/*
 * Exposes ping checks to JavaScript. DNS and gateway pings take their targets from the Wi-Fi DHCP
 * info, pingTest pings a caller-given address, and all three report through device events built in
 * executePing. Only ping answers through its promise, with a boolean from an asynchronous
 * reachability check. When Wi-Fi is off or lacks connection info, the DNS and gateway calls emit a
 * failure event at once instead of pinging.
 */
package cn.com.prirarix.cloudapp;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.BaseBundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.com.prirarix.cloudapp.speedtest.common.CommonUtil;
import cn.com.prirarix.cloudapp.speedtest.utils.PingTestLite;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.Utils;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.math.BigDecimal;

public class PingTestModule extends ReactContextBaseJavaModule {
    public final static String NAME = "RCTPingTest";
    private ReactApplicationContext mContext;
    private WifiManager mWifiManager;
    public PingTestModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mContext = reactContext;
    }

    @Override
    public String getName() {
        return NAME;
    }

    /**
     * Reads the int as four little-endian bytes: 0x0101A8C0 gives 192.168.1.1.
     */
    private String intToIp(int i) {

        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "."
                + (i >> 24 & 0xFF);
    }

    @ReactMethod
    public void pingDnsTest(Promise promise){
        // The manager is looked up again on each call and stored in the shared field.
        mWifiManager = (WifiManager) mContext .getSystemService(Context.WIFI_SERVICE);
        // The early failure carries lossRate 100 and delay -1, so JavaScript receives loss and
        // delay keys even though no ping ran.
        if(mWifiManager==null
                ||!mWifiManager.isWifiEnabled()
                ||mWifiManager.getConnectionInfo()==null
                ||mWifiManager.getConnectionInfo().getSSID()==null
                ||mWifiManager.getConnectionInfo().getBSSID()==null) {
            WritableMap map = Arguments.createMap();
            map.putBoolean("pingOk", false);
            map.putDouble("lossRate", 100);
            map.putDouble("delay", -1);
            mContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("pingDnsTest", map);
            return;
        }

        // dns1 is the first DNS server from DHCP, converted from its int form to dotted text
        // before pinging.
        String dnsAddress = CommonUtil.intToIp(mWifiManager.getDhcpInfo().dns1);
        executePing("pingDnsTest",dnsAddress, 5, 64, 2000);
    }

    @ReactMethod
    public void pingGatewayTest(Promise promise) {
        mWifiManager = (WifiManager) mContext .getSystemService(Context.WIFI_SERVICE);
        if(mWifiManager==null
        ||!mWifiManager.isWifiEnabled()
        ||mWifiManager.getConnectionInfo()==null
        ||mWifiManager.getConnectionInfo().getSSID()==null
        ||mWifiManager.getConnectionInfo().getBSSID()==null) {
            WritableMap map = Arguments.createMap();
            map.putBoolean("pingOk", false);
            map.putDouble("lossRate", 100);
            map.putDouble("delay", -1);
            // The event name is spelled with a capital W here and in the executePing call below,
            // so listeners get both outcomes under one name.
            mContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("pingGateWayTest", map);
            return;
        }
        String gatewayAddress = CommonUtil.intToIp(mWifiManager.getDhcpInfo().gateway);
        executePing("pingGateWayTest",gatewayAddress, 5, 64, 2000);
    }

    @ReactMethod
    public void pingTest(String targetIP, Integer pakSize, Integer ttl, Integer timeOut, Promise promise) {
        executePing("pingTestCallback",targetIP, pakSize, ttl, timeOut);
    }


    @ReactMethod
    public void ping(String targetIP, Promise promise) {
        // The promise resolves with the check's boolean; this method never rejects it.
        NetworkUtils.isAvailableByPingAsync(targetIP, new Utils.Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) {
                promise.resolve(aBoolean);
            }
        });
    }

    private void executePing(String event,String targetIP, Integer pakSize, Integer ttl, Integer timeOut) {
        // A main-looper handler makes handleMessage run on the main thread, whichever thread
        // PingTestLite sends its message from.
        PingTestLite pingTestLite = new PingTestLite(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                BaseBundle bundle = msg.getData();
                WritableMap map = Arguments.createMap();
                // A failed ping sends only pingOk false, without delay, lossRate or address.
                if (bundle.getBoolean("SUCCESS")) {
                    // BigDecimal rounds half-up to two places, so a delay of 23.456 becomes 23.46.
                    BigDecimal delay = new BigDecimal(bundle.getDouble("delay"));
                    map.putBoolean("pingOk", true);
                    map.putDouble("delay",delay.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
                    BigDecimal loss = new BigDecimal(bundle.getDouble("loss"));
                    map.putDouble("lossRate", loss.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
                    String address = bundle.getString("address");
                    map.putString("address", address);
                } else {
                    map.putBoolean("pingOk", false);
                }
                mContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                        .emit(event, map);
            }
        }, targetIP, pakSize, ttl, timeOut);
        pingTestLite.execute();
    }

}
