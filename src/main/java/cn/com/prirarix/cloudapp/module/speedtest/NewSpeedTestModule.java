/*
 * A React Native native module that registers under the name NewSpeedTestModule and keeps the
 * application context passed to its base class.
 */
package cn.com.prirarix.cloudapp.module.speedtest;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/**
 * Registered by MyReactPackages; offers JavaScript no methods.
 */
public class NewSpeedTestModule extends ReactContextBaseJavaModule {

    public NewSpeedTestModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "NewSpeedTestModule";
    }
}
