/*
 * Tells React Native which native modules and view managers this app exposes. Each
 * createNativeModules call builds new instances bound to the given context. JavaScript reaches
 * each module through the name its getName returns, such as RCTDetectNetworkConnect or
 * RCTPingTest. Three AR view managers are supplied for use as native UI components.
 */
package cn.com.prirarix.cloudapp;

import cn.com.prirarix.cloudapp.easyar.react.EasyARPanelViewManager;
import cn.com.prirarix.cloudapp.easyar.react.EasyARPlacePanelViewManager;
import cn.com.prirarix.cloudapp.easyar.react.EasyARViewManager;
import cn.com.prirarix.cloudapp.easyar.react.ReactEasyARModule;
import cn.com.prirarix.cloudapp.module.findap.FindAPModule;
import cn.com.prirarix.cloudapp.module.netroaming.NetRoamingModule;
import cn.com.prirarix.cloudapp.module.ping.PingModule;
import cn.com.prirarix.cloudapp.module.qcloud.QCloudModule;
import cn.com.prirarix.cloudapp.module.scanport.ScanPortModule;
import cn.com.prirarix.cloudapp.module.speedtest.NewSpeedTestModule;
import cn.com.prirarix.cloudapp.module.system.ImagePickerModule;
import cn.com.prirarix.cloudapp.module.system.SystemModule;
import cn.com.prirarix.cloudapp.service.EnetHttpServerModule;
import cn.com.prirarix.cloudapp.utils.wifi.WifiModule;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class MyReactPackages implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // A new list and new module objects are built on every call, each holding the context
        // passed in, so the modules are tied to that React instance.
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new SpeedTestModule(reactContext));
        modules.add(new PingTestModule(reactContext));
        modules.add(new ApkInstallerModule(reactContext));
        modules.add(new EnetWifiModule(reactContext));
        modules.add(new DetectNetworkConnectModule(reactContext));
        modules.add(new EnetHttpServerModule(reactContext));
        modules.add(new ThirdSdkModule(reactContext));
        modules.add(new SystemModule(reactContext));
        modules.add(new WifiModule(reactContext));
        modules.add(new NetRoamingModule(reactContext));
        modules.add(new ReactEasyARModule(reactContext));
        modules.add(new FindAPModule(reactContext));
        // ScanPortModule is the only module here built without the context.
        modules.add(new ScanPortModule());
        modules.add(new QCloudModule(reactContext));
        modules.add(new ImagePickerModule(reactContext));
        modules.add(new NewSpeedTestModule(reactContext));
        modules.add(new PingModule(reactContext));
        return modules;
    }

    public List<Class<? extends JavaScriptModule>> createJSModules() {
        // No JavaScript modules are registered, so this list is always empty.
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // Arrays.asList gives a fixed-size list; only EasyARViewManager receives the context.
        return Arrays.asList(
                new EasyARViewManager(reactContext),
                new EasyARPanelViewManager(),
                new EasyARPlacePanelViewManager()
        );
    }
}
