/*
 * Stand-in for the EasyAR SDK (cn.easyar; an AR engine with a camera and motion-tracking
 * device, not served and not rebuilt here). Only the members this app calls, doing plain work.
 */
package cn.easyar;

/** One camera frame: image, camera parameters, camera pose (camera to world) and tracking status. */
public class InputFrame {
    private final int index;
    private final Image image;
    private final CameraParameters cameraParameters;
    private final Matrix44F cameraTransform;
    private final int trackingStatus;

    InputFrame(int index, Image image, CameraParameters cameraParameters, Matrix44F cameraTransform, int trackingStatus) {
        this.index = index;
        this.image = image;
        this.cameraParameters = cameraParameters;
        this.cameraTransform = cameraTransform;
        this.trackingStatus = trackingStatus;
    }

    public int index() {
        return index;
    }

    public Image image() {
        return image;
    }

    public CameraParameters cameraParameters() {
        return cameraParameters;
    }

    /** A copy of the camera pose. */
    public Matrix44F cameraTransform() {
        return new Matrix44F(cameraTransform.data.clone());
    }

    /** 0 not tracking, 1 limited, 2 tracking. */
    public int trackingStatus() {
        return trackingStatus;
    }

    public void dispose() {
    }
}
