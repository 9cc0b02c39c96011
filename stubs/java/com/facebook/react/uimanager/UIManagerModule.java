/*
 * Stand-in for React Native (not runnable on a JVM: its bridge maps and JavaScript engine are
 * native). Only the members this app calls, on plain Java collections.
 */
package com.facebook.react.uimanager;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReadableArray;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Creates views for JavaScript, runs their commands and UI blocks on the UI thread. */
public class UIManagerModule extends ReactContextBaseJavaModule {
    private final Map<String, ViewManager> viewManagers = new HashMap<>();
    private final NativeViewHierarchyManager nativeViewHierarchyManager = new NativeViewHierarchyManager();
    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    public UIManagerModule(ReactApplicationContext reactContext, List<ViewManager> viewManagerList) {
        super(reactContext);
        for (ViewManager viewManager : viewManagerList) {
            viewManagers.put(viewManager.getName(), viewManager);
        }
    }

    @Override
    public String getName() {
        return "UIManager";
    }

    public Map<String, ViewManager> getViewManagers() {
        return viewManagers;
    }

    /** Runs the block on the UI thread, after the view operations already queued. */
    public void addUIBlock(final UIBlock block) {
        uiHandler.post(() -> block.execute(nativeViewHierarchyManager));
    }

    /**
     * Creates a view of the manager named className under the tag and adds it to the current
     * activity's content.
     */
    @SuppressWarnings("unchecked")
    public View createView(int tag, String className) {
        ViewManager viewManager = viewManagers.get(className);
        if (viewManager == null) {
            throw new IllegalArgumentException("No view manager named " + className);
        }
        Activity activity = getCurrentActivity();
        Context base = activity != null ? activity : getReactApplicationContext();
        View view = viewManager.createView(tag, new ThemedReactContext(getReactApplicationContext(), base));
        nativeViewHierarchyManager.addView(tag, view, viewManager);
        if (activity != null) {
            activity.addContentView(view, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return view;
    }

    /** Sends a command with its arguments to the view under the tag. */
    @SuppressWarnings("unchecked")
    public void dispatchViewManagerCommand(int tag, String commandId, ReadableArray args) {
        nativeViewHierarchyManager.resolveViewManager(tag)
                .receiveCommand(nativeViewHierarchyManager.resolveView(tag), commandId, args);
    }
}
