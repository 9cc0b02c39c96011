/*
 * Drives an EasyAR image-anchored panel view from a React Native bridge. The motion-tracking
 * camera feeds a throttler and a two-way fork: one branch goes straight to the output join, and
 * the other goes through a feedback adapter into the image tracker. The joined output frames land
 * in a buffer that the GL thread reads in render. Bridge methods only record requests or start
 * asynchronous target loads, and render then applies them: it drains the scheduler, updates the
 * anchor pose, handles a pending tap and adds any queued panels. The expected call order is
 * initialize, start, render once per frame, and then stop and dispose.
 */
package cn.com.prirarix.cloudapp.easyar.view.panel;

import android.opengl.GLES20;
import android.opengl.GLES30;
import android.opengl.Matrix;

import cn.com.prirarix.cloudapp.easyar.utils.EasyARUtils;
import cn.com.prirarix.cloudapp.easyar.utils.OpenGlUtils;
import cn.com.prirarix.cloudapp.easyar.view.CameraVideoRenderer;
import cn.com.prirarix.cloudapp.easyar.view.base.EasyARClientResult;
import cn.easyar.Buffer;
import cn.easyar.CameraParameters;
import cn.easyar.DelayedCallbackScheduler;
import cn.easyar.FeedbackFrameFork;
import cn.easyar.FrameFilterResult;
import cn.easyar.FunctorOfVoidFromTargetAndBool;
import cn.easyar.Image;
import cn.easyar.ImageTarget;
import cn.easyar.ImageTracker;
import cn.easyar.ImageTrackerResult;
import cn.easyar.InputFrame;
import cn.easyar.InputFrameFork;
import cn.easyar.InputFrameThrottler;
import cn.easyar.InputFrameToFeedbackFrameAdapter;
import cn.easyar.InputFrameToOutputFrameAdapter;
import cn.easyar.Matrix44F;
import cn.easyar.MotionTrackerCameraDevice;
import cn.easyar.OutputFrame;
import cn.easyar.OutputFrameBuffer;
import cn.easyar.OutputFrameFork;
import cn.easyar.OutputFrameJoin;
import cn.easyar.Target;
import cn.easyar.TargetInstance;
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
import java.util.List;

public class EasyARPanelViewClient {

    /**
     * Index of the camera frame last copied into the background texture. The value -1 means none
     * has been copied yet, so the next frame always gets uploaded.
     */
    private int previousInputFrameIndex = -1;
    /**
     * Staging array reused across frames. It is reallocated only when the image buffer size
     * changes.
     */
    private byte[] imageBytes = null;
    private CameraVideoRenderer bgRenderer;
    private ARPanelRender arPanelRender;
    /**
     * Pose of the tracked target, used both for drawing panels and for tap tests. It stays null
     * until a target instance with status 1 is seen, and a successful unload sets it back to null.
     */
    private Matrix44F anchorMatrix;
    /**
     * Pending panel requests written by the bridge methods and consumed by render only while
     * motion tracking is in the tracking state.
     */
    private ReadableMap mARViewData;
    private ReadableArray mARViewDataList;
    private boolean addARViewEnable = false;

    private int mARViewIndex = 0;
    private int renderIndex = 0;

    private MotionTrackerCameraDevice camera;

    private InputFrameThrottler throttler ;
    private InputFrameFork inputFrameFork ;
    private OutputFrameJoin join ;
    private ImageTracker tracker ;
    private OutputFrameBuffer oFrameBuffer;
    private InputFrameToOutputFrameAdapter i2OAdapter ;
    private InputFrameToFeedbackFrameAdapter i2FAdapter;
    private OutputFrameFork outputFrameFork ;
    private FeedbackFrameFork feedbackFrameFork ;
    /**
     * Target load and unload callbacks are queued here and run only when render drains the
     * scheduler, so they execute on the GL thread.
     */
    private DelayedCallbackScheduler scheduler =new DelayedCallbackScheduler();
    private EasyARPanelCallback panelCallback;
    private  EasyARClientResult easyARClientResult;
    /**
     * The number of trackers sets the feedback fork's output count and which join inputs the
     * trackers use, from index 1 upward.
     */
    private ArrayList<ImageTracker> trackers = new ArrayList<ImageTracker>();
    private Matrix44F anchorWorldMatrix = new Matrix44F();

