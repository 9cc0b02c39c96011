package cn.com.prirarix.cloudapp.easyar.view.panel;

import android.app.Activity;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MotionEvent;
import android.view.PixelCopy;

import cn.com.prirarix.cloudapp.easyar.react.EasyARPanelViewManager;
import cn.com.prirarix.cloudapp.easyar.utils.EasyARUtils;
import cn.com.prirarix.cloudapp.easyar.view.base.EasyARClientResult;
import cn.com.prirarix.cloudapp.utils.ReactNativeModuleUtils;
import cn.easyar.Engine;
import cn.easyar.Matrix44F;
import cn.easyar.Vec2F;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.ThreadUtils;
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
 * AR view whose panels are anchored to an image target (EasyARPanelViewClient). Commands arrive
 * on the UI thread and are handed to the client, which applies them while rendering on the GL
 * thread. A tap on the view is passed to the client as a point in [0, 1]^2 of the view.
 */
public class EasyARPanelView extends GLSurfaceView implements EasyARClientResult, EasyARPanelCallback {

    private final EasyARPanelViewClient client = new EasyARPanelViewClient();
    /**
     * Guards finishing, which onPause writes on the UI thread and destroySurface reads on the GL
     * thread.
     */
    private final Object lock = new Object();
    private boolean finishing = false;
    private boolean initialized = false;
    private int width = 1;
    private int height = 1;

    public EasyARPanelView(ThemedReactContext context) {
        super(context);
        client.setPanelCallback(this);
        client.seEasyARClientResult(this);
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
                    finishing = EasyARPanelView.this.finishing;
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
                EasyARPanelView.this.width = width;
                EasyARPanelView.this.height = height;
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

    public void saveSurfaceScreen(ReadableMap params) {
        saveScreen(this, params, EasyARPanelViewManager.EasyARPanelViewEvent.onScreenShot.toString());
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

    /**
     * Copies what the surface shows into the app cache as "fileName".png (fileName from params)
     * and sends the view event {code: 0, path} or {code: -1}.
     */
    static void saveScreen(GLSurfaceView view, ReadableMap params, String eventName) {
        String fileName = params.getString("fileName");
        ReactContext context = (ReactContext) view.getContext();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        PixelCopy.request(view, bitmap, copyResult -> ThreadUtils.getCachedPool().execute(() -> {
            WritableMap result = Arguments.createMap();
            String path = PathUtils.getInternalAppCachePath() + "/" + fileName + ".png";
            if (copyResult == PixelCopy.SUCCESS && ImageUtils.save(bitmap, path, Bitmap.CompressFormat.PNG)) {
                result.putInt("code", 0);
                result.putString("path", path);
            } else {
                result.putInt("code", -1);
            }
            ReactNativeModuleUtils.onReceiveNativeEvent(context, view.getId(), eventName, result);
        }), new Handler(Looper.getMainLooper()));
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
        sendEvent(EasyARPanelViewManager.EasyARPanelViewEvent.onMotionTrackingStatus, params);
    }

    @Override
    public void updateCameraTransformUpdate(Matrix44F data) {
        // A pose whose first element is NaN or 0 is not valid and is not sent.
        if (!Float.isNaN(data.data[0]) && data.data[0] != 0) {
            sendEvent(EasyARPanelViewManager.EasyARPanelViewEvent.onCameraTransformUpdate, EasyARUtils.createCameraTransformData(data));
        }
    }

    /**
     * {name, status, type}: type is "load" or "unload", status whether it succeeded.
     */
    @Override
    public void onImageTarget(String imageTargetId, boolean found, String errMsg) {
        WritableMap params = Arguments.createMap();
        params.putString("name", imageTargetId);
        params.putBoolean("status", found);
        params.putString("type", errMsg);
        sendEvent(EasyARPanelViewManager.EasyARPanelViewEvent.onImageTarget, params);
    }

    @Override
    public void startRender() {
        sendEvent(EasyARPanelViewManager.EasyARPanelViewEvent.onStartRender, Arguments.createMap());
    }

    @Override
    public void onClickNode(ARPanelNode node) {
        WritableMap params = Arguments.createMap();
        params.putString("id", node.getId());
        sendEvent(EasyARPanelViewManager.EasyARPanelViewEvent.onClickNode, params);
    }

    private void sendEvent(EasyARPanelViewManager.EasyARPanelViewEvent event, WritableMap params) {
        ReactNativeModuleUtils.onReceiveNativeEvent((ReactContext) getContext(), getId(), event.toString(), params);
    }
}
