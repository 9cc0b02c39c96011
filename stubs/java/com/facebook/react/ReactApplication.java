/*
 * Stand-in for React Native (not runnable on a JVM: its bridge maps and JavaScript engine are
 * native). Only the members this app calls, on plain Java collections.
 */
package com.facebook.react;

/** An application that hosts React Native. */
public interface ReactApplication {
    ReactNativeHost getReactNativeHost();
}
