/*
 * A JavaScript-callable module named "EasyARModule" for the AR engine. checkEasyARisAvailable
 * initializes the engine once, then fetches calibration data. Its promise resolves only from the
 * download callback, after a motion-tracking support check. The hit-test and point-cloud methods
 * queue UI blocks that look up a view by tag and delegate to either panel view type, which
 * resolves the promise. takeScreen copies the first GLSurfaceView in the window into a bitmap and
 * writes it as a PNG on a pooled thread. Availability results share a {success, code, version}
 * shape.
 */
package cn.com.prirarix.cloudapp.easyar.react;

import android.app.Activity;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.view.PixelCopy;
import android.view.View;
import android.view.ViewGroup;

import cn.com.prirarix.cloudapp.easyar.view.panel.EasyARPanelView;
import cn.com.prirarix.cloudapp.easyar.view.panel.EasyARPlacePanelView;
import cn.easyar.CalibrationDownloader;
import cn.easyar.Engine;
import cn.easyar.FunctorOfVoidFromCalibrationDownloadStatusAndOptionalOfString;
import cn.easyar.ImmediateCallbackScheduler;
import cn.easyar.MotionTrackerCameraDevice;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.NativeViewHierarchyManager;
import com.facebook.react.uimanager.UIBlock;
import com.facebook.react.uimanager.UIManagerModule;

/**
 * EasyAR相关接口提供至JS End
 *
 */
public class ReactEasyARModule extends ReactContextBaseJavaModule {

    public static final String MODULE_NAME = "EasyARModule";

    /**
     * The result codes sent to JS are: 0 means ready, 1 means no activity or engine initialization
     * failed, and 2 means the device cannot run motion tracking.
     */
    private static final int EASY_AR_INIT_FAIl = 1;
    private static final int EASY_AR_INIT_UN_SUPPORT = 2;
    private static final int EASY_AR_INIT_SUCCESS = 0;

    private CalibrationDownloader downloader;
    private ReactApplicationContext reactApplicationContext;
    /**
     * Set after the first successful initialization, so later checks skip Engine.initialize and
     * its license check.
     */
    private boolean engineEnable = false;

    public ReactEasyARModule(ReactApplicationContext reactContext) {
        super(reactContext);
        reactApplicationContext = reactContext;
    }

    @ReactMethod
    public void checkEasyARisAvailable(String licenseKey, Promise promise) {
        Activity activity = getCurrentActivity();
        if (activity == null) {
            promise.resolve(buildAvailableResult(false, EASY_AR_INIT_FAIl));
            return;
        }

        // Short-circuit evaluation means Engine.initialize runs only while engineEnable is false.
        if (!engineEnable && !Engine.initialize(getCurrentActivity(), licenseKey)) {
            LogUtils.e(MODULE_NAME, " Easy AR Initialization Failed.");
            promise.resolve(buildAvailableResult(false, EASY_AR_INIT_FAIl));
            return;
        }

        // 无论是否已经初始化，标识符重新置为可用
        engineEnable = true;

        // A downloader left from an earlier call is reused. Otherwise a new one is made for this
        // download.
        if (downloader == null) {
            downloader = new CalibrationDownloader();
        }

        // The status values below only choose the log message. A failed or timed-out download
        // still goes on to the device check, so calibration failure alone never makes the result
        // unsuccessful.
        downloader.download(10000, ImmediateCallbackScheduler.getDefault(), new FunctorOfVoidFromCalibrationDownloadStatusAndOptionalOfString() {
            @Override
            public void invoke(int status, String message) {
                if (status == 0) {
                    LogUtils.i(MODULE_NAME, "Calibration file download successful.");
                } else if (status == 1) {
                    LogUtils.i(MODULE_NAME, "Calibration file is latest.");
                } else if (status == 2) {
                    LogUtils.i(MODULE_NAME, "Calibration file download connection error: " + message);
                } else if (status == 3) {
                    LogUtils.i(MODULE_NAME, "Calibration file download unexpected error: " + message);
                } else {
                    LogUtils.i(MODULE_NAME, "Calibration file download failed.");
                }
                // The downloader is disposed and cleared once the callback runs, so the next
                // availability check creates a fresh one.
                if (downloader != null) {
                    downloader.dispose();
                    downloader = null;
                }

                // Device support is checked only after the download finishes. An unsupported
                // device gives success false with code 2 and still includes the version.
                if (!MotionTrackerCameraDevice.isAvailable()) {
                    LogUtils.e(MODULE_NAME, "Easy AR MotionTrackerCameraDevice not available.");
                    promise.resolve(buildAvailableResult(false, EASY_AR_INIT_UN_SUPPORT));
                    return;
                }

                promise.resolve(buildAvailableResult(true, EASY_AR_INIT_SUCCESS));
            }
        });
    }


