/*
 * Stand-in for the EasyAR SDK (cn.easyar; an AR engine with a camera and motion-tracking
 * device, not served and not rebuilt here). Only the members this app calls, doing plain work.
 */
package cn.easyar;

/** Runs each callback at once, on the thread that posts it. */
public class ImmediateCallbackScheduler extends CallbackScheduler {
    private static final ImmediateCallbackScheduler DEFAULT = new ImmediateCallbackScheduler();

    public static ImmediateCallbackScheduler getDefault() {
        return DEFAULT;
    }

    @Override
    void post(Runnable callback) {
        callback.run();
    }
}
