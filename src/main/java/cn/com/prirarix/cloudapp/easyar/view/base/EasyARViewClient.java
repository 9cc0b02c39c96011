/*
 * Runs one AR frame loop. initialize wires the camera's input frames through adapter into
 * oFrameBuffer. Each render call takes the newest frame and uploads its image to the background
 * only when the frame is new. It then draws the background, reports tracking status and camera
 * pose to easyARClientResult, and draws the roaming markers while tracking is on. render reads
 * oFrameBuffer with no null check, so initialize must run first. pendingViews is a concurrent
 * queue, so other threads can fill it while render drains it.
 */
package cn.com.prirarix.cloudapp.easyar.view.base;

import android.opengl.GLES20;

import cn.com.prirarix.cloudapp.easyar.view.CameraVideoRenderer;
import cn.com.prirarix.cloudapp.easyar.view.roaming.NetRoamingRender;
import cn.easyar.Buffer;
import cn.easyar.CameraParameters;
import cn.easyar.Image;
import cn.easyar.InputFrame;
import cn.easyar.InputFrameToOutputFrameAdapter;
import cn.easyar.Matrix44F;
import cn.easyar.MotionTrackerCameraDevice;
import cn.easyar.OutputFrame;
import cn.easyar.OutputFrameBuffer;

import com.facebook.react.bridge.ReadableMap;

import java.nio.ByteBuffer;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * EasyARView's client: the motion-tracking camera, the camera background and the roaming markers
 * of NetRoamingRender. Markers to add or remove arrive on the UI thread and are queued; render
 * applies them in order on the GL thread once motion tracking has started.
 */
public class EasyARViewClient {
    /**
     * Converts each input frame into an output frame; it sits between camera and oFrameBuffer.
     */
    private InputFrameToOutputFrameAdapter adapter;
    private MotionTrackerCameraDevice camera;
    private CameraVideoRenderer cameraVideoRenderer;
    /**
     * Holds the newest output frame; render only peeks, so the same frame can come back on the
     * next call.
     */
    private OutputFrameBuffer oFrameBuffer;
    private NetRoamingRender netRoamingRender;
    /**
     * Index of the last frame uploaded to the background; -1 makes the next frame upload whatever
     * its index.
     */
    private int previousInputFrameIndex = -1;
    /**
     * Reused copy of the camera image bytes; reallocated only when the image's byte size changes.
     */
    private byte[] imageBytes = null;
    private EasyARClientResult easyARClientResult;

    /**
     * Pending marker changes: {true, map} adds a marker, {false, map} removes one.
     */
    private final ConcurrentLinkedQueue<Object[]> pendingViews = new ConcurrentLinkedQueue<>();

    public void setEasyARClientResult(EasyARClientResult easyARClientResult) {
        this.easyARClientResult = easyARClientResult;
    }

    /**
     * Only queues the change; it takes effect in a later render once tracking status is nonzero.
     */
    public void addARView(ReadableMap params) {
        pendingViews.add(new Object[]{true, params});
    }

    public void removeARView(ReadableMap params) {
        pendingViews.add(new Object[]{false, params});
    }

    /**
     * Rebuilds only the GL-side renderers, disposing the old ones first; camera, adapter and
     * buffer are kept. Resetting the index makes the next render upload the current image into the
     * new background renderer.
     */
    public void recreate_context() {
        if (cameraVideoRenderer != null) {
            cameraVideoRenderer.dispose();
            cameraVideoRenderer = null;
        }
        if (netRoamingRender != null) {
            netRoamingRender.dispose();
            netRoamingRender = null;
        }
        previousInputFrameIndex = -1;
        cameraVideoRenderer = new CameraVideoRenderer();
        netRoamingRender = new NetRoamingRender();
    }

    /**
     * Renderers come first, then the pipeline camera → adapter → oFrameBuffer. The camera's buffer
     * capacity is set to what the output buffer requires plus 2.
     */
    public void initialize() {
        recreate_context();
        oFrameBuffer = OutputFrameBuffer.create();
        adapter = InputFrameToOutputFrameAdapter.create();
        camera = new MotionTrackerCameraDevice();
        camera.inputFrameSource().connect(adapter.input());
        adapter.output().connect(oFrameBuffer.input());
        camera.setBufferCapacity(oFrameBuffer.bufferRequirement() + 2);
    }

    /**
     * Returns false without touching anything if initialize has not run.
     */
    public boolean start() {
        return camera != null && camera.start();
    }

    public void stop() {
        if (camera != null) {
            camera.stop();
        }
    }

    /**
     * Unlike recreate_context, this also disposes the camera; adapter and oFrameBuffer are not
     * disposed here.
     */
    public void dispose() {
        if (cameraVideoRenderer != null) {
            cameraVideoRenderer.dispose();
            cameraVideoRenderer = null;
        }
        if (netRoamingRender != null) {
            netRoamingRender.dispose();
            netRoamingRender = null;
        }
        if (camera != null) {
            camera.dispose();
            camera = null;
        }
    }

    /**
     * Must run on the GL thread with a current context. The clear to opaque black comes first, so
     * an empty buffer still leaves a black frame.
     */
    public void render(int w, int h, int rotation) {
        GLES20.glViewport(0, 0, w, h);
        GLES20.glClearColor(0.f, 0.f, 0.f, 1.f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        // Null until the camera has delivered a frame.
        OutputFrame outputFrame = oFrameBuffer.peek();
        if (outputFrame == null) {
            return;
        }
        InputFrame inputFrame = outputFrame.inputFrame();
        CameraParameters cameraParameters = inputFrame.cameraParameters();
        // The cast avoids integer division: a 1080×1920 viewport gives 0.5625, used by both
        // projections.
        float wh = (float) w / h;
        Image image = inputFrame.image();
        try {
            // The buffer can hand back the same frame on consecutive calls; only a new index
            // triggers a copy and upload.
            if (inputFrame.index() != previousInputFrameIndex) {
                Buffer buffer = image.buffer();
                try {
                    if (imageBytes == null || imageBytes.length != buffer.size()) {
                        imageBytes = new byte[buffer.size()];
                    }
                    buffer.copyToByteArray(imageBytes);
                    cameraVideoRenderer.upload(image.format(), image.width(), image.height(), image.pixelWidth(), image.pixelHeight(), ByteBuffer.wrap(imageBytes));
                } finally {
                    // Disposed even when the copy or upload throws.
                    buffer.dispose();
                }
                previousInputFrameIndex = inputFrame.index();
            }
            cameraVideoRenderer.render(cameraParameters.imageProjection(wh, rotation, true, false));
            if (easyARClientResult != null) {
                easyARClientResult.updateMotionTrackingStatus(inputFrame.trackingStatus());
                easyARClientResult.updateCameraTransformUpdate(inputFrame.cameraTransform());
            }
            // Queued changes are applied, and markers drawn, only while tracking status is
            // nonzero; otherwise changes wait for a later frame.
            if (inputFrame.trackingStatus() != 0) {
                Object[] change;
                while ((change = pendingViews.poll()) != null) {
                    if ((Boolean) change[0]) {
                        netRoamingRender.addNetRoamingView((ReadableMap) change[1]);
                    } else {
                        netRoamingRender.removeNetRoamingView((ReadableMap) change[1]);
                    }
                }
                Matrix44F cameraProjection = cameraParameters.projection(0.01f, 1000.f, wh, rotation, true, false);
                netRoamingRender.render(cameraProjection, inputFrame.cameraTransform());
            }
        } finally {
            inputFrame.dispose();
            outputFrame.dispose();
            cameraParameters.dispose();
            image.dispose();
        }
    }
}
