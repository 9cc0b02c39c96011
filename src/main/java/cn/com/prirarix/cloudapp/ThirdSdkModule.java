/*
 * React Native module identified to JavaScript by getName; since nothing is marked @ReactMethod,
 * it exposes no calls across the bridge.
 */
package cn.com.prirarix.cloudapp;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/**
 * Registered by MyReactPackages; offers JavaScript no methods.
 */
public class ThirdSdkModule extends ReactContextBaseJavaModule {

    public ThirdSdkModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "ThirdSdkModule";
    }
}
