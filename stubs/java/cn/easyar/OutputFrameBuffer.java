/*
 * Stand-in for the EasyAR SDK (cn.easyar; an AR engine with a camera and motion-tracking
 * device, not served and not rebuilt here). Only the members this app calls, doing plain work.
 */
package cn.easyar;

/** Keeps the newest output frame for the renderer and signals each arrival. */
public class OutputFrameBuffer {
    private volatile OutputFrame latest;
    private final FrameSource<Signal> signalOutput = new FrameSource<>();
    private final FrameSink<OutputFrame> input = new FrameSink<>(frame -> {
        latest = frame;
        signalOutput.send(Signal.INSTANCE);
    });

    public static OutputFrameBuffer create() {
        return new OutputFrameBuffer();
    }

    public FrameSink<OutputFrame> input() {
        return input;
    }

    public FrameSource<Signal> signalOutput() {
        return signalOutput;
    }

    /** The newest frame, or null before the first. */
    public OutputFrame peek() {
        return latest;
    }

    public int bufferRequirement() {
        return 1;
    }
}
