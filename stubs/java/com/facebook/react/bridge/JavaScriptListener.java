/*
 * Stand-in for React Native (not runnable on a JVM: its bridge maps and JavaScript engine are
 * native). Only the members this app calls, on plain Java collections.
 */
package com.facebook.react.bridge;

/**
 * The JavaScript side of this stand-in: receives every call that native code makes on a
 * JavaScriptModule (events from modules and views).
 */
public interface JavaScriptListener {
    void onCall(String module, String method, Object[] args);
}
