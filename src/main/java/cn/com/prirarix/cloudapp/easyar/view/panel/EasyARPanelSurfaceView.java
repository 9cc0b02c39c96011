package cn.com.prirarix.cloudapp.easyar.view.panel;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MotionEvent;
import android.view.PixelCopy;

import cn.com.prirarix.cloudapp.easyar.utils.EasyARUtils;
import cn.com.prirarix.cloudapp.utils.ReactNativeModuleUtils;
import cn.easyar.Engine;
import cn.easyar.Vec2F;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

/**
 * The GL surface of the two panel views: it runs their client's life on the GL thread
 * (initialize or recreate the context, start, render, and stop and dispose when the activity
 * finishes or the view leaves its window) and passes a tap to the client as a point in [0, 1]^2
 * of the view.
 */
abstract class EasyARPanelSurfaceView extends GLSurfaceView {
    /**
     * Guards finishing, which onPause writes on the UI thread and destroySurface reads on the GL
     * thread.
     */
    private final Object lock = new Object();
    private boolean finishing = false;
    private boolean initialized = false;
    private int width = 1;
    private int height = 1;

    EasyARPanelSurfaceView(Context context) {
        super(context);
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
                    finishing = EasyARPanelSurfaceView.this.finishing;
                }
                if (initialized && finishing) {
                    initialized = false;
                    releaseClient();
                }
                egl.eglDestroySurface(display, surface);
            }
        });
        setRenderer(new Renderer() {
            @Override
            public void onSurfaceCreated(GL10 gl, EGLConfig config) {
                // A later surface creation means the GL context was lost: only GL resources are rebuilt.
                boolean firstTime = !initialized;
                initialized = true;
                startClient(firstTime);
            }

            @Override
            public void onSurfaceChanged(GL10 gl, int width, int height) {
                EasyARPanelSurfaceView.this.width = width;
                EasyARPanelSurfaceView.this.height = height;
            }

            @Override
            public void onDrawFrame(GL10 gl) {
                if (initialized) {
                    renderClient(width, height, EasyARUtils.getScreenRotation());
                }
            }
        });
        setZOrderMediaOverlay(true);
    }

    /**
     * On the GL thread: initializes the client the first time, otherwise recreates its GL
     * context; then starts it.
     */
    abstract void startClient(boolean firstTime);

    abstract void renderClient(int width, int height, int rotation);

    /**
     * On the GL thread, when the activity finishes: stops and disposes the client.
     */
    abstract void releaseClient();

    abstract void clickScreen(Vec2F point);

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getWidth() > 0 && getHeight() > 0) {
            clickScreen(new Vec2F(event.getX() / getWidth(), event.getY() / getHeight()));
        }
        return true;
    }

    /**
     * Copies what the surface shows into the app cache as "fileName".png (fileName from params)
     * and sends the view event {code: 0, path} or {code: -1}.
     */
    void saveScreen(ReadableMap params, String eventName) {
        String fileName = params.getString("fileName");
        ReactContext context = (ReactContext) getContext();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
        PixelCopy.request(this, bitmap, copyResult -> ThreadUtils.getCachedPool().execute(() -> {
            WritableMap result = Arguments.createMap();
            String path = PathUtils.getInternalAppCachePath() + "/" + fileName + ".png";
            if (copyResult == PixelCopy.SUCCESS && ImageUtils.save(bitmap, path, Bitmap.CompressFormat.PNG)) {
                result.putInt("code", 0);
                result.putString("path", path);
            } else {
                result.putInt("code", -1);
            }
            ReactNativeModuleUtils.onReceiveNativeEvent(context, getId(), eventName, result);
        }), new Handler(Looper.getMainLooper()));
    }

    @Override
    public void onResume() {
        super.onResume();
        Engine.onResume();
    }

    /**
     * Taken out of its window, the view's GL thread ends for good, so the client is released with
     * the surface, as when the activity finishes.
     */
    @Override
    protected void onDetachedFromWindow() {
        synchronized (lock) {
            finishing = true;
        }
        super.onDetachedFromWindow();
        synchronized (lock) {
            finishing = false;
        }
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
}
