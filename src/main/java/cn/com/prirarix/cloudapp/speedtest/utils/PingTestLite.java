package cn.com.prirarix.cloudapp.speedtest.utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.com.prirarix.cloudapp.speedtest.common.PingResult;

/**
 * One ping run on its own thread whose outcome is handed to a Handler as a single Message.
 */
public class PingTestLite {
    private final Handler handler;
    private final String ip;
    private final Integer size;
    private final Integer ttl;
    private final Integer timeout;

    /**
     * size is the number of echo requests, ttl their time to live and timeout the wait for each
     * reply in ms.
     */
    public PingTestLite(Handler handler, String ip, Integer size, Integer ttl, Integer timeout) {
        this.handler = handler;
        this.ip = ip;
        this.size = size;
        this.ttl = ttl;
        this.timeout = timeout;
    }

    /**
     * Pings in the background, then sends the Message. Its Bundle holds SUCCESS (some reply came),
     * delay (average round trip, ms), loss (percent) and address (the address pinged).
     */
    public void execute() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                PingResult result = new Ping().pingTest(ip, size, timeout, ttl);
                Bundle bundle = new Bundle();
                bundle.putBoolean("SUCCESS", result.getLoss() < 100);
                bundle.putDouble("delay", result.getDelay() == null ? -1 : result.getDelay());
                bundle.putDouble("loss", result.getLoss());
                bundle.putString("address", result.getAddress());
                Message message = handler.obtainMessage();
                message.setData(bundle);
                handler.sendMessage(message);
            }
        }, "PingTestLite").start();
    }
}
