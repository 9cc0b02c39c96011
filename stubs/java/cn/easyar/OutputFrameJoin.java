/*
 * Stand-in for the EasyAR SDK (cn.easyar; an AR engine with a camera and motion-tracking
 * device, not served and not rebuilt here). Only the members this app calls, doing plain work.
 */
package cn.easyar;

/**
 * Waits for the output frames of one camera frame on every input, then sends one output frame
 * with all their results.
 */
public class OutputFrameJoin {
    private final FrameSource<OutputFrame> output = new FrameSource<>();
    private final OutputFrame[] slots;
    private final java.util.List<FrameSink<OutputFrame>> inputs = new java.util.ArrayList<>();

    private OutputFrameJoin(int inputCount) {
        slots = new OutputFrame[inputCount];
        for (int i = 0; i < inputCount; i++) {
            final int slot = i;
            inputs.add(new FrameSink<>(frame -> receive(slot, frame)));
        }
    }

    public static OutputFrameJoin create(int inputCount) {
        return new OutputFrameJoin(inputCount);
    }

    private void receive(int slot, OutputFrame frame) {
        OutputFrame joined = null;
        synchronized (this) {
            for (int i = 0; i < slots.length; i++) {
                if (slots[i] != null && slots[i].inputFrame().index() != frame.inputFrame().index()) {
                    slots[i] = null;
                }
            }
            slots[slot] = frame;
            java.util.List<FrameFilterResult> results = new java.util.ArrayList<>();
            for (OutputFrame part : slots) {
                if (part == null) {
                    return;
                }
                results.addAll(part.results());
            }
            joined = new OutputFrame(frame.inputFrame(), results);
            java.util.Arrays.fill(slots, null);
        }
        output.send(joined);
    }

    public FrameSink<OutputFrame> input(int index) {
        return inputs.get(index);
    }

    public FrameSource<OutputFrame> output() {
        return output;
    }
}
