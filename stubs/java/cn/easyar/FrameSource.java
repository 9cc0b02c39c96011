/*
 * Stand-in for the EasyAR SDK (cn.easyar; an AR engine with a camera and motion-tracking
 * device, not served and not rebuilt here). Only the members this app calls, doing plain work.
 */
package cn.easyar;

/** The output port of a frame-graph node; sends each item to the one connected sink. */
public class FrameSource<T> {
    private volatile FrameSink<T> sink;

    public void connect(FrameSink<T> sink) {
        this.sink = sink;
    }

    void send(T item) {
        FrameSink<T> target = sink;
        if (target != null) {
            target.handle(item);
        }
    }
}
