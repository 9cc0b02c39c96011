/*
 * Hosts the AR client in a GLSurfaceView and forwards its tracking results to React Native as view
 * events. The renderer initializes the client on the first surface creation, recreates its context
 * on later ones, starts it on every creation, and renders each frame with the last surface size
 * and the screen rotation. A finishing flag, guarded by a lock, is set from onPause when the
 * activity is finishing and for the span of onDetachedFromWindow, and it decides whether
 * destroying the surface disposes the client. The EGL setup asks for an ES 3 context and prefers
 * an RGB 888 config without alpha and with at least 16 bits of depth.
 */
package cn.com.prirarix.cloudapp.easyar.view.base;

import android.app.Activity;
import android.content.Context;
import android.opengl.EGL14;
import android.opengl.GLSurfaceView;
import android.util.Log;

import cn.com.prirarix.cloudapp.easyar.react.EasyARViewManager;
import cn.com.prirarix.cloudapp.easyar.utils.EasyARUtils;
import cn.com.prirarix.cloudapp.utils.ReactNativeModuleUtils;
import cn.easyar.Engine;
import cn.easyar.Matrix44F;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

/**
 * The AR client is created with the view and initialized on the GL thread on the first surface
 * creation. It is disposed when the surface is destroyed while the activity is finishing or the
 * view leaves its window; a fresh client then takes its place.
 */
public class EasyARView extends GLSurfaceView implements EasyARClientResult {

    /**
     * Volatile because the GL thread replaces the client in onSurfaceDestroyed while addARView and
     * removeARView reach it from other threads.
     */
    private volatile EasyARViewClient easyARViewClient = new EasyARViewClient();
    /**
     * Guards only finishing; initialized, width and height are used from the GL thread without it.
     */
    private final Object lock = new Object();
    private boolean finishing = false;
    private boolean initialized = false;
    /**
     * Width and height stay at 1 until onSurfaceChanged reports the real surface size.
     */
    private int width = 1;
    private int height = 1;

    public EasyARView(Context context) {
        super(context);
        setEGLContextFactory(new ContextFactory());
        setEGLWindowSurfaceFactory(new WindowSurfaceFactory());
        setEGLConfigChooser(new ConfigChooser());
        setRenderer(new Renderer() {
            @Override
            public void onSurfaceCreated(GL10 gl, EGLConfig config) {
                // A client is initialized once; when GLSurfaceView creates a new EGL context for
                // the same client, recreate_context runs instead.
                if (!initialized) {
                    initialized = true;
                    // The view registers itself as the receiver before initialize, so the client
                    // has somewhere to report from the start.
                    easyARViewClient.setEasyARClientResult(EasyARView.this);
                    easyARViewClient.initialize();
                } else {
                    easyARViewClient.recreate_context();
                }
                easyARViewClient.start();
            }

            @Override
            public void onSurfaceChanged(GL10 gl, int width, int height) {
                EasyARView.this.width = width;
                EasyARView.this.height = height;
            }

            @Override
            public void onDrawFrame(GL10 gl) {
                // Set to false again after disposal, so frames drawn before the next surface
                // creation skip rendering.
                if (!initialized) {
                    return;
                }
                // For example, after onSurfaceChanged reports 1080 by 1920, each frame renders at
                // that size with the current rotation.
                easyARViewClient.render(width, height, EasyARUtils.getScreenRotation());
            }
        });
        // Puts the GL surface above other SurfaceViews in the window while it stays behind the
        // window's ordinary views.
        setZOrderMediaOverlay(true);
    }

    /**
     * Queued in the client, also before the first surface is created and after disposal; the
     * client applies it once it renders.
     */
    public void addARView (ReadableMap params) {
        easyARViewClient.addARView(params);
    }

    public void removeARView (ReadableMap params) {
        easyARViewClient.removeARView(params);
    }

    private static class ContextFactory implements GLSurfaceView.EGLContextFactory {

        public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig eglConfig) {
            // EGL_CONTEXT_CLIENT_VERSION 3 asks for an OpenGL ES 3 context on the chosen config.
            int[] attrib_list = {EGL14.EGL_CONTEXT_CLIENT_VERSION, 3, EGL10.EGL_NONE};
            return egl.eglCreateContext(display, eglConfig, EGL10.EGL_NO_CONTEXT, attrib_list);
        }

