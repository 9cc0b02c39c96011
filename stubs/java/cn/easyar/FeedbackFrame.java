/*
 * Stand-in for the EasyAR SDK (cn.easyar; an AR engine with a camera and motion-tracking
 * device, not served and not rebuilt here). Only the members this app calls, doing plain work.
 */
package cn.easyar;

/** An input frame with the output frame that came before it. */
public class FeedbackFrame {
    final InputFrame inputFrame;
    final OutputFrame previousOutputFrame;

    FeedbackFrame(InputFrame inputFrame, OutputFrame previousOutputFrame) {
        this.inputFrame = inputFrame;
        this.previousOutputFrame = previousOutputFrame;
    }
}