    private Matrix44F anchorWorldMatrixSrc =  new Matrix44F();
    /**
     * Last screen tap, waiting to be tested. checkClickPose consumes it and sets it back to null.
     */
    private Vec2F clickScreenPose;
    private List<String> findImageNames = new ArrayList<>();
    /**
     * Targets whose load callback reported success. cleanImageTarget searches this list by name.
     */
    private List<Target> targetList;

    /**
     * Makes startRender fire only once per anchor acquisition. A successful unload clears it so
     * the next acquisition fires it again.
     */
    private boolean startEnableFlag;

    public EasyARPanelViewClient() {
        anchorWorldMatrix.data = new float[16];
        anchorWorldMatrixSrc.data = new float[16];
        targetList = new ArrayList<>();
    }

    public void setPanelCallback(EasyARPanelCallback panelCallback) {
        this.panelCallback = panelCallback;
    }

    public void setEasyARClientResult(EasyARClientResult easyARClientResult){
        this.easyARClientResult = easyARClientResult;
    }

    /**
     * Deletes each panel node's texture and then empties the renderer's node list. It needs
     * arPanelRender to exist, so it must come after initialize, and it runs GL calls that need the
     * current context.
     */
    public void cleanPanelData(){
        List<ARPanelNode> nodeList=arPanelRender.getNodeList();
        for (ARPanelNode node:nodeList){
            OpenGlUtils.deleteOneTextures(node.getTextureId());
            GLES30.glClearBufferfv(1,0,node.getVert_coords(),0);
        }
        nodeList.clear();
    }

    public void onClickScreen(Vec2F screenPose){
        clickScreenPose = screenPose;
    }
    /**
     * Rebuilds both renderers, which is needed after the GL context is lost. Resetting the frame
     * index forces the next frame's camera image to be uploaded into the new background texture.
     */
    public void recreate_context() {
        if (bgRenderer != null) {
            bgRenderer.dispose();
            bgRenderer = null;
        }
        if (arPanelRender != null) {
            arPanelRender.dispose();
            arPanelRender = null;
        }
        previousInputFrameIndex = -1;
        bgRenderer = new CameraVideoRenderer();
        arPanelRender = new ARPanelRender();

    }

    /**
     * Wires the frame graph and sizes the camera buffer. The join was created with two inputs:
     * input 0 takes the pass-through adapter and input 1 takes the single tracker added here,
     * since each tracker uses index+1.
     */
    public void initialize() {
        recreate_context();
        camera = new MotionTrackerCameraDevice();
        camera.setFocusMode(1);
        camera.setTrackingMode(2);
        throttler = InputFrameThrottler.create();
        inputFrameFork = InputFrameFork.create(2);
        join = OutputFrameJoin.create(2);

        camera.inputFrameSource().connect(throttler.input());
        throttler.output().connect(inputFrameFork.input());

        oFrameBuffer = OutputFrameBuffer.create();
        i2OAdapter= InputFrameToOutputFrameAdapter.create();
        i2FAdapter = InputFrameToFeedbackFrameAdapter.create();
        outputFrameFork = OutputFrameFork.create(2);

        tracker = ImageTracker.create();
        tracker.setSimultaneousNum(1);
        tracker.setResultPostProcessing(true, false);
        trackers.add(tracker);
        feedbackFrameFork =  FeedbackFrameFork.create(trackers.size());

        inputFrameFork.output(0).connect(i2OAdapter.input());
        i2OAdapter.output().connect(join.input(0));

        inputFrameFork.output(1).connect(i2FAdapter.input());
        i2FAdapter.output().connect(feedbackFrameFork.input());

        for (int index=0;index<trackers.size();index++){
            feedbackFrameFork.output(index).connect(trackers.get(index).feedbackFrameSink());
            trackers.get(index).outputFrameSource().connect(join.input(index+1));
        }

        join.output().connect(outputFrameFork.input());
        outputFrameFork.output(0).connect(oFrameBuffer.input());

        // Feeds joined output frames back into the feedback adapter's side input, so the tracker
        // receives earlier results together with new input frames.
        outputFrameFork.output(1).connect(i2FAdapter.sideInput());

        // The buffer's signal goes to the throttler, so the throttler's input is paced by the
        // output buffer.
        oFrameBuffer.signalOutput().connect(throttler.signalInput());
        int maxSimultaneousImageCount = 0;
        for (ImageTracker tracker : trackers){
            maxSimultaneousImageCount += tracker.bufferRequirement();
        }
        // The camera buffer capacity must cover every component that holds frames. It is the sum
        // of the throttler, feedback adapter, output buffer and tracker requirements, plus 6.
        camera.setBufferCapacity(throttler.bufferRequirement() + i2FAdapter.bufferRequirement() + oFrameBuffer.bufferRequirement() +
                maxSimultaneousImageCount + 6);
    }

