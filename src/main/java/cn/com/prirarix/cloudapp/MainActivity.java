/*
 * Hosts the React Native component "App" and forwards native events to JavaScript.
 * Notification-open payloads from launch or new intents become "jdeeplink" events, and night-mode
 * changes become "onChangeDarkMode" events. Both go through sendEvent, which keeps retrying until
 * a React context exists, so events raised during startup are delivered later instead of being
 * dropped. A static flag tells other code whether an instance exists, between onCreate and
 * onDestroy.
 */
package cn.com.prirarix.cloudapp;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.LogUtils;
import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint;
import com.facebook.react.defaults.DefaultReactActivityDelegate;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import org.devio.rn.splashscreen.SplashScreen;

public class MainActivity extends ReactActivity {
    public static boolean isActivityCreated;
    private ReactContext reactContext;

    /**
     * Returns the name of the main component registered from JavaScript. This is used to schedule
     * rendering of the component.
     */
    @Override
    protected String getMainComponentName() {
        return "App";
    }

    /**
     * Returns the instance of the {@link ReactActivityDelegate}. There the RootView is created and
     * you can specify the renderer you wish to use - the new renderer (Fabric) or the old renderer
     * (Paper).
     */
    @Override
    protected ReactActivityDelegate createReactActivityDelegate() {
        return new DefaultReactActivityDelegate(
                this,
                getMainComponentName(),
                // If you opted-in for the New Architecture, we enable the Fabric Renderer.
                DefaultNewArchitectureEntryPoint.getFabricEnabled());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passing null means no saved instance state is restored, so the screen is always built
        // fresh.
        super.onCreate(null);
        isActivityCreated = true;
        // The splash shows unless the launching intent sets this extra to false.
        boolean isShowSplashScreen = getIntent().getBooleanExtra("isShowSplashScreen", true);
        if (isShowSplashScreen) {
            SplashScreen.show(this, true);
        }

        handleOpenClick(getIntent());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isActivityCreated = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // A default configuration is applied on every call, so settings such as the user's font
        // scale are replaced: fontScale becomes 1 whatever the system font size.
        Configuration newConfig = new Configuration();
        newConfig.setToDefaults();//设置默认
        resources.updateConfiguration(newConfig, resources.getDisplayMetrics());
        return resources;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Covers intents delivered to the running instance, which do not pass through onCreate
        // again.
        handleOpenClick(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the night bits of uiMode are compared; an undefined mode sends no event.
        int nightMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        WritableMap map = Arguments.createMap();
        switch (nightMode) {
            case Configuration.UI_MODE_NIGHT_YES://夜间模式
                LogUtils.d("开启夜间模式");
                map.putBoolean("isDark", true);
                sendEvent("onChangeDarkMode", map);
                break;
            case Configuration.UI_MODE_NIGHT_NO://正常模式
                LogUtils.d("关闭夜间模式");
                map.putBoolean("isDark", false);
                sendEvent("onChangeDarkMode", map);
                break;
            case Configuration.UI_MODE_NIGHT_UNDEFINED://未知模式
                break;
        }
    }

    /**
     * The payload comes from the intent's data URI, or else from the JMessageExtra string extra;
     * with neither, nothing is sent.
     */
    private void handleOpenClick(Intent intent) {
        String data = null;
        //从intent数据中获取jpush信息
        if (intent.getData() != null) {
            data = intent.getData().toString();
        }
        //从extras中获取jpush信息
        if (TextUtils.isEmpty(data)) {
            if (intent.getExtras() != null) {
                data = intent.getExtras().getString("JMessageExtra");
            }
        }
        if (TextUtils.isEmpty(data)) {
            return;
        }
        // A payload that is not valid JSON raises JSONException, which is swallowed, so no event
        // is sent.
        try {
            JSONObject keyJsonObject = JSON.parseObject(data);

            String msgId = keyJsonObject.getString("msg_id");
            // The int is cast to byte and sent as text: 2 becomes "2", while 200 wraps to "-56".
            byte romType = (byte) keyJsonObject.getIntValue("rom_type");

            String title = keyJsonObject.getString("n_title");
            String content = keyJsonObject.getString("n_content");
            String extra = keyJsonObject.getString("n_extras");
            WritableMap map = Arguments.createMap();
            map.putString("msgId", msgId);
            map.putString("whichPushSDK", romType + "");
            map.putString("title", title);
            map.putString("content", content);
            map.putString("extra", extra);
            sendEvent("jdeeplink", map);

        } catch (JSONException e) {
        }
    }

    /**
     * Caches the context after the first successful lookup. While no context exists, it schedules
     * itself again every 400 ms on the calling thread's looper, with no limit on retries.
     */
    public void sendEvent(final String eventName, final WritableMap params) {
        if (reactContext == null) {
            reactContext = getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
        }
        if (reactContext != null) {
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit(eventName, params);
        } else {
            // React上下文尚未就绪，稍后重试
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendEvent(eventName, params);
                }
            }, 400);
        }

    }
}
