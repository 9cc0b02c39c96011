/*
 * Runs a network speed test through SpeedTestEngine and passes its ping, download, upload and
 * extra results to caller callbacks, putting -1 or an error code in place of whatever the latest
 * server certification does not permit. startSpeedTest refreshes nodes, startAuthenticatedTest
 * checks network, rate limit and server before it authenticates, and startSession fetches config
 * and starts the engine. When the download ends, a list of follow-up tests is fetched into
 * pendingList. When the upload ends, those tests run as chains of host pings and WebView page
 * loads, and each reports a mean time. The certification, pendingList with its counters, and one
 * WebView with its timer and Handler are shared across these steps.
 */
package app.permission;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalvetix.lib_api.http.bean.BaseBean;
import com.dalvetix.lib_api.http.bean.CertificationBean;
import com.dalvetix.lib_api.http.bean.IpInfoBean;
import com.dalvetix.lib_api.http.bean.LocationInfoBean;
import com.dalvetix.lib_api.http.bean.NodeListBean;
import com.dalvetix.lib_api.http.bean.ServerListData;
import com.dalvetix.lib_api.http.bean.ServerListsBean;
import com.dalvetix.lib_auth.SdkThrowable;
import com.dalvetix.lib_bean.openweb.OpenWebItemBean;
import com.dalvetix.lib_bean.openweb.TestItemBean;
import com.dalvetix.lib_bean.openweb.ToolSourceDataBean;
import com.dalvetix.lib_bean.openweb.WebOpenTimeBean;
import com.dalvetix.lib_bean.speedtest.PingItemBean;
import com.dalvetix.lib_bean.speedtest.SpeedMoreBean;
import com.dalvetix.lib_bean.speedtest.SpeedMoreDataBean;
import com.dalvetix.lib_model.device.PingModel;
import com.dalvetix.lib_speedtest.bean.PingResultData;
import com.dalvetix.lib_speedtest.bean.SpeedExtraData;
import com.dalvetix.lib_speedtest.unit.SpeedUnit;
import com.dalvetix.lib_widget.openweb.MyWebView;
import com.dalvetix.speedtest_sdk.callback.GetIpInfoCallback;
import com.dalvetix.speedtest_sdk.callback.GetNodeDelayCallback;
import com.dalvetix.speedtest_sdk.callback.GetNodeListCallback;
import com.dalvetix.speedtest_sdk.callback.GetSpeedExtraCallback;
import com.dalvetix.speedtest_sdk.callback.PingCallback;
import com.dalvetix.speedtest_sdk.callback.SpecialTestCallback;
import com.dalvetix.speedtest_sdk.callback.SpeedtestCallback;
import com.dalvetix.speedtest_sdk.data.SpeedtestState;
import com.dalvetix.speedtest_sdk.data.SpeedtestType;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import api.ResultCode;
import app.menu.MoreToolType;
import app.state.AppConstants;
import auth.AuthCallback;
import auth.AuthFailureHandler;
import callback.BusyPingListener;
import callback.ConnectStateListener;
import callback.PingResultListener;
import callback.ServerDataListener;
import callback.ServerListListener;
import callback.SpeedResultListener;
import callback.SpeedUpdateListener;
import common.AppInfo;
import common.ClickThrottle;
import common.CollectionUtils;
import common.StringFormatter;
import crypto.AesCipher;
import engine.SpeedTestEngine;
import location.LocationService;
import log.LogUtil;
import metrics.SpeedUnitConverter;
import rx.RxSchedulers;
import service.AuthService;
import service.DataService;
import telephony.NetworkTypeUtils;
import web.JsCallback;
import web.TimedWebViewClient;

public class SpeedTestManager {
    /**
     * Used to build the engine, read the network type and package name, look up tool-name string
     * resources and create each WebView.
     */
    private Context context;
    /**
     * The ten special-test beans of the current session, in the fixed order set by
     * initSpeedMoreItems; loadSpeedMoreData fills their item lists and copies those with items
     * into pendingList.
     */
    private ArrayList<SpeedMoreBean> speedMoreList;
    /**
     * Receives the messages that end each web page test. Its callback ignores msg.what, so the
     * immediate error and timeout messages and the delayed what=1000 message all reach
     * advanceWebItem.
     */
    private Handler handler;
    /**
     * Caller callbacks, replaced on each setCallbacks call; the engine listeners read whichever
     * ones are current when an event arrives, not the ones current when the test started.
     */
    private SpeedtestCallback downloadCallback;
    private SpeedtestCallback uploadCallback;
    private PingCallback pingCallback;
    /**
     * The engine that keeps the server list and runs ping, download and upload. This class
     * configures it once in initSpeedTest and afterwards forwards settings, certifications and
     * stop requests to it.
     */
    private SpeedTestEngine serverNodeManager;
    private AuthService authService;
    /**
     * Permissions from the latest successful authentication, overwritten by getNodeList,
     * getIpInfo, getSpeedExtra and startAuthenticatedTest; while it is null, every permission
     * check in the listeners and in reportSpecialResult treats the permission as missing.
     */
    private CertificationBean certification;
    private DataService dataService;
    /**
     * Each Rx subscription started here is added so that release can dispose any still running; a
     * copy-on-write list lets release iterate while callbacks keep adding.
     */
    private List<Disposable> subscriptions;
    private List<Disposable> extraSubscriptions;
    /**
     * Rebuilt by each list fetch with one entry per received record, and null where the type name
     * is not recognised.
     */
    private ArrayList<MoreToolType> testTypes;
    /**
     * Number of special-test beans that have reported in this run; it is reset when a new list
     * arrives and compared with pendingCount to decide when the run ends.
     */
    private AtomicInteger completedCount;
    /**
     * Time in ms of the last start that isRateLimited let through; 0 means no start has been let
     * through yet.
     */
    private long lastTestTime = 0;
    private PingModel pingModel;
    /**
     * Set to the number of beans placed in pendingList by the last successful fetch.
     */
    private int pendingCount;
    private LocationService locationService;
    /**
     * The one WebView of the page now being timed; loadWebPage, the timer and release each clear
     * and destroy it before dropping the reference.
     */
    private MyWebView webView;
    /**
     * The 10-second guard for the current page; it is null whenever cancelTimer has run, so
     * startWebTimer then creates a new one.
     */
    private WebLoadTimer timer;
    private TimedWebViewClient webViewClient;
    /**
     * Unit that the engine's Mbps values are converted into before they reach the download and
     * upload callbacks; it stays Mbitps until setCallbacks replaces it.
     */
    private SpeedUnit speedUnit = SpeedUnit.Mbitps;

    private final int pingDelay = 1000;

    /**
     * Beans with at least one item, kept in speedMoreList order; runPendingTests starts exactly
     * these beans, and their count becomes pendingCount.
     */
    private ArrayList<SpeedMoreBean> pendingList;
    /**
     * The bean and page index that loadWebPage is timing, read by WebLoadTimer.onFinish to know
     * which page to mark as timed out.
     */
    private SpeedMoreBean currentItem;
    private int itemIndex;
    private SpecialTestCallback specialTestCallback;

