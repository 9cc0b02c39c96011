/*
 * Runs a motion-tracking camera pipeline and draws its video, followed by the placed panel nodes,
 * into the current GL viewport. initialize connects the camera's frame source through an adapter
 * into an output frame buffer, and render reads the newest frame from that buffer on every draw
 * call. The panel setters (drawPanel, drawPanelList, removeAllView, updateNode, onClickScreen)
 * only store data or raise flags; render applies them on a later frame. initialize must run before
 * start or render, and dispose releases the camera, the scheduler and both renderers. Point-cloud
 * and hit-test queries resolve a React Native promise with an array of [x, y, z] arrays.
 */
package cn.com.prirarix.cloudapp.easyar.view.panel;

import android.opengl.GLES20;

import cn.com.prirarix.cloudapp.easyar.utils.EasyARUtils;
import cn.com.prirarix.cloudapp.easyar.view.CameraVideoRenderer;
import cn.com.prirarix.cloudapp.easyar.view.base.EasyARClientResult;
import cn.easyar.Buffer;
import cn.easyar.CameraParameters;
import cn.easyar.DelayedCallbackScheduler;
import cn.easyar.Image;
import cn.easyar.InputFrame;
import cn.easyar.InputFrameToOutputFrameAdapter;
import cn.easyar.Matrix44F;
import cn.easyar.MotionTrackerCameraDevice;
import cn.easyar.OutputFrame;
import cn.easyar.OutputFrameBuffer;
import cn.easyar.Vec2F;
import cn.easyar.Vec3F;

