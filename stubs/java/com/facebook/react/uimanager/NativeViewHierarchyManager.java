/*
 * Stand-in for React Native (not runnable on a JVM: its bridge maps and JavaScript engine are
 * native). Only the members this app calls, on plain Java collections.
 */
package com.facebook.react.uimanager;

import android.util.SparseArray;
import android.view.View;

/** The native views by React tag, with their managers. */
public class NativeViewHierarchyManager {
    private final SparseArray<View> views = new SparseArray<>();
    private final SparseArray<ViewManager> viewManagers = new SparseArray<>();

    void addView(int tag, View view, ViewManager viewManager) {
        views.put(tag, view);
        viewManagers.put(tag, viewManager);
    }

    /** The view under the tag; throws for an unknown tag. */
    public View resolveView(int tag) {
        View view = views.get(tag);
        if (view == null) {
            throw new IllegalArgumentException("No view under tag " + tag);
        }
        return view;
    }

    ViewManager resolveViewManager(int tag) {
        resolveView(tag);
        return viewManagers.get(tag);
    }
}