    /**
     * The Handler binds to the looper of the constructing thread, so this must be
     * created on a thread that has one. All handler posts and messages run on that thread.
     */
    public SpeedTestManager(Context context) {
        speedMoreList = new ArrayList<>();
        pendingList = new ArrayList<>();
        testTypes = new ArrayList<>();
        completedCount = new AtomicInteger(0);
        this.context = context;
        serverNodeManager = new SpeedTestEngine(context);
        // Messages of the web test (arg1 the item index, obj the bean): that item is done.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                advanceWebItem((SpeedMoreBean) msg.obj, msg.arg1);
                return true;
            }
        });
        authService = new AuthService();
        dataService = new DataService();
        pingModel = new PingModel();
        locationService = new LocationService();
        // Both lists are copy-on-write, so release can iterate over them while Rx callbacks still
        // add new subscriptions.
        subscriptions = new CopyOnWriteArrayList<>();
        extraSubscriptions = new CopyOnWriteArrayList<>();
        initSpeedTest();
    }

    /**
     * Receives, for each finished special-test bean, either its result or error 20030, depending
     * on the ADDTEST permission at report time.
     */
    public void setSpecialTestCallback(SpecialTestCallback specialTestCallback) {
        this.specialTestCallback = specialTestCallback;
    }

    /**
     * Builds the three engine listeners that relay ping, download and upload events to the caller
     * callbacks, and applies the engine's fixed settings. It runs once, from the constructor, so
     * the listeners stay attached for the manager's whole life.
     */
    private void initSpeedTest() {
        PingResultListener pingResultListener = new PingResultListener() {
            @Override
            public void onStart() {
            }

            @SuppressLint("DefaultLocale")
            @Override
            public void onPckLoss(double loss) {
                // Without LOSS permission the caller gets -1 instead of the loss. With it, the
                // loss is rounded to two decimals by formatting and parsing back, e.g. 1.2345
                // becomes 1.23.
                if (null != certification && certification.getPermission().contains(PermissionType.LOSS.name)) {
                    if (null != pingCallback) {
                        pingCallback.onPckLoss(Double.parseDouble(StringFormatter.format("%.2f", loss)));
                    }
                } else {
                    if (null != pingCallback) {
                        pingCallback.onPckLoss(-1);
                    }
                }
            }

            @Override
            public void onResult(PingResultData pingResultData) {

                // The result object is changed in place: ping and jitter each become -1 when their
                // own permission is missing, independently of each other, before the same object
                // is passed on.
                if (null == certification || !certification.getPermission().contains(PermissionType.PING.name)) {
                    pingResultData.setPing(-1);
                }

                if (null == certification || !certification.getPermission().contains(PermissionType.JITTER.name)) {
                    pingResultData.setJitter(-1);
                }
                if (null != pingCallback) {
                    pingCallback.onResult(pingResultData);
                }
            }

            @Override
            public void onError(SdkThrowable e) {
                LogUtil.logLine("startSpeed ping onError == " + e.getMessage());
                if (null != pingCallback) {
                    pingCallback.onError(e);
                }
            }
        };

        SpeedUpdateListener downloadListener = new SpeedUpdateListener() {
            @SuppressLint("DefaultLocale")
            @Override
            public void onSpeedUpdate(double value, double flow, int sampleCount, boolean finished) {
                // The engine's final download value arrives here. The special-test list is fetched
                // now, before and regardless of the permission check, so it has the whole upload
                // phase to arrive.
                LogUtil.logLine("startSpeed download onEnd == " + value);
                loadSpeedMoreData();
                // Speed is converted from Mbps to speedUnit, and both speed and flow are rounded
                // to two decimals; without SPEEDTEST permission nothing is reported for the
                // download end.
                if (null != certification && certification.getPermission().contains(PermissionType.SPEEDTEST.name)) {
                    if (null != downloadCallback) {
                        downloadCallback.onEnd(
                                Double.parseDouble(StringFormatter.format("%.2f",
                                        SpeedUnitConverter.convertFromMbps(speedUnit, value))),
                                Double.parseDouble(StringFormatter.format("%.2f", flow)));
                    }
                }
            }

            @SuppressLint("DefaultLocale")
            @Override
            public void onSpeedSample(double value, int sampleCount) {
                LogUtil.logLine("startSpeed download onProcess == " + value);
                // Each sample goes through the same conversion and two-decimal rounding as the
                // final value, e.g. 93.456 in the chosen unit becomes 93.46.
                if (null != certification && certification.getPermission().contains(PermissionType.SPEEDTEST.name)) {
                    if (null != downloadCallback) {
                        downloadCallback.onProcess(Double.parseDouble(StringFormatter.format("%.2f", SpeedUnitConverter.convertFromMbps(speedUnit, value))));
                    }
                }
            }

            @Override
            public void onStart() {
                LogUtil.logLine("startSpeed download onStart == ");
                // Without SPEEDTEST permission the download callback gets error 40602 instead of
                // onStart. The ping callback still moves to the download state, so a state
                // listener sees the phase either way.
                if (null != certification && certification.getPermission().contains(PermissionType.SPEEDTEST.name)) {
                    if (null != downloadCallback) {
                        downloadCallback.onStart();
                    }
                } else {
                    if (null != downloadCallback) {
                        downloadCallback.onError(new SdkThrowable(40602));
                    }
                }

                if (null != pingCallback) {
                    pingCallback.onProcessState(SpeedtestState.SPEEDTEST_STATUS_DOWNLOAD);
                }
            }

            @Override
            public void onError(SdkThrowable e) {
                LogUtil.logLine("startSpeed download onError == " + e.getMessage());
                // Errors are passed on only with SPEEDTEST permission; without it, onStart has
                // already sent the download callback an error.
                if (null != certification && certification.getPermission().contains(PermissionType.SPEEDTEST.name)) {
                    if (null != downloadCallback) {
                        downloadCallback.onError(e);
                    }
                }
            }
        };

        SpeedUpdateListener uploadListener = new SpeedUpdateListener() {
            @SuppressLint("DefaultLocale")
            @Override
            public void onSpeedUpdate(double value, double flow, int sampleCount, boolean finished) {
                LogUtil.logLine("startSpeed upload onEnd == " + value);
                // Same conversion and rounding as for the download end. Unlike that listener, this
                // one fetches nothing and decides instead what follows the upload.
                if (null != certification && certification.getPermission().contains(PermissionType.SPEEDTEST.name)) {
                    if (null != uploadCallback) {
                        uploadCallback.onEnd(
                                Double.parseDouble(StringFormatter.format("%.2f",
                                        SpeedUnitConverter.convertFromMbps(speedUnit, value))),
                                Double.parseDouble(StringFormatter.format("%.2f", flow)));
                    }
                }

                // If the fetch started at download end has not returned yet, pendingList is still
                // empty, as initSpeedMoreItems left it, and the run ends here.
                if (!CollectionUtils.isEmpty(pendingList)) {
                    if (null != pingCallback) {
                        pingCallback.onProcessState(SpeedtestState.SPEEDTEST_STATUS_SPECIAL_TEST);
                    }
                    // From here END is sent by reportSpecialResult, once as many beans have
                    // reported as pendingCount holds.
                    runPendingTests();
                } else {
                    if (null != pingCallback) {
                        pingCallback.onProcessState(SpeedtestState.SPEEDTEST_STATUS_END);
                    }
                }
            }

            @SuppressLint("DefaultLocale")
            @Override
            public void onSpeedSample(double value, int sampleCount) {
                LogUtil.logLine("startSpeed upload onProcess == " + value);
                if (null != certification && certification.getPermission().contains(PermissionType.SPEEDTEST.name)) {
                    if (null != uploadCallback) {
                        uploadCallback.onProcess(Double.parseDouble(StringFormatter.format("%.2f", SpeedUnitConverter.convertFromMbps(speedUnit, value))));
                    }
                }
            }

            @Override
            public void onStart() {
                LogUtil.logLine("startSpeed upload == start");
                // As for download, missing SPEEDTEST permission turns onStart into an error, here
                // code 20030, and the upload state is still reported.
                if (null != certification && certification.getPermission().contains(PermissionType.SPEEDTEST.name)) {
                    if (null != uploadCallback) {
                        uploadCallback.onStart();
                    }
                } else {
                    if (null != uploadCallback) {
                        uploadCallback.onError(new SdkThrowable(20030));
                    }
                }

                if (null != pingCallback) {
                    pingCallback.onProcessState(SpeedtestState.SPEEDTEST_STATUS_UPLOAD);
                }
            }

            @Override
            public void onError(SdkThrowable e) {
                LogUtil.logLine("startSpeed upload onError == " + e.getMessage());
                if (null != certification && certification.getPermission().contains(PermissionType.SPEEDTEST.name)) {
                    if (null != uploadCallback) {
                        uploadCallback.onError(e);
                    }
                }
            }

        };

        // Busy-ping values are only logged, after being posted to the handler's thread.
        serverNodeManager.setSpeedValueListener(new BusyPingListener() {
            @Override
            public void onDownloadBusyPing(double busyPing) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.logWithTag("SPEEDTEST", "onDownloadBusyPing == " + busyPing);
                    }
                });
            }

            @Override
            public void onUploadBusyPing(double busyPing) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("SPEEDTEST", "onUploadBusyPing == " + busyPing);
                    }
                });
            }
        });

        // Fixed engine settings and the three listeners are applied once per manager; later calls
        // change only the durations, test type, server and certification.
        serverNodeManager.setSdkVersion("1.2.5");
        serverNodeManager.setSourceType("androidData");
        serverNodeManager.setQuickMode(true);
        serverNodeManager.setRealTestListener(pingResultListener);
        serverNodeManager.setDownloadProgressCallback(downloadListener);
        serverNodeManager.setUploadProgressCallback(uploadListener);
    }

    /**
     * Same as fetchNodeList, but without a callback for each single server.
     */
    public void getNodeList(int nodeType, GetNodeListCallback callback) {
        fetchNodeList(nodeType, callback, null);
    }

    /**
     * Authenticates, stores the certification, then asks the engine for its server list if
     * permitted: nodeType 1 needs NODE or NODEALL, and nodeType 2 and above need NODEALL. Without
     * the permission the caller gets an empty list instead of an error. A nodeType below 1 stores
     * the certification and calls back nothing.
     */
    public void fetchNodeList(final int nodeType, final GetNodeListCallback callback, final GetNodeDelayCallback delayCallback) {
        requestAuth(new AuthCallback<BaseBean<CertificationBean>>() {
            @Override
            public void onSuccess(BaseBean<CertificationBean> baseBean) {
                if (ResultCode.isSuccess(baseBean) && baseBean.getData() != null) {
                    // When delayCallback is given, each ServerListsBean that the engine hands to
                    // this listener is converted and passed on, apart from the final list
                    // callback.
                    ServerListListener serverListListener = null;
                    if (delayCallback != null) {
                        serverListListener = new ServerListListener() {
                            @Override
                            public void onServerLists(ServerListsBean nodeListBean) {
                                delayCallback.onResult(toNodeListBean(nodeListBean));
                            }
                        };
                    }
                    certification = baseBean.getData();
                    serverNodeManager.setCertification(certification);
                    if (nodeType == 1) {
                        if (baseBean.getData().getPermission().contains(PermissionType.NODE.name)
                                || baseBean.getData().getPermission().contains(PermissionType.NODEALL.name)) {
                            serverNodeManager.requestServerList(nodeType, new ServerDataListener() {
                                @Override
                                public void onServerData(ServerListData serverListData) {
                                    if (null != callback) {
                                        callback.onResult(toNodeList(serverListData));
                                    }
                                }

                                // A server-list error is reported as 10030, as for nodeType 2 and above.
                                @Override
                                public void onError(SdkThrowable e) {
                                    if (null != callback) {
                                        callback.onError(new SdkThrowable(10030));
                                    }
                                }
                            }, serverListListener);
                        } else {
                            callback.onResult(new ArrayList<NodeListBean>());
                        }
                    } else if (nodeType >= 2) {
                        if (baseBean.getData().getPermission().contains(PermissionType.NODEALL.name)) {
                            serverNodeManager.requestServerList(nodeType, new ServerDataListener() {

                                @Override
                                public void onServerData(ServerListData serverListData) {
                                    if (null != callback) {
                                        callback.onResult(toNodeList(serverListData));
                                    }
                                }

                                @Override
                                public void onError(SdkThrowable e) {
                                    if (null != callback) {
                                        callback.onError(new SdkThrowable(10030));
                                    }
                                }

                            }, serverListListener);
                        } else {
                            callback.onResult(new ArrayList<NodeListBean>());
                        }
                    }
                } else {
                    // A non-success auth response, or one without data, is reported with the
                    // server's own code.
                    callback.onError(new SdkThrowable(baseBean.getCode()));
                }
            }
        }, new AuthFailureHandler() {
            @Override
            public void onFailure() {
                // An auth request that fails with an error reports 10030, the same code as a
                // server-list error.
                callback.onError(new SdkThrowable(10030));
            }
        });
    }

    /**
     * Authenticates, then, with LOCATION permission, fetches the location, decrypts it with the
     * default key and parses it as LocationInfoBean. The caller gets ip, city and isp, with the
     * second IpInfoBean field null. Missing permission reports 20030, a failed fetch 10030, and a
     * non-success response its own code.
     */
    public void getIpInfo(final GetIpInfoCallback ipInfoCallback) {
        requestAuth(new AuthCallback<BaseBean<CertificationBean>>() {
            @Override
            public void onSuccess(BaseBean<CertificationBean> baseBean) {
                if (ResultCode.isSuccess(baseBean) && baseBean.getData() != null) {
                    certification = baseBean.getData();
                    serverNodeManager.setCertification(certification);
                    if (baseBean.getData().getPermission().contains(PermissionType.LOCATION.name)) {
                        addSubscription(locationService.getLocation()
                                .compose(RxSchedulers.applyIoToMainScheduler())
                                .subscribe(new Consumer<BaseBean<String>>() {
                                    @Override
                                    public void accept(BaseBean<String> stringBaseBean) throws Exception {
                                        if (ResultCode.isSuccess(stringBaseBean) && stringBaseBean.getData() != null) {
                                            String json = AesCipher.decryptWithDefaultKey(stringBaseBean.getData());
                                            LocationInfoBean locationInfoBean = new Gson().fromJson(json, LocationInfoBean.class);
                                            if (ipInfoCallback != null) {
                                                ipInfoCallback.onResult(new IpInfoBean(locationInfoBean.getIp(), null, locationInfoBean.getCity(),
                                                        locationInfoBean.getIsp()));
                                            }
                                        } else {
                                            if (ipInfoCallback != null) {
                                                ipInfoCallback.onError(new SdkThrowable(stringBaseBean.getCode()));
                                            }
                                        }
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        if (ipInfoCallback != null) {
                                            ipInfoCallback.onError(new SdkThrowable(10030));
                                        }
                                    }
                                }));
                    } else {
                        if (ipInfoCallback != null) {
                            ipInfoCallback.onError(new SdkThrowable(20030));
                        }
                    }
                } else {
                    if (ipInfoCallback != null) {
                        ipInfoCallback.onError(new SdkThrowable(baseBean.getCode()));
                    }
                }
            }
        }, new AuthFailureHandler() {
            @Override
            public void onFailure() {
                if (ipInfoCallback != null) {
                    ipInfoCallback.onError(new SdkThrowable(10030));
                }
            }
        });
    }

    /**
     * Maps one engine server to the public bean: distance becomes its string form, ping time is
     * narrowed by an int cast, and the third field is null. A null server gives null.
     */
    private NodeListBean toNodeListBean(ServerListsBean server) {
        if (server == null) {
            return null;
        }
        return new NodeListBean(server.getId(), server.getSponsor(), null, server.getCity(), String.valueOf(server.getDistance()), (int) server.getPingTime());
    }


    /**
     * Maps the servers in list order, in the same way as toNodeListBean. An empty list gives null
     * rather than an empty list, so onResult in fetchNodeList can receive null.
     */
    private List<NodeListBean> toNodeList(ServerListData serverListData) {
        if (CollectionUtils.isEmpty(serverListData.getData())) {
            return null;
        }
        List<NodeListBean> lists = new ArrayList<>();
        for (ServerListsBean serverListsBean : serverListData.getData()) {
            lists.add(new NodeListBean(serverListsBean.getId(), serverListsBean.getSponsor(), null, serverListsBean.getCity(),
                    String.valueOf(serverListsBean.getDistance()), (int) serverListsBean.getPingTime()));
        }
        return lists;
    }

    /**
     * Registers a result listener on the engine, replacing any earlier one. Each time the engine
     * delivers extra data, the manager authenticates again and sets to -1 every figure whose
     * permission is missing, then passes the same object on.
     */
    public void getSpeedExtra(final GetSpeedExtraCallback speedExtraCallback) {
        serverNodeManager.setResultCallback(new SpeedResultListener() {
            @Override
            public void onResult(final SpeedExtraData data) {
                requestAuth(new AuthCallback<BaseBean<CertificationBean>>() {
                    @Override
                    public void onSuccess(BaseBean<CertificationBean> baseBean) {
                        if (ResultCode.isSuccess(baseBean) && baseBean.getData() != null) {
                            certification = baseBean.getData();
                            serverNodeManager.setCertification(certification);
                            // Null data is reported as 20050 only after authentication succeeds; a
                            // failed or non-success authentication reports its own code first.
                            if (data == null) {
                                if (speedExtraCallback != null) {
                                    speedExtraCallback.onError(new SdkThrowable(20050));
                                }
                            } else {
                                // Each missing permission sets its own figures to -1, the marker
                                // also used for ping, jitter and loss. The max/min pairs go
                                // together: without PINGCREST both maxPing and minPing become -1,
                                // while all other fields keep their values.
                                if (!certification.getPermission().contains(PermissionType.DOWNLOADCREST.name)) {
                                    data.setDownloadCrest(-1.0);
                                }
                                if (!certification.getPermission().contains(PermissionType.UPLOADCREST.name)) {
                                    data.setUploadCrest(-1.0);
                                }
                                if (!certification.getPermission().contains(PermissionType.BUSYDOWNLOADPINGCREST.name)) {
                                    data.setBusyDownloadPingMax(-1L);
                                    data.setBusyDownloadPingMin(-1L);
                                }
                                if (!certification.getPermission().contains(PermissionType.BUSYUPLOADPINGCREST.name)) {
                                    data.setBusyUploadPingMax(-1L);
                                    data.setBusyUploadPingMin(-1L);
                                }
                                if (!certification.getPermission().contains(PermissionType.BUSYDOWNLOADPING.name)) {
                                    data.setBusyDownloadPing(-1L);
                                }
                                if (!certification.getPermission().contains(PermissionType.BUSYUPLOADPING.name)) {
                                    data.setBusyUploadPing(-1L);
                                }
                                if (!certification.getPermission().contains(PermissionType.PINGCREST.name)) {
                                    data.setMaxPing(-1L);
                                    data.setMinPing(-1L);
                                }
                                if (!certification.getPermission().contains(PermissionType.BUSYDOWNLOADJITTER.name)) {
                                    data.setBusyDownloadJitter(-1.0);
                                }
                                if (!certification.getPermission().contains(PermissionType.BUSYUPLOADJITTER.name)) {
                                    data.setBusyUploadJitter(-1.0);
                                }
                                if (speedExtraCallback != null) {
                                    speedExtraCallback.onResult(data);
                                }
                            }
                        } else {
                            if (speedExtraCallback != null) {
                                speedExtraCallback.onError(new SdkThrowable(baseBean.getCode()));
                            }
                        }
                    }
                }, new AuthFailureHandler() {
                    @Override
                    public void onFailure() {
                        if (speedExtraCallback != null) {
                            speedExtraCallback.onError(new SdkThrowable(10030));
                        }
                    }
                });
            }

            @Override
            public void onError(SdkThrowable e) {
                if (speedExtraCallback != null) {
                    speedExtraCallback.onError(e);
                }
            }
        });
    }

    /**
     * Stores the callbacks, then refreshes the engine's nodes and goes on to
     * startAuthenticatedTest only if that succeeds. A failed refresh or an error is only logged,
     * so the caller's callbacks hear nothing in that case.
     */
    public void startSpeedTest(PingCallback pingCallback, SpeedtestCallback downloadCallback,
                               SpeedtestCallback uploadCallback, SpeedUnit speedUnit) {
        setCallbacks(pingCallback, downloadCallback, uploadCallback, speedUnit);
        serverNodeManager.refreshNodes(false, new ConnectStateListener() {
            @Override
            public void onComplete(boolean isSuccess) {
                LogUtil.logWithTag("SPEEDTEST", "getDefaultServerNode isSuccess == " + isSuccess);
                if (isSuccess) {
                    startAuthenticatedTest();
                }
            }

            @Override
            public void onError(Throwable error) {
                LogUtil.logWithTag("SPEEDTEST", "getDefaultServerNode error == " + error.toString());
            }
        });
    }

    /**
     * Replaces all four values at once; a null callback passed here silences that channel for
     * later events, even those of a run already under way.
     */
    public void setCallbacks(PingCallback pingCallback, SpeedtestCallback downloadCallback, SpeedtestCallback uploadCallback, SpeedUnit speedUnit) {
        this.pingCallback = pingCallback;
        this.downloadCallback = downloadCallback;
        this.uploadCallback = uploadCallback;
        this.speedUnit = speedUnit;
    }

    /**
     * Null disposables are dropped; the rest stay in the list until release disposes them.
     */
    public void addSubscription(Disposable subscription) {
        if (subscription == null) {
            return;
        }
        subscriptions.add(subscription);
    }

    /**
     * The value goes to the engine's download duration. startAuthenticatedTest sets 15000 through
     * here and setUploadDuration when SPEEDDURATION is missing, overriding any caller value.
     */
    public void setSampleCount(int sampleCount) {
        serverNodeManager.setDownloadDuration(sampleCount);
    }

    public void setUploadDuration(int duration) {
        serverNodeManager.setUploadDuration(duration);
    }

    /**
     * startAuthenticatedTest forces DOWN_UP through here when SPEEDTYPE is missing, replacing any
     * type the caller set.
     */
    public void setTestType(int type) {
        serverNodeManager.setTestType(type);
    }

    /**
     * Selects the test server with this id.
     */
    public void selectServerById(String serverId) {
        serverNodeManager.selectServerById(serverId);
    }

    /**
     * Only the NETWORK_NONE type counts as offline; any other network type lets the start go on.
     */
    private boolean isNetworkAvailable() {
        NetworkTypeUtils.NetworkType networkType = NetworkTypeUtils.getNetworkType(context);
        if (networkType == NetworkTypeUtils.NetworkType.NETWORK_NONE) {
            LogUtil.logLine(" network is not connected!!!");
            return false;
        }
        return true;
    }

    public boolean isSpeedTesting() {
        return serverNodeManager.isSpeedTesting();
    }

    // 3 秒内重复启动视为频繁操作
    private boolean isRateLimited() {
        // The window counts from the last start let through, not from the last attempt. Starts at
        // 10000, 12000 and 13500 ms are allowed, blocked (2000 < 3000, and lastTestTime stays
        // 10000) and allowed (3500 ≥ 3000, and lastTestTime becomes 13500).
        long currentTime = System.currentTimeMillis();
        if (lastTestTime == 0) {
            lastTestTime = currentTime;
            return false;
        }
        if (currentTime - lastTestTime < 3 * 1000) {
            return true;
        }
        lastTestTime = currentTime;
        return false;
    }

    /**
     * Checks run in a set order, and each stops the start with its own code: no network 10010,
     * rate limit 20020, no current server 20010. Because the rate check comes second, an offline
     * attempt does not open a new 3-second window, but an attempt that then fails for lack of a
     * server does.
     */
    public void startAuthenticatedTest() {
        if (!isNetworkAvailable()) {
            if (null != pingCallback) {
                pingCallback.onError(new SdkThrowable(10010));
            }
            return;
        }

        if (isRateLimited()) {
            if (null != pingCallback) {
                pingCallback.onError(new SdkThrowable(20020));
            }
            return;
        }

        if (getDefaultServer() == null) {
            if (null != pingCallback) {
                pingCallback.onError(new SdkThrowable(20010));
            }
            return;
        }

        // The AUTH state is reported before the request, so a caller sees it even if
        // authentication then fails.
        if (null != pingCallback) {
            pingCallback.onProcessState(SpeedtestState.SPEEDTEST_STATUS_AUTH);
        }
        requestAuth(new AuthCallback<BaseBean<CertificationBean>>() {
            @Override
            public void onSuccess(BaseBean<CertificationBean> baseBean) {
                if (ResultCode.isSuccess(baseBean)) {
                    // Without SPEEDTEST permission the new certification is not stored, so the
                    // earlier permissions stay in force, and the start ends with 20030.
                    if (baseBean.getData().getPermission().contains(PermissionType.SPEEDTEST.name)) {
                        certification = baseBean.getData();
                        serverNodeManager.setCertification(certification);
                        // A missing SPEEDTYPE or SPEEDDURATION does not stop the test. This class
                        // forces DOWN_UP and 15000 for both durations, and the ping callback gets
                        // 20031 or 20032 as a notice before the session starts.
                        if (!certification.getPermission().contains(PermissionType.SPEEDTYPE.name)) {
                            setTestType(SpeedtestType.DOWN_UP.code);
                            pingCallback.onError(new SdkThrowable(20031));
                        }

                        if (!certification.getPermission().contains(PermissionType.SPEEDDURATION.name)) {
                            setSampleCount(15 * 1000);
                            setUploadDuration(15 * 1000);
                            pingCallback.onError(new SdkThrowable(20032));
                        }
                        startSession();
                    } else {
                        if (null != pingCallback) {
                            pingCallback.onError(new SdkThrowable(20030));
                        }
                    }
                } else {
                    if (null != pingCallback) {
                        pingCallback.onError(new SdkThrowable(baseBean.getCode()));
                    }
                }
            }
        }, new AuthFailureHandler() {
            @Override
            public void onFailure() {
                if (null != pingCallback) {
                    pingCallback.onError(new SdkThrowable(10030));
                }
            }
        });
    }

    /**
     * Fetches the speedSdk config and goes on only when its code is 0: the engine starts, the PING
     * state is reported, and the special-test beans are rebuilt empty. Any other code is passed to
     * the ping callback, and a request failure gives 10030.
     */
    private void startSession() {
        addSubscription(dataService.fetchConfig("speedSdk")
                .compose(RxSchedulers.applyIoToMainScheduler())
                .subscribe(new Consumer<BaseBean<Object>>() {
                    @Override
                    public void accept(BaseBean<Object> baseBean) throws Exception {
                        if (baseBean.getCode() == 0) {
                            serverNodeManager.startRealTest();
                            if (null != pingCallback) {
                                pingCallback.onProcessState(SpeedtestState.SPEEDTEST_STATUS_PING);
                            }
                            // The beans must be rebuilt before the download end calls
                            // loadSpeedMoreData, which fills these very bean objects and
                            // pendingList.
                            initSpeedMoreItems();
                        } else {
                            if (null != pingCallback) {
                                pingCallback.onError(new SdkThrowable(baseBean.getCode()));
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (null != pingCallback) {
                            pingCallback.onError(new SdkThrowable(10030));
                        }
                    }
                }));
    }

    /**
     * Null when the engine has no current server, the same condition that makes
     * startAuthenticatedTest stop with 20010.
     */
    public NodeListBean getDefaultNode() {
        ServerListsBean currentServer = serverNodeManager.getCurrentServer();
        if (currentServer == null) {
            return null;
        }
        return new NodeListBean(currentServer.getId(), currentServer.getSponsor(), null, currentServer.getCity(),
                String.valueOf(currentServer.getDistance()), (int) currentServer.getPingTime());
    }

    public ServerListsBean getDefaultServer() {
        return serverNodeManager.getCurrentServer();
    }

    public List<ServerListsBean> getServerList() {
        return serverNodeManager.getServerList();
    }

    /**
     * Rebuilds the ten fixed special-test beans each session, so a new run works on new bean
     * objects, and empties pendingList until this session's list is fetched. Their order here is
     * the order in which runPendingTests starts them.
     */
    private void initSpeedMoreItems() {
        speedMoreList.clear();
        pendingList.clear();
        speedMoreList.add(new SpeedMoreBean(MoreToolType.PLAY_GAMES, "游戏测速", "玩游戏卡？"));
        speedMoreList.add(new SpeedMoreBean(MoreToolType.VIDEO_TEST, "视频测速", "播放视频卡顿？"));
        speedMoreList.add(new SpeedMoreBean(MoreToolType.WEB_OPEN, "网页打开速度", "网页打开速度慢？"));
        speedMoreList.add(new SpeedMoreBean(MoreToolType.LIVE_BROADCAST, "直播测速", "直播不流畅？"));
        speedMoreList.add(new SpeedMoreBean(MoreToolType.E_COMMERCE, "电商测速", "打开购物网页慢？"));
        speedMoreList.add(new SpeedMoreBean(MoreToolType.BUY_TICKETS, "购票测速", "抢票速度慢？"));
        speedMoreList.add(new SpeedMoreBean(MoreToolType.NEWS_TEST, "资讯测速", "浏览资讯慢？"));
        speedMoreList.add(new SpeedMoreBean(MoreToolType.SEARCH_ENGINE, "搜索测速", "搜索内容慢？"));
        speedMoreList.add(new SpeedMoreBean(MoreToolType.RED_WAR, "抢红包测速", "抢红包速度慢？"));
        speedMoreList.add(new SpeedMoreBean(MoreToolType.WEB_CLASS, "上网课测速", "上网课卡顿？"));
    }

    /**
     * Fetches and decrypts the list of special tests, groups its host entries by type, and gives
     * each of the ten beans the list for its type. A failed request is only logged; pendingList
     * then stays as initSpeedMoreItems left it, empty, and the upload end reports END.
     */
    private void loadSpeedMoreData() {
        addSubscription(dataService.fetchSpeedMoreData()
                .compose(RxSchedulers.applyIoToMainScheduler())
                .subscribe(new Consumer<BaseBean<String>>() {
                    @Override
                    public void accept(BaseBean<String> baseBean) throws Exception {
                        if (ResultCode.isSuccess(baseBean)) {
                            String json = AesCipher.decryptWithDefaultKey(baseBean.getData());
                            LogUtil.logLine("getSpeedMoreData json == " + json);
                            List<SpeedMoreDataBean> mSpeedMoreDataBeanList = new Gson().fromJson(json, new TypeToken<List<SpeedMoreDataBean>>() {
                            }.getType());
                            if (!CollectionUtils.isEmpty(mSpeedMoreDataBeanList)) {
                                List<ToolSourceDataBean> openWebToolList = new ArrayList<>();
                                List<ToolSourceDataBean> playGamesToolList = new ArrayList<>();
                                List<ToolSourceDataBean> buyTicketsToolList = new ArrayList<>();
                                List<ToolSourceDataBean> eCommerceToolList = new ArrayList<>();
                                List<ToolSourceDataBean> liveBroadcastToolList = new ArrayList<>();
                                List<ToolSourceDataBean> newsTestToolList = new ArrayList<>();
                                List<ToolSourceDataBean> redWarToolList = new ArrayList<>();
                                List<ToolSourceDataBean> searchEngineToolList = new ArrayList<>();
                                List<ToolSourceDataBean> videoTestToolList = new ArrayList<>();
                                List<ToolSourceDataBean> webClassToolList = new ArrayList<>();

                                List<OpenWebItemBean> mOpenWebItemBeanList = new ArrayList<>();
                                List<PingItemBean> mPlayGamesItemList = new ArrayList<>();
                                List<PingItemBean> mBuyTicketsItemList = new ArrayList<>();
                                List<PingItemBean> mECommerceItemList = new ArrayList<>();
                                List<PingItemBean> mLiveBroadcastItemList = new ArrayList<>();
                                List<PingItemBean> mNewsTestItemList = new ArrayList<>();
                                List<PingItemBean> mRedWarItemList = new ArrayList<>();
                                List<PingItemBean> mSearchEngineItemList = new ArrayList<>();
                                List<PingItemBean> mVideoTestItemList = new ArrayList<>();
                                List<PingItemBean> mWebClassItemList = new ArrayList<>();

                                // Repeated types merge into one bean's list; an unknown type is
                                // skipped. Only the beans that get items count towards pendingCount.
                                testTypes.clear();
                                // For records PLAY_GAMES with 3 hosts, WEB_OPEN with 2, PLAY_GAMES
                                // with 1 and one unknown name, the game bean gets 4 hosts and the
                                // web bean 2 pages. pendingList becomes [PLAY_GAMES, WEB_OPEN] in
                                // speedMoreList order, pendingCount 2, and testTypes holds 4
                                // entries, one of them null.
                                for (SpeedMoreDataBean speedMoreDataBean : mSpeedMoreDataBeanList) {
                                    MoreToolType toolType = MoreToolType.fromName(speedMoreDataBean.getType());
                                    testTypes.add(toolType);
                                    if (toolType == null) {
                                        continue;
                                    }
                                    List<ToolSourceDataBean> targetList;
                                    switch (toolType) {
                                        case WEB_OPEN:
                                            targetList = openWebToolList;
                                            break;
                                        case PLAY_GAMES:
                                            targetList = playGamesToolList;
                                            break;
                                        case BUY_TICKETS:
                                            targetList = buyTicketsToolList;
                                            break;
                                        case E_COMMERCE:
                                            targetList = eCommerceToolList;
                                            break;
                                        case LIVE_BROADCAST:
                                            targetList = liveBroadcastToolList;
                                            break;
                                        case NEWS_TEST:
                                            targetList = newsTestToolList;
                                            break;
                                        case RED_WAR:
                                            targetList = redWarToolList;
                                            break;
                                        case SEARCH_ENGINE:
                                            targetList = searchEngineToolList;
                                            break;
                                        case VIDEO_TEST:
                                            targetList = videoTestToolList;
                                            break;
                                        case WEB_CLASS:
                                            targetList = webClassToolList;
                                            break;
                                        default:
                                            continue;
                                    }
                                    targetList.addAll(speedMoreDataBean.getList());
                                }

                                // The completion count restarts here, when the new list arrives,
                                // rather than at session start.
                                completedCount.set(0);

                                // Web entries become OpenWebItemBean pages; entries of every other
                                // type become PingItemBean hosts.
                                for (ToolSourceDataBean toolSourceDataBean : openWebToolList) {
                                    mOpenWebItemBeanList.add(new OpenWebItemBean(toolSourceDataBean));
                                }

                                for (ToolSourceDataBean toolSourceDataBean : playGamesToolList) {
                                    mPlayGamesItemList.add(new PingItemBean(toolSourceDataBean));
                                }

                                for (ToolSourceDataBean toolSourceDataBean : buyTicketsToolList) {
                                    mBuyTicketsItemList.add(new PingItemBean(toolSourceDataBean));
                                }

                                for (ToolSourceDataBean toolSourceDataBean : eCommerceToolList) {
                                    mECommerceItemList.add(new PingItemBean(toolSourceDataBean));
                                }

                                for (ToolSourceDataBean toolSourceDataBean : liveBroadcastToolList) {
                                    mLiveBroadcastItemList.add(new PingItemBean(toolSourceDataBean));
                                }

                                for (ToolSourceDataBean toolSourceDataBean : newsTestToolList) {
                                    mNewsTestItemList.add(new PingItemBean(toolSourceDataBean));
                                }

                                for (ToolSourceDataBean toolSourceDataBean : redWarToolList) {
                                    mRedWarItemList.add(new PingItemBean(toolSourceDataBean));
                                }

                                for (ToolSourceDataBean toolSourceDataBean : searchEngineToolList) {
                                    mSearchEngineItemList.add(new PingItemBean(toolSourceDataBean));
                                }

                                for (ToolSourceDataBean toolSourceDataBean : videoTestToolList) {
                                    mVideoTestItemList.add(new PingItemBean(toolSourceDataBean));
                                }

                                for (ToolSourceDataBean toolSourceDataBean : webClassToolList) {
                                    mWebClassItemList.add(new PingItemBean(toolSourceDataBean));
                                }

                                pendingList.clear();
                                // A type with no records still gets its empty list, so the
                                // hasContent check below keeps its bean out of pendingList.
                                for (SpeedMoreBean speedMoreBean : speedMoreList) {
                                    switch (speedMoreBean.getSpecialTestType()) {
                                        case WEB_OPEN:
                                            speedMoreBean.setOpenWebItemList(mOpenWebItemBeanList);
                                            break;
                                        case PLAY_GAMES:
                                            speedMoreBean.setPingItemList(mPlayGamesItemList);
                                            break;
                                        case BUY_TICKETS:
                                            speedMoreBean.setPingItemList(mBuyTicketsItemList);
                                            break;
                                        case E_COMMERCE:
                                            speedMoreBean.setPingItemList(mECommerceItemList);
                                            break;
                                        case LIVE_BROADCAST:
                                            speedMoreBean.setPingItemList(mLiveBroadcastItemList);
                                            break;
                                        case NEWS_TEST:
                                            speedMoreBean.setPingItemList(mNewsTestItemList);
                                            break;
                                        case RED_WAR:
                                            speedMoreBean.setPingItemList(mRedWarItemList);
                                            break;
                                        case SEARCH_ENGINE:
                                            speedMoreBean.setPingItemList(mSearchEngineItemList);
                                            break;
                                        case VIDEO_TEST:
                                            speedMoreBean.setPingItemList(mVideoTestItemList);
                                            break;
                                        case WEB_CLASS:
                                            speedMoreBean.setPingItemList(mWebClassItemList);
                                            break;
                                    }

                                    // Web beans are judged by their page list and all others by
                                    // their ping list, since each bean is given only the one list
                                    // of its kind.
                                    boolean hasContent = speedMoreBean.getSpecialTestType().typeName.equals(MoreToolType.WEB_OPEN.typeName) ? !CollectionUtils.isEmpty(speedMoreBean.getOpenWebItemList()) : !CollectionUtils.isEmpty(speedMoreBean.getPingItemList());

                                    if (hasContent) {
                                        pendingList.add(speedMoreBean);
                                    }
                                }
                                pendingCount = pendingList.size();
                            }

                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil.logLine("getSpeedMoreData error == " + throwable.getMessage());
                    }
                }));
    }

    /**
     * Builds the auth request as JSON from an insertion-ordered map, so the keys are serialised in
     * this order, and encrypts the whole JSON with the default key. The appKey inside is encrypted
     * separately with the other key and carries the current time, so each request differs.
     */
    public void requestAuth(final AuthCallback<BaseBean<CertificationBean>> callback, final AuthFailureHandler failureHandler) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("os", "Android");
        map.put("product", "sdk");
        map.put("appId", AppConstants.separatorA);
        map.put("appKey", AesCipher.encryptWithAltKey(AppConstants.separatorB + "|" + System.currentTimeMillis()));
        map.put("sdkName", "speedSdk");
        map.put("package", AppInfo.getPackageName(context));
        String json = new Gson().toJson(map);
        String content = AesCipher.encryptWithDefaultKey(json);
        // The subscription is tracked, so release disposes an auth request still in flight, and
        // its callbacks then do not run.
        addSubscription(authService.authenticate(content)
                .compose(RxSchedulers.applyIoToMainScheduler())
                .subscribe(new Consumer<BaseBean<CertificationBean>>() {
                    @Override
                    public void accept(BaseBean<CertificationBean> baseBean) throws Exception {
                        // The callback gets every response, success or not, so each caller checks
                        // ResultCode itself; only a thrown error reaches failureHandler.
                        callback.onSuccess(baseBean);

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        failureHandler.onFailure();
                    }
                }));
    }

    /**
     * Starts every pending bean still in INIT state at once. Ping beans run their hosts one after
     * another but in parallel with the other beans, while the web bean loads its pages one at a
     * time through the shared WebView. A bean that throws while starting is logged, and the loop
     * goes on.
     */
    private void runPendingTests() {
        for (SpeedMoreBean bean : pendingList) {
            boolean hasContent = (bean.getSpecialTestType().typeName.equals(MoreToolType.WEB_OPEN.typeName)) ? !CollectionUtils.isEmpty(bean.getOpenWebItemList()) : !CollectionUtils.isEmpty(bean.getPingItemList());

            // A bean already LOADING or FINISHED is skipped, so a second call does not restart
            // beans under way; the content check repeats the one made when pendingList was filled.
            if (bean.getState() != TestItemBean.ItemState.INIT || !hasContent)
                continue;

            try {
                if (bean.getSpecialTestType().typeName.equals(MoreToolType.WEB_OPEN.typeName)) {
                    // The web bean and its first page stay INIT while loading; only ping beans and
                    // their first host are set to LOADING here.
                    bean.setState(TestItemBean.ItemState.INIT);
                    bean.getOpenWebItemList().get(0).setState(TestItemBean.ItemState.INIT);
                    loadWebPage(context, bean, 0);
                } else {
                    bean.setState(TestItemBean.ItemState.LOADING);
                    bean.getPingItemList().get(0).setState(TestItemBean.ItemState.LOADING);
                    startPingItem(bean, 0);
                }
            } catch (Exception e) {
                LogUtil.logLine(e.getMessage());
            }
        }
    }

    /**
     * Pings the host of the item at index. Only a successful ping with a value above 0 sets the
     * delay and adds to the bean's sum and count. A failure, a value of 0 or an error gives delay
     * -1 and is left out of the mean. Either way advancePingItem moves on, so one bad host does
     * not stall the chain.
     */
    public void startPingItem(SpeedMoreBean speedMoreBean, int index) {
        addSubscription(pingModel.pingHostsRx(speedMoreBean.getPingItemList().get(index).getServerUrl(), 1)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<PingModel.PingResult>() {
                    @Override
                    public void accept(PingModel.PingResult pingResult) throws Exception {
                        LogUtil.logLine("ping pingResult == " + pingResult.toString());
                        if (pingResult.isSuccess && pingResult.pingValue > 0) {
                            speedMoreBean.getPingItemList().get(index).setDelay(pingResult.pingValue.intValue());
                            speedMoreBean.setSumTime(speedMoreBean.getSumTime() + pingResult.pingValue.longValue());
                            speedMoreBean.setSumTimeCount(speedMoreBean.getSumTimeCount() + 1);
                        } else {
                            speedMoreBean.getPingItemList().get(index).setDelay(-1);
                        }
                        advancePingItem(speedMoreBean, index);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil.logLine(throwable.getMessage());
                        speedMoreBean.getPingItemList().get(index).setDelay(-1);
                        advancePingItem(speedMoreBean, index);
                    }
                }));
    }

    /**
     * Finishes the item at currentIndex and starts the next one. After the last item the result is
     * sum / count of the counted pings: 30 ms, a failure and 50 ms give 80 / 2 = 40, and a bean
     * whose hosts all failed gets -1.
     */
    public void advancePingItem(SpeedMoreBean speedMoreBean, int currentIndex) {
        speedMoreBean.getPingItemList().get(currentIndex).setState(TestItemBean.ItemState.FINISHED);
        int nextIndex = currentIndex + 1;
        if (nextIndex < speedMoreBean.getPingItemList().size()) {
            speedMoreBean.getPingItemList().get(nextIndex).setState(TestItemBean.ItemState.LOADING);
            startPingItem(speedMoreBean, nextIndex);
        } else {
            speedMoreBean.setResultValue(speedMoreBean.getSumTimeCount() > 0 ? (speedMoreBean.getSumTime() / speedMoreBean.getSumTimeCount()) : -1);
            speedMoreBean.setState(TestItemBean.ItemState.FINISHED);
            reportSpecialResult(speedMoreBean);
        }
    }

    /**
     * Marks the web item finished (a late second message for it is ignored) and loads the next
     * page. After the last page, the bean's result is the mean load time of the pages under the
     * 8000 cap, or -1 if there were none, as for the ping beans.
     */
    private void advanceWebItem(SpeedMoreBean speedMoreBean, int currentIndex) {
        if (speedMoreBean.getOpenWebItemList().get(currentIndex).getState() == TestItemBean.ItemState.FINISHED) {
            return;
        }
        // The running page's timer and client are stopped before the next page starts, so the old
        // timeout cannot fire against a page that has already ended.
        cancelTimer();
        if (webViewClient != null) {
            webViewClient.cancel();
        }
        // Marking the item FINISHED before loading the next page is what makes a later message for
        // this index return at the guard above.
        speedMoreBean.getOpenWebItemList().get(currentIndex).setState(TestItemBean.ItemState.FINISHED);
        int nextIndex = currentIndex + 1;
        if (nextIndex < speedMoreBean.getOpenWebItemList().size()) {
            loadWebPage(context, speedMoreBean, nextIndex);
        } else {
            speedMoreBean.setResultValue(speedMoreBean.getSumTimeCount() > 0 ? (speedMoreBean.getSumTime() / speedMoreBean.getSumTimeCount()) : -1);
            speedMoreBean.setState(TestItemBean.ItemState.FINISHED);
            reportSpecialResult(speedMoreBean);
        }
    }

    /**
     * Counts the bean as done whether or not its result may be shown. With ADDTEST the callback
     * gets the tool's localised name and the mean, and without it error 20030. With pendingCount
     * 3, for example, only the third report moves the state to END.
     */
    private void reportSpecialResult(SpeedMoreBean speedMoreBean) {
        completedCount.addAndGet(1);
        if (null != certification && certification.getPermission().contains(PermissionType.ADDTEST.name)) {
            if (null != specialTestCallback) {
                specialTestCallback.onResult(context.getString(speedMoreBean.getSpecialTestType().toolNameRes), speedMoreBean.getResultValue());
            }
        } else {
            if (null != specialTestCallback) {
                specialTestCallback.onError(new SdkThrowable(20030));
            }
        }

        // 所有专项测试都完成后结束整个流程
        if (completedCount.get() >= pendingCount) {
            if (null != pingCallback) {
                pingCallback.onProcessState(SpeedtestState.SPEEDTEST_STATUS_END);
            }
        }
    }

    /**
     * Times one page: any earlier WebView is destroyed, a new hidden one is made, a fresh
     * 10-second timer starts, and the page's first URL is loaded. The page is ended by a handler
     * message: sent at once from onError or from the timer, or 1800 ms after usable timing data.
     * advanceWebItem acts on the first message for the page and ignores later ones.
     */
    private void loadWebPage(Context context, SpeedMoreBean speedMore, int index) {
        if (null != webView) {
            webView.clearHistory();
            webView.clearCache(true);
            webView.destroy();
            webView = null;
        }

        // currentItem and itemIndex tell the timer which page to mark if it fires.
        currentItem = speedMore;
        webView = new MyWebView(context);
        itemIndex = index;

        webView.setVisibility(View.GONE);

        // cancelTimer drops the old timer, so startWebTimer always builds a new one for this page.
        cancelTimer();
        startWebTimer();

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setLoadsImagesAutomatically(false);

        webViewClient = new TimedWebViewClient();
        // The client gets its own 10-second timeout next to the timer; advanceWebItem, onFinish
        // and release cancel it.
        webViewClient.setTimeout(10 * 1000);
        webView.setWebViewClient(webViewClient);

        webView.setAndroidObject(new JsCallback() {
            @Override
            public void onError(String extStr) {
                LogUtil.logMessage("AndroidObject" + "," + "错误信息:" + extStr);
                // An error is recorded as the 8000 cap with an empty original timing and, like a
                // timeout, is not added to the bean's sum.
                speedMore.getOpenWebItemList().get(index).setWebDelay(8000);
                speedMore.getOpenWebItemList().get(index).setOriginalTime("");
                Message message = Message.obtain();
                message.arg1 = index;
                message.obj = speedMore;
                handler.sendMessage(message);
            }

            @Override
            public void onLong(Long extLong) {

            }

            @Override
            public void onStringEvent(String extStr) {

            }

            @Override
            public void onDouble(Double extDouble) {
            }

            @Override
            public void onLongEvent(Long extLong) {

            }

            @Override
            public void onTiming(String timing, String pageTiming) {
                LogUtil.logLine("AndroidObject Timing:" + timing);
                LogUtil.logLine("AndroidObject first-paint: " + pageTiming);

                // The white-screen time is the startTime field of the second JSON string. It is
                // kept only when not negative, and a missing or "undefined" string leaves it
                // unset.
                if (!TextUtils.isEmpty(pageTiming) && !pageTiming.equals("undefined")) {
                    WebOpenTimeBean webOpenTimeBean = new Gson().fromJson(pageTiming, WebOpenTimeBean.class);
                    int whiteScreenTime = (int) webOpenTimeBean.getStartTime();

                    if (whiteScreenTime >= 0) {
                        speedMore.getOpenWebItemList().get(index).setWhiteScreenTime(whiteScreenTime);
                    }
                }

                if (!TextUtils.isEmpty(timing) && !timing.equals("undefined")) {
                    WebOpenTimeBean webOpenTimeBean = new Gson().fromJson(timing, WebOpenTimeBean.class);
                    // A zero DOMContentLoaded end means that this timing data is not yet usable;
                    // returning sends no message, so the page waits for a later timing call or for
                    // the timer.
                    if (webOpenTimeBean.getDomContentLoadedEventEnd() == 0) {
                        return;
                    }

                    // The load delay runs from startTime to the DOMContentLoaded end and is capped
                    // at 8000: start 100 and end 2300 give 2200, while end 9100 gives 8000.
                    float webDelay = webOpenTimeBean.getDomContentLoadedEventEnd() - webOpenTimeBean.getStartTime();

                    if (webDelay > 8000) {
                        webDelay = 8000;
                    }

                    // Each phase is the difference of two timing marks. A negative result is
                    // skipped, so its setter is not called and the item keeps its earlier value.
                    // firstInteraction is computed like the uncapped delay but is only logged.
                    int dns = (int) (webOpenTimeBean.getDomainLookupEnd() - webOpenTimeBean.getDomainLookupStart());
                    int tcp = (int) (webOpenTimeBean.getConnectEnd() - webOpenTimeBean.getConnectStart());
                    int ssl = (int) (webOpenTimeBean.getConnectEnd() - webOpenTimeBean.getSecureConnectionStart());
                    int ttfb = (int) (webOpenTimeBean.getResponseStart() - webOpenTimeBean.getRequestStart());
                    int trans = (int) (webOpenTimeBean.getResponseEnd() - webOpenTimeBean.getResponseStart());
                    int dom = (int) (webOpenTimeBean.getDomContentLoadedEventEnd() - webOpenTimeBean.getResponseEnd());

                    int firstPackage = (int) (webOpenTimeBean.getResponseStart() - webOpenTimeBean.getStartTime());
                    int htmlLoaded = (int) (webOpenTimeBean.getResponseEnd() - webOpenTimeBean.getStartTime());
                    int firstInteraction = (int) (webOpenTimeBean.getDomContentLoadedEventEnd() - webOpenTimeBean.getStartTime());

                    if (dns >= 0) {
                        speedMore.getOpenWebItemList().get(index).setDnsTime(dns);
                    }
                    if (tcp >= 0) {
                        speedMore.getOpenWebItemList().get(index).setTcpConnectTime(tcp);
                    }
                    if (ssl >= 0) {
                        speedMore.getOpenWebItemList().get(index).setSslConnectTime(ssl);
                    }
                    if (ttfb >= 0) {
                        speedMore.getOpenWebItemList().get(index).setTtfbTime(ttfb);
                    }
                    if (trans >= 0) {
                        speedMore.getOpenWebItemList().get(index).setReceiveTime(trans);
                    }
                    if (dom >= 0) {
                        speedMore.getOpenWebItemList().get(index).setDomTime(dom);
                    }
                    if (firstPackage >= 0) {
                        speedMore.getOpenWebItemList().get(index).setFirstPackageTime(firstPackage);
                    }
                    if (htmlLoaded >= 0) {
                        speedMore.getOpenWebItemList().get(index).setHtmlLoadTime(htmlLoaded);
                    }

                    LogUtil.logLine("dns == " + dns
                            + ",tcp == " + tcp
                            + ",ssl == " + ssl
                            + ",ttfb == " + ttfb
                            + ",trans == " + trans
                            + ",dom == " + dom
                            + ",firstPackage == " + firstPackage
                            + ",htmlLoaded == " + htmlLoaded
                            + ",firstInteraction == " + firstInteraction);

                    speedMore.getOpenWebItemList().get(index).setWebDelay((int) webDelay);
                    speedMore.getOpenWebItemList().get(index).setWebopenIsAbnormal(String.valueOf(0));
                    speedMore.getOpenWebItemList().get(index).setOriginalTime(timing);

                    // Only delays under the cap enter the mean, so a capped, timed-out or failed
                    // page is recorded on its item but left out of the bean's result. Pages of
                    // 1200, 9100 and 2400 ms give (1200 + 2400) / 2 = 1800.
                    if (webDelay < 8000) {
                        speedMore.setSumTime(speedMore.getSumTime() + (int) webDelay);
                        speedMore.setSumTimeCount(speedMore.getSumTimeCount() + 1);
                    }

                    // Any queued what=1000 message is removed first, so only one delayed advance
                    // is pending. The timer keeps running during the 1800 ms delay, until
                    // advanceWebItem cancels it.
                    handler.removeMessages(1000);
                    Message message = Message.obtain();
                    message.what = 1000;
                    message.arg1 = index;
                    message.obj = speedMore;
                    handler.sendMessageDelayed(message, 1800);
                }
            }
        });

        // Only the first of the item's server URLs is loaded.
        webView.loadUrl(speedMore.getOpenWebItemList().get(index).getServerUrl().get(0));
    }

    /**
     * A rapid repeat, as judged by ClickThrottle, is ignored; otherwise the engine is told to
     * stop.
     */
    public void stopTest() {
        if (ClickThrottle.isRapidRepeat()) {
            return;
        }
        serverNodeManager.stopTest();
    }

    /**
     * Releases the engine and disposes every tracked subscription still live. It then clears the
     * handler queue, so no posted log or queued page advance runs afterwards, and tears down the
     * WebView, its client and the timer. Those last steps are wrapped, so an exception there is
     * printed and not thrown.
     */
    public void release() {
        if (serverNodeManager != null) {
            serverNodeManager.release();
        }

        for (Disposable subscription : subscriptions) {
            if (subscription != null && !subscription.isDisposed()) {
                subscription.dispose();
            }
        }

        for (Disposable subscription : extraSubscriptions) {
            if (subscription != null && !subscription.isDisposed()) {
                subscription.dispose();
            }
        }

        try {
            handler.removeCallbacksAndMessages(null);

            if (webView != null) {
                webView.clearHistory();
                webView.clearCache(true);
                webView.destroy();
                webView = null;
            }

            if (webViewClient != null) {
                webViewClient.cancel();
            }

            cancelTimer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A timer is created only when none is held: a 10000 ms countdown with a tick every 1000 ms,
     * each tick only logged.
     */
    private void startWebTimer() {
        if (timer == null) {
            timer = new WebLoadTimer(10000, 1000);
        }

        timer.start();
    }

    /**
     * Setting the field to null makes the next startWebTimer create a new timer instead of
     * restarting this one.
     */
    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    // 网页加载超时：到时按 8000ms 记录并结束当前网页
    public class WebLoadTimer extends CountDownTimer {

        public WebLoadTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Runs when the page has not ended within 10 seconds. The WebView is destroyed, the page
         * is recorded at the 8000 cap with an empty original timing, and a message ends it through
         * advanceWebItem, which loads the next page. If currentItem is null, no message is sent.
         */
        @Override
        public void onFinish() {
            if (webView != null) {
                webView.clearHistory();
                webView.clearCache(true);
                webView.destroy();
                webView = null;
            }

            if (currentItem != null) {
                currentItem.getOpenWebItemList().get(itemIndex).setWebDelay(8000);
                currentItem.getOpenWebItemList().get(itemIndex).setOriginalTime("");
                Message message = Message.obtain();
                message.arg1 = itemIndex;
                message.obj = currentItem;
                handler.sendMessage(message);
            }

            if (webViewClient != null) {
                webViewClient.cancel();
            }

            // The message is handled only after onFinish returns, so this cancelTimer drops the
            // expired timer before advanceWebItem starts the next page's timer.
            cancelTimer();
        }

        @Override
        public void onTick(long time) {
            LogUtil.logLine("mCountDownTimer tick time == " + time);
        }
    }
}