        public void destroyContext(EGL10 egl, EGLDisplay display,
                                   EGLContext context) {
            egl.eglDestroyContext(display, context);
        }
    }

    /**
     * Runs on the GL thread from destroySurface, before eglDestroySurface, so the client stops
     * while the surface still exists.
     */
    private  void onSurfaceDestroyed() {
        boolean finishing;
        synchronized (lock) {
            // The flag is copied under the lock and acted on outside it, so stop and dispose never
            // hold the lock.
            finishing = this.finishing;
        }
        // On an ordinary pause, not finishing, the client is kept and the next onSurfaceCreated
        // takes the recreate_context branch.
        if (initialized && finishing){
            initialized = false;
            easyARViewClient.stop();
            easyARViewClient.dispose();
            // The fresh client starts uninitialized, and with initialized false the next surface
            // creation runs initialize on it.
            easyARViewClient = new EasyARViewClient();
        }
    }

    private class WindowSurfaceFactory implements GLSurfaceView.EGLWindowSurfaceFactory {

        public EGLSurface createWindowSurface(EGL10 egl, EGLDisplay display,
                                              EGLConfig config, Object nativeWindow) {
            EGLSurface result = null;
            try {
                // An invalid native window can make eglCreateWindowSurface throw; the null
                // returned then counts as a failed surface creation to GLSurfaceView.
                result = egl.eglCreateWindowSurface(display, config, nativeWindow, null);
            } catch (IllegalArgumentException e) {
                Log.e("GLSurfaceView", "eglCreateWindowSurface", e);
            }
            return result;
        }

        public void destroySurface(EGL10 egl, EGLDisplay display,
                                   EGLSurface surface) {
            // The client is handled first, while the surface it renders to is still alive.
            onSurfaceDestroyed();
            egl.eglDestroySurface(display, surface);
        }
    }

    private static class ConfigChooser implements GLSurfaceView.EGLConfigChooser {

        public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
            // At least 4 bits per color channel, with an ES 2 renderable type.
            int[] attribs = {EGL10.EGL_RED_SIZE, 4, EGL10.EGL_GREEN_SIZE, 4,
                    EGL10.EGL_BLUE_SIZE, 4, EGL10.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL10.EGL_NONE
            };
            // Get the number of minimally matching EGL configurations
            int[] num_config = new int[1];
            // This first call passes no array and only counts the matching configs.
            egl.eglChooseConfig(display, attribs, null, 0, num_config);
            int numConfigs = num_config[0];
            if (numConfigs <= 0) {
                throw new IllegalArgumentException("fail to choose EGL configs");
            }
            EGLConfig[] configs = new EGLConfig[numConfigs];
            // The second call fills an array sized to the count found above.
            egl.eglChooseConfig(display, attribs, configs, numConfigs, num_config);
            return chooseConfig(egl, display, configs);
        }

        private EGLConfig chooseConfig(EGL10 egl, EGLDisplay display,
                                       EGLConfig[] configs) {
            // Configs under 16 depth bits are skipped and the first with 8 bits each of red, green
            // and blue and no alpha wins; among RGBA 8888 depth 24, RGB 565 depth 16 and RGB 888
            // depth 24, the third is chosen.
            for (EGLConfig config : configs) {
                int[] value = new int[1];
                int depth = 0;
                if (egl.eglGetConfigAttrib(display, config, EGL10.EGL_DEPTH_SIZE, value))
                    depth = value[0];
                if (depth < 16) {
                    continue;
                }
                int r = 0;
                if (egl.eglGetConfigAttrib(display, config, EGL10.EGL_RED_SIZE, value))
                    r = value[0];
                int g = 0;
                if (egl.eglGetConfigAttrib(display, config, EGL10.EGL_GREEN_SIZE, value))
                    g = value[0];
                int b = 0;
                if (egl.eglGetConfigAttrib(display, config, EGL10.EGL_BLUE_SIZE, value))
                    b = value[0];
                int a = 0;
                if (egl.eglGetConfigAttrib(display, config, EGL10.EGL_ALPHA_SIZE, value))
                    a = value[0];
                if (r == 8 && g == 8 && b == 8 && a == 0) {
                    return config;
                }
            }
            // With no exact match the first config is returned, whatever its depth or color sizes.
            return configs[0];
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The engine resumes after the GL thread, the reverse of onPause's order.
        Engine.onResume();
    }

    /**
     * Taken out of its window, the view's GL thread ends for good, so the client is released with
     * the surface, as when the activity finishes.
     */
    @Override
    protected void onDetachedFromWindow() {
        // Detaching ends the GL thread and destroys its surface inside super.onDetachedFromWindow,
        // so finishing must be true for that span to dispose the client.
        synchronized (lock) {
            finishing = true;
        }
        super.onDetachedFromWindow();
        synchronized (lock) {
            // Reset afterwards, so a later pause that is not finishing keeps the client.
            finishing = false;
        }
    }

    @Override
    public void onPause(){
        Activity activity = EasyARUtils.getActivity(getContext());
        if (activity != null) {
            // Only an activity that is finishing marks the client for disposal; when no activity
            // is found, the previous value stays.
            boolean finishing = activity.isFinishing();
            synchronized (lock) {
                this.finishing = finishing;
            }
        }
        // The engine pauses before super.onPause pauses the GL thread and releases the surface.
        Engine.onPause();
        super.onPause();
    }

    @Override
    public void updateMotionTrackingStatus(int status) {
        WritableMap params = Arguments.createMap();
        params.putInt("status", status);
        // The view's context must be a ReactContext; the event name comes from the manager's enum
        // constant.
        ReactNativeModuleUtils.onReceiveNativeEvent((ReactContext)getContext() ,getId(), EasyARViewManager.EasyARRoamingViewEvent.onMotionTrackingStatus.toString(), params);
    }

    @Override
    public void updateCameraTransformUpdate(Matrix44F data) {
        // A transform whose first element is NaN or 0, such as an all-zero matrix, is not
        // forwarded to JavaScript.
        if (!Float.isNaN(data.data[0]) && data.data[0] != 0) {
            WritableMap params = EasyARUtils.createCameraTransformData(data);
            ReactNativeModuleUtils.onReceiveNativeEvent((ReactContext)getContext() ,getId(), EasyARViewManager.EasyARRoamingViewEvent.onCameraTransformUpdate.toString(), params);
        }
    }
}
