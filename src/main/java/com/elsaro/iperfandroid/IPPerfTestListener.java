/*
 * Callback through which a test reports each speed and jitter reading.
 */
package com.elsaro.iperfandroid;

public interface IPPerfTestListener {
    void onReceiveIPerfData(double speed, double jitter);
}
