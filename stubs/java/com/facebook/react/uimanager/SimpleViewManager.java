/*
 * Stand-in for React Native (not runnable on a JVM: its bridge maps and JavaScript engine are
 * native). Only the members this app calls, on plain Java collections.
 */
package com.facebook.react.uimanager;

import android.view.View;

/** A ViewManager of views without children. */
public abstract class SimpleViewManager<T extends View> extends ViewManager<T> {
}
