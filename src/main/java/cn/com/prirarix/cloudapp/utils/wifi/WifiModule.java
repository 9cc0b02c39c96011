/*
 * A React Native native module that only hands the application context to its base class and gives
 * the bridge its name.
 */
package cn.com.prirarix.cloudapp.utils.wifi;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/**
 * Registered by MyReactPackages; offers JavaScript no methods.
 */
public class WifiModule extends ReactContextBaseJavaModule {

    public WifiModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // JavaScript finds the module under this exact string in NativeModules.
        return "WifiModule";
    }
}
