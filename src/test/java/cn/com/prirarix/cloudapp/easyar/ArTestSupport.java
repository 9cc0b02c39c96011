package cn.com.prirarix.cloudapp.easyar;

import android.opengl.GLSurfaceView;
import android.view.View;

import cn.com.prirarix.cloudapp.ReactHost;

import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.ViewManager;

import host.GlThread;
import host.Launcher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Test helpers for the AR views: the UI manager, the host's GL thread that runs a view's renderer
 * (a GLSurfaceView's own GL thread never gets a surface under Robolectric), maps and promises.
 */
final class ArTestSupport {
    private ArTestSupport() {
    }

    /** The instance's UI manager with these view managers, registered if it is not yet. */
    static UIManagerModule uiManager(ReactHost host, ViewManager... managers) {
        UIManagerModule uiManager = host.context().getNativeModule(UIManagerModule.class);
        if (uiManager == null) {
            uiManager = new UIManagerModule(host.context(), Arrays.asList(managers));
            List<NativeModule> modules = new ArrayList<>(host.context().getNativeModules());
            modules.add(uiManager);
            host.context().initialize(modules, (module, method, args) -> host.jsCalls.add(new Object[]{module, method, args}));
        }
        return uiManager;
    }

    /** Creates the view's surface (w x h) on the host's GL thread, as GLSurfaceView would. */
    static void surface(ReactHost host, GLSurfaceView view, int width, int height) {
        GlThread.surface(view, width, height);
    }

    /** Draws one frame on the host's GL thread. */
    static void frame(ReactHost host, GLSurfaceView view) {
        GlThread.frame(view);
    }

    /** A tap at (x, y) in the view. */
    static void tap(View view, float x, float y) {
        Launcher.tap(view, x, y);
    }

    /** A map as JavaScript passes it: key, value, key, value... */
    static JavaOnlyMap map(Object... keysAndValues) {
        Map<String, Object> values = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            values.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return JavaOnlyMap.from(values);
    }

    static JavaOnlyArray array(Object... values) {
        return JavaOnlyArray.from(Arrays.asList(values));
    }

    /** The plain Java value of a map or array sent to JavaScript. */
    static Object plain(Object value) {
        if (value instanceof JavaOnlyMap) {
            return ((JavaOnlyMap) value).toHashMap();
        }
        if (value instanceof JavaOnlyArray) {
            return ((JavaOnlyArray) value).toArrayList();
        }
        return value;
    }

    /** A promise that keeps what it is settled with. */
    static final class Result implements Promise {
        final AtomicReference<Object> value = new AtomicReference<>();

        @Override
        public void resolve(Object v) {
            value.set(plain(v));
        }

        @Override
        public void reject(String code, String message) {
            value.set(new AssertionError(code + ": " + message));
        }

        @Override
        public void reject(String code, Throwable throwable) {
            value.set(throwable);
        }

        @Override
        public void reject(String code, String message, Throwable throwable) {
            value.set(throwable);
        }

        @Override
        public void reject(Throwable throwable) {
            value.set(throwable);
        }

        /** The value, once settled (waiting up to 5 s while the main looper runs). */
        Object await(ReactHost host) {
            for (int i = 0; i < 500 && value.get() == null; i++) {
                host.idle(10);
            }
            return value.get();
        }
    }
}
