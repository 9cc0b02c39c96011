/*
 * Stand-in for the EasyAR SDK (cn.easyar; an AR engine with a camera and motion-tracking
 * device, not served and not rebuilt here). Only the members this app calls, doing plain work.
 */
package cn.easyar;

/**
 * Finds loaded image targets in the frames fed to it. The stand-in camera sees a plain scene
 * (see MotionTrackerCameraDevice): each loaded target hangs on its wall, in the middle, facing
 * the camera, so while started the tracker reports up to simultaneousNum loaded targets as
 * tracked (status 1) at that place, as a pose from target to camera.
 */
public class ImageTracker {
    private final java.util.List<Target> targets = new java.util.concurrent.CopyOnWriteArrayList<>();
    private final FrameSource<OutputFrame> outputFrameSource = new FrameSource<>();
    private final FrameSink<FeedbackFrame> feedbackFrameSink = new FrameSink<>(this::track);
    private volatile boolean started;
    private int simultaneousNum = 1;

    public static ImageTracker create() {
        return new ImageTracker();
    }

    private void track(FeedbackFrame frame) {
        java.util.List<TargetInstance> instances = new java.util.ArrayList<>();
        if (started) {
            float[] cameraToWorld = frame.inputFrame.cameraTransform().data;
            float[] targetToCamera = MotionTrackerCameraDevice.multiply(
                    MotionTrackerCameraDevice.inverseRigid(cameraToWorld), MotionTrackerCameraDevice.targetPlace());
            for (Target target : targets) {
                if (instances.size() >= simultaneousNum) {
                    break;
                }
                instances.add(new TargetInstance(1, target, new Matrix44F(targetToCamera.clone())));
            }
        }
        outputFrameSource.send(new OutputFrame(frame.inputFrame,
                java.util.Collections.<FrameFilterResult>singletonList(new ImageTrackerResult(instances))));
    }

    public FrameSink<FeedbackFrame> feedbackFrameSink() {
        return feedbackFrameSink;
    }

    public FrameSource<OutputFrame> outputFrameSource() {
        return outputFrameSource;
    }

    public void setSimultaneousNum(int num) {
        simultaneousNum = num;
    }

    public void setResultPostProcessing(boolean enablePersistentTargetInstance, boolean enableMotionFusion) {
    }

    public int bufferRequirement() {
        return 1;
    }

    /** Loads the target and reports true, or false when one of that name is already loaded. */
    public void loadTarget(final Target target, CallbackScheduler scheduler, final FunctorOfVoidFromTargetAndBool callback) {
        boolean loaded = true;
        for (Target other : targets) {
            if (other.name().equals(target.name())) {
                loaded = false;
            }
        }
        if (loaded) {
            targets.add(target);
        }
        final boolean status = loaded;
        scheduler.post(() -> callback.invoke(target, status));
    }

    /** Unloads the target and reports whether it was loaded. */
    public void unloadTarget(final Target target, CallbackScheduler scheduler, final FunctorOfVoidFromTargetAndBool callback) {
        final boolean status = targets.remove(target);
        scheduler.post(() -> callback.invoke(target, status));
    }

    public boolean start() {
        started = true;
        return true;
    }

    public void stop() {
        started = false;
    }

    public void close() {
        started = false;
        targets.clear();
    }

    public void dispose() {
    }
}
