/*
 * Lets JavaScript start a repeating reachability check. Each detectNetwork call spawns its own
 * thread, which pings every comma-separated domain in parallel, waits briefly for all results, and
 * emits a detectNetworkCallBack event saying whether any domain answered. Rounds repeat every
 * period milliseconds. The loop only ends when an exception, such as an interrupt, escapes it, and
 * that call's pool is then shut down. The results map is shared between the round thread and the
 * pool workers, so every access locks on it.
 */
package cn.com.prirarix.cloudapp;

import cn.com.prirarix.cloudapp.speedtest.common.PingResult;
import cn.com.prirarix.cloudapp.speedtest.utils.Ping;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DetectNetworkConnectModule extends ReactContextBaseJavaModule {
    public final static String NAME = "RCTDetectNetworkConnect";
    private ReactApplicationContext mContext;

    public DetectNetworkConnectModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mContext = reactContext;
    }

    @Override
    public String getName() {
        return NAME;
    }

    @ReactMethod
    public void detectNetwork(String domainList, Integer period, Integer times, Integer timeOut, Promise promise) {

        new Thread(new Runnable() {

            // Keyed by domain, so a repeated domain keeps only one entry.
            private HashMap<String, PingResult> pingResults = new HashMap<>();
            // Each call's own pool, sized for its own list
            private ExecutorService fixedThreadPool;

            @Override
            public void run() {
                String[] domains = domainList.split(",");
                // One worker per domain: "a.com,b.com,c.com" gives three threads, so all pings of
                // a round run at once.
                fixedThreadPool = Executors.newFixedThreadPool(domains.length);

                try {
                    while (true) {
                        detectNetwork(domains, times, timeOut);
                        // 最多等待7次，每次500ms，直到所有域名都有结果
                        for (int i = 0; i < 7; i++) {
                            // If some results are still missing after the seven checks, this round
                            // emits nothing. With a list like "a.com,a.com" the map holds one key
                            // against a length of 2, so no event is ever emitted.
                            if (pingResults.size() >= domains.length) {
                                parsePingResult();
                                break;
                            }

                            Thread.sleep(500);
                        }
                        // period is in milliseconds and is slept after each round, whether or not
                        // an event went out.
                        Thread.sleep(period);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    fixedThreadPool.shutdown();
                }
            }

            private void detectNetwork(String[] domains, Integer times, Integer timeOut) {
                synchronized (pingResults) {
                    // Emptied before the pings are submitted, so only this round's results are
                    // counted.
                    pingResults.clear();
                }
                for (String domain : domains) {
                    startDetectNetwork(domain, times, timeOut);
                }
            }

            private void startDetectNetwork(String domain, Integer times, Integer timeOut) {
                fixedThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        Ping ping = new Ping();
                        PingResult result = ping.pingTest(domain, times, timeOut, 64);
                        synchronized (pingResults) {
                            pingResults.put(domain, result);
                        }
                    }
                });
            }

            // 任一域名丢包率不为100%即视为已连接互联网
            private void parsePingResult() {
                boolean isConnected = false;
                synchronized (pingResults) {
                    Iterator<String> iterator = pingResults.keySet().iterator();
                    while (iterator.hasNext()) {
                        String domain = iterator.next();
                        PingResult pingResult = pingResults.get(domain);
                        // Example: losses of 100 and 40 give true; a null result, or every loss at
                        // 100, gives false.
                        if (pingResult != null && pingResult.getLoss() != 100) {
                            isConnected = true;
                            break;
                        }
                    }
                }

                WritableMap map = Arguments.createMap();
                map.putBoolean("isConnetInterNet", isConnected);
                mContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                        .emit("detectNetworkCallBack", map);

            }

        }).start();
    }
}
