package cn.com.prirarix.cloudapp;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test host: starts the app as React Native would and records what native code sends to
 * JavaScript. (Until MainApplication exists, modules are built here on a plain context.)
 */
public class ReactHost {
    /** Every call on a JavaScript module: {module, method, args}. */
    public final List<Object[]> jsCalls = new CopyOnWriteArrayList<>();
    private final ReactApplicationContext context;
    private final ActivityController<Activity> controller;
    private final List<NativeModule> modules = new ArrayList<>();

    private ReactHost() {
        Application application = RuntimeEnvironment.getApplication();
        context = new ReactApplicationContext(application);
        controller = Robolectric.buildActivity(Activity.class).setup();
        context.initialize(modules, (module, method, args) -> jsCalls.add(new Object[]{module, method, args}));
        context.onHostResume(controller.get());
    }

    public static ReactHost start() {
        return new ReactHost();
    }

    public ReactApplicationContext context() {
        return context;
    }

    public Activity activity() {
        return controller.get();
    }

    /** The running module of that class. */
    public <T extends NativeModule> T module(Class<T> type) {
        T module = context.getNativeModule(type);
        if (module == null) {
            try {
                module = type.getConstructor(ReactApplicationContext.class).newInstance(context);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            modules.add(module);
            context.initialize(modules, (m, method, args) -> jsCalls.add(new Object[]{m, method, args}));
        }
        return module;
    }

    /** The data of every device event of that name so far, in order. */
    public List<Object> events(String eventName) {
        List<Object> data = new ArrayList<>();
        for (Object[] call : jsCalls) {
            Object[] args = (Object[]) call[2];
            if ("emit".equals(call[1]) && eventName.equals(args[0])) {
                data.add(args[1]);
            }
        }
        return data;
    }

    /** Every event of that name sent by views so far: {tag, data}. */
    public List<Object[]> viewEvents(String eventName) {
        List<Object[]> events = new ArrayList<>();
        for (Object[] call : jsCalls) {
            Object[] args = (Object[]) call[2];
            if ("receiveEvent".equals(call[1]) && eventName.equals(args[1])) {
                events.add(new Object[]{args[0], args[2]});
            }
        }
        return events;
    }

    /**
     * Lets ms pass: the main looper runs what falls due while background threads run in real
     * time.
     */
    public void idle(long ms) {
        for (long passed = 0; passed < ms; passed += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
