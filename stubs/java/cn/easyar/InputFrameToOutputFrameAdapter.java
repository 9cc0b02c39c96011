/*
 * Stand-in for the EasyAR SDK (cn.easyar; an AR engine with a camera and motion-tracking
 * device, not served and not rebuilt here). Only the members this app calls, doing plain work.
 */
package cn.easyar;

/** Turns a camera frame into an output frame without results. */
public class InputFrameToOutputFrameAdapter {
    private final FrameSource<OutputFrame> output = new FrameSource<>();
    private final FrameSink<InputFrame> input = new FrameSink<>(frame ->
            output.send(new OutputFrame(frame, java.util.Collections.<FrameFilterResult>emptyList())));

    public static InputFrameToOutputFrameAdapter create() {
        return new InputFrameToOutputFrameAdapter();
    }

    public FrameSink<InputFrame> input() {
        return input;
    }

    public FrameSource<OutputFrame> output() {
        return output;
    }
}
