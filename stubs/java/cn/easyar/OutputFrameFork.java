/*
 * Stand-in for the EasyAR SDK (cn.easyar; an AR engine with a camera and motion-tracking
 * device, not served and not rebuilt here). Only the members this app calls, doing plain work.
 */
package cn.easyar;

/** Sends every output frame to each of its outputs in turn. */
public class OutputFrameFork {
    private final java.util.List<FrameSource<OutputFrame>> outputs = new java.util.ArrayList<>();
    private final FrameSink<OutputFrame> input = new FrameSink<>(frame -> {
        for (FrameSource<OutputFrame> output : outputs) {
            output.send(frame);
        }
    });

    private OutputFrameFork(int outputCount) {
        for (int i = 0; i < outputCount; i++) {
            outputs.add(new FrameSource<>());
        }
    }

    public static OutputFrameFork create(int outputCount) {
        return new OutputFrameFork(outputCount);
    }

    public FrameSink<OutputFrame> input() {
        return input;
    }

    public FrameSource<OutputFrame> output(int index) {
        return outputs.get(index);
    }
}
