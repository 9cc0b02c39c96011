package cn.com.prirarix.cloudapp.utils;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.events.RCTEventEmitter;

/**
 * Sends events from native code to JavaScript.
 */
public class ReactNativeModuleUtils {

    /**
     * A device event, which JavaScript subscribes to by name.
     */
    public static void sendEvent(ReactContext reactContext, String eventName, WritableMap params) {
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, params);
    }

    /**
     * An event of the view whose id is its React tag.
     */
    public static void onReceiveNativeEvent(ReactContext reactContext, int viewId, String eventName, WritableMap params) {
        reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(viewId, eventName, params);
    }
}
