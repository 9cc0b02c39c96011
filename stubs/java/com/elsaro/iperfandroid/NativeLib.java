/*
 * Stand-in for the native iperf wrapper com.elsaro.iperfandroid.NativeLib (a JNI library that is
 * not served anywhere). It loads no native library: it hands on to Debian's iperf3 command,
 * started and stopped as a server process.
 */
package com.elsaro.iperfandroid;

import android.util.Log;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * An iperf3 server on this machine (port 5201, iperf3's default), listening on 127.0.0.1.
 */
public class NativeLib {
    private static final String TAG = "NativeLib";
    private Process server;

    /**
     * Starts "iperf3 -s"; does nothing while a server started here is still running.
     */
    public synchronized void startIperf3Sever() {
        if (server != null && server.isAlive()) {
            return;
        }
        try {
            server = new ProcessBuilder("iperf3", "-s", "-B", "127.0.0.1")
                    .redirectErrorStream(true)
                    .redirectOutput(ProcessBuilder.Redirect.DISCARD)
                    .start();
        } catch (IOException e) {
            Log.e(TAG, "iperf3 could not be started", e);
            server = null;
        }
    }

    /**
     * Stops the server started here, and waits until it has exited.
     */
    public synchronized void stopIperf3Sever() {
        if (server == null) {
            return;
        }
        server.destroy();
        try {
            if (!server.waitFor(5, TimeUnit.SECONDS)) {
                server.destroyForcibly().waitFor();
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        server = null;
    }
}