    /**
     * Builds an image target from a file at the given scale. If creation fails, load failure is
     * reported at once and the method returns. Otherwise the load runs asynchronously, and its
     * callback arrives only when render drains the scheduler.
     */
    public void setImageTarget(String targetPath, double scale, String imageName) {
        final ImageTarget targetObject = ImageTarget.createFromImageFile(targetPath,
                0,imageName,"","",(float)scale);
        if (targetObject == null) {
            if (this.panelCallback != null) {
                panelCallback.onImageTarget(imageName,false,"load");
            }
            return;
        }
        tracker.loadTarget(targetObject, scheduler, new FunctorOfVoidFromTargetAndBool() {
            @Override
            public void invoke(Target target, boolean status) {
                panelCallback.onImageTarget(target.name(),status,"load");
                if (status) {
                    // Only targets that loaded successfully are recorded, so cleanImageTarget can
                    // only find those.
                    targetList.add(targetObject);
                }
            }
        });
    }

    /**
     * Resolves the promise with one [x, y, z] array per point-cloud point. For example, two points
     * give [[x1,y1,z1],[x2,y2,z2]], and an empty cloud resolves to an empty array.
     */
    public void getLocalPointsCloud(Promise promise){
        ArrayList<Vec3F> list = camera.getLocalPointsCloud();
        WritableArray array = Arguments.createArray();
        for (Vec3F vec:list){
            WritableArray subArray = Arguments.createArray();
            subArray.pushDouble(vec.data[0]);
            subArray.pushDouble(vec.data[1]);
            subArray.pushDouble(vec.data[2]);
            array.pushArray(subArray);
        }
        promise.resolve(array);
    }

    /**
     * The first two entries of imagePoint are read as image coordinates and narrowed to float.
     * Each hit becomes an [x, y, z] triple in the resolved array.
     */
    public void hitTestAgainstPointCloud(ReadableArray imagePoint,Promise promise){
        ArrayList<Vec3F> list = camera.hitTestAgainstPointCloud(new Vec2F((float) imagePoint.getDouble(0), (float) imagePoint.getDouble(1)));
        WritableArray array = Arguments.createArray();
        for (Vec3F vec:list){
            WritableArray subArray = Arguments.createArray();
            subArray.pushDouble(vec.data[0]);
            subArray.pushDouble(vec.data[1]);
            subArray.pushDouble(vec.data[2]);
            array.pushArray(subArray);
        }
        promise.resolve(array);
    }

