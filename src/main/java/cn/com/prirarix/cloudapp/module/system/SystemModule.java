/*
 * React Native module that gathers device helpers for JS: wifi process binding, torch control, QR
 * decoding and single-colour coverage of images, saving images to the cache, and network, package,
 * DNS, iperf and ABI queries. It registers itself for lifecycle and activity events. onHostPause
 * can then bring MainActivity to the front once setDismissWifi(true) has been called, and
 * onActivityResult can resolve the promise that identifyQrFromPic stored for request code 1000.
 * networkCallback keeps a single wifi request alive between setNetWorkWifi calls, and the iperf
 * start and stop calls run in order on one background thread.
 */
package cn.com.prirarix.cloudapp.module.system;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cn.com.prirarix.cloudapp.MainActivity;
import cn.com.prirarix.cloudapp.MainApplication;
import cn.com.prirarix.cloudapp.utils.AppGlobals;

import com.blankj.utilcode.util.FlashlightUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.king.zxing.util.CodeUtils;
import com.elsaro.iperfandroid.NativeLib;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemModule extends ReactContextBaseJavaModule implements LifecycleEventListener, ActivityEventListener {

    /**
     * The wifi request callback that is currently registered, or null; only setNetWorkWifi
     * replaces or unregisters it.
     */
    ConnectivityManager.NetworkCallback networkCallback;
    /**
     * Read by onHostPause; it stays false until JS calls setDismissWifi(true).
     */
    private boolean isDismiss = false;
    private Context mContext;
    /**
     * Promise of the QR pick started by identifyQrFromPic, resolved by onActivityResult for
     * request code 1000.
     */
    private Promise mPickerPromise;
    private final NativeLib nativeLib = new NativeLib();
    /**
     * A single thread runs the iperf calls one at a time in the order they were submitted, off the
     * thread that called the module.
     */
    private ExecutorService iperfExecutor = Executors.newSingleThreadExecutor();

    public SystemModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mContext = reactContext;
        // Both registrations are what make the onHostPause and onActivityResult overrides below
        // receive events.
        reactContext.addLifecycleEventListener(this);
        reactContext.addActivityEventListener(this);
    }

    /**
     * 方法简介: 退出Wifi
     */
    @ReactMethod
    public void dismissWifi() {
        SystemHelper.bringAppToFront(mContext, MainActivity.class);
    }


    /**
     * 方法简介: 设置onHostPause时是否执行dismissWifi
     */
    @ReactMethod
    public void setDismissWifi(boolean enable) {
        isDismiss = enable;
    }

    /**
     * 方法简介: 显示启动时间
     */
    @ReactMethod
    public void runTimeShow(String time) {
        // time must be a decimal integer string, or parseLong throws NumberFormatException; the
        // toast shows app.startTime minus it, so a startTime of 5000 and a time of "3000" show
        // 2000.
        long timestamp = Long.parseLong(time);
        MainApplication app = (MainApplication) AppGlobals.getApplication();
        long runTime = app.startTime - timestamp;
        Toast.makeText(getCurrentActivity(), "启动时间：" + runTime, Toast.LENGTH_SHORT).show();
    }

    /**
     * 方法简介: 将进程绑定到wifi网络或解除绑定
     */
    @ReactMethod
    public void setNetWorkWifi(boolean open) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (open) {
            NetworkRequest.Builder builder = new NetworkRequest.Builder();
            // Any network with wifi transport satisfies the request, even if another network is
            // the default.
            builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
            NetworkRequest networkRequest = builder.build();
            // The field holds only the most recent callback, so an earlier one is unregistered
            // first; the close branch unregisters the last.
            if (networkCallback != null) {
                connectivityManager.unregisterNetworkCallback(networkCallback);
            }
            networkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(@NonNull Network network) {
                    // Binding the process makes the app's new connections use this wifi network
                    // instead of the system default.
                    connectivityManager.bindProcessToNetwork(network);
                }
            };
            // The request stays active until its callback is unregistered, so onAvailable can fire
            // again when wifi reconnects.
            connectivityManager.requestNetwork(networkRequest, networkCallback);
        } else {
            if (networkCallback != null) {
                connectivityManager.unregisterNetworkCallback(networkCallback);
                networkCallback = null;
            }
            // Passing null restores default routing; this runs even when no callback was
            // registered.
            connectivityManager.bindProcessToNetwork(null);
        }
    }

    @Override
    public void onHostResume() {
    }

    /**
     * rn生命周期：onHostPause
     */
    @Override
    public void onHostPause() {
        // When enabled, every pause of the host activity brings MainActivity back to the front.
        if (isDismiss) {
            SystemHelper.bringAppToFront(mContext, MainActivity.class);
        }
    }

    @Override
    public void onHostDestroy() {
    }

    /**
     * 方法简介: 从相册中获取二维码
     */
    @ReactMethod
    public void identifyQrFromPic(Promise promise) {
        // Stored before the chooser opens, because the result arrives later in onActivityResult
        // under request code 1000.
        mPickerPromise = promise;

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        if (getCurrentActivity() != null) {
            getCurrentActivity().startActivityForResult(intent, 1000);
        }

    }

    /**
     * Scales by the smaller of the two ratios, so the result fits inside maxWidth by maxHeight and
     * keeps its aspect ratio: 400x200 into 100x100 gives min(0.25, 0.5) = 0.25 and 100x50, while
     * 50x20 gives min(2, 5) = 2 and is enlarged to 100x40.
     */
    private Bitmap resizeBitmap(Bitmap bitmap, int maxWidth, int maxHeight) {
        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();

        final float scale = Math.min((float) maxWidth / width, (float) maxHeight / height);
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);

        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    /**
     * Measures how much of the image a single exact RGB value covers, whatever that colour is,
     * after shrinking it to fit 100x100. whiteRate is a fraction, so 0.8 means 80 percent, and the
     * JSON string passed to successCallback holds isWhite and whiteRate.
     */
    @ReactMethod
    public void checkWhitePix(String uriString, double whiteRate, Callback successCallback, Callback errorCallback) throws JSONException {
        JSONObject result = new JSONObject();
        Uri uri = Uri.parse(uriString);

        Bitmap bitmap = null;
        try {
            // An IOException leaves bitmap null, which sends the error callback below.
            bitmap = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), uri);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (bitmap == null) {
            Log.e("SystemModule", "bitmap is null!");
            errorCallback.invoke("bitmap is null!");
            return;
        }
        bitmap = resizeBitmap(bitmap, 100, 100);


        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Counts pixels of the resized image, for example 100x50 gives 5000.
        int totalPixels = width * height;
        int[] pixels = new int[totalPixels];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        // A concurrent map and an atomic flag are used because the stream below runs in parallel.
        Map<Integer, Integer> colorCount = new ConcurrentHashMap<>();
        AtomicBoolean isWhiteScreen = new AtomicBoolean(false);

        // Once any colour reaches the threshold, the remaining pixels return early, so the counts
        // are partial from then on.
        Arrays.stream(pixels).parallel().forEach(color -> {
            if (isWhiteScreen.get()) {
                return;
            }

            // Masking off alpha makes pixels with the same RGB but different transparency count as
            // one colour.
            int rgb = color & 0x00FFFFFF;
            colorCount.merge(rgb, 1, Integer::sum);

            // The integer division truncates, so 4000 of 5000 pixels gives 80, which meets a
            // whiteRate of 0.8 (80.0).
            if (colorCount.get(rgb) * 100 / totalPixels >= whiteRate * 100.0) {
                isWhiteScreen.set(true);
            }
        });

        if (isWhiteScreen.get()) {
            result.put("isWhite", true);
            // This branch reports the requested rate times 100, not the measured share.
            result.put("whiteRate", whiteRate * 100.0);
            successCallback.invoke(result.toString());
        } else {
            // Otherwise the most frequent colour decides: 3999 of 5000 gives 79, so isWhite is
            // false for 0.8; orElse(0) applies only to an empty map.
            int maxCount = colorCount.values().stream().max(Integer::compare).orElse(0);
            int rate = maxCount * 100 / totalPixels;
            result.put("isWhite", rate >= whiteRate * 100.0);
            result.put("whiteRate", rate);
            successCallback.invoke(result.toString());
        }
    }


    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, @Nullable Intent intent) {
        // Request code 1000 keeps this apart from ImagePickerModule, which listens for code 1 on
        // the same context. resultCode is not read, and a null intent resolves "".
        if (requestCode == 1000) {
            if (intent != null) {
                Uri uri = intent.getData();
                ContentResolver contentResolver = activity.getContentResolver();
                try {
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(contentResolver, uri);
                    if (bitmap != null) {
                        // Decoding errors thrown here go to the catch, which also resolves "", so
                        // JS always gets a string.
                        String result = CodeUtils.parseCode(bitmap);
                        mPickerPromise.resolve(result);
                        // Recycled after parsing to free the pixel memory without waiting for
                        // garbage collection.
                        bitmap.recycle();
                    }else {
                        mPickerPromise.resolve("");
                    }
                } catch (Exception e) {
                    mPickerPromise.resolve("");
                    e.printStackTrace();
                }
            }else {
                mPickerPromise.resolve("");
            }

        }
    }


    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public String getName() {
        return "SystemModule";
    }

    /**
     * 方法简介:设置手电筒状态
     */
    @ReactMethod
    public void setFlashlightStatus(boolean open) {
        // Returns without doing anything when the library reports no usable flash.
        if (!FlashlightUtils.isFlashlightEnable()) {
            return;
        }
        // A new controller on each call looks the camera id list up again.
        FlashlightController controller = new FlashlightController( mContext);
        if (open) {
            controller.turnOnFlashlight();
        }else {
            controller.turnOffFlashlight();
        }

    }


    /**
     * Downloads the image at url, decodes it, and saves it as PNG in the app cache under fileName.
     * Code -1 means the fetch or decode gave no bitmap, -2 means the path left the cache dir or
     * the save failed, and 0 comes with the saved path.
     */
    @ReactMethod
    public void downloadingImage2Cache(String url, String fileName, Promise promise) {
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder().url(url).build();
        Bitmap bitmap = null;
        try {
            // execute() blocks the calling thread until the response arrives or an IOException
            // ends the attempt.
            Response response = okHttpClient.newCall(request).execute();
            InputStream inputStream = response.body().byteStream();
            bitmap = BitmapFactory.decodeStream(inputStream);
            response.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        WritableMap resultMap = Arguments.createMap();
        if (bitmap == null) {
            resultMap.putInt("code", -1);
            promise.resolve(resultMap);
            return;
        }
        String cacheDir = PathUtils.getInternalAppCachePath();
        String imagePath = cacheDir + "/" + fileName;
        // A fileName such as "../x.png" canonicalizes outside the cache dir and gives code -2; the
        // && skips the save, so nothing is written.
        boolean success = isInsideDir(cacheDir, imagePath)
                && ImageUtils.save(bitmap, imagePath, Bitmap.CompressFormat.PNG);
        if (success) {
            resultMap.putInt("code", 0);
            resultMap.putString("path", imagePath);
            promise.resolve(resultMap);
        } else {
            resultMap.putInt("code", -2);
            promise.resolve(resultMap);
        }

    }

    /**
     * 保存屏幕截图到缓存目录
     */
    @ReactMethod
    public void saveScreenImage(String fileName, Promise promise) {
        // Codes: -1 with no activity, -2 with no screenshot, -3 when the path leaves the cache dir
        // or the save fails, and 0 with the path on success.
        WritableMap resultMap = Arguments.createMap();
        Activity activity = getCurrentActivity();
        if (activity == null) {
            resultMap.putInt("code", -1);
            resultMap.putString("msg", "activity is null");
            promise.resolve(resultMap);
            return;
        }

        Bitmap bitmap = ScreenUtils.screenShot(activity, false);
        if (bitmap == null) {
            resultMap.putInt("code", -2);
            resultMap.putString("msg", "bitmap is null");
            promise.resolve(resultMap);
            return;
        }

        String cacheDir = PathUtils.getInternalAppCachePath();
        // ".png" is always appended, so JS passes the name without an extension.
        String imagePath = cacheDir + "/" + fileName + ".png";
        if (isInsideDir(cacheDir, imagePath)
                && ImageUtils.save(bitmap, imagePath, Bitmap.CompressFormat.PNG)) {
            resultMap.putInt("code", 0);
            resultMap.putString("path", imagePath);
            promise.resolve(resultMap);
        } else {
            resultMap.putInt("code", -3);
            resultMap.putString("msg", "save fail");
            promise.resolve(resultMap);
        }

    }


    /**
     * Canonical paths resolve ".", ".." and symlinks before the comparison. The appended separator
     * stops a sibling with a shared prefix from passing, so base /data/cache against
     * /data/cache2/a compares with "/data/cache/" and gives false; the base dir itself also gives
     * false.
     */
    private static boolean isInsideDir(String baseDir, String path) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            // If canonicalizing fails, the path is treated as outside the directory.
            return false;
        }
    }

    /**
     * Resolves 0 when no package of that name is found, as the catch leaves versionCode unchanged.
     */
    @ReactMethod
    public static void getVersionCode(String packageName, Promise promise) {

        PackageManager manager = AppGlobals.getApplication().getPackageManager();
        int versionCode = 0;
        try {
            PackageInfo info = manager.getPackageInfo(packageName, 0);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        promise.resolve(versionCode);
    }

    /**
     * True only with a current activity, READ_PHONE_STATE granted, API level 29 or higher, mobile
     * data enabled and the current network type NR; getPhoneNetWorkType calls it first.
     */
    @SuppressLint("MissingPermission")
    public boolean is5GSupported() {
        if (getCurrentActivity() == null) {
            return false;
        }

        if (ContextCompat.checkSelfPermission(getCurrentActivity(), Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            // 权限未授予
            return false;
        }
        TelephonyManager telephonyManager = (TelephonyManager) getCurrentActivity()
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            return false;
        }
        // The && stops at the SDK check, so below Q the telephony calls after it are not made.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && telephonyManager.isDataEnabled()
                && telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_NR;
    }

    /**
     * 获取手机网络状态
     */
    @ReactMethod
    public void getPhoneNetWorkType(Promise promise) {
        // Checked in order: the telephony NR test, then the library's 4G and 5G checks; anything
        // else, including wifi alone, resolves "".
        if (is5GSupported()) {
            promise.resolve("5G");
        } else if (NetworkUtils.is4G()) {
            promise.resolve("4G");
        } else if (NetworkUtils.is5G()) {
            promise.resolve("5G");
        } else {
            promise.resolve("");
        }
    }

    /**
     * 获取手机网络状态
     */
    @ReactMethod
    public void getAndroidNetWorkType(Promise promise) {
        // Unlike getPhoneNetWorkType, this skips the telephony check and reports a wifi connection
        // as "isWifiConnected".
        if (NetworkUtils.is4G()) {
            promise.resolve("4G");
        } else if (NetworkUtils.is5G()) {
            promise.resolve("5G");
        }else if (NetworkUtils.isWifiConnected()) {
            promise.resolve("isWifiConnected");
        } else {
            promise.resolve("");
        }
    }

    /**
     * Inputs 0 to 4 map to width labels; any other value resolves "".
     */
    @ReactMethod
    public void getChannelWidthName(int channelWidth, Promise promise) {
        String result = "";
        switch (channelWidth) {
            case 0:
                result = "20MHz";
                break;
            case 1:
                result = "40MHz";
                break;
            case 2:
                result = "80MHz";
                break;
            case 3:
                result = "160MHz";
                break;
            case 4:
                result = "80MHz + 80MHz";
                break;
        }
        promise.resolve(result);
    }

    @ReactMethod
    public void getGateway(Promise promise) {
        // Resolves whatever the library returns as the wifi gateway address.
        promise.resolve(NetworkUtils.getGatewayByWifi());
    }

    @ReactMethod
    public void isDNSWorking(String dns, Promise promise) {
        // The lookup can block, so it runs on a pooled thread; the method returns at once, and the
        // promise settles later.
        ThreadUtils.getCachedPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Checks that the string resolves through the system resolver; a literal IP
                    // address is parsed without a query and resolves true.
                    InetAddress address = InetAddress.getByName(dns);
                    promise.resolve(address != null);
                } catch (UnknownHostException e) {
                    //不通过
                    promise.resolve(false);
                }
            }
        });
    }

    @ReactMethod
    public void getCpuUsage(Promise promise) {
        // Both usage queries resolve -1 on every call, without measuring anything.
        promise.resolve(-1);
    }

    @ReactMethod
    public void getMemoryUsage(Promise promise) {
        promise.resolve(-1);
    }

    @ReactMethod
    public void testIperf(String ip, int port, Promise promise) {
    }

    @ReactMethod
    public void startIperfServer() {
        // Queued on iperfExecutor, so a stop submitted after a start runs only once the start call
        // has returned.
        iperfExecutor.execute(() -> {
            nativeLib.startIperf3Sever();
        });
    }

    @ReactMethod
    public void stopIperfServer() {
        iperfExecutor.execute(() -> {
            nativeLib.stopIperf3Sever();
        });
    }

    /**
     * 跳转AR Core应用商店
     */
    @ReactMethod
    public void openARCoreInPlayStore() {
        // setPackage limits the view intent to the Play Store app, and if that app is absent,
        // startActivity throws ActivityNotFoundException and the catch opens the same page another
        // way.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.google.ar.core"));
            intent.setPackage("com.android.vending");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getCurrentActivity().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            //如果没有应用商店，则使用浏览器打开
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.google.ar.core"));
            // Names an exact browser component, so this start succeeds only where that activity
            // exists.
            intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
            getCurrentActivity().startActivity(intent);
        }
    }

    /**
     * 获取安卓运行环境架构，返回32-bit或64-bit
     */
    @ReactMethod
    public void getSystemArchitecture(Promise promise) {
        // The first supported ABI is the preferred one and decides the bitness: "arm64-v8a" or
        // "x86_64" contain "64" and give 64-bit, while "armeabi-v7a" gives 32-bit.
        try {
            String[] abis = Build.SUPPORTED_ABIS;
            if (abis != null && abis.length > 0) {
                String architecture = abis[0].contains("64") ? "64-bit" : "32-bit";
                WritableMap result = Arguments.createMap();
                result.putString("architecture", architecture);

                // 可以额外返回支持的所有ABI
                WritableArray abiArray = Arguments.createArray();
                for (String abi : abis) {
                    abiArray.pushString(abi);
                }
                result.putArray("supportedABIs", abiArray);

                promise.resolve(result);
            } else {
                // An empty ABI list resolves a plain string instead of the map, so JS must handle
                // both shapes.
                promise.resolve("unknown");
            }
        } catch (Exception e) {
            promise.reject("ERROR", "Failed to get system architecture: " + e.getMessage());
        }

    }
}
