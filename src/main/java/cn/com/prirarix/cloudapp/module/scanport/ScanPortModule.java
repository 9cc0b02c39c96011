package cn.com.prirarix.cloudapp.module.scanport;

import com.facebook.react.bridge.ReactContextBaseJavaModule;

/**
 * Registered by MyReactPackages without a context; offers JavaScript no methods.
 */
public class ScanPortModule extends ReactContextBaseJavaModule {

    @Override
    public String getName() {
        return "ScanPortModule";
    }
}
