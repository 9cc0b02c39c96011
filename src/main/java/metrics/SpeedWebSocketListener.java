/*
 * Measures echo delays over an OkHttp WebSocket in two consecutive phases. The five lists are the
 * caller's own objects, stored without copying, so the caller sees each delay as soon as it is
 * written here. Each incoming text message is timestamped and matched by arrival order to a send
 * time. It is matched against firstStartTimes first and, once those are used up, against
 * secondStartTimes.
 */
package metrics;

import java.util.List;

import log.LogUtil;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

public class SpeedWebSocketListener extends WebSocketListener {
    public List<Long> sentTimes;
    public List<Long> firstStartTimes;
    public List<Long> secondStartTimes;
    public List<Long> firstDelays;
    public List<Long> secondDelays;
    public long lastReceiveTime;

    public SpeedWebSocketListener(List<Long> sentTimes, List<Long> firstStartTimes, List<Long> secondStartTimes,
                                  List<Long> firstDelays, List<Long> secondDelays) {
        this.sentTimes = sentTimes;
        this.firstStartTimes = firstStartTimes;
        this.secondStartTimes = secondStartTimes;
        this.firstDelays = firstDelays;
        this.secondDelays = secondDelays;
    }

    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        super.onClosed(webSocket, code, reason);
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        super.onFailure(webSocket, t, response);
        LogUtil.logLine("SpeedWebSocketListener-error" + t.getMessage() + t.toString());
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        super.onMessage(webSocket, text);
        // Each arrival time is also appended to sentTimes, whose size then counts the messages
        // received so far.
        lastReceiveTime = System.currentTimeMillis();
        sentTimes.add(lastReceiveTime);
        // The n-th echo answers the n-th ping sent; two echoes may share a millisecond.
        int index = sentTimes.size() - 1;

        // With 3 first-phase start times, message index 3 pairs with secondStartTimes[0]. A start
        // time that has not yet been recorded makes get throw IndexOutOfBoundsException.
        if (index >= firstStartTimes.size()) {
            secondDelays.add(lastReceiveTime - secondStartTimes.get(index - firstStartTimes.size()));
        } else {
            firstDelays.add(lastReceiveTime - firstStartTimes.get(index));
        }
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        super.onOpen(webSocket, response);
        LogUtil.logMessage("SpeedWebSocketListener open");
    }
}
