package cn.com.prirarix.cloudapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import host.Launcher;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test host: starts the app as React Native would (MainApplication, MainActivity, the modules of
 * MyReactPackages) and records what native code sends to JavaScript.
 */
public class ReactHost {
    /** Every call on a JavaScript module: {module, method, args}. */
    public final List<Object[]> jsCalls = new CopyOnWriteArrayList<>();
    public final ActivityController<MainActivity> controller;
    private final ReactInstanceManager instanceManager;

    private ReactHost(Intent intent) {
        try {
            Launcher.startProviders(RuntimeEnvironment.getApplication());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        instanceManager = ((ReactApplication) RuntimeEnvironment.getApplication()).getReactNativeHost().getReactInstanceManager();
        instanceManager.addJavaScriptListener((module, method, args) -> jsCalls.add(new Object[]{module, method, args}));
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    public static ReactHost start() {
        return start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    /** Starts MainActivity with the intent; the React context is built right after its onCreate. */
    public static ReactHost start(Intent intent) {
        return new ReactHost(intent);
    }

    public ReactApplicationContext context() {
        return (ReactApplicationContext) instanceManager.getCurrentReactContext();
    }

    public Activity activity() {
        return controller.get();
    }

    /** The running module of that class. */
    public <T extends NativeModule> T module(Class<T> type) {
        return context().getNativeModule(type);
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
