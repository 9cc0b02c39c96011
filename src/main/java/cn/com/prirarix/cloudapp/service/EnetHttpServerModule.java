/*
 * A React Native native module that registers under the name EnetHttpServerModule and keeps the
 * application context passed to its base class.
 */
package cn.com.prirarix.cloudapp.service;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/**
 * Registered by MyReactPackages; offers JavaScript no methods.
 */
public class EnetHttpServerModule extends ReactContextBaseJavaModule {

    public EnetHttpServerModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "EnetHttpServerModule";
    }
}
