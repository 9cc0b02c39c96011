package cn.com.prirarix.cloudapp.easyar.view.panel;

import cn.com.prirarix.cloudapp.easyar.react.EasyARPlacePanelViewManager;
import cn.com.prirarix.cloudapp.easyar.utils.EasyARUtils;
import cn.com.prirarix.cloudapp.easyar.view.base.EasyARClientResult;
import cn.com.prirarix.cloudapp.utils.ReactNativeModuleUtils;
import cn.easyar.Matrix44F;
import cn.easyar.Vec2F;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;

/**
 * AR view whose panels are placed in the world (EasyARPlacePanelViewClient). Commands arrive
 * on the UI thread and are handed to the client, which applies them while rendering on the GL
 * thread. A tap on the view is passed to the client as a point in [0, 1]^2 of the view.
 */
public class EasyARPlacePanelView extends EasyARPanelSurfaceView implements EasyARClientResult, EasyARPanelCallback {

    private final EasyARPlacePanelViewClient client = new EasyARPlacePanelViewClient();

    public EasyARPlacePanelView(ThemedReactContext context) {
        super(context);
        client.setPanelCallback(this);
        client.setEasyARClientResult(this);
    }

    @Override
    void startClient(boolean firstTime) {
        if (firstTime) {
            client.initialize();
        } else {
            client.recreate_context();
        }
        client.start();
    }

    @Override
    void renderClient(int width, int height, int rotation) {
        client.render(width, height, rotation);
    }

    @Override
    void releaseClient() {
        client.stop();
        client.dispose();
    }

    @Override
    void clickScreen(Vec2F point) {
        client.onClickScreen(point);
    }

    public void updateNode(ReadableArray params) {
        client.updateNode(params);
    }

    /**
     * {rotateY: boolean}: whether the panels keep turning to face the camera.
     */
    public void setRotateY(ReadableMap params) {
        client.setRotateY(params.getBoolean("rotateY"));
    }

    public void removeAllView() {
        client.removeAllView();
    }

    public void drawPanel(ReadableMap params) {
        client.drawPanel(params);
    }

    public void drawPanelList(ReadableArray params) {
        client.drawPanelList(params);
    }

    public void saveSurfaceScreen(ReadableMap params) {
        saveScreen(params, EasyARPlacePanelViewManager.EasyARPlacePanelViewEvent.onScreenShot.toString());
    }

    public void getLocalPointsCloud(Promise promise) {
        client.getLocalPointsCloud(promise);
    }

    public void hitTestAgainstPointCloud(ReadableArray point, Promise promise) {
        client.hitTestAgainstPointCloud(point, promise);
    }

    public void hitTestAgainstHorizontalPlane(ReadableArray point, Promise promise) {
        client.hitTestAgainstHorizontalPlane(point, promise);
    }

    @Override
    public void updateMotionTrackingStatus(int status) {
        WritableMap params = Arguments.createMap();
        params.putInt("status", status);
        sendEvent(EasyARPlacePanelViewManager.EasyARPlacePanelViewEvent.onMotionTrackingStatus, params);
    }

    @Override
    public void updateCameraTransformUpdate(Matrix44F data) {
        // A pose whose first element is NaN or 0 is not valid and is not sent.
        if (!Float.isNaN(data.data[0]) && data.data[0] != 0) {
            sendEvent(EasyARPlacePanelViewManager.EasyARPlacePanelViewEvent.onCameraTransformUpdate, EasyARUtils.createCameraTransformData(data));
        }
    }

    @Override
    public void onImageTarget(String name, boolean status, String type) {
        // The place client tracks no image targets.
    }

    @Override
    public void startRender() {
        // The place client draws without an anchor, so there is no start to report.
    }

    @Override
    public void onClickNode(ARPanelNode node) {
        WritableMap params = Arguments.createMap();
        params.putString("id", node.getId());
        sendEvent(EasyARPlacePanelViewManager.EasyARPlacePanelViewEvent.onClickNode, params);
    }

    private void sendEvent(EasyARPlacePanelViewManager.EasyARPlacePanelViewEvent event, WritableMap params) {
        ReactNativeModuleUtils.onReceiveNativeEvent((ReactContext) getContext(), getId(), event.toString(), params);
    }
}
