package cn.com.prirarix.cloudapp.utils.ping;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.InetAddress;
import java.net.SocketException;

/**
 * Pings one address again and again on the thread that runs it, reporting each reply or loss.
 * Without a count it goes on until setCount(0) or stop(). pause() ends the current run and
 * running it again goes on with the next index.
 */
public class Ping implements Runnable {

    public interface PingListener {
        /**
         * A reply after timeMs (at least 1), or -1 when none came within the timeout.
         */
        void onPing(long timeMs, int index);

        /**
         * The request could not be sent (for example, no route to the address).
         */
        void onPingException(Exception e, int index);

        /**
         * The ping program could not be run; the run ends.
         */
        void onPingError();
    }

    public interface PingEndListener {
        /**
         * All count requests are done.
         */
        void onEnd();
    }

    private final InetAddress address;
    private final PingListener listener;
    private final String payload;
    private PingEndListener pingEndListener;
    private volatile int timeoutMs = 1000;
    private volatile int delayMs = 1000;
    /** Below 0: no end. */
    private volatile int count = -1;
    private volatile boolean paused;
    private volatile boolean stopped;
    private int index;

    public Ping(InetAddress address, PingListener listener, String payload) {
        this.address = address;
        this.listener = listener;
        this.payload = payload;
    }

    public void setPingEndListener(PingEndListener pingEndListener) {
        this.pingEndListener = pingEndListener;
    }

    /**
     * How long to wait for each reply, in ms.
     */
    public void setTimeoutMs(int timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    /**
     * The wait between two requests, in ms.
     */
    public void setDelayMs(int delayMs) {
        this.delayMs = delayMs;
    }

    /**
     * How many requests in all; 0 ends the run after the current request.
     */
    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Ends the run without onEnd; a request under way is not reported and is sent again when
     * the Ping runs again.
     */
    public void pause() {
        paused = true;
    }

    /**
     * Ends the run for good, without onEnd.
     */
    public void stop() {
        stopped = true;
    }

    /**
     * One run at a time: a second thread waits until the first has left.
     */
    @Override
    public synchronized void run() {
        paused = false;
        while (!paused && !stopped && (count < 0 || index < count)) {
            try {
                long timeMs = PingUtil.ping(address, payload, timeoutMs);
                if (paused || stopped) {
                    break;
                }
                listener.onPing(timeMs, index);
                index++;
            } catch (InterruptedIOException e) {
                // PingUtil.stopPing ended this request: neither a reply nor a loss
            } catch (SocketException e) {
                listener.onPingException(e, index);
                index++;
            } catch (IOException e) {
                listener.onPingError();
                break;
            } catch (InterruptedException e) {
                break;
            }
            if (count >= 0 && index >= count) {
                break;
            }
            try {
                Thread.sleep(delayMs);
            } catch (InterruptedException e) {
                break;
            }
        }
        if (!paused && !stopped && count >= 0 && index >= count && pingEndListener != null) {
            pingEndListener.onEnd();
        }
    }
}
