/*
 * Stand-in for the EasyAR SDK (cn.easyar; an AR engine with a camera and motion-tracking
 * device, not served and not rebuilt here). Only the members this app calls, doing plain work.
 */
package cn.easyar;

/**
 * A pinhole camera: image size and focal length in pixels, principal point at the image centre.
 * The image is fitted to cover the viewport; the screen rotation and flip flags are not applied.
 */
public class CameraParameters {
    final int width;
    final int height;
    final float focal;

    CameraParameters(int width, int height, float focal) {
        this.width = width;
        this.height = height;
        this.focal = focal;
    }

    /** How much the image is stretched on x and y to cover a viewport of that aspect (w / h). */
    private float[] fillScale(float viewportAspectRatio) {
        float imageAspect = (float) width / height;
        if (viewportAspectRatio > imageAspect) {
            return new float[]{1, viewportAspectRatio / imageAspect};
        }
        return new float[]{imageAspect / viewportAspectRatio, 1};
    }

    /** Maps the image quad [-1, 1]^2 onto the viewport. */
    public Matrix44F imageProjection(float viewportAspectRatio, int screenRotation, boolean combiningFlip, boolean manualHorizontalFlip) {
        float[] s = fillScale(viewportAspectRatio);
        return new Matrix44F(new float[]{s[0], 0, 0, 0, 0, s[1], 0, 0, 0, 0, 1, 0, 0, 0, 0, 1});
    }

    /** A perspective projection from camera coordinates (looking down -z) to clip space. */
    public Matrix44F projection(float nearPlane, float farPlane, float viewportAspectRatio, int screenRotation, boolean combiningFlip, boolean manualHorizontalFlip) {
        float[] s = fillScale(viewportAspectRatio);
        return new Matrix44F(new float[]{
                2 * focal / width * s[0], 0, 0, 0,
                0, 2 * focal / height * s[1], 0, 0,
                0, 0, (farPlane + nearPlane) / (nearPlane - farPlane), 2 * farPlane * nearPlane / (nearPlane - farPlane),
                0, 0, -1, 0});
    }

    /** A point on the screen ([0, 1]^2, y down) to the image point ([0, 1]^2, y down) drawn there. */
    public Vec2F imageCoordinatesFromScreenCoordinates(float viewportAspectRatio, int screenRotation, boolean combiningFlip, boolean manualHorizontalFlip, Vec2F screenCoordinates) {
        float[] s = fillScale(viewportAspectRatio);
        float x = (2 * screenCoordinates.data[0] - 1) / s[0];
        float y = (2 * screenCoordinates.data[1] - 1) / s[1];
        return new Vec2F((x + 1) / 2, (y + 1) / 2);
    }

    /** The direction, in camera coordinates, of the ray through an image point ([0, 1]^2). */
    float[] rayDirection(Vec2F imagePoint) {
        return new float[]{(imagePoint.data[0] - 0.5f) * width / focal, -(imagePoint.data[1] - 0.5f) * height / focal, -1};
    }

    public void dispose() {
    }
}
