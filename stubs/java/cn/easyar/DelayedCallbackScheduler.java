/*
 * Stand-in for the EasyAR SDK (cn.easyar; an AR engine with a camera and motion-tracking
 * device, not served and not rebuilt here). Only the members this app calls, doing plain work.
 */
package cn.easyar;

/** Queues callbacks until the app runs them, one per runOne call. */
public class DelayedCallbackScheduler extends CallbackScheduler {
    private final java.util.concurrent.ConcurrentLinkedQueue<Runnable> queue = new java.util.concurrent.ConcurrentLinkedQueue<>();

    @Override
    void post(Runnable callback) {
        queue.add(callback);
    }

    /** Runs the oldest queued callback; false when none was queued. */
    public boolean runOne() {
        Runnable callback = queue.poll();
        if (callback == null) {
            return false;
        }
        callback.run();
        return true;
    }

    public void dispose() {
        queue.clear();
    }
}
