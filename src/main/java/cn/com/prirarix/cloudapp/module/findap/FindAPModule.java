/*
 * A React Native module that polls the current Wi-Fi connection on a pool thread and emits its
 * SSID, BSSID, RSSI, frequency and a timestamp to JavaScript as EVENT_FIND_AP events.
 * startFindAPService sets a running flag and a start counter and begins the loop;
 * stopFindAPService clears the flag and restores the default interval. getConstants gives
 * JavaScript the event name to listen for.
 */
package cn.com.prirarix.cloudapp.module.findap;

import android.net.wifi.WifiInfo;

import cn.com.prirarix.cloudapp.utils.ReactNativeModuleUtils;
import cn.com.prirarix.cloudapp.utils.wifi.WifiUtils;

import com.blankj.utilcode.util.ThreadUtils;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;

import java.util.HashMap;
import java.util.Map;

/**
 * AP的查找
 */
public class FindAPModule extends ReactContextBaseJavaModule {
    public static final String MODULE_NAME = "FindAPModule";
    private static final String EVENT_FIND_AP = "EVENT_FIND_AP";
    //服务是否启动
    private volatile boolean serviceRunning = false;
    // Counts the starts: a loop ends once a later start has replaced it
    private volatile int serviceRun = 0;
    //事件周期时间
    private int serviceTime = 1000;

    public FindAPModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public Map<String, Object> getConstants() {
        Map<String, Object> constants = new HashMap<>();
        constants.put("EVENT_FIND_AP", EVENT_FIND_AP);

        return constants;
    }

    /**
     * 在后台线程中周期性发送查找ap 的event
     */
    @ReactMethod
    public void startFindAPService(ReadableMap target) {
        // A start while a loop is already running is ignored, including any new eventTime it
        // carries.
        if (serviceRunning) {
            return;
        }
        // Optional, in milliseconds; when it is absent the current interval is kept.
        if (target.hasKey("eventTime")) {
            serviceTime = target.getInt("eventTime");
        }
        serviceRunning = true;
        // If a start, a stop and another start all happen within one sleep, the first loop holds
        // run 1 but serviceRun is now 2, so it exits on waking and only one loop keeps sending.
        final int run = ++serviceRun;
        // The loop runs on a pool thread until stopFindAPService clears the flag or a later start
        // replaces it. The stop takes effect after the current sleep, so it can take up to
        // serviceTime ms.
        ThreadUtils.getCachedPool().execute(new Runnable() {
            @Override
            public void run() {
                while (serviceRunning && run == serviceRun) {
                    WifiInfo wifiInfo = WifiUtils.getInstance().getWifiInfo();
                    // A null result sends nothing this cycle, but the loop still sleeps and polls
                    // again.
                    if (null != wifiInfo) {
                        WritableMap event = Arguments.createMap();
                        event.putString("currentSSID", wifiInfo.getSSID());
                        event.putString("currentBSSID", wifiInfo.getBSSID());
                        event.putInt("rssi", wifiInfo.getRssi());
                        event.putInt("frequency", wifiInfo.getFrequency());
                        // The millisecond time is sent as a double through the map's putDouble.
                        event.putDouble("currentTime", System.currentTimeMillis());
                        ReactNativeModuleUtils.sendEvent(getReactApplicationContext(), EVENT_FIND_AP, event);
                    }
                    try {
                        Thread.sleep(serviceTime);
                    } catch (InterruptedException e) {
                        // An interrupt is only logged; the loop then rechecks its conditions and
                        // goes on if they still hold.
                        e.printStackTrace();
                    }
                }

            }
        });

    }

    @ReactMethod
    public void stopFindAPService() {
        serviceRunning = false;
        // Restores the default so that a later start without eventTime polls every 1000 ms.
        serviceTime = 1000;
    }


    @Override
    public String getName() {
        return MODULE_NAME;
    }
}
