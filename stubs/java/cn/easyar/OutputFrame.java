/*
 * Stand-in for the EasyAR SDK (cn.easyar; an AR engine with a camera and motion-tracking
 * device, not served and not rebuilt here). Only the members this app calls, doing plain work.
 */
package cn.easyar;

/** An input frame with the results of the trackers it went through. */
public class OutputFrame {
    private final InputFrame inputFrame;
    private final java.util.ArrayList<FrameFilterResult> results;

    OutputFrame(InputFrame inputFrame, java.util.List<FrameFilterResult> results) {
        this.inputFrame = inputFrame;
        this.results = new java.util.ArrayList<>(results);
    }

    public InputFrame inputFrame() {
        return inputFrame;
    }

    public java.util.ArrayList<FrameFilterResult> results() {
        return new java.util.ArrayList<>(results);
    }

    public void dispose() {
    }
}