    /**
     * Works the same way as the point-cloud hit test, but tests against the horizontal plane.
     */
    public void hitTestAgainstHorizontalPlane(ReadableArray imagePoint,Promise promise){
        ArrayList<Vec3F> list = camera.hitTestAgainstHorizontalPlane(new Vec2F((float) imagePoint.getDouble(0), (float) imagePoint.getDouble(1)));
        WritableArray array = Arguments.createArray();
        for (Vec3F vec:list){
            WritableArray subArray = Arguments.createArray();
            subArray.pushDouble(vec.data[0]);
            subArray.pushDouble(vec.data[1]);
            subArray.pushDouble(vec.data[2]);
            array.pushArray(subArray);
        }
        promise.resolve(array);
    }

    /**
     * Unloads the first recorded target whose name matches. If no target matches, nothing is
     * unloaded and no callback is sent.
     */
    public void cleanImageTarget(ReadableMap data){
        String name = data.getString("name");
        Target updateTarget = null;
        for (int i=0;i<targetList.size();i++){
            Target target = targetList.get(i);
            LogUtils.d(target.name());
            if (target.name().equals(name)){
                updateTarget = target;
                break;
            }
        }

        if (updateTarget != null) {
            Target finalTarget = updateTarget;
            tracker.unloadTarget(updateTarget, scheduler, new FunctorOfVoidFromTargetAndBool() {
                @Override
                public void invoke(Target target, boolean status) {
                    panelCallback.onImageTarget(target.name(),status,"unload");
                    // On a successful unload, this clears the panels, the anchor and the start
                    // flag, and removes the target from the list. Because it runs inside render,
                    // the GL cleanup has a current context.
                    if (status){
                        cleanPanelData();
                        anchorMatrix = null;
                        startEnableFlag = false;
                        targetList.remove(finalTarget);
                    }
                }
            });
        }
    }

    /**
     * Only stores the request, and render adds the panel later. A second call before render
     * consumes the first replaces it.
     */
    public void drawPanel(ReadableMap data){
        mARViewData = data;
        addARViewEnable = true;
    }

    /**
     * Queues the whole list, and render adds every non-null map in it in a single pass.
     */
    public void drawPanelList(ReadableArray data){
        mARViewDataList = data;
        mARViewIndex = 0;
        addARViewEnable = true;
    }

    /**
     * Closes and disposes the trackers, then the background renderer, camera, scheduler and panel
     * renderer. After this the scheduler is null, so render must not be called again.
     */
    public void dispose() {
        for (ImageTracker tracker : trackers) {
            tracker.close();
            tracker.dispose();
        }
        trackers.clear();
        if (bgRenderer != null) {
            bgRenderer.dispose();
            bgRenderer = null;
        }
        if (camera != null) {
            camera.dispose();
            camera = null;
        }
        if (scheduler != null) {
            scheduler.dispose();
            scheduler = null;
        }

        if (arPanelRender != null) {
            arPanelRender.dispose();
            arPanelRender = null;
        }
    }

    /**
     * Returns the camera's start result ANDed with each tracker's start result, and returns false
     * if there is no camera. The non-short-circuit &= still starts every tracker even after an
     * earlier failure.
     */
    public boolean start() {
        boolean status = false;
        if (camera != null) {
            status = camera.start();
        }
        for (ImageTracker tracker : trackers) {
            status &= tracker.start();
        }
        return status;
    }

    /**
     * Stops the trackers before the camera, in reverse of the order start uses.
     */
    public void stop() {
        for (ImageTracker tracker : trackers) {
            tracker.stop();
        }
        if (camera != null) {
            camera.stop();
        }
    }

    // Transposes the row-major EasyAR matrix into OpenGL column-major order
    private  static float[] getGLMatrix(Matrix44F matrix44F){
        // The EasyAR data is row-major, so c[3], c[7] and c[11] hold the translation. They end up
        // at indices 12, 13 and 14, which are OpenGL's translation slots.
        float[] c =  matrix44F.data;
        return new float[]{c[0],c[4],c[8],c[12],
                c[1],c[5],c[9],c[13],
                c[2],c[6],c[10],c[14],
                c[3],c[7],c[11],c[15]};
    }

