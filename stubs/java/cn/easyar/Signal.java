/*
 * Stand-in for the EasyAR SDK (cn.easyar; an AR engine with a camera and motion-tracking
 * device, not served and not rebuilt here). Only the members this app calls, doing plain work.
 */
package cn.easyar;

/** What a signal port carries: no data. */
public final class Signal {
    static final Signal INSTANCE = new Signal();

    private Signal() {
    }
}
