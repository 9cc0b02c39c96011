/*
 * React Native module that measures Wi-Fi roaming. After startNetRoaming it pings the gateway
 * continuously, records each result with the current link, and sends the newest sample to
 * JavaScript as EVENT_PING from a handler thread. A 20 ms poller watches for a BSSID change and a
 * receiver watches for the supplicant reaching COMPLETED; each sets its own flag and timestamp.
 * Once both are set, calcRoamingTime reports the gap between them, the lost pings around the roam
 * and the access points before and after as EVENT_ROAMING. Flags, timestamps, counters and the
 * sample list are shared across the ping, poller, handler, receiver and pool threads.
 * stopNetRoaming undoes start and restores every default setting.
 */
package cn.com.prirarix.cloudapp.module.netroaming;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.prirarix.cloudapp.utils.ReactNativeModuleUtils;
import cn.com.prirarix.cloudapp.utils.ping.Ping;
import cn.com.prirarix.cloudapp.utils.ping.PingUtil;
import cn.com.prirarix.cloudapp.utils.wifi.WifiUtils;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class NetRoamingModule extends ReactContextBaseJavaModule {
    public static final String MODULE_NAME = "NetRoamingModule";
    private static final String EVENT_PING = "EVENT_PING";
    private static final String EVENT_ROAMING = "EVENT_ROAMING";
    /**
     * The link in use just before the last detected BSSID change; it is assigned before
     * wifiSSIDChangeHappen is set, so calcRoamingTime always finds it.
     */
    private WifiInfo wifiInfoBefore;
    /**
     * The last reading with a valid BSSID; the poller compares each new reading against it.
     */
    private WifiInfo currentWifiInfo;
    private ScheduledExecutorService scheduler;
    private Runnable pollingTask;
    private final Object schedulerLock = new Object();
    /**
     * Makes the first supplicant broadcast after registering get ignored; stop sets it back to
     * true.
     */
    private boolean firstListener = true;
    private boolean roamingEnable = false;
    /**
     * Milliseconds backdated from the moment the poller sees a new BSSID; the default equals the
     * poll delay.
     */
    private int SSIDChangeRunnableTime = 20;
    private int mainPingRunnableTime = 1000;
    private int mainPingRunnableTimeout = 500;
    private int eventPingRunnableTime = 1000;
    /**
     * Width in milliseconds of the window before the roam anchor in which lost pings are also
     * counted.
     */
    private long failPingMs = 50;
    /**
     * BSSID-change timestamp; 0 means not seen.
     */
    private long listenerRoamingTime = 0;
    /**
     * Supplicant-COMPLETED timestamp; 0 means not seen.
     */
    private long listenerReceiverTime = 0;
    private String gatewayPingIp = "";
    private Ping ping;
    /**
     * Lost pings since start, sent as packetLossNum.
     */
    private int mainPingFailNum = 0;
    /**
     * Lost pings during the current roam, plus those in the window before it.
     */
    private int roamingFailNum = 0;
    private int roamingPointIndex = -1;
    private volatile boolean isRoamingHappen = false;
    private volatile boolean wifiSSIDChangeHappen = false;
    private volatile boolean supplicantStateHappen = false;
    /**
     * Added to by the ping thread and read by the handler and polling threads; a read of more than
     * one element holds the list's lock.
     */
    private final List<NetPingPoint> netPingPointList = Collections.synchronizedList(new ArrayList<>());
    private final IntentFilter intentFilter = new IntentFilter();
    /**
     * True from the start of a roaming report until its background sender has reset the state.
     */
    private volatile boolean calcEnable = false;
    private String pingStr = "hello world";

    public NetRoamingModule(@NonNull ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @NonNull
    @Override
    public String getName() {
        return MODULE_NAME;
    }

    private final BroadcastReceiver wifiIntentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The receiver is registered only for the supplicant action, so this is the only case
            // that arrives.
            switch (action) {
                case WifiManager.SUPPLICANT_STATE_CHANGED_ACTION:
                    handleSupplicantAction(intent);
                    break;
            }
        }
    };

    private void handleSupplicantAction(Intent intent) {
        // 初次连接上不发送事件
        if (firstListener) {
            firstListener = false;
            LogUtils.d("初次监听，跳过");
            return;
        }
        // 不是第一次连接
        if (ActionUtils.getCurrentSupplicantState(intent) == SupplicantState.COMPLETED) {
            // Further COMPLETED broadcasts are ignored until this mark is reset.
            if (supplicantStateHappen) {
                return;
            }
            supplicantStateHappen = true;
            listenerReceiverTime = System.currentTimeMillis();
            LogUtils.d("supplicantStateHappen漫游时间:" + listenerReceiverTime);
            // If the BSSID change came first, this completes the pair and sends the report;
            // otherwise it only records the time.
            calcRoamingTime();
            // 超时后没输出重置
            if (!wifiSSIDChangeHappen) {
                // If no BSSID change is seen, the supplicant mark is dropped after 3 s unless a
                // report has begun, so a plain reconnect does not pair with a later roam.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!calcEnable) {
                            supplicantStateHappen = false;
                            listenerReceiverTime = 0;
                        }
                    }
                }, 3000L);
            }

        }
    }

    @Nullable
    @Override
    public Map<String, Object> getConstants() {
        // Exposes the event names so JavaScript subscribes with the same strings that are sent.
        final Map<String, Object> constants = new HashMap<>();
        constants.put(EVENT_PING, EVENT_PING);
        constants.put(EVENT_ROAMING, EVENT_ROAMING);
        return constants;
    }

    /**
     * Created in startNetRoaming on handlerThread; it runs the ping events and the 3 s reset
     * timers.
     */
    private Handler handler;


    private HandlerThread handlerThread;


    private final Runnable pingEventRunnable = new Runnable() {
        @Override
        public void run() {
            // Holds the list lock so that the size and the get agree while the ping thread
            // appends.
            synchronized (netPingPointList) {
                if (netPingPointList.size() > 0) {
                    WritableMap params = Arguments.createMap();
                    NetPingPoint lastPoint = netPingPointList.get(netPingPointList.size() - 1);
                    params.putDouble("rtt", lastPoint.getRtt());
                    params.putInt("rssi", lastPoint.getRssi());
                    params.putInt("linkSpeed", lastPoint.getLinkSpeed());
                    // Every sample counts here, whether it was lost or not, so this is the total
                    // number sent.
                    params.putInt("packetNumAll", getMainPingNum());
                    params.putInt("packetLossNum", mainPingFailNum);
                    params.putDouble("currentTime", lastPoint.getCurrentTime());
                    params.putString("currentSSID", lastPoint.getSSID());
                    params.putInt("frequency", lastPoint.getFrequency());
                    params.putString("currentBSSID", lastPoint.getBSSID());
                    ReactNativeModuleUtils.sendEvent(
                            getReactApplicationContext(),
                            EVENT_PING, params);
                }
            }
            // After stop clears roamingEnable the chain of events ends.
            if (roamingEnable) {
                startPingEventRunnable(eventPingRunnableTime);
            }
        }
    };

    @ReactMethod
    public void startNetRoaming(ReadableMap params) {

        // A second start while running is ignored.
        if (roamingEnable) {
            return;
        }
        // 初始化HandlerThread
        handlerThread = new HandlerThread("NetRoamingThread");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());

        roamingEnable = true;
        netPingPointList.clear();
        // Defaults the target to the Wi-Fi gateway; a gatewayPingIp parameter applied below
        // replaces it.
        gatewayPingIp = NetworkUtils.getGatewayByWifi();
        currentWifiInfo = WifiUtils.getInstance().getWifiInfo();
        intentFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);

        getReactApplicationContext().registerReceiver(wifiIntentReceiver, intentFilter);

        // Parameters are applied before the ping starts, so the ping uses the configured delay,
        // timeout and payload.
        initRoamingParams(params);
        // The first event comes after a fixed 1000 ms; later ones use eventPingRunnableTime.
        startPingEventRunnable(1000);
        startPolling();
        // startPing resolves the address and starts the ping loop off the calling thread.
        ThreadUtils.getCachedPool().execute(this::startPing);

    }

    /**
     * 主Ping包
     */
    public void startPing() {

        try {
            // Both a reply and an exception go through handlePingResult; an exception is recorded
            // as a timeout-length ping, which counts as lost.
            ping = new Ping(InetAddress.getByName(gatewayPingIp), new Ping.PingListener() {
                @Override
                public void onPing(long timeMs, int num) {
                    handlePingResult(timeMs, num);
                }

                @Override
                public void onPingException(Exception exception, int num) {
                    handlePingResult(mainPingRunnableTimeout, num);
                }

                @Override
                public void onPingError() {

                }
            }, pingStr);
            ping.setTimeoutMs(mainPingRunnableTimeout);
            ping.setDelayMs(mainPingRunnableTime);
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }

        // If the address could not be resolved, no ping runs and no samples are recorded.
        if (ping != null) {
            ThreadUtils.getCachedPool().execute(ping);
        }

    }

    /**
     * Runs once per ping result. With the default 500 ms timeout, a timeMs of 12 gives a good
     * sample with rtt 12. A timeMs of 500 or -1 counts as lost and stores rtt 500, and while a
     * roam is under way it also adds one to roamingFailNum.
     */
    public void handlePingResult(long timeMs, int num) {
        WifiInfo wifiInfo = WifiUtils.getInstance().getWifiInfo();
        NetPingPoint netPingPoint = new NetPingPoint();

        netPingPoint.setSSID(WifiUtils.getInstance().getConnectWifiName());
        // While the Wi-Fi info is briefly unavailable the sample keeps only its ping.
        if (wifiInfo != null) {
            netPingPoint.setBSSID(wifiInfo.getBSSID());
            netPingPoint.setRssi(wifiInfo.getRssi());
            netPingPoint.setFrequency(wifiInfo.getFrequency());
            // A negative link speed is stored as 0.
            netPingPoint.setLinkSpeed(Math.max(wifiInfo.getLinkSpeed(), 0));
        }
        netPingPoint.setCurrentTime(System.currentTimeMillis());
        netPingPoint.setPingEnable(true);
        netPingPoint.setRtt(Math.toIntExact(timeMs));

        // A reply that takes exactly the timeout is also counted as lost.
        if (timeMs == mainPingRunnableTimeout || timeMs <= -1) {
            mainPingFailNum++;
            netPingPoint.setRtt(mainPingRunnableTimeout);
            netPingPoint.setPingEnable(false);

            // 在漫游过程中
            if (isRoamingHappen && !netPingPoint.isPingEnable()) {
                roamingFailNum++;
            }
        }

        netPingPointList.add(netPingPoint);
    }

    public void initRoamingParams(ReadableMap readableMap) {
        // 漫游配置
        if (readableMap != null) {

            if (readableMap.hasKey("mainPingTime")) {
                // Given in seconds, so for example 0.5 becomes 500 ms; the other times are taken
                // as milliseconds.
                this.mainPingRunnableTime = (int) (readableMap.getDouble("mainPingTime") * 1000);
            }

            if (readableMap.hasKey("mainPingRunnableTimeout")) {
                this.mainPingRunnableTimeout = readableMap.getInt("mainPingRunnableTimeout");
            }

            if (readableMap.hasKey("eventPingTime")) {
                this.eventPingRunnableTime = readableMap.getInt("eventPingTime");
            }

            if (readableMap.hasKey("SSIDChangeTime")) {
                this.SSIDChangeRunnableTime = readableMap.getInt("SSIDChangeTime");
            }

            if (readableMap.hasKey("gatewayPingIp")) {
                this.gatewayPingIp = readableMap.getString("gatewayPingIp");
            }

            if (readableMap.hasKey("failPingMs")) {
                this.failPingMs = readableMap.getInt("failPingMs");
            }

            if (readableMap.hasKey("byte")) {
                this.pingStr = readableMap.getString("byte");
            }

        }
    }

    @ReactMethod
    public void stopNetRoaming() {
        // Does nothing unless roaming is running.
        if (roamingEnable) {
            roamingEnable = false;
            LogUtils.d("关闭漫游");
            getReactApplicationContext().unregisterReceiver(wifiIntentReceiver);
            stopHappenRoaming();
            PingUtil.stopPing();
            roamingPointIndex = -1;
            netPingPointList.clear();
            firstListener = true;
            mainPingFailNum = 0;
            roamingFailNum = 0;
            listenerReceiverTime = 0;
            listenerRoamingTime = 0;
            SSIDChangeRunnableTime = 20;
            mainPingRunnableTime = 1000;
            mainPingRunnableTimeout = 500;
            eventPingRunnableTime = 1000;
            wifiSSIDChangeHappen = false;
            supplicantStateHappen = false;
            failPingMs = 50;
            pingStr = "hello world";

            if (ping != null) {
                ping.setCount(0);
                ping = null;
            }

            // Quitting the thread drops ping events and 3 s timers that are still queued.
            handlerThread.quit();
            handlerThread = null;

            stopPolling();
        }
    }

    private void startPingEventRunnable(int delayMs) {
        handler.postDelayed(pingEventRunnable, delayMs);
    }

    private int getMainPingNum() {
        // Every recorded sample counts, whether lost or not.
        return netPingPointList.size();
    }

    /**
     * roamingPointIndex anchors the newest sample at the moment the roam is detected. It is set
     * only while it is -1, and is cleared after the roam event is sent.
     */
    private void startHappenRoaming() {
        // A repeated detection during the same roam leaves the anchor unchanged.
        if (!isRoamingHappen) {
            isRoamingHappen = true;
            // 记录漫游开始时最新的ping点位置
            if (roamingPointIndex < 0) {
                roamingPointIndex = netPingPointList.size() - 1;
            }
        }

    }

    private void stopHappenRoaming() {
        // Only clears the flag; the anchor and counters are reset by the roaming report's sender.
        isRoamingHappen = false;
    }

    public void startPolling() {
        // Shares the lock with stopPolling, so a start and a stop cannot interleave.
        synchronized (schedulerLock) {
            if (scheduler == null || scheduler.isShutdown() || scheduler.isTerminated()) {
                scheduler = Executors.newScheduledThreadPool(2);
            }
            pollingTask = this::performPolling;
            // With a fixed delay, the next run starts 20 ms after the previous one ends, so polls
            // never overlap.
            scheduler.scheduleWithFixedDelay(pollingTask, 0, 20, TimeUnit.MILLISECONDS);
        }
    }

    public void stopPolling() {
        synchronized (schedulerLock) {
            if (scheduler != null && !scheduler.isShutdown()) {
                // Interrupts the poller and waits up to 500 ms; the scheduler is then dropped so
                // the next start builds a new one.
                scheduler.shutdownNow();
                try {
                    scheduler.awaitTermination(500, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    Log.e("PollingManager", "Termination interrupted", e);
                }
                scheduler = null;
            }
        }
    }

    private void performPolling() {
        // Polling pauses while a detected BSSID change waits for its report.
        if (wifiSSIDChangeHappen)
            return;
        WifiInfo newWifiInfo = WifiUtils.getInstance().getWifiInfo();
        if (newWifiInfo == null) {
            return;
        }

        // bssid 不一样
        if (NetRoamingUtils.unEqualBSSID(currentWifiInfo, newWifiInfo)) {
            LogUtils.d("BSSID改变，发生了漫游", currentWifiInfo.getBSSID(), newWifiInfo.getBSSID());
            // 发现wifi改变开始漫游
            startHappenRoaming();
            wifiInfoBefore = currentWifiInfo;
            currentWifiInfo = newWifiInfo;
            // Backdates the detection: seen at 10020 with 20 ms, it records 10000.
            listenerRoamingTime = System.currentTimeMillis() - SSIDChangeRunnableTime;
            wifiSSIDChangeHappen = true;
            // If the supplicant mark came first, this completes the pair and sends the report.
            calcRoamingTime();
            // 超时后没输出重置
            if (!calcEnable) {
                // If COMPLETED never arrives, after 3 s a supplicant time 20 ms after the roam
                // mark is assumed, so the roam is still reported with roamingCalcTime 20.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!calcEnable) {
                            // A report or a stop resets this to 0, and in that case nothing is
                            // assumed.
                            if (listenerRoamingTime > 0) {
                                LogUtils.d("默认20ms开始");
                                listenerReceiverTime = listenerRoamingTime + 20;
                                supplicantStateHappen = true;
                                calcRoamingTime();
                            }
                        }
                    }
                }, 3000L);
            }
        } else {
            if (!NetRoamingUtils.isInvalidBSSID(newWifiInfo)) {
                // Valid unchanged readings refresh the stored link; invalid ones keep the last
                // good reading.
                currentWifiInfo = newWifiInfo;
            }
        }
    }


    /**
     * Runs only once both halves are seen. calcEnable blocks re-entry until the background task
     * below clears it; the polling, handler and main threads all call it, so it is synchronized.
     */
    public synchronized void calcRoamingTime() {
        if (calcEnable) {
            LogUtils.d("已经在计算中");
            return;
        }
        if (wifiSSIDChangeHappen && supplicantStateHappen) {
            calcEnable = true;
            // The two marks can come in either order, so the gap is absolute: a roam mark of 10000
            // and COMPLETED at 10035 give 35 ms.
            int roamingCalcTime = (int) Math.abs(listenerReceiverTime - listenerRoamingTime);
            WritableMap params = Arguments.createMap();
            params.putInt("roamingCalcTime", roamingCalcTime);
            // The roaming time reported is when the report is built, not when the roam was
            // detected.
            params.putDouble("roamingHappenTime", System.currentTimeMillis());
            params.putString("SSIDBefore", WifiUtils.getInstance().getConnectWifiName(wifiInfoBefore));
            params.putInt("RSSIBefore", wifiInfoBefore.getRssi());
            params.putString("BSSIDBefore", wifiInfoBefore.getBSSID());
            params.putInt("frequencyBefore", wifiInfoBefore.getFrequency());
            // Counts lost samples from the anchor backwards while they are within failPingMs of
            // it. With the anchor at 10000 and 50 ms, samples from 9950 on are counted. These add
            // to the losses already counted during the roam.
            // With no sample before the roam (anchor -1) there is nothing to count.
            synchronized (netPingPointList) {
                long failTime = roamingPointIndex < 0 ? 0 : netPingPointList.get(roamingPointIndex).getCurrentTime() - failPingMs;

                for (int i = roamingPointIndex; i >= 0; i--) {
                    if (netPingPointList.get(i).getCurrentTime() >= failTime) {
                        if (!netPingPointList.get(i).isPingEnable()) {
                            roamingFailNum++;
                        }
                    } else {
                        break;
                    }
                }
            }

            params.putInt("roamingFailNum", roamingFailNum);

            // Waiting for the new RSSI runs on a pool thread so that the synchronized method
            // returns without blocking its caller.
            ThreadUtils.getCachedPool().execute(new Runnable() {
                @Override
                public void run() {
                    // Up to 40 tries 100 ms apart, about 3.9 s, before the report is sent anyway.
                    for (int i = 0; i < 40; i++) {
                        WifiInfo wifiInfo = WifiUtils.getInstance().getWifiInfo();
                        // 等待RSSI更新，最后一次无论如何都发送
                        // Missing Wi-Fi info is waited out too; on the last try the roam's is sent.
                        if ((wifiInfo == null || wifiInfoBefore.getRssi() == wifiInfo.getRssi() || wifiInfo.getRssi() == -127) && i < 39) {
                            try {
                                Thread.sleep(100);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            continue;
                        }
                        if (wifiInfo == null) {
                            wifiInfo = currentWifiInfo;
                        }
                        // The current SSID is read live rather than taken from wifiInfo.
                        params.putString("SSIDNow", WifiUtils.getInstance().getConnectWifiName());
                        params.putInt("RSSINow", wifiInfo.getRssi());
                        params.putString("BSSIDNow", wifiInfo.getBSSID());
                        params.putInt("frequencyNow", wifiInfo.getFrequency());
                        // 发送通知
                        ReactNativeModuleUtils.sendEvent(getReactApplicationContext(), EVENT_ROAMING, params);
                        // 关闭漫游
                        wifiSSIDChangeHappen = false;
                        supplicantStateHappen = false;
                        stopHappenRoaming();
                        roamingPointIndex = -1;
                        roamingFailNum = 0;
                        listenerReceiverTime = 0;
                        listenerRoamingTime = 0;
                        calcEnable = false;
                        break;
                    }

                }
            });

        }
    }
}
