/*
 * Stand-in for the EasyAR SDK (cn.easyar; an AR engine with a camera and motion-tracking
 * device, not served and not rebuilt here). Only the members this app calls, doing plain work.
 */
package cn.easyar;

/** Pairs each camera frame with the last output frame that came in on the side input. */
public class InputFrameToFeedbackFrameAdapter {
    private volatile OutputFrame previous;
    private final FrameSource<FeedbackFrame> output = new FrameSource<>();
    private final FrameSink<InputFrame> input = new FrameSink<>(frame -> output.send(new FeedbackFrame(frame, previous)));
    private final FrameSink<OutputFrame> sideInput = new FrameSink<>(frame -> previous = frame);

    public static InputFrameToFeedbackFrameAdapter create() {
        return new InputFrameToFeedbackFrameAdapter();
    }

    public FrameSink<InputFrame> input() {
        return input;
    }

    public FrameSink<OutputFrame> sideInput() {
        return sideInput;
    }

    public FrameSource<FeedbackFrame> output() {
        return output;
    }

    public int bufferRequirement() {
        return 1;
    }
}
