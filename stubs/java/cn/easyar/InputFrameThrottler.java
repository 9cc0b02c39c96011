/*
 * Stand-in for the EasyAR SDK (cn.easyar; an AR engine with a camera and motion-tracking
 * device, not served and not rebuilt here). Only the members this app calls, doing plain work.
 */
package cn.easyar;

/** Passes one camera frame on, then holds the newest until its signal input fires. */
public class InputFrameThrottler {
    private final FrameSource<InputFrame> output = new FrameSource<>();
    private boolean ready = true;
    private InputFrame pending;
    private final FrameSink<InputFrame> input = new FrameSink<>(frame -> {
        synchronized (this) {
            if (!ready) {
                pending = frame;
                return;
            }
            ready = false;
        }
        output.send(frame);
    });
    private final FrameSink<Signal> signalInput = new FrameSink<>(signal -> {
        InputFrame next;
        synchronized (this) {
            next = pending;
            pending = null;
            ready = next == null;
        }
        if (next != null) {
            output.send(next);
        }
    });

    public static InputFrameThrottler create() {
        return new InputFrameThrottler();
    }

    public FrameSink<InputFrame> input() {
        return input;
    }

    public FrameSource<InputFrame> output() {
        return output;
    }

    public FrameSink<Signal> signalInput() {
        return signalInput;
    }

    public int bufferRequirement() {
        return 1;
    }
}
