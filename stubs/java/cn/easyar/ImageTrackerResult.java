/*
 * Stand-in for the EasyAR SDK (cn.easyar; an AR engine with a camera and motion-tracking
 * device, not served and not rebuilt here). Only the members this app calls, doing plain work.
 */
package cn.easyar;

/** The image targets an image tracker found in a frame. */
public class ImageTrackerResult extends FrameFilterResult {
    private final java.util.ArrayList<TargetInstance> targetInstances;

    ImageTrackerResult(java.util.List<TargetInstance> targetInstances) {
        this.targetInstances = new java.util.ArrayList<>(targetInstances);
    }

    public java.util.ArrayList<TargetInstance> targetInstances() {
        return new java.util.ArrayList<>(targetInstances);
    }
}
