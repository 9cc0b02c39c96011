/*
 * Stand-in for React Native (not runnable on a JVM: its bridge maps and JavaScript engine are
 * native). Only the members this app calls, on plain Java collections.
 */
package com.facebook.react.bridge;

/** A JavaScript function passed to native code; it may be invoked once. */
public interface Callback {
    void invoke(Object... args);
}
