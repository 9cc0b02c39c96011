/*
 * Checks, under Robolectric with native graphics and a media shadow, that SystemModule's methods
 * give JavaScript the answers it expects: bringing the app forward, binding to Wi-Fi, reading QR
 * codes and pixel colours from picked images, switching the torch, saving images into the cache,
 * reporting device and network facts, and running an iperf server. Each test gets a fresh
 * ReactHost and its module from setUp. It then drives the module through Robolectric shadows of
 * system services and through the host context's lifecycle calls. await(0) on a TestPromise
 * asserts that the module answered before the call returned, while a longer wait allows the answer
 * to come from another thread.
 */
package cn.com.prirarix.cloudapp.module.system;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.camera2.CameraManager;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import cn.com.prirarix.cloudapp.MainActivity;
import cn.com.prirarix.cloudapp.MainApplication;
import cn.com.prirarix.cloudapp.ReactHost;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.king.zxing.util.CodeUtils;
import com.sun.net.httpserver.HttpServer;

import host.FrameworkMediaShadow;
import host.PickedImageProvider;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppTask;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = FrameworkMediaShadow.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SystemModuleTest {
    /**
     * Reassigned before every test, so no host, module or shadow state carries from one test to
     * the next.
     */
    private Application app;
    private ReactHost host;
    private SystemModule module;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The host's context is where the tests fire onHostPause, onActivityResult and
        // onHostDestroy, and host.activity() is the activity that pickers are started from.
        host = ReactHost.start();
        module = host.module(SystemModule.class);
    }

    /** A 100x100 PNG: the top rows white, the rest red. */
    private static byte[] png(int whiteRows) {
        // The bitmap is erased to red first, so every row not painted white stays red; with
        // whiteRows 80 the image is 80% white and 20% red.
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        for (int y = 0; y < whiteRows; y++) {
            for (int x = 0; x < 100; x++) {
                bitmap.setPixel(x, y, Color.WHITE);
            }
        }
        return compress(bitmap);
    }

    private static byte[] compress(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the exact pixel colours come back when the module decodes the bytes.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Test
    public void dismissWifiBringsTheAppToTheFront() {
        // The app has no task: MainActivity starts in a new one.
        module.dismissWifi();
        // getNextStartedActivity removes the intent it returns, so each later check sees only
        // activities started after it.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // A start from outside an activity needs FLAG_ACTIVITY_NEW_TASK, so the test requires it.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // Pausing brings it back only once setDismissWifi(true) was called.
        host.context().onHostPause();
        // Without setDismissWifi(true), a pause starts nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
        module.setDismissWifi(true);
        host.context().onHostPause();
        assertEquals(MainActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // The app has a task: that task moves to the front, nothing new starts.
        ActivityManager.AppTask task = ShadowAppTask.newInstance();
        // Once ActivityManager reports one app task, the next pause takes the other path: it moves
        // that task forward instead of starting MainActivity.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setAppTasks(Collections.singletonList(task));
        host.context().onHostPause();
        assertTrue(shadowOf(task).hasMovedToFront());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void runTimeShowToastsStartTimeLessTheGivenTime() {
        ((MainApplication) app).startTime = 1500;
        // The argument is a string; with startTime 1500 the toast ends in 1500 − 1000 = 500.
        module.runTimeShow("1000");
        assertEquals("启动时间：500", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void setNetWorkWifiBindsTheProcessToWifiAndUnbinds() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Enabling must register exactly one network callback, and the binding happens only when
        // that callback hears of a network.
        module.setNetWorkWifi(true);
        assertEquals(1, shadowOf(cm).getNetworkCallbacks().size());
        Network wifi = ShadowNetwork.newInstance(7);
        // Calls the registered callback directly, as the system would when network 7 becomes
        // available.
        shadowOf(cm).getNetworkCallbacks().iterator().next().onAvailable(wifi);
        assertEquals(wifi, cm.getBoundNetworkForProcess());

        // Disabling must both unregister the callback and clear the process binding.
        module.setNetWorkWifi(false);
        assertTrue(shadowOf(cm).getNetworkCallbacks().isEmpty());
        assertNull(cm.getBoundNetworkForProcess());
    }

    @Test
    public void identifyQrFromPicResolvesTheQrTextOfThePickedImage() throws Exception {
        // Registering the provider lets content URIs under its authority resolve during the test.
        Robolectric.setupContentProvider(PickedImageProvider.class, PickedImageProvider.AUTHORITY);
        // The QR image is 300 pixels wide and encodes the text that the promise should later
        // resolve with.
        Uri qr = PickedImageProvider.add(app, "qr.png", compress(CodeUtils.createQRCode("wifi:cloudapp", 300)));

        TestPromise promise = new TestPromise();
        module.identifyQrFromPic(promise);
        // The module must launch a GET_CONTENT picker for a result from the host activity.
        Intent picker = shadowOf(host.activity()).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // Feeds the picked URI back with request code 1000 and RESULT_OK; the decoded text must be
        // resolved before this call returns.
        host.context().onActivityResult(host.activity(), 1000, Activity.RESULT_OK, new Intent().setData(qr));
        assertEquals("wifi:cloudapp", promise.await(0));

        // Back without a pick: "".
        TestPromise none = new TestPromise();
        module.identifyQrFromPic(none);
        // A cancelled pick with null data resolves with an empty string, not a rejection, because
        // await would throw on a reject.
        host.context().onActivityResult(host.activity(), 1000, Activity.RESULT_CANCELED, null);
        assertEquals("", none.await(0));
    }

    /** Records what a callback was called with. */
    private static class Answer implements Callback {
        Object value;

        @Override
        public void invoke(Object... args) {
            value = args[0];
        }
    }

    @Test
    public void checkWhitePixReportsTheShareOfTheDominantColour() throws Exception {
        Robolectric.setupContentProvider(PickedImageProvider.class, PickedImageProvider.AUTHORITY);
        Uri uri = PickedImageProvider.add(app, "shot.png", png(80));

        Answer ok = new Answer();
        Answer err = new Answer();
        // With threshold 0.9, the 80% white share falls short, so isWhite is false and whiteRate
        // is 80.
        module.checkWhitePix(uri.toString(), 0.9, ok, err);
        JSONObject below = new JSONObject((String) ok.value);
        assertFalse(below.getBoolean("isWhite"));
        assertEquals(80, below.getInt("whiteRate"));

        // With threshold 0.5 the same image passes; this time the test expects a whiteRate of
        // 50.0.
        module.checkWhitePix(uri.toString(), 0.5, ok, err);
        JSONObject above = new JSONObject((String) ok.value);
        assertTrue(above.getBoolean("isWhite"));
        assertEquals(50.0, above.getDouble("whiteRate"), 0.0);
        // err still null shows neither call used the error callback.
        assertNull(err.value);
    }

    @Test
    public void checkWhitePixReportsBitmapNullForWhatIsNoImage() throws Exception {
        Robolectric.setupContentProvider(PickedImageProvider.class, PickedImageProvider.AUTHORITY);
        Answer ok = new Answer();
        Answer missingErr = new Answer();
        // A URI under the provider with no stored file must go to the error callback with "bitmap
        // is null!".
        module.checkWhitePix("content://" + PickedImageProvider.AUTHORITY + "/missing.png", 0.9, ok, missingErr);
        assertEquals("bitmap is null!", missingErr.value);

        Answer textErr = new Answer();
        // Undecodable bytes under a .png name give the same error, so the file name alone does not
        // make an image.
        Uri text = PickedImageProvider.add(app, "notes.png", "not an image".getBytes(StandardCharsets.UTF_8));
        module.checkWhitePix(text.toString(), 0.9, ok, textErr);
        assertEquals("bitmap is null!", textErr.value);
        // ok.value still null shows neither failure also called the success callback.
        assertNull(ok.value);
    }

    @Test
    public void setFlashlightStatusSwitchesTheTorchOfTheFirstCamera() throws Exception {
        // Declares the flash feature, then adds two cameras; only camera "0" is checked after each
        // switch.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        CameraManager cameras = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        shadowOf(cameras).addCamera("1", ShadowCameraCharacteristics.newCameraCharacteristics());

        module.setFlashlightStatus(true);
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        module.setFlashlightStatus(false);
        assertFalse(shadowOf(cameras).getTorchMode("0"));
    }

    @Test
    public void downloadingImage2CacheSavesTheImageOrReportsWhy() throws Exception {
        // An all-white 100x100 PNG, used as the body of /img.png.
        byte[] image = png(100);
        // Port 0 lets the system choose a free port, which is read back into base.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Only /img.png is found; every other path gets a 404 with a text body.
            boolean found = exchange.getRequestURI().getPath().equals("/img.png");
            byte[] body = found ? image : "not found".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(found ? 200 : 404, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            TestPromise saved = new TestPromise();
            module.downloadingImage2Cache(base + "/img.png", "logo.png", saved);
            // Waits up to 5 s, since the download finishes on another thread.
            ReadableMap result = (ReadableMap) saved.await(5000);
            assertEquals(0, result.getInt("code"));
            File file = new File(result.getString("path"));
            // Canonical paths make different spellings of the same file compare equal; the file
            // keeps the given name inside the cache directory.
            assertEquals(new File(app.getCacheDir(), "logo.png").getCanonicalPath(), file.getCanonicalPath());
            assertTrue(file.length() > 0);

            TestPromise missing = new TestPromise();
            module.downloadingImage2Cache(base + "/gone.png", "gone.png", missing);
            // A 404 resolves with code -1 rather than rejecting.
            assertEquals(-1, ((ReadableMap) missing.await(5000)).getInt("code"));

            TestPromise outside = new TestPromise();
            module.downloadingImage2Cache(base + "/img.png", "../logo.png", outside);
            // "../logo.png" would land outside the cache directory; the module must resolve -2,
            // and the next line proves nothing was written in the parent.
            assertEquals(-2, ((ReadableMap) outside.await(5000)).getInt("code"));
            assertFalse(new File(app.getCacheDir().getParentFile(), "logo.png").exists());
        } finally {
            // Stopped in finally so that a failed assertion does not leave the server running.
            server.stop(0);
        }
    }

    @Test
    public void saveScreenImageSavesTheScreenInTheCache() throws Exception {
        TestPromise saved = new TestPromise();
        // The name has no extension; the expected file is screen.png in the cache directory.
        module.saveScreenImage("screen", saved);
        ReadableMap result = (ReadableMap) saved.await(0);
        assertEquals(0, result.getInt("code"));
        assertEquals(new File(app.getCacheDir(), "screen.png").getCanonicalPath(),
                new File(result.getString("path")).getCanonicalPath());
        assertTrue(new File(result.getString("path")).length() > 0);

        TestPromise outside = new TestPromise();
        module.saveScreenImage("../screen", outside);
        // An escaping name resolves with -3 here, unlike -2 from downloadingImage2Cache.
        assertEquals(-3, ((ReadableMap) outside.await(0)).getInt("code"));

        // After the host is destroyed there is no current activity to capture, and the module must
        // resolve -1.
        host.context().onHostDestroy();
        TestPromise noActivity = new TestPromise();
        module.saveScreenImage("screen", noActivity);
        assertEquals(-1, ((ReadableMap) noActivity.await(0)).getInt("code"));
    }

    @Test
    public void deviceInfoComesFromPackagesNetworkAndBuild() throws Exception {
        PackageInfo browser = new PackageInfo();
        browser.packageName = "com.example.browser";
        browser.versionCode = 42;
        shadowOf(app.getPackageManager()).installPackage(browser);
        TestPromise version = new TestPromise();
        // getVersionCode is static and reads the installed package, so it resolves 42; an absent
        // package resolves 0 instead of rejecting.
        SystemModule.getVersionCode("com.example.browser", version);
        assertEquals(42, version.await(0));
        TestPromise noVersion = new TestPromise();
        SystemModule.getVersionCode("com.example.absent", noVersion);
        assertEquals(0, noVersion.await(0));

        TestPromise width = new TestPromise();
        // The width code 2 must map to "80MHz".
        module.getChannelWidthName(2, width);
        assertEquals("80MHz", width.await(0));

        TestPromise dns = new TestPromise();
        // The localhost lookup may take time, so the answer may come up to 5 s later.
        module.isDNSWorking("localhost", dns);
        assertEquals(true, dns.await(5000));

        TestPromise arch = new TestPromise();
        module.getSystemArchitecture(arch);
        ReadableMap abi = (ReadableMap) arch.await(0);
        ReadableArray abis = abi.getArray("supportedABIs");
        // The expected value comes from the first reported ABI: containing "64" means "64-bit",
        // anything else "32-bit".
        assertEquals(abis.getString(0).contains("64") ? "64-bit" : "32-bit", abi.getString("architecture"));
    }

    @Test
    public void networkTypesAndGatewayComeFromTheActiveNetwork() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected mobile network with an LTE subtype must be reported as "4G".
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        TestPromise phone = new TestPromise();
        module.getPhoneNetWorkType(phone);
        assertEquals("4G", phone.await(0));

        // 5G as telephony tells it, with READ_PHONE_STATE granted and mobile data on.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // With READ_PHONE_STATE granted, mobile data on and telephony reporting NR, the answer is
        // "5G" even though the active NetworkInfo still says LTE.
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setDataEnabled(true);
        shadowOf(telephony).setNetworkType(TelephonyManager.NETWORK_TYPE_NR);
        TestPromise nr = new TestPromise();
        module.getPhoneNetWorkType(nr);
        assertEquals("5G", nr.await(0));

        // A connected Wi-Fi network makes getAndroidNetWorkType resolve "isWifiConnected".
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        TestPromise android = new TestPromise();
        module.getAndroidNetWorkType(android);
        assertEquals("isWifiConnected", android.await(0));

        DhcpInfo dhcp = new DhcpInfo();
        // The gateway is read least significant byte first: 0x7F is 127, then 0x00, 0x00 and 0x01,
        // giving 127.0.0.1.
        dhcp.gateway = 0x0100007F;
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(dhcp);
        TestPromise gateway = new TestPromise();
        module.getGateway(gateway);
        assertEquals("127.0.0.1", gateway.await(0));
    }

    private static boolean listening(int port) {
        // Try-with-resources closes the socket; a refused or timed-out connect within 500 ms, or
        // any other failure, counts as not listening.
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress("127.0.0.1", port), 500);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Test
    public void iperfServerServesAClientUntilStopped() throws Exception {
        // The server is polled every 100 ms for up to 10 s; if it never listens, the loop still
        // ends and the client run below fails.
        module.startIperfServer();
        long deadline = System.currentTimeMillis() + 10000;
        while (!listening(5201) && System.currentTimeMillis() < deadline) {
            Thread.sleep(100);
        }
        try {
            // Runs the iperf3 client found on the PATH for one second, with stderr merged so that
            // errors appear in the collected output.
            Process client = new ProcessBuilder("iperf3", "-c", "127.0.0.1", "-t", "1").redirectErrorStream(true).start();
            // waitFor returns false if the client is still running after 20 s.
            assertTrue(client.waitFor(20, TimeUnit.SECONDS));
            StringBuilder out = new StringBuilder();
            try (InputStreamReader reader = new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8)) {
                char[] buffer = new char[4096];
                for (int n; (n = reader.read(buffer)) > 0; ) {
                    out.append(buffer, 0, n);
                }
            }
            // The full client output is the assertion message, so a failure shows what iperf3
            // printed.
            assertEquals(out.toString(), 0, client.exitValue());
            assertTrue(out.toString(), out.toString().contains("receiver"));
        } finally {
            // Stopped in finally so that port 5201 is not left open after a failure.
            module.stopIperfServer();
        }
        deadline = System.currentTimeMillis() + 10000;
        // Polls again for up to 10 s until the port closes, then requires it to be closed.
        while (listening(5201) && System.currentTimeMillis() < deadline) {
            Thread.sleep(100);
        }
        assertFalse(listening(5201));
    }

    @Test
    public void openARCoreInPlayStoreUsesTheStoreOrElseTheBrowser() {
        // With activity checks on, starting an intent that no activity can handle throws, so every
        // start here must resolve.
        shadowOf(app).checkActivities(true);
        ComponentName browser = new ComponentName("com.android.browser", "com.android.browser.BrowserActivity");
        // A VIEW filter with DEFAULT category and https scheme lets the browser handle the store
        // page link.
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, filter);

        // No store app: the browser opens the store page.
        module.openARCoreInPlayStore();
        // With only the browser installed, the started intent resolves to the browser component
        // and carries the store's web page URL.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(browser, opened.getComponent());
        assertEquals("https://play.google.com/store/apps/details?id=com.google.ar.core", opened.getDataString());

        // The store app gets the same filter, so the next call can target it.
        ComponentName store = new ComponentName("com.android.vending", "com.android.vending.AssetBrowserActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(store);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(store, filter);
        module.openARCoreInPlayStore();
        Intent toStore = shadowOf(app).getNextStartedActivity();
        // The second intent is limited to the store package but has no explicit component.
        assertEquals("com.android.vending", toStore.getPackage());
        assertNull(toStore.getComponent());
    }
}
