/*
 * Stand-in for React Native (not runnable on a JVM: its bridge maps and JavaScript engine are
 * native). Only the members this app calls, on plain Java collections.
 */
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import java.lang.ref.WeakReference;
import java.lang.reflect.Proxy;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The context of a running React instance: its native modules, its JavaScript side, the current
 * activity and the listeners of the activity's lifecycle.
 */
public class ReactContext extends ContextWrapper {
    /** Where modules, listeners and JavaScript live: this context, or the one it themes. */
    private final ReactContext host;
    private final List<LifecycleEventListener> lifecycleEventListeners = new CopyOnWriteArrayList<>();
    private final List<ActivityEventListener> activityEventListeners = new CopyOnWriteArrayList<>();
    private List<NativeModule> nativeModules = Collections.emptyList();
    private JavaScriptListener javaScript;
    private WeakReference<Activity> currentActivity;

    public ReactContext(Context base) {
        this(base, null);
    }

    protected ReactContext(Context base, ReactContext host) {
        super(base);
        this.host = host == null ? this : host;
    }

    /** Attaches the instance's native modules and its JavaScript side. */
    public void initialize(List<NativeModule> modules, JavaScriptListener javaScript) {
        host.nativeModules = new CopyOnWriteArrayList<>(modules);
        host.javaScript = javaScript;
    }

    /** A proxy whose calls go to JavaScript. */
    public <T extends JavaScriptModule> T getJSModule(final Class<T> moduleInterface) {
        final JavaScriptListener javaScript = host.javaScript;
        if (javaScript == null) {
            throw new IllegalStateException("The React instance is not running");
        }
        return moduleInterface.cast(Proxy.newProxyInstance(moduleInterface.getClassLoader(),
                new Class<?>[]{moduleInterface}, (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        return method.invoke(this, args);
                    }
                    // Runs the listener at once on the calling thread and returns null, whereas
                    // React Native queues such calls to its JavaScript thread.
                    javaScript.onCall(moduleInterface.getSimpleName(), method.getName(),
                            args == null ? new Object[0] : args);
                    return null;
                }));
    }

    /** The module of that class, or null. */
    public <T extends NativeModule> T getNativeModule(Class<T> moduleClass) {
        // Before initialize the list is empty, so this gives null, whereas React Native throws
        // when no instance is set up.
        for (NativeModule module : host.nativeModules) {
            if (moduleClass.isInstance(module)) {
                return moduleClass.cast(module);
            }
        }
        return null;
    }

    public Collection<NativeModule> getNativeModules() {
        return Collections.unmodifiableList(host.nativeModules);
    }

    public Activity getCurrentActivity() {
        return host.currentActivity == null ? null : host.currentActivity.get();
    }

    public boolean hasCurrentActivity() {
        return getCurrentActivity() != null;
    }

    public void addLifecycleEventListener(LifecycleEventListener listener) {
        // Only adds the listener, whereas React Native calls onHostResume at once for a listener
        // added while the activity is resumed.
        host.lifecycleEventListeners.add(listener);
    }

    public void removeLifecycleEventListener(LifecycleEventListener listener) {
        host.lifecycleEventListeners.remove(listener);
    }

    public void addActivityEventListener(ActivityEventListener listener) {
        host.activityEventListeners.add(listener);
    }

    public void removeActivityEventListener(ActivityEventListener listener) {
        host.activityEventListeners.remove(listener);
    }

    public void onHostResume(Activity activity) {
        host.currentActivity = new WeakReference<>(activity);
        for (LifecycleEventListener listener : host.lifecycleEventListeners) {
            listener.onHostResume();
        }
    }

    public void onHostPause() {
        for (LifecycleEventListener listener : host.lifecycleEventListeners) {
            listener.onHostPause();
        }
    }

    public void onHostDestroy() {
        for (LifecycleEventListener listener : host.lifecycleEventListeners) {
            listener.onHostDestroy();
        }
        host.currentActivity = null;
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (ActivityEventListener listener : host.activityEventListeners) {
            listener.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void onNewIntent(Intent intent) {
        for (ActivityEventListener listener : host.activityEventListeners) {
            listener.onNewIntent(intent);
        }
    }
}
