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
import android.hardware.camera2.CameraManager;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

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
import com.sun.net.httpserver.HttpServer;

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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
 * package NAME VERSIONCODE                 install a package
 * feature NAME                             give the device a system feature
 * camera ID                                add a camera (its torch changes are printed)
 * gallery NAME FILE                        add FILE to the gallery as NAME, print its content URI
 * result ok|cancel [URI]                   end the activity last started for a result
 * serve DIR                                serve DIR over HTTP on 127.0.0.1; later lines read
 *                                          its base URL as ${SERVER}
 * frames TAG N                             surface (once) and N frames of the GL view under TAG
 * tap TAG X Y                              tap the view under TAG at (X, Y)
 * </pre>
 * Lines read ${NOW}, ${NOW+S} and ${NOW-S} as epoch seconds. Prints every promise result,
 * callback, device event and view event as one line, and after each step the toasts shown and
 * the activities started.
 */
public class Launcher {
    private static final Pattern NOW = Pattern.compile("\\$\\{NOW([+-]\\d+)?\\}");
    private final List<String> steps;
    private ActivityController<MainActivity> controller;
    private final Map<Integer, View> views = new HashMap<>();
    private final Set<Integer> surfaces = new HashSet<>();
    private int toastsShown;
    private ShadowActivity.IntentForResult startedForResult;
    private String server;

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
    @Config(shadows = FrameworkMediaShadow.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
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
        Robolectric.setupContentProvider(PickedImageProvider.class, PickedImageProvider.AUTHORITY);
        ReactInstanceManager instanceManager = ((ReactApplication) application).getReactNativeHost().getReactInstanceManager();
        // Calls headed for the JavaScript side are printed here instead of run: emit as a device
        // event, receiveEvent as a view event with its three arguments, and any other call as
        // module.method with its arguments in JSON.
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
            line = variables(line);
            print("> " + line);
            String[] parts = line.split("\\s+", 2);
            step(parts[0], parts.length > 1 ? parts[1] : "");
            // idle(0) advances no time. It only runs what the main looper already has due, so work
            // posted by the step is done before that step's toasts and activities are printed.
            idle(0);
            printToastsAndActivities();
        }
    }

    /** The line with ${SERVER} and ${NOW}, ${NOW+S}, ${NOW-S} replaced. */
    private String variables(String line) {
        if (server != null) {
            line = line.replace("${SERVER}", server);
        }
        Matcher now = NOW.matcher(line);
        StringBuffer replaced = new StringBuffer();
        while (now.find()) {
            long seconds = System.currentTimeMillis() / 1000 + (now.group(1) == null ? 0 : Long.parseLong(now.group(1)));
            now.appendReplacement(replaced, String.valueOf(seconds));
        }
        return now.appendTail(replaced).toString();
    }

    /** Prints the toasts shown and the activities started since the last step. */
    private void printToastsAndActivities() {
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toastsShown < toasts.size(); toastsShown++) {
            print("toast " + ReflectionHelpers.getField(shadowOf(toasts.get(toastsShown)), "text"));
        }
        List<ShadowActivity.IntentForResult> forResults = new ArrayList<>();
        for (ShadowActivity.IntentForResult next; controller != null
                && (next = shadowOf(controller.get()).getNextStartedActivityForResult()) != null; ) {
            forResults.add(0, next);
        }
        List<Intent> started = new ArrayList<>();
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            started.add(0, next);
        }
        for (Intent intent : started) {
            String requestCode = "";
            for (ShadowActivity.IntentForResult forResult : forResults) {
                if (forResult.intent.filterEquals(intent) && forResult.requestCode >= 0) {
                    requestCode = " for result " + forResult.requestCode;
                    startedForResult = forResult;
                }
            }
            print("activity " + intent + requestCode);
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
                views.put(Integer.parseInt(words[0]), uiManager().createView(Integer.parseInt(words[0]), words[1]));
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
                // NONE leaves no active network, and any type other than WIFI is reported as
                // mobile. The network given is always connected.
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
            case "package":
                PackageInfo installed = new PackageInfo();
                installed.packageName = words[0];
                installed.versionCode = Integer.parseInt(words[1]);
                shadowOf(app.getPackageManager()).installPackage(installed);
                break;
            case "feature":
                shadowOf(app.getPackageManager()).setSystemFeature(rest, true);
                break;
            case "camera":
                CameraManager cameras = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
                if (cameras.getCameraIdList().length == 0) {
                    cameras.registerTorchCallback(new CameraManager.TorchCallback() {
                        @Override
                        public void onTorchModeChanged(String cameraId, boolean enabled) {
                            print("torch " + cameraId + " " + (enabled ? "on" : "off"));
                        }
                    }, null);
                }
                shadowOf(cameras).addCamera(rest, ShadowCameraCharacteristics.newCameraCharacteristics());
                break;
            case "gallery":
                print("gallery " + PickedImageProvider.add(app, words[0], Files.readAllBytes(Paths.get(words[1]))));
                break;
            case "result":
                shadowOf(controller.get()).receiveResult(startedForResult.intent,
                        "ok".equals(words[0]) ? Activity.RESULT_OK : Activity.RESULT_CANCELED,
                        words.length > 1 ? new Intent().setData(Uri.parse(words[1])) : null);
                break;
            case "serve":
                server = serve(Paths.get(rest));
                print("server " + server);
                break;
            case "frames":
                GLSurfaceView glView = (GLSurfaceView) views.get(Integer.parseInt(words[0]));
                // The surface is created once per tag, at the view's current width and height,
                // before its first frame; later frames steps for that tag only draw.
                if (surfaces.add(Integer.parseInt(words[0]))) {
                    GlThread.surface(glView, glView.getWidth(), glView.getHeight());
                }
                for (int i = 0; i < Integer.parseInt(words[1]); i++) {
                    GlThread.frame(glView);
                    // This gives about 30 frames a second: each frame is followed by 33 ms of
                    // looper time and real time.
                    idle(33);
                }
                break;
            case "tap":
                tap(views.get(Integer.parseInt(words[0])), Float.parseFloat(words[1]), Float.parseFloat(words[2]));
                break;
            default:
                throw new IllegalArgumentException("Unknown step: " + name);
        }
    }

    /** Serves the files of dir on 127.0.0.1 (an ephemeral port) and returns its base URL. */
    private static String serve(Path dir) throws Exception {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", exchange -> {
            Path file = dir.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
            // A path that leaves dir after normalizing, or that names no regular file, gets 404
            // with a plain body. Every request method is answered the same way, and no content
            // type is sent.
            boolean found = file.startsWith(dir.normalize()) && Files.isRegularFile(file);
            byte[] body = found ? Files.readAllBytes(file) : "not found".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(found ? 200 : 404, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        http.start();
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** A tap at (x, y) in the view: a down and an up event. */
    public static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Both events carry the same time, so the tap lasts no time at all and has no move events
        // in between.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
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
        // The supplicant state depends only on whether a bssid was given, not on the enabled flag.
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
            // When several modules share the name, the last one listed is used.
            if (candidate.getName().equals(moduleName)) {
                module = candidate;
            }
        }
        if (module == null) {
            throw new IllegalArgumentException("No module named " + moduleName);
        }
        String label = moduleName + "." + methodName;
        List<Object> args = javaScriptArgs(json);
        // The first @ReactMethod with this name that getMethods yields is called; overloads are
        // not told apart by their argument count.
        for (Method method : module.getClass().getMethods()) {
            if (!method.getName().equals(methodName) || !method.isAnnotationPresent(ReactMethod.class)) {
                continue;
            }
            Class<?>[] types = method.getParameterTypes();
            Object[] values = new Object[types.length];
            int next = 0;
            // Promise and Callback parameters take no script argument, so next counts only the
            // other parameters, and any missing argument is passed as null. For example, (String,
            // Promise) with "x" gives the string "x", and the promise prints the result.
            for (int i = 0; i < types.length; i++) {
                if (types[i] == Promise.class) {
                    values[i] = promise(label);
                } else if (types[i] == Callback.class) {
                    final int index = i;
                    // The callback prints its arguments, tagged with the parameter's index,
                    // instead of calling back into JavaScript.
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
        // The arguments are read as one JSON array, so "a", 2, {"k":1} gives three values, and an
        // empty rest gives none.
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
        // Unlike a React Native promise, nothing is settled for JavaScript here: each resolve or
        // reject is printed, and a resolved string is printed as quoted JSON.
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
    static void idle(long ms) throws InterruptedException {
        // Each 10 ms slice advances the main looper's clock, then sleeps the same real time so
        // background threads can progress. MS is rounded up to a multiple of 10, so 25 gives 30.
        for (long passed = 0; passed < ms; passed += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        // This last idle runs what is due at the time reached, without advancing the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void print(String line) {
        System.out.println(line);
        System.out.flush();
    }
}
