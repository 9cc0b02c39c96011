package cn.com.prirarix.cloudapp.utils;

import android.app.Application;

/**
 * The running application, for code that has no context of its own.
 */
public class AppGlobals {
    private static Application application;

    /**
     * Called once by the application when it is created.
     */
    public static void init(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }
}
