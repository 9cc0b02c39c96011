/*
 * Runs a ping from React Native and reports each reply and the end of the run to JS as
 * PING_EVENT_DATA events. The module holds at most one Ping and the single-thread executor running
 * it. startPing, pausePing, resumePing and stopPing are synchronized on the module, and the end
 * listener takes the same lock before clearing the run. Pause and resume keep the same Ping object
 * and swap only the executor.
 */
package cn.com.prirarix.cloudapp.module.ping;

import cn.com.prirarix.cloudapp.utils.ReactNativeModuleUtils;
import cn.com.prirarix.cloudapp.utils.ping.Ping;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PingModule extends ReactContextBaseJavaModule {
    public static final String MODULE_NAME = "PingModule";
    private final ReactContext mReactContext;
    private static final String PING_EVENT_DATA = "PING_EVENT_DATA";
    /**
     * Current run, or null when none is set; cleared by stopPing, which the end listener also
     * calls.
     */
    private Ping ping;
    private ExecutorService executorService;

    public PingModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mReactContext = reactContext;
    }

    /**
     * A running or paused ping is stopped first, so only the newest run goes on.
     */
    @ReactMethod
    public synchronized void startPing(ReadableMap params) {
        stopPing();
        String ip = params.getString("ip");
        int timeout = params.getInt("timeout");
        int timeDelay = params.getInt("timeDelay");
        int pingSize = params.getInt("pingSize");
        int pingNum = params.getInt("pingNum");

        try {
            ping = new Ping(InetAddress.getByName(ip), new Ping.PingListener() {
                @Override
                public void onPing(long timeMs, int index) {
                    handlePing(timeMs, index);
                }

                @Override
                public void onPingError() {

                }

                @Override
                public void onPingException(Exception e, int index) {

                }
            }, generatedString(pingSize));

            ping.setPingEndListener(new Ping.PingEndListener() {
                // Captured when the listener is built, right after ping was assigned, so onEnd can
                // tell whether its own run is still the current one.
                private final Ping run = ping;

                @Override
                public void onEnd() {
                    WritableMap event = Arguments.createMap();
                    event.putBoolean("onEnd", true);
                    ReactNativeModuleUtils.sendEvent(mReactContext, PING_EVENT_DATA, event);
                    // stopPing clears ping, so pause or resume calls after the end do nothing. A
                    // newer run that has replaced this one is left going.
                    synchronized (PingModule.this) {
                        if (ping == run) {
                            stopPing();
                        }
                    }
                }
            });

            ping.setTimeoutMs(timeout);
            ping.setDelayMs(timeDelay);
            ping.setCount(pingNum);

        } catch (UnknownHostException e) {
            e.printStackTrace();
        }

        // ping is still null here when the host failed to resolve, because stopPing cleared it
        // above; then no executor is made and JS gets no event.
        if (ping != null) {
            executorService = Executors.newSingleThreadExecutor();
            executorService.execute(ping);
        }
    }

    @ReactMethod
    public synchronized void pausePing() {
        if (ping != null) {
            // The Ping object is kept, and shutdownNow interrupts its worker thread; resumePing
            // later runs the same object on a new executor.
            ping.pause();
            executorService.shutdownNow();
        }
    }

    @ReactMethod
    public synchronized void resumePing() {
        if (ping != null) {
            // A fresh executor is needed because a shut-down executor rejects new tasks.
            executorService = Executors.newSingleThreadExecutor();
            executorService.execute(ping);
        }
    }

    @ReactMethod
    public synchronized void stopPing(){
        if (ping != null) {
            ping.stop();
            executorService.shutdownNow();
            // Clearing the field is what makes later pause, resume and the end listener's check
            // see that no run is current.
            ping = null;
        }
    }

    public void handlePing(long timeMs, int index) {
        WritableMap event = Arguments.createMap();
        event.putDouble("ping", timeMs);
        event.putInt("index", index);
        // A time of zero or below, as with timeMs 0, reports success false; timeMs 35 gives ping
        // 35.0 and success true.
        event.putBoolean("success", timeMs > 0);
        ReactNativeModuleUtils.sendEvent(mReactContext, PING_EVENT_DATA, event);
    }

    public String generatedString(int pingSize) {
        StringBuilder pkt = new StringBuilder(pingSize);
        // Appends one 'A' at a time until the encoded byte length reaches pingSize, so pingSize 3
        // gives "AAA" and pingSize 0 gives an empty string.
        while (pkt.toString().getBytes().length < pingSize) {
            pkt.append('A');
        }
        return pkt.toString();
    }

    @Override
    public String getName() {
        return MODULE_NAME;
    }
}
