/*
 * Callback that reports a ping round-trip time and whether a connection is in progress.
 */
package cn.com.prirarix.cloudapp.module.netroaming;

public interface NetRoamingPingCallback {
    void onRttTime(int rtt);
    void isConnecting(boolean connecting);
}
