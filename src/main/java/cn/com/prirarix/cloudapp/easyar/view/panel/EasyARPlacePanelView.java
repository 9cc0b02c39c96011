package cn.com.prirarix.cloudapp.easyar.view.panel;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.util.Log;
import android.view.MotionEvent;

import cn.com.prirarix.cloudapp.easyar.react.EasyARPlacePanelViewManager;
import cn.com.prirarix.cloudapp.easyar.utils.EasyARUtils;
import cn.com.prirarix.cloudapp.easyar.view.base.EasyARClientResult;
import cn.com.prirarix.cloudapp.utils.ReactNativeModuleUtils;
import cn.easyar.Engine;
import cn.easyar.Matrix44F;
import cn.easyar.Vec2F;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

/**
 * AR view whose panels are placed in the world (EasyARPlacePanelViewClient). Commands arrive
 * on the UI thread and are handed to the client, which applies them while rendering on the GL
 * thread. A tap on the view is passed to the client as a point in [0, 1]^2 of the view.
 */
public class EasyARPlacePanelView extends GLSurfaceView implements EasyARClientResult, EasyARPanelCallback {

    private final EasyARPlacePanelViewClient client = new EasyARPlacePanelViewClient();
    /**
     * Guards finishing, which onPause writes on the UI thread and destroySurface reads on the GL
     * thread.
     */
    private final Object lock = new Object();
    private boolean finishing = false;
    private boolean initialized = false;
    private int width = 1;
    private int height = 1;

    public EasyARPlacePanelView(ThemedReactContext context) {
        super(context);
        client.setPanelCallback(this);
        client.setNetRoamingClientResult(this);
        setEGLContextClientVersion(3);
        setEGLConfigChooser(8, 8, 8, 0, 16, 0);
        setEGLWindowSurfaceFactory(new EGLWindowSurfaceFactory() {
            @Override
            public EGLSurface createWindowSurface(EGL10 egl, EGLDisplay display, EGLConfig config, Object nativeWindow) {
                try {
                    return egl.eglCreateWindowSurface(display, config, nativeWindow, null);
                } catch (IllegalArgumentException e) {
                    Log.e("GLSurfaceView", "eglCreateWindowSurface", e);
                    return null;
                }
            }

            @Override
            public void destroySurface(EGL10 egl, EGLDisplay display, EGLSurface surface) {
                // Releases the client while its surface still exists, when the activity is finishing.
                boolean finishing;
                synchronized (lock) {
                    finishing = EasyARPlacePanelView.this.finishing;
                }
                if (initialized && finishing) {
                    initialized = false;
                    client.stop();
                    client.dispose();
                }
                egl.eglDestroySurface(display, surface);
            }
        });
        setRenderer(new Renderer() {
            @Override
            public void onSurfaceCreated(GL10 gl, EGLConfig config) {
                // A later surface creation means the GL context was lost: only GL resources are rebuilt.
                if (!initialized) {
                    initialized = true;
                    client.initialize();
                } else {
                    client.recreate_context();
                }
                client.start();
            }

            @Override
            public void onSurfaceChanged(GL10 gl, int width, int height) {
                EasyARPlacePanelView.this.width = width;
                EasyARPlacePanelView.this.height = height;
            }

            @Override
            public void onDrawFrame(GL10 gl) {
                if (initialized) {
                    client.render(width, height, EasyARUtils.getScreenRotation());
                }
            }
        });
        setZOrderMediaOverlay(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getWidth() > 0 && getHeight() > 0) {
            client.onClickScreen(new Vec2F(event.getX() / getWidth(), event.getY() / getHeight()));
        }
        return true;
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
        EasyARPanelView.saveScreen(this, params, EasyARPlacePanelViewManager.EasyARPlacePanelViewEvent.onScreenShot.toString());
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
    public void onResume() {
        super.onResume();
        Engine.onResume();
    }

    @Override
    public void onPause() {
        Activity activity = EasyARUtils.getActivity(getContext());
        if (activity != null) {
            boolean finishing = activity.isFinishing();
            synchronized (lock) {
                this.finishing = finishing;
            }
        }
        Engine.onPause();
        super.onPause();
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
    public void onImageTarget(String imageTargetId, boolean found, String errMsg) {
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
