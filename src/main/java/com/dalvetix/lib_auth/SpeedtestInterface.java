/*
 * Holds process-wide static state: the application, its application context and a flag that guards
 * registration of a ForegroundTracker for activity lifecycle callbacks. init always overwrites the
 * context and passes on the separators, while setAppContext acts only when no context is stored
 * yet. Both register the tracker at most once.
 */
package com.dalvetix.lib_auth;

import android.app.Application;
import android.content.Context;

import app.state.ForegroundTracker;

import app.context.AppContext;

public class SpeedtestInterface {
    /**
     * Public static flag that starts as false; nothing in this class changes it.
     */
    public static Boolean isAppForeground = false;
    private static Context appContext;
    /**
     * Set after the first registration, so repeated calls to init or setAppContext do not add a
     * second tracker.
     */
    private static Boolean isRegisterLifecycleCallback = false;
    private static Application mApplication;

    public static Context getAppContext() {
        return appContext;
    }

    public static void init(Application application, String separatorA, String separatorB) {
        AuthSpeedtestInterface.init(application.getApplicationContext(), separatorA, separatorB);
        mApplication = application;
        appContext = application.getApplicationContext();
        registerActivityLifecycleCallbacks();
    }

    /**
     * Needs mApplication to be set first, which both callers do just before calling it.
     */
    private static void registerActivityLifecycleCallbacks() {
        if (!isRegisterLifecycleCallback) {
            mApplication.registerActivityLifecycleCallbacks(new ForegroundTracker());
            isRegisterLifecycleCallback = true;
        }
    }

    public static void setAppContext(Application application) {
        // Skipped once init or an earlier call has stored a context. Unlike init, this path gives
        // AppContext no separators.
        if (appContext == null) {
            mApplication = application;
            appContext = application.getApplicationContext();
            AppContext.initContext(appContext);
            registerActivityLifecycleCallbacks();
        }
    }
}
