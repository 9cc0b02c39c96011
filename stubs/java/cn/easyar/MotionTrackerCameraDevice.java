/*
 * Stand-in for the EasyAR SDK (cn.easyar; an AR engine with a camera and motion-tracking
 * device, not served and not rebuilt here). Only the members this app calls, doing plain work.
 */
package cn.easyar;

/**
 * The camera with motion tracking. There is no camera here: once started, the device sends 30
 * frames a second (the first at once, on the thread that starts it), each with a blank gray
 * 640x480 image, the camera pose and tracking status 2 (tracking). The camera stands still at
 * the world origin looking down -z, 1.5 m above a floor (y = -1.5) and 1 m from a wall
 * (z = -1); image targets hang on the wall, centred at (0, 0, -1) and facing the camera. Hit
 * tests cast the ray through the image point ([0, 1]^2, y down) from the camera and answer with
 * where it meets the wall (point cloud) or the floor (horizontal plane).
 */
public class MotionTrackerCameraDevice {
    static final float WALL_Z = -1f;
    static final float FLOOR_Y = -1.5f;
    private static final int WIDTH = 640;
    private static final int HEIGHT = 480;
    private static final byte[] BLANK = new byte[WIDTH * HEIGHT];

    private final FrameSource<InputFrame> inputFrameSource = new FrameSource<>();
    private final CameraParameters cameraParameters = new CameraParameters(WIDTH, HEIGHT, 500f);
    private final Matrix44F cameraTransform = Matrix44F.identity();
    private int frameIndex;
    private Thread thread;

    public static boolean isAvailable() {
        return true;
    }

    /** 0 good, 1 limited, 2 not supported. */
    public static int getQualityLevel() {
        return 0;
    }

    public void setFocusMode(int focusMode) {
    }

    public void setTrackingMode(int trackingMode) {
    }

    public void setFrameRateType(int frameRateType) {
    }

    public void setFrameResolutionType(int frameResolutionType) {
    }

    public void setBufferCapacity(int capacity) {
    }

    public FrameSource<InputFrame> inputFrameSource() {
        return inputFrameSource;
    }

    public synchronized boolean start() {
        if (thread != null) {
            return true;
        }
        sendFrame();
        thread = new Thread(() -> {
            try {
                while (!Thread.currentThread().isInterrupted()) {
                    Thread.sleep(33);
                    sendFrame();
                }
            } catch (InterruptedException e) {
                // stopped
            }
        }, "EasyAR stand-in camera");
        thread.setDaemon(true);
        thread.start();
        return true;
    }

    private void sendFrame() {
        int index;
        synchronized (this) {
            index = frameIndex++;
        }
        Image image = new Image(new Buffer(BLANK), 1, WIDTH, HEIGHT);
        inputFrameSource.send(new InputFrame(index, image, cameraParameters, cameraTransform, 2));
    }

    public synchronized void stop() {
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
    }

    public void dispose() {
        stop();
    }

    /** The points the device has seen: a grid on the wall, 0.5 m apart. */
    public java.util.ArrayList<Vec3F> getLocalPointsCloud() {
        java.util.ArrayList<Vec3F> points = new java.util.ArrayList<>();
        for (int y = -1; y <= 1; y++) {
            for (int x = -1; x <= 1; x++) {
                points.add(new Vec3F(x * 0.5f, y * 0.5f, WALL_Z));
            }
        }
        return points;
    }

    public java.util.ArrayList<Vec3F> hitTestAgainstPointCloud(Vec2F cameraImagePoint) {
        return hit(cameraImagePoint, 2, WALL_Z);
    }

    public java.util.ArrayList<Vec3F> hitTestAgainstHorizontalPlane(Vec2F cameraImagePoint) {
        return hit(cameraImagePoint, 1, FLOOR_Y);
    }

    /** Where the ray through the image point meets the plane where coordinate axis equals value. */
    private java.util.ArrayList<Vec3F> hit(Vec2F imagePoint, int axis, float value) {
        java.util.ArrayList<Vec3F> hits = new java.util.ArrayList<>();
        float[] m = cameraTransform.data;
        float[] d = cameraParameters.rayDirection(imagePoint);
        float[] origin = {m[3], m[7], m[11]};
        float[] dir = new float[3];
        for (int r = 0; r < 3; r++) {
            dir[r] = m[r * 4] * d[0] + m[r * 4 + 1] * d[1] + m[r * 4 + 2] * d[2];
        }
        if (dir[axis] == 0) {
            return hits;
        }
        float t = (value - origin[axis]) / dir[axis];
        if (t > 0) {
            hits.add(new Vec3F(origin[0] + t * dir[0], origin[1] + t * dir[1], origin[2] + t * dir[2]));
        }
        return hits;
    }

    /** Where image targets hang in the world: centred on the wall, facing the camera. */
    static float[] targetPlace() {
        return new float[]{1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, WALL_Z, 0, 0, 0, 1};
    }

    /** The inverse of a rotation and translation (row-major). */
    static float[] inverseRigid(float[] m) {
        float[] r = new float[16];
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                r[i * 4 + j] = m[j * 4 + i];
            }
            r[i * 4 + 3] = -(m[i] * m[3] + m[4 + i] * m[7] + m[8 + i] * m[11]);
        }
        r[15] = 1;
        return r;
    }

    /** a x b (row-major). */
    static float[] multiply(float[] a, float[] b) {
        float[] r = new float[16];
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                for (int k = 0; k < 4; k++) {
                    r[i * 4 + j] += a[i * 4 + k] * b[k * 4 + j];
                }
            }
        }
        return r;
    }
}
