/*
 * Stand-in for the EasyAR SDK (cn.easyar; an AR engine with a camera and motion-tracking
 * device, not served and not rebuilt here). Only the members this app calls, doing plain work.
 */
package cn.easyar;

/** Sends every feedback frame to each of its outputs in turn. */
public class FeedbackFrameFork {
    private final java.util.List<FrameSource<FeedbackFrame>> outputs = new java.util.ArrayList<>();
    private final FrameSink<FeedbackFrame> input = new FrameSink<>(frame -> {
        for (FrameSource<FeedbackFrame> output : outputs) {
            output.send(frame);
        }
    });

    private FeedbackFrameFork(int outputCount) {
        for (int i = 0; i < outputCount; i++) {
            outputs.add(new FrameSource<>());
        }
    }

    public static FeedbackFrameFork create(int outputCount) {
        return new FeedbackFrameFork(outputCount);
    }

    public FrameSink<FeedbackFrame> input() {
        return input;
    }

    public FrameSource<FeedbackFrame> output(int index) {
        return outputs.get(index);
    }
}
