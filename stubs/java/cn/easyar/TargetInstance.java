/*
 * Stand-in for the EasyAR SDK (cn.easyar; an AR engine with a camera and motion-tracking
 * device, not served and not rebuilt here). Only the members this app calls, doing plain work.
 */
package cn.easyar;

/** A target found in a frame: status (1 = tracked) and pose (target to camera). */
public class TargetInstance {
    private final int status;
    private final Target target;
    private final Matrix44F pose;

    TargetInstance(int status, Target target, Matrix44F pose) {
        this.status = status;
        this.target = target;
        this.pose = pose;
    }

    public int status() {
        return status;
    }

    public Target target() {
        return target;
    }

    public Matrix44F pose() {
        return new Matrix44F(pose.data.clone());
    }
}
