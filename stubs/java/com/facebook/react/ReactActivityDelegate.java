/*
 * Stand-in for React Native (not runnable on a JVM: its bridge maps and JavaScript engine are
 * native). Only the members this app calls, on plain Java collections.
 */
package com.facebook.react;

import android.content.Intent;
import android.os.Bundle;

/** Connects a ReactActivity to the application's React instance. */
public class ReactActivityDelegate {
    private final ReactActivity activity;
    private final String mainComponentName;

    public ReactActivityDelegate(ReactActivity activity, String mainComponentName) {
        this.activity = activity;
        this.mainComponentName = mainComponentName;
    }

    public String getMainComponentName() {
        return mainComponentName;
    }

    protected ReactNativeHost getReactNativeHost() {
        return ((ReactApplication) activity.getApplication()).getReactNativeHost();
    }

    public ReactInstanceManager getReactInstanceManager() {
        return getReactNativeHost().getReactInstanceManager();
    }

    /** Starts the React instance, which loads the main component. */
    protected void onCreate(Bundle savedInstanceState) {
        getReactInstanceManager().createReactContextInBackground();
    }

    protected void onResume() {
        getReactInstanceManager().onHostResume(activity);
    }

    protected void onPause() {
        getReactInstanceManager().onHostPause(activity);
    }

    protected void onDestroy() {
        getReactInstanceManager().onHostDestroy(activity);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        getReactInstanceManager().onActivityResult(activity, requestCode, resultCode, data);
    }

    public boolean onNewIntent(Intent intent) {
        getReactInstanceManager().onNewIntent(intent);
        return true;
    }
}
