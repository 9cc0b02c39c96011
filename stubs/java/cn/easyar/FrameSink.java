/*
 * Stand-in for the EasyAR SDK (cn.easyar; an AR engine with a camera and motion-tracking
 * device, not served and not rebuilt here). Only the members this app calls, doing plain work.
 */
package cn.easyar;

/** The input port of a frame-graph node. */
public class FrameSink<T> {
    private final java.util.function.Consumer<T> consumer;

    FrameSink(java.util.function.Consumer<T> consumer) {
        this.consumer = consumer;
    }

    void handle(T item) {
        consumer.accept(item);
    }
}
