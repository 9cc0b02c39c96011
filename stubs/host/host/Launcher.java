/*
 * Host for running the app without a device: starts it under Robolectric and plays the part of
 * its JavaScript bundle, which is not part of this code (see README, "Running the app").
 */
package host;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import cn.com.prirarix.cloudapp.MainActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.UIManagerModule;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs a script, one step a line ({@code #} starts a comment):
 * <pre>
 * start [{"data":"uri","extras":{...}}]   start the app with MainActivity and that intent
 * intent {"data":..,"extras":{...}}        deliver a new intent to MainActivity
 * call Module method [args...]             call a @ReactMethod with JavaScript's arguments
 * view TAG ViewManager                     create a view under a tag
 * command TAG name [args...]               send a command to that view
 * night yes|no|undefined                   change the night mode
 * pause | resume                           pause or resume the activity
 * grant permission...                      grant permissions
 * wifi {"enabled","ssid","bssid","rssi","frequency","linkSpeed","ip","mac"}
 * dhcp {"dns1","gateway","ip"}             the Wi-Fi DHCP answer
 * network {"type":"WIFI|MOBILE|NONE","subtype":n}   the active network
 * supplicant STATE                         broadcast a Wi-Fi supplicant state (e.g. COMPLETED)
 * wait MS                                  let MS pass (main looper and background threads)
 * </pre>
 * Prints every promise result, callback, device event and view event as one line.
 */
public class Launcher {
    private final List<String> steps;
    private ActivityController<MainActivity> controller;

    public Launcher(List<String> steps) {
        this.steps = steps;
    }

    public static void main(String[] args) throws Exception {
        if (args.length != 1) {
            System.err.println("usage: Launcher SCRIPT");
            System.exit(2);
        }
        System.setProperty("launcher.script", args[0]);
        Result result = new JUnitCore().run(Request.aClass(Run.class));
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The script's run inside Robolectric's Android. */
    @RunWith(RobolectricTestRunner.class)
    public static class Run {
        @Test
        public void run() throws Exception {
            List<String> lines = Files.readAllLines(Paths.get(System.getProperty("launcher.script")), StandardCharsets.UTF_8);
            new Launcher(lines).run();
        }
    }

    /**
     * Creates the content providers that the manifest declares, as Android does when the app's
     * process starts (Robolectric leaves them out).
     */
    public static void startProviders(Application application) throws Exception {
        PackageInfo info = application.getPackageManager().getPackageInfo(application.getPackageName(), PackageManager.GET_PROVIDERS);
        if (info.providers == null) {
            return;
        }
        for (ProviderInfo provider : info.providers) {
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
        }
    }

    public void run() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        startProviders(application);
        ReactInstanceManager instanceManager = ((ReactApplication) application).getReactNativeHost().getReactInstanceManager();
        instanceManager.addJavaScriptListener((module, method, args) -> {
            if ("emit".equals(method)) {
                print("event " + args[0] + " " + args[1]);
            } else if ("receiveEvent".equals(method)) {
                print("view-event " + args[0] + " " + args[1] + " " + args[2]);
            } else {
                print("js " + module + "." + method + " " + JSON.toJSONString(args));
            }
        });
        for (String line : steps) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            print("> " + line);
            String[] parts = line.split("\\s+", 2);
            step(parts[0], parts.length > 1 ? parts[1] : "");
            idle(0);
        }
    }

    private void step(String name, String rest) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String[] words = rest.split("\\s+", 3);
        switch (name) {
            case "start":
                controller = Robolectric.buildActivity(MainActivity.class, intent(rest)).setup();
                break;
            case "intent":
                controller.newIntent(intent(rest));
                break;
            case "call":
                call(words[0], words[1], words.length > 2 ? words[2] : "");
                break;
            case "view":
                uiManager().createView(Integer.parseInt(words[0]), words[1]);
                break;
            case "command":
                uiManager().dispatchViewManagerCommand(Integer.parseInt(words[0]), words[1],
                        JavaOnlyArray.from(javaScriptArgs(words.length > 2 ? words[2] : "")));
                break;
            case "night":
                Configuration configuration = new Configuration(app.getResources().getConfiguration());
                configuration.uiMode = (configuration.uiMode & ~Configuration.UI_MODE_NIGHT_MASK)
                        | ("yes".equals(rest) ? Configuration.UI_MODE_NIGHT_YES
                        : "no".equals(rest) ? Configuration.UI_MODE_NIGHT_NO : Configuration.UI_MODE_NIGHT_UNDEFINED);
                controller.configurationChange(configuration);
                break;
            case "pause":
                controller.pause();
                break;
            case "resume":
                controller.resume();
                break;
            case "grant":
                shadowOf(app).grantPermissions(rest.split("\\s+"));
                break;
            case "wifi":
                wifi(JSON.parseObject(rest));
                break;
            case "dhcp":
                JSONObject dhcp = JSON.parseObject(rest);
                DhcpInfo info = new DhcpInfo();
                info.dns1 = ipv4(dhcp.getString("dns1"));
                info.gateway = ipv4(dhcp.getString("gateway"));
                info.ipAddress = ipv4(dhcp.getString("ip"));
                shadowOf(wifiManager()).setDhcpInfo(info);
                break;
            case "network":
                JSONObject network = JSON.parseObject(rest);
                String type = network.getString("type");
                ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
                shadowOf(connectivity).setActiveNetworkInfo("NONE".equals(type) ? null : ShadowNetworkInfo.newInstance(
                        NetworkInfo.DetailedState.CONNECTED,
                        "WIFI".equals(type) ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE,
                        network.getIntValue("subtype"), true, NetworkInfo.State.CONNECTED));
                break;
            case "supplicant":
                Intent broadcast = new Intent(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
                broadcast.putExtra(WifiManager.EXTRA_NEW_STATE, (android.os.Parcelable) SupplicantState.valueOf(rest));
                app.sendBroadcast(broadcast);
                break;
            case "wait":
                idle(Long.parseLong(rest));
                break;
            default:
                throw new IllegalArgumentException("Unknown step: " + name);
        }
    }

    private Intent intent(String json) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        if (json.isEmpty()) {
            return intent;
        }
        JSONObject object = JSON.parseObject(json);
        if (object.containsKey("data")) {
            intent.setData(Uri.parse(object.getString("data")));
        }
        JSONObject extras = object.getJSONObject("extras");
        if (extras != null) {
            for (Map.Entry<String, Object> extra : extras.entrySet()) {
                Object value = extra.getValue();
                if (value instanceof Boolean) {
                    intent.putExtra(extra.getKey(), (Boolean) value);
                } else if (value instanceof Integer) {
                    intent.putExtra(extra.getKey(), (Integer) value);
                } else {
                    intent.putExtra(extra.getKey(), String.valueOf(value));
                }
            }
        }
        return intent;
    }

    private void wifi(JSONObject wifi) throws Exception {
        WifiManager wifiManager = wifiManager();
        wifiManager.setWifiEnabled(wifi.getBooleanValue("enabled"));
        WifiInfo info = ShadowWifiInfo.newInstance();
        if (wifi.containsKey("ssid")) shadowOf(info).setSSID(wifi.getString("ssid"));
        if (wifi.containsKey("bssid")) shadowOf(info).setBSSID(wifi.getString("bssid"));
        if (wifi.containsKey("mac")) shadowOf(info).setMacAddress(wifi.getString("mac"));
        if (wifi.containsKey("rssi")) shadowOf(info).setRssi(wifi.getIntValue("rssi"));
        if (wifi.containsKey("frequency")) shadowOf(info).setFrequency(wifi.getIntValue("frequency"));
        if (wifi.containsKey("linkSpeed")) shadowOf(info).setLinkSpeed(wifi.getIntValue("linkSpeed"));
        if (wifi.containsKey("ip")) shadowOf(info).setInetAddress(InetAddress.getByName(wifi.getString("ip")));
        shadowOf(info).setSupplicantState(wifi.containsKey("bssid") ? SupplicantState.COMPLETED : SupplicantState.DISCONNECTED);
        shadowOf(wifiManager).setConnectionInfo(info);
    }

    private static WifiManager wifiManager() {
        return (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
    }

    /** An IPv4 address as Android's DhcpInfo holds it (first octet in the low byte). */
    private static int ipv4(String address) throws Exception {
        if (address == null) {
            return 0;
        }
        byte[] b = InetAddress.getByName(address).getAddress();
        return (b[0] & 0xff) | (b[1] & 0xff) << 8 | (b[2] & 0xff) << 16 | (b[3] & 0xff) << 24;
    }

    private ReactContext context() {
        ReactContext context = ((ReactApplication) RuntimeEnvironment.getApplication()).getReactNativeHost()
                .getReactInstanceManager().getCurrentReactContext();
        if (context == null) {
            throw new IllegalStateException("The app is not started: begin the script with 'start'");
        }
        return context;
    }

    private UIManagerModule uiManager() {
        return context().getNativeModule(UIManagerModule.class);
    }

    /** Calls the module's @ReactMethod, turning JavaScript's arguments into the parameter types. */
    private void call(String moduleName, String methodName, String json) throws Exception {
        NativeModule module = null;
        for (NativeModule candidate : context().getNativeModules()) {
            if (candidate.getName().equals(moduleName)) {
                module = candidate;
            }
        }
        if (module == null) {
            throw new IllegalArgumentException("No module named " + moduleName);
        }
        String label = moduleName + "." + methodName;
        List<Object> args = javaScriptArgs(json);
        for (Method method : module.getClass().getMethods()) {
            if (!method.getName().equals(methodName) || !method.isAnnotationPresent(ReactMethod.class)) {
                continue;
            }
            Class<?>[] types = method.getParameterTypes();
            Object[] values = new Object[types.length];
            int next = 0;
            for (int i = 0; i < types.length; i++) {
                if (types[i] == Promise.class) {
                    values[i] = promise(label);
                } else if (types[i] == Callback.class) {
                    final int index = i;
                    values[i] = (Callback) callbackArgs -> print("callback " + label + "#" + index + " " + JSON.toJSONString(callbackArgs));
                } else {
                    values[i] = convert(next < args.size() ? args.get(next) : null, types[i]);
                    next++;
                }
            }
            Object returned = method.invoke(module, values);
            if (method.getReturnType() != void.class) {
                print("return " + label + " " + returned);
            }
            return;
        }
        throw new IllegalArgumentException("No @ReactMethod " + label);
    }

    private static List<Object> javaScriptArgs(String json) {
        return json.isEmpty() ? new ArrayList<>() : JSON.parseArray("[" + json + "]");
    }

    @SuppressWarnings("unchecked")
    private static Object convert(Object value, Class<?> type) {
        if (type == ReadableMap.class) return value == null ? null : JavaOnlyMap.from((Map<String, ?>) value);
        if (type == ReadableArray.class) return value == null ? null : JavaOnlyArray.from((List<?>) value);
        if (type == String.class) return value == null ? null : value.toString();
        if (type == int.class || type == Integer.class) return ((Number) value).intValue();
        if (type == long.class || type == Long.class) return ((Number) value).longValue();
        if (type == double.class || type == Double.class) return ((Number) value).doubleValue();
        if (type == float.class || type == Float.class) return ((Number) value).floatValue();
        if (type == boolean.class || type == Boolean.class) return value;
        throw new IllegalArgumentException("Unsupported parameter type " + type);
    }

    private static Promise promise(String label) {
        return new Promise() {
            @Override
            public void resolve(Object value) {
                print("resolve " + label + " " + (value instanceof String ? JSON.toJSONString(value) : value));
            }

            @Override
            public void reject(String code, String message) {
                print("reject " + label + " " + code + " " + message);
            }

            @Override
            public void reject(String code, Throwable throwable) {
                print("reject " + label + " " + code + " " + throwable);
            }

            @Override
            public void reject(String code, String message, Throwable throwable) {
                print("reject " + label + " " + code + " " + message + " " + throwable);
            }

            @Override
            public void reject(Throwable throwable) {
                print("reject " + label + " " + throwable);
            }
        };
    }

    /** Lets ms pass: the main looper runs what falls due while background threads run. */
    private static void idle(long ms) throws InterruptedException {
        for (long passed = 0; passed < ms; passed += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void print(String line) {
        System.out.println(line);
        System.out.flush();
    }
}
