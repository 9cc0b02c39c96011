/*
 * Stand-in for React Native (not runnable on a JVM: its bridge maps and JavaScript engine are
 * native). Only the members this app calls, on plain Java collections.
 */
package com.facebook.react.bridge;

/** Told when the host activity resumes, pauses and is destroyed. */
public interface LifecycleEventListener {
    void onHostResume();

    void onHostPause();

    void onHostDestroy();
}