import com.blankj.utilcode.util.LogUtils;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class EasyARPlacePanelViewClient {
    private InputFrameToOutputFrameAdapter adapter;
    private MotionTrackerCameraDevice camera;
    private CameraVideoRenderer cameraVideoRenderer;
    private OutputFrameBuffer oFrameBuffer;
    private ARPlacePanelRender arPlacePanelRender;
    /**
     * Starts at -1 so the first frame's index always differs from it and its image gets uploaded;
     * recreate_context resets it for the same reason.
     */
    private int previousInputFrameIndex = -1;
    /**
     * Reused copy of the camera image, reallocated only when the buffer size changes.
     */
    private byte[] imageBytes = null;
    private EasyARClientResult easyARClientResult;
    private EasyARPanelCallback panelCallback;

    /**
     * Pending node update that render applies once and then clears to null.
     */
    private ReadableArray updateList = null;
    private boolean removeAllViewEnable = false;//是否 removeAllView
    private boolean addARViewEnable = false;//是否 添加ARView数据
    /**
     * Pending single panel that render adds once tracking status is nonzero; a second drawPanel
     * before then replaces the first.
     */
    private ReadableMap mARViewData;
    private ReadableArray mARViewDataList;

    /**
     * Pending tap in screen coordinates; checkClickPose tests it on one frame and then clears it.
     */
    private Vec2F clickScreenPose;

    private DelayedCallbackScheduler scheduler = new DelayedCallbackScheduler();

    public void setEasyARClientResult(EasyARClientResult easyARClientResult) {
        this.easyARClientResult = easyARClientResult;
    }

    public void setPanelCallback(EasyARPanelCallback panelCallback) {
        this.panelCallback = panelCallback;
    }

    /**
     * Disposes and rebuilds both renderers, then resets the frame index so the next frame's image
     * is uploaded into the new video renderer.
     */
    public void recreate_context() {
        if (this.cameraVideoRenderer != null) {
            this.cameraVideoRenderer.dispose();
            this.cameraVideoRenderer = null;
        }
        if (this.arPlacePanelRender != null) {
            this.arPlacePanelRender.dispose();
            arPlacePanelRender = null;
        }
        previousInputFrameIndex = -1;
        cameraVideoRenderer = new CameraVideoRenderer();
        arPlacePanelRender = new ARPlacePanelRender();
    }

    public void drawPanel(ReadableMap data) {
        this.mARViewData = data;
        this.addARViewEnable = true;
    }

    public void drawPanelList(ReadableArray dataList) {
        this.mARViewDataList = dataList;
        this.addARViewEnable = true;
    }

    public void removeAllView() {
        this.removeAllViewEnable = true;
    }

    public void onClickScreen(Vec2F pose2d) {
        this.clickScreenPose = pose2d;
    }

    /**
     * A tap is mapped to image coordinates and hit-tested against the point cloud, and the first
     * hit point is the ray target. Each clickable node's five shifted vertices give an
     * axis-aligned box, and the ray from the camera position toward the hit point is tested
     * against it. Only the first node the ray intersects gets onClickNode. The tap is cleared
     * whether or not anything was hit, so it is tested once.
     */
    public void checkClickPose(CameraParameters cameraParameters, InputFrame inputFrame, float wh, int rotation) {
        if (clickScreenPose == null) {
            return;
        }
        for (ARPanelNode panelNode : arPlacePanelRender.getNodeList()) {
            if (!panelNode.isClickEnable()) {
                continue;
            }
            Vec2F poseImage = cameraParameters.imageCoordinatesFromScreenCoordinates(wh, rotation, true, false, clickScreenPose);
            ArrayList<Vec3F> pointClouds = camera.hitTestAgainstPointCloud(poseImage);
            // Without a point-cloud hit there is no ray target, so this node cannot be tested.
            if (pointClouds.isEmpty()) {
                continue;
            }
            Vec3F pose3f = pointClouds.get(0);
            LogUtils.i("test3D", pose3f.data);
            Matrix44F cameraTransform = inputFrame.cameraTransform();
            float[] coord = addPoint(panelNode.getVert_coords(), panelNode.getPosition());
            float[] minPoint = EasyARUtils.handleMinArray(coord);
            float[] maxPoint = EasyARUtils.handleMaxArray(coord);
            Box3D box3D = new Box3D(minPoint, maxPoint);
            // Elements 3, 7 and 11 of the camera transform are read as the camera's world
            // translation.
            float[] cameraPosition = new float[]{cameraTransform.data[3], cameraTransform.data[7], cameraTransform.data[11]};
            boolean isClick = EasyARUtils.isRayBoxIntersection(cameraPosition, pose3f.data, box3D);
            if (isClick) {
                if (panelCallback != null) {
                    panelCallback.onClickNode(panelNode);
                }
                break;
            }
        }
        clickScreenPose = null;
    }

    public void setRotateY(boolean rotate) {
        arPlacePanelRender.setRotateY(rotate);
    }

    /**
     * Translates five xyz vertices (15 floats) by the same offset; coord needs at least 15
     * entries. For example, vertex (1, 0, 0) with position (0, 2, 0) becomes (1, 2, 0).
     */
    public float[] addPoint(float[] coord, Vec3F vec3F) {
        float[] shifted = new float[15];
        shifted[0] = coord[0] + vec3F.data[0];
        shifted[1] = coord[1] + vec3F.data[1];
        shifted[2] = coord[2] + vec3F.data[2];
        shifted[3] = coord[3] + vec3F.data[0];
        shifted[4] = coord[4] + vec3F.data[1];
        shifted[5] = coord[5] + vec3F.data[2];
        shifted[6] = coord[6] + vec3F.data[0];
        shifted[7] = coord[7] + vec3F.data[1];
        shifted[8] = coord[8] + vec3F.data[2];

        shifted[9] = coord[9] + vec3F.data[0];
        shifted[10] = coord[10] + vec3F.data[1];
        shifted[11] = coord[11] + vec3F.data[2];
        shifted[12] = coord[12] + vec3F.data[0];
        shifted[13] = coord[13] + vec3F.data[1];
        shifted[14] = coord[14] + vec3F.data[2];
        return shifted;
    }


    /**
     * The renderers come first, then the buffer and adapter, so the camera can be connected to
     * them at once. The configuration values are passed to the SDK unchanged.
     */
    public void initialize() {
        recreate_context();
        oFrameBuffer = OutputFrameBuffer.create();
        adapter = InputFrameToOutputFrameAdapter.create();
        camera = new MotionTrackerCameraDevice();
        camera.inputFrameSource().connect(adapter.input());
        adapter.output().connect(oFrameBuffer.input());
        camera.setFrameRateType(1);
        camera.setTrackingMode(3);
        camera.setFocusMode(1);
        camera.setFrameResolutionType(0);
        // Capacity is two more than the output buffer's own requirement.
        camera.setBufferCapacity(oFrameBuffer.bufferRequirement() + 2);
    }

    /**
     * Nulling the camera makes start return false and stop do nothing afterwards.
     */
    public void dispose() {
        if (this.cameraVideoRenderer != null) {
            this.cameraVideoRenderer.dispose();
            this.cameraVideoRenderer = null;
        }
        if (this.camera != null) {
            this.camera.dispose();
            this.camera = null;
        }
        if (this.scheduler != null) {
            this.scheduler.dispose();
            this.scheduler = null;
        }
        if (this.arPlacePanelRender != null) {
            this.arPlacePanelRender.dispose();
            this.arPlacePanelRender = null;
        }
    }

    /**
     * Returns false when initialize was never called or dispose already ran.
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
     * Each Vec3F becomes a three-element array of doubles; an empty cloud resolves to an empty
     * array.
     */
    public void getLocalPointsCloud(Promise promise) {
        ArrayList<Vec3F> pointClouds = camera.getLocalPointsCloud();
        WritableArray localPointsCloud = Arguments.createArray();
        for (Vec3F vec3F : pointClouds) {
            WritableArray point = Arguments.createArray();
            point.pushDouble(vec3F.data[0]);
            point.pushDouble(vec3F.data[1]);
            point.pushDouble(vec3F.data[2]);
            localPointsCloud.pushArray(point);
        }
        promise.resolve(localPointsCloud);
    }

    /**
     * Elements 0 and 1 of data are read as the x and y of the point to test, narrowed to float.
     */
    public void hitTestAgainstPointCloud(ReadableArray data, Promise promise) {
        Vec2F poseData = new Vec2F((float) data.getDouble(0), (float) data.getDouble(1));
        ArrayList<Vec3F> pointClouds = camera.hitTestAgainstPointCloud(poseData);
        WritableArray hitClouds = Arguments.createArray();
        for (Vec3F pointCloud : pointClouds) {
            WritableArray point = Arguments.createArray();
            point.pushDouble(pointCloud.data[0]);
            point.pushDouble(pointCloud.data[1]);
            point.pushDouble(pointCloud.data[2]);
            hitClouds.pushArray(point);
        }
        promise.resolve(hitClouds);
    }

    public void hitTestAgainstHorizontalPlane(ReadableArray data, Promise promise) {
        Vec2F poseData = new Vec2F((float) data.getDouble(0), (float) data.getDouble(1));
        ArrayList<Vec3F> horizontalPlanes = camera.hitTestAgainstHorizontalPlane(poseData);
        WritableArray hitPlanes = Arguments.createArray();
        for (Vec3F vec3F : horizontalPlanes) {
            WritableArray point = Arguments.createArray();
            point.pushDouble(vec3F.data[0]);
            point.pushDouble(vec3F.data[1]);
            point.pushDouble(vec3F.data[2]);
            hitPlanes.pushArray(point);
        }
        promise.resolve(hitPlanes);
    }

    public void updateNode(ReadableArray data) {
        this.updateList = data;
    }

    /**
     * The viewport is cleared to opaque black before anything else, so the screen stays black on
     * calls that have no output frame yet.
     */
    public void render(int w, int h, int rotation) {
        GLES20.glViewport(0, 0, w, h);
        GLES20.glClearColor(0.f, 0.f, 0.f, 1.f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        OutputFrame outputFrame = oFrameBuffer.peek();
        if (outputFrame == null) {
            return;
        }
        InputFrame inputFrame = outputFrame.inputFrame();
        CameraParameters cameraParameters = inputFrame.cameraParameters();
        // Aspect ratio as a float, for example 1080 / 1920 = 0.5625; integer division would give
        // 0.
        float wh = (float) w / h;
        Matrix44F projectionMatrix = cameraParameters.imageProjection(wh, rotation, true, false);
        Image image = inputFrame.image();
        // Runs before drawing, so a pending tap uses this frame's camera parameters and transform.
        checkClickPose(cameraParameters, inputFrame, wh, rotation);
        try {
            // The image is copied and uploaded only when the frame index changes, so repeated
            // draws of the same frame reuse the texture.
            if (inputFrame.index() != previousInputFrameIndex) {
                Buffer buffer = image.buffer();
                try {
                    if (imageBytes == null || imageBytes.length != buffer.size()) {
                        imageBytes = new byte[buffer.size()];
                    }
                    buffer.copyToByteArray(imageBytes);
                    cameraVideoRenderer.upload(image.format(), image.width(), image.height(), image.pixelWidth(), image.pixelHeight(), ByteBuffer.wrap(imageBytes));
                } finally {
                    // The image buffer is released even when the copy or upload throws.
                    buffer.dispose();
                }
                previousInputFrameIndex = inputFrame.index();
            }
            cameraVideoRenderer.render(projectionMatrix);
            // Near and far clip planes of 0.01 and 1000 for the panel scene.
            Matrix44F cameraProjection = cameraParameters.projection(0.01f, 1000.f, wh, rotation, true, false);
            // Clearing runs before any additions, so a removal and an add queued together leave
            // only the newly added nodes.
            if (removeAllViewEnable) {
                arPlacePanelRender.cleanNodeList();
                removeAllViewEnable = false;
            }
            if (easyARClientResult != null) {
                easyARClientResult.updateMotionTrackingStatus(inputFrame.trackingStatus());
            }
            if (easyARClientResult != null) {
                easyARClientResult.updateCameraTransformUpdate(inputFrame.cameraTransform());
            }
            // While tracking status is 0, additions and updates stay pending with their flags set
            // and are applied on a later frame.
            if (inputFrame.trackingStatus() != 0 && arPlacePanelRender != null) {
                if (addARViewEnable) {
                    // If a single panel and a list are both pending, both are added on the same
                    // frame.
                    if (mARViewData != null) {
                        addARViewEnable = false;
                        arPlacePanelRender.addNodeView(mARViewData);
                        mARViewData = null;
                    }
                    if (mARViewDataList != null) {
                        for (int i = 0; i < mARViewDataList.size(); i++) {
                            // Null entries in the list are skipped rather than passed to the
                            // renderer.
                            if (mARViewDataList.getMap(i) != null) {
                                arPlacePanelRender.addNodeView(mARViewDataList.getMap(i));
                            }
                        }
                        addARViewEnable = false;
                        mARViewDataList = null;
                    }
                }
                if (this.updateList != null) {
                    arPlacePanelRender.updateNode(updateList);
                    updateList = null;
                }
                arPlacePanelRender.render(cameraProjection, inputFrame.cameraTransform());
            }
        } finally {
            inputFrame.dispose();
            outputFrame.dispose();
            cameraParameters.dispose();
            image.dispose();
        }
    }

}
