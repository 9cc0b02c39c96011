/*
 * Stand-in for the EasyAR SDK (cn.easyar; an AR engine with a camera and motion-tracking
 * device, not served and not rebuilt here). Only the members this app calls, doing plain work.
 */
package cn.easyar;

/** Where the SDK runs the callbacks it hands back to the app. */
public abstract class CallbackScheduler {
    abstract void post(Runnable callback);
}
