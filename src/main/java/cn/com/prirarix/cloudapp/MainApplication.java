/*
 * React Native application entry. Its host supplies a single package, MyReactPackages, and
 * onCreate records the start time, initializes AppGlobals with this instance and then hands the
 * host's instance manager to ReactNativeFlipper.
 */
package cn.com.prirarix.cloudapp;

import android.app.Application;

import cn.com.prirarix.cloudapp.utils.AppGlobals;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;

import java.util.Collections;
import java.util.List;

public class MainApplication extends Application implements ReactApplication {
    /**
     * When the application was created, in milliseconds since the epoch.
     */
    public long startTime;

    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Override
        protected List<ReactPackage> getPackages() {
            return Collections.<ReactPackage>singletonList(new MyReactPackages());
        }
    };

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // This is set after super.onCreate, so anything reading startTime earlier sees 0.
        startTime = System.currentTimeMillis();
        // ResReadUtils reaches the application through AppGlobals.getApplication, so this has to
        // run before any resource read.
        AppGlobals.init(this);
        ReactNativeFlipper.initializeFlipper(this, getReactNativeHost().getReactInstanceManager());
    }
}