    /**
     * Tests a pending tap against each clickable panel node. It converts the tap to image
     * coordinates, hit-tests the point cloud, and casts a ray from the camera position through the
     * first hit point. The ray is checked against the node's world-space bounding box. The first
     * node hit gets onClickNode and ends the search, and the tap is cleared whether or not
     * anything was hit.
     */
    public void checkClickPose(CameraParameters cameraParameters,InputFrame inputFrame,float fit_size,int rotation){
        if (clickScreenPose!=null) {
            List<ARPanelNode> nodeList = arPanelRender.getNodeList();
            for (ARPanelNode node:nodeList){
                if (!node.isClickEnable() || anchorMatrix == null){
                    continue;
                }
                Vec2F imagePoint = cameraParameters.imageCoordinatesFromScreenCoordinates(fit_size, rotation,
                        true, false,clickScreenPose);
                // If the point cloud gives no hit, this node is skipped without any box test.
                ArrayList<Vec3F> listPose = camera.hitTestAgainstPointCloud(imagePoint);
                if (!listPose.isEmpty()){
                    Vec3F pose3d = listPose.get(0);
                    LogUtils.i("test3D",pose3d.data);

                    Matrix44F cameraTransform = inputFrame.cameraTransform();
                    float[] cameraMatrix = getGLMatrix(cameraTransform);
                    float[] result =  new float[16];
                    // Multiplies the camera transform by the anchor pose, both in column-major
                    // form. The product is stored column-major, so passing it through getGLMatrix
                    // below gives transToWorldCoord its transpose.
                    Matrix.multiplyMM(result, 0,cameraMatrix,0,getGLMatrix(anchorMatrix),0);
                    anchorWorldMatrix.data = result;
                    float[] minPoints  = EasyARUtils.handleMinArray(node.getVert_coords());
                    float[] maxPoints  = EasyARUtils.handleMaxArray(node.getVert_coords());
                    float[] minWorld = EasyARUtils.transToWorldCoord(minPoints,getGLMatrix(anchorWorldMatrix));
                    float[] maxWorld = EasyARUtils.transToWorldCoord(maxPoints,getGLMatrix(anchorWorldMatrix));
                    Box3D box = new Box3D(minWorld,maxWorld);
                    // Camera position taken from the translation column of the row-major camera
                    // transform.
                    float[] cameraLoc = new float[]{cameraTransform.data[3],cameraTransform.data[7],cameraTransform.data[11]};
                    boolean intersects = EasyARUtils.isRayBoxIntersection(cameraLoc, pose3d.data, box);

                    LogUtils.i("isInsec",intersects);

                    if (intersects){
                        if (panelCallback!=null) {
                            panelCallback.onClickNode(node);
                        }
                        break;
                    }
                }
            }

            clickScreenPose = null;
        }
    }
    /**
     * Draws one frame on the GL thread. It first runs any queued target callbacks, then clears the
     * screen and draws the latest buffered camera frame. When motion tracking is in the tracking
     * state, it also updates the anchor, checks taps, renders panels and adds queued panels. With
     * no output frame yet, only the clear is shown.
     */
    public void render(int width,int height,int displayRotation) {
        while (scheduler.runOne());
        GLES20.glViewport(0, 0, width, height);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        OutputFrame outputFrame = oFrameBuffer.peek();
        if (outputFrame == null) {
            return;
        }
        InputFrame inputFrame = outputFrame.inputFrame();
        CameraParameters cameraParameters = inputFrame.cameraParameters();
        // Aspect ratio of the view, for example 1080 / 1920 = 0.5625, used for both projections.
        float fit_size = (float) width / height;
        Matrix44F imageProjection = cameraParameters.imageProjection(fit_size, displayRotation, true, false);
        Image image = inputFrame.image();
        try {
            // The buffer can return the same frame on several renders. Re-copying the image only
            // when the index changes avoids uploading the same pixels again.
            if (inputFrame.index() != previousInputFrameIndex) {
                Buffer buffer = image.buffer();
                try {
                    if (imageBytes == null || imageBytes.length != buffer.size()) {
                        imageBytes = new byte[buffer.size()];
                    }
                    buffer.copyToByteArray(imageBytes);
                    bgRenderer.upload(image.format(), image.width(), image.height(), image.pixelWidth(), image.pixelHeight(), ByteBuffer.wrap(imageBytes));
                } finally {
                    // The buffer is disposed right after the copy, even if the upload throws.
                    buffer.dispose();
                }
                previousInputFrameIndex = inputFrame.index();
            }
            bgRenderer.render(imageProjection);
            if (easyARClientResult!=null){
                easyARClientResult.updateMotionTrackingStatus(inputFrame.trackingStatus());
            }

            if (easyARClientResult!=null){
                easyARClientResult.updateCameraTransformUpdate(inputFrame.cameraTransform());
            }

            Matrix44F projectionMatrix = cameraParameters.projection(0.01f, 500.f, fit_size, displayRotation,
                    true, false);
            // 2: motion tracking is in the tracking state
            if (inputFrame.trackingStatus()== 2){
                checkClickPose(cameraParameters,inputFrame,fit_size,displayRotation);

                for (FrameFilterResult result:outputFrame.results()){
                    // Each result is treated as an image tracker result, and null entries are
                    // skipped.
                    ImageTrackerResult imageTrackerResult = (ImageTrackerResult) result;
                    if (imageTrackerResult != null){
                        ArrayList<TargetInstance> targetInstances = imageTrackerResult.targetInstances();
                        for (TargetInstance targetInstance: targetInstances){
                            int status = targetInstance.status();
                            // Status 1 sets the anchor from this instance's pose and disposes the
                            // target image handles, which are never used. Other statuses update
                            // the pose only once an anchor exists, so they never create one.
                            if (status == 1) {
                                Target target = targetInstance.target();
                                ImageTarget imageTarget = target instanceof ImageTarget ? (ImageTarget) target : null;
                                if (imageTarget != null) {
                                    ArrayList<Image> images = imageTarget.images();
                                    anchorMatrix = targetInstance.pose();
                                    for (Image targetImage :images){
                                        targetImage.dispose();
                                    }
                                }
                            }else{
                                if (anchorMatrix != null) {
                                    anchorMatrix = targetInstance.pose();
                                }
                            }
                        }
                        imageTrackerResult.dispose();
                    }
                }



                if (arPanelRender!=null) {
                    if (anchorMatrix != null) {
                        // Panels are drawn only when an anchor exists, and startRender fires the
                        // first time this happens after a reset.
                        if (!startEnableFlag){
                            startEnableFlag = true;
                            if (panelCallback!=null) {
                                panelCallback.startRender();
                            }
                        }
                        arPanelRender.render(projectionMatrix, anchorMatrix);
                    }



                    // Queued panels are added after this frame's draw, so they first appear on the
                    // next frame. The flag is cleared only when a pending single map or list is
                    // actually consumed.
                    if (addARViewEnable){
                        if (mARViewData!=null){
                            addARViewEnable =false;
                            arPanelRender.addPanelView(mARViewData);
                            mARViewData = null;
                        }

                        if (mARViewDataList!=null){
                            for (int i=0;i<mARViewDataList.size();i++){
                                if (mARViewDataList.getMap(i)!=null) {
                                    arPanelRender.addPanelView(mARViewDataList.getMap(i));
                                }
                            }
                            addARViewEnable =false;
                            mARViewDataList = null;
                        }
                    }
                }
            }
        } finally {
            // Every per-frame EasyAR handle is disposed here, including on the early returns and
            // exceptions inside the try.
            inputFrame.dispose();
            outputFrame.dispose();
            cameraParameters.dispose();
            image.dispose();
        }
    }
}
