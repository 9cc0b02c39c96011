/*
 * Stand-in for the EasyAR SDK (cn.easyar; an AR engine with a camera and motion-tracking
 * device, not served and not rebuilt here). Only the members this app calls, doing plain work.
 */
package cn.easyar;

/** Sends every input frame to each of its outputs in turn. */
public class InputFrameFork {
    private final java.util.List<FrameSource<InputFrame>> outputs = new java.util.ArrayList<>();
    private final FrameSink<InputFrame> input = new FrameSink<>(frame -> {
        for (FrameSource<InputFrame> output : outputs) {
            output.send(frame);
        }
    });

    private InputFrameFork(int outputCount) {
        for (int i = 0; i < outputCount; i++) {
            outputs.add(new FrameSource<>());
        }
    }

    public static InputFrameFork create(int outputCount) {
        return new InputFrameFork(outputCount);
    }

    public FrameSink<InputFrame> input() {
        return input;
    }

    public FrameSource<InputFrame> output(int index) {
        return outputs.get(index);
    }
}