    @ReactMethod
    public void getQualityLevel(Promise promise) {
        // The engine's quality level integer goes to JS unchanged.
        int qualityLevel = MotionTrackerCameraDevice.getQualityLevel();
        promise.resolve(qualityLevel);
    }


    @ReactMethod
    public void getLocalPointsCloud(int tag, Promise promise) {
        // addUIBlock runs the block on the UI thread after pending view operations are applied, so
        // a tag from a newly mounted view can be resolved here.
        getReactApplicationContext().getNativeModule(UIManagerModule.class).addUIBlock(new UIBlock() {
            @Override
            public void execute(NativeViewHierarchyManager nativeViewHierarchyManager) {
                try {
                    View view = nativeViewHierarchyManager.resolveView(tag);
                    if (view instanceof EasyARPanelView) {
                        EasyARPanelView easyARPanelView = (EasyARPanelView) view;
                        easyARPanelView.getLocalPointsCloud(promise);
                    } else if (view instanceof EasyARPlacePanelView) {
                        EasyARPlacePanelView easyARPlacePanelView = (EasyARPlacePanelView) view;
                        easyARPlacePanelView.getLocalPointsCloud(promise);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    promise.resolve(Arguments.createArray());
                }
            }
        });
    }


    // 在点云中检测，请求从屏幕上的点到 3D 点的射线并测试相交点预测
    @ReactMethod
    public void hitTestAgainstPointCloud(int tag, ReadableArray point, Promise promise) {
        // The screen point array is passed to the view unchanged. That view computes the
        // intersection and resolves the promise.
        getReactApplicationContext().getNativeModule(UIManagerModule.class).addUIBlock(new UIBlock() {
            @Override
            public void execute(NativeViewHierarchyManager nativeViewHierarchyManager) {
                try {
                    View view = nativeViewHierarchyManager.resolveView(tag);
                    if (view instanceof EasyARPanelView) {
                        EasyARPanelView easyARPanelView = (EasyARPanelView) view;
                        easyARPanelView.hitTestAgainstPointCloud(point, promise);
                    } else if (view instanceof EasyARPlacePanelView) {
                        EasyARPlacePanelView easyARPlacePanelView = (EasyARPlacePanelView) view;
                        easyARPlacePanelView.hitTestAgainstPointCloud(point, promise);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    promise.resolve(Arguments.createArray());
                }
            }
        });
    }


    // 在水平面中获取对象将放置的位置
    @ReactMethod
    public void hitTestAgainstHorizontalPlane(int tag, ReadableArray point, Promise promise) {
        // Same tag lookup and dispatch as the point-cloud test, but intersecting against a
        // horizontal plane to find where an object would sit.
        getReactApplicationContext().getNativeModule(UIManagerModule.class).addUIBlock(new UIBlock() {
            @Override
            public void execute(NativeViewHierarchyManager nativeViewHierarchyManager) {
                try {
                    View view = nativeViewHierarchyManager.resolveView(tag);
                    if (view instanceof EasyARPanelView) {
                        EasyARPanelView easyARPanelView = (EasyARPanelView) view;
                        easyARPanelView.hitTestAgainstHorizontalPlane(point, promise);
                    } else if (view instanceof EasyARPlacePanelView) {
                        EasyARPlacePanelView easyARPlacePanelView = (EasyARPlacePanelView) view;
                        easyARPlacePanelView.hitTestAgainstHorizontalPlane(point, promise);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    promise.resolve(Arguments.createArray());
                }
            }
        });
    }


    // 截图
    @ReactMethod
    public void takeScreen(String fileName, Promise promise) {
        getReactApplicationContext().getNativeModule(UIManagerModule.class).addUIBlock(new UIBlock() {
            @Override
            public void execute(NativeViewHierarchyManager nativeViewHierarchyManager) {
                // Every failure path resolves with code -1 and no path. A successful save resolves
                // with code 0 and the file path.
                WritableMap writableMap = Arguments.createMap();
                if (getCurrentActivity() == null) {
                    writableMap.putInt("code", -1);
                    promise.resolve(writableMap);
                    return;
                }

                // The whole window is searched, so whichever GLSurfaceView comes first in the
                // depth-first walk is captured, not one chosen by tag.
                GLSurfaceView surfaceView = findGLSurfaceView(getCurrentActivity().getWindow().getDecorView());
                if (surfaceView == null) {
                    writableMap.putInt("code", -1);
                    promise.resolve(writableMap);
                    return;
                }

                // The bitmap matches the surface view's current size in ARGB_8888, e.g. 1080x1920
                // takes about 8 MB.
                final Bitmap bitmap = Bitmap.createBitmap(surfaceView.getWidth(), surfaceView.getHeight(), Bitmap.Config.ARGB_8888);
                // PixelCopy copies the rendered GL surface, which a normal view draw would not
                // capture. The result is delivered on the main looper, and encoding is then moved
                // off that thread.
                PixelCopy.request(surfaceView, bitmap, new PixelCopy.OnPixelCopyFinishedListener() {
                    @Override
                    public void onPixelCopyFinished(int copyResult) {
                        if (copyResult == PixelCopy.SUCCESS) {
                            LogUtils.d("截图成功");
                            save2CacheImage(bitmap, fileName, promise);
                        } else {
                            LogUtils.d("截图失败");
                            WritableMap failure = Arguments.createMap();
                            failure.putInt("code", -1);
                            promise.resolve(failure);
                        }
                    }
                }, new Handler(Looper.getMainLooper()));
            }
        });
    }

    /**
     * Children are checked in index order with recursion into each one, so the first match in a
     * pre-order walk is returned.
     */
    public GLSurfaceView findGLSurfaceView(View view) {
        // 判断 view 是否为 GLSurfaceView 对象的实例
        if (view instanceof GLSurfaceView) {
            // 如果是，则找到了该 GLSurfaceView 对象，返回它
            return (GLSurfaceView) view;
        } else if (view instanceof ViewGroup) { // 判断 view 是否为 ViewGroup 的实例
            // 如果是，则遍历其所有子视图
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                // 递归调用 findGLSurfaceView 方法，查找子视图中是否包含 GLSurfaceView
                GLSurfaceView glSurfaceView = findGLSurfaceView(viewGroup.getChildAt(i));
                // 如果找到了 GLSurfaceView，则返回它
                if (glSurfaceView != null) {
                    return glSurfaceView;
                }
            }
        }
        // 如果未找到 GLSurfaceView，则返回 null
        return null;
    }


    public void save2CacheImage(Bitmap bitmap, String fileName, Promise promise) {
        ThreadUtils.getCachedPool().execute(new Runnable() {
            @Override
            public void run() {
                // The file goes to the app's internal cache directory, e.g. fileName "shot"
                // becomes <cache>/shot.png.
                String imagePath = PathUtils.getInternalAppCachePath() + "/" + fileName + ".png";
                WritableMap result = Arguments.createMap();
                if (ImageUtils.save(bitmap, imagePath, Bitmap.CompressFormat.PNG)) {
                    result.putString("path", imagePath);
                    result.putInt("code", 0);
                } else {
                    result.putInt("code", -1);
                }

                // The promise is resolved from the pooled worker thread after the save attempt,
                // whether it succeeded or not.
                promise.resolve(result);
            }
        });
    }


    /**
     * Builds the map JS receives from the availability check: "success", "code", and the engine
     * version for any code other than init failure.
     */
    public WritableMap buildAvailableResult(boolean available, int code) {
        WritableMap out = Arguments.createMap();
        out.putBoolean("success", available);
        out.putInt("code", code);
        // The version is left out when initialization failed, so Engine.versionString is only
        // called after Engine.initialize has succeeded.
        if (code != EASY_AR_INIT_FAIl) {
            out.putString("version", Engine.versionString());
        }
        return out;
    }

    @Override
    public String getName() {
        return MODULE_NAME;
    }
}
