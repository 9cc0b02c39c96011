/*
 * Connects a React Native panel view to EasyARPanelViewClient. The surface view's lifecycle hooks
 * start, draw and release the client and pass taps on. Public commands from the view manager go
 * straight to the client. The client's callbacks come back as JavaScript events sent under this
 * view's id. The constructor registers this view as the client's panel callback and result
 * listener, so the client can report through it from its first frame.
 */
package cn.com.prirarix.cloudapp.easyar.view.panel;

import cn.com.prirarix.cloudapp.easyar.react.EasyARPanelViewManager;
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
 * AR view whose panels are anchored to an image target (EasyARPanelViewClient). Commands arrive
 * on the UI thread and are handed to the client, which applies them while rendering on the GL
 * thread. A tap on the view is passed to the client as a point in [0, 1]^2 of the view.
 */
public class EasyARPanelView extends EasyARPanelSurfaceView implements EasyARClientResult, EasyARPanelCallback {

    /**
     * Created with the view and final, so one client lives through GL context losses; only
     * releaseClient disposes it.
     */
    private final EasyARPanelViewClient client = new EasyARPanelViewClient();

    public EasyARPanelView(ThemedReactContext context) {
        super(context);
        client.setPanelCallback(this);
        client.setEasyARClientResult(this);
    }

    @Override
    void startClient(boolean firstTime) {
        // A repeat surface creation means a lost GL context, so only the renderers are rebuilt
        // instead of the camera pipeline.
        if (firstTime) {
            client.initialize();
        } else {
            client.recreate_context();
        }
        // The result of start is not checked here.
        client.start();
    }

    @Override
    void renderClient(int width, int height, int rotation) {
        client.render(width, height, rotation);
    }

    @Override
    void releaseClient() {
        // stop comes before dispose.
        client.stop();
        client.dispose();
    }

    @Override
    void clickScreen(Vec2F point) {
        client.onClickScreen(point);
    }

    public void cleanPanel(ReadableMap params) {
        client.cleanImageTarget(params);
    }

    public void setImagePath(String path, double scale, String name) {
        client.setImageTarget(path, scale, name);
    }

    public void drawPanel(ReadableMap params) {
        client.drawPanel(params);
    }

    public void drawPanelList(ReadableArray params) {
        client.drawPanelList(params);
    }

    /**
     * Uses the panel manager's event name, so the screenshot result reaches this view's JavaScript
     * listener.
     */
    public void saveSurfaceScreen(ReadableMap params) {
        saveScreen(params, EasyARPanelViewManager.EasyARPanelViewEvent.onScreenShot.toString());
    }

    /**
     * The promise is passed on unsettled; this view never resolves or rejects it.
     */
    public void getLocalPointsCloud(Promise promise) {
        client.getLocalPointsCloud(promise);
    }

    public void hitTestAgainstPointCloud(ReadableArray point, Promise promise) {
        client.hitTestAgainstPointCloud(point, promise);
    }

    public void hitTestAgainstHorizontalPlane(ReadableArray point, Promise promise) {
        client.hitTestAgainstHorizontalPlane(point, promise);
    }

    /**
     * Sends the status as given on every call, without checking whether it changed.
     */
    @Override
    public void updateMotionTrackingStatus(int status) {
        WritableMap params = Arguments.createMap();
        params.putInt("status", status);
        sendEvent(EasyARPanelViewManager.EasyARPanelViewEvent.onMotionTrackingStatus, params);
    }

    @Override
    public void updateCameraTransformUpdate(Matrix44F data) {
        // A pose whose first element is NaN or 0 is not valid and is not sent.
        if (!Float.isNaN(data.data[0]) && data.data[0] != 0) {
            // Passes the matrix through EasyARUtils to build the event payload.
            sendEvent(EasyARPanelViewManager.EasyARPanelViewEvent.onCameraTransformUpdate, EasyARUtils.createCameraTransformData(data));
        }
    }

    /**
     * {name, status, type}: type is "load" or "unload", status whether it succeeded.
     */
    @Override
    public void onImageTarget(String name, boolean status, String type) {
        WritableMap params = Arguments.createMap();
        params.putString("name", name);
        params.putBoolean("status", status);
        params.putString("type", type);
        sendEvent(EasyARPanelViewManager.EasyARPanelViewEvent.onImageTarget, params);
    }

    @Override
    public void startRender() {
        sendEvent(EasyARPanelViewManager.EasyARPanelViewEvent.onStartRender, Arguments.createMap());
    }

    /**
     * Only the node's id goes to JavaScript.
     */
    @Override
    public void onClickNode(ARPanelNode node) {
        WritableMap params = Arguments.createMap();
        params.putString("id", node.getId());
        sendEvent(EasyARPanelViewManager.EasyARPanelViewEvent.onClickNode, params);
    }

    /**
     * getContext is cast to ReactContext; the view is built with a ThemedReactContext, which is
     * one. getId is the React view tag used to route the event to this view.
     */
    private void sendEvent(EasyARPanelViewManager.EasyARPanelViewEvent event, WritableMap params) {
        ReactNativeModuleUtils.onReceiveNativeEvent((ReactContext) getContext(), getId(), event.toString(), params);
    }
}
