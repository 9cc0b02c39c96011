/*
 * Runs a network speed test in stages and reports what it measured. Server nodes are fetched and
 * latency-ranked over WebSockets. A test then starts with a host ping for packet loss and a
 * WebSocket round-trip latency check, followed by download and/or upload throughput runs on a Test
 * instance, while a second WebSocket is pinged every 100 ms to measure latency under load. Control
 * passes through the listeners built in initCallbacks: the end of the latency round starts
 * download or upload by testType, download end starts upload for type 0, and the last phase saves
 * the records. State is kept in public fields that every stage reads and writes, and Rx
 * subscriptions go into three lists that are disposed at different points. Device,
 * connection-timing, SIM and speed records are built as ordered string maps, turned into JSON,
 * encrypted and sent through ApiService, or handed to a local callback instead.
 */
package manager;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Debug;
import android.os.Handler;
import android.telephony.CellSignalStrength;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Pair;

import androidx.core.content.ContextCompat;

import com.github.gzuliyujiang.oaid.DeviceID;
import com.github.gzuliyujiang.oaid.DeviceIdentifier;
import com.google.gson.Gson;
import com.qualafen.speedtest.Node;
import com.qualafen.speedtest.Result;
import com.qualafen.speedtest.ResultStatus;
import com.qualafen.speedtest.Speed;
import com.qualafen.speedtest.Test;
import com.dalvetix.lib_api.http.bean.BaseBean;
import com.dalvetix.lib_api.http.bean.CertificationBean;
import com.dalvetix.lib_api.http.bean.LocationInfoBean;
import com.dalvetix.lib_api.http.bean.NetEventListener;
import com.dalvetix.lib_api.http.bean.NetEventModel;
import com.dalvetix.lib_api.http.bean.ServerListData;
import com.dalvetix.lib_api.http.bean.ServerListsBean;
import com.dalvetix.lib_api.http.bean.SocketPingBean;
import com.dalvetix.lib_api.http.bean.SpeedRecordRespBean;
import com.dalvetix.lib_auth.SdkThrowable;
import com.dalvetix.lib_auth.SpeedtestInterface;
import com.dalvetix.lib_bean.broadband.BroadbandUpBean;
import com.dalvetix.lib_bean.housewifi.WifiSignalBean;
import com.dalvetix.lib_bean.mobile.PhoneSimBaseBean;
import com.dalvetix.lib_bean.system.BatteryBean;
import com.dalvetix.lib_bean.system.SysInfoItemBean;
import com.dalvetix.lib_model.device.PingModel;
import com.dalvetix.lib_speedtest.bean.PingResultData;
import com.dalvetix.lib_speedtest.bean.SpeedExtraData;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import http.ApiService;
import http.ServerListApi;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import callback.NodeSelectionListener;
import callback.ConnectStateListener;
import callback.ExtraInfoListener;
import callback.PingResultListener;
import callback.ServerDataListener;
import callback.ServerListListener;
import callback.SpeedCompletionListener;
import callback.SpeedRecordListener;
import callback.SpeedResultListener;
import callback.SpeedTaskListener;
import callback.SpeedTestListener;
import callback.SpeedUpdateListener;
import callback.BusyPingListener;

import api.ResultCode;
import app.sim.CellMonitor;
import app.sim.SimChangeListener;
import app.sim.SimListListener;
import common.CollectionUtils;
import common.CpuArchUtils;
import common.DeviceUtils;
import common.OperatorUtils;
import common.PermissionUtils;
import common.RomUtils;
import common.RootUtils;
import common.StringFormatter;
import common.TimeZoneUtils;
import common.WifiSecurityUtils;
import common.WifiInfoUtils;
import cpu.CpuInfoManager;
import cpu.CpuTemperatureProvider;
import crypto.AesCipher;
import device.BatteryUtils;
import app.device.StorageMemoryInfo;
import location.LocationService;
import log.LogUtil;
import metrics.SpeedUnitConverter;
import metrics.SpeedWebSocketListener;
import metrics.StatisticsUtils;
import metrics.WifiScanUtils;
import telephony.NetworkTypeUtils;
import rx.RxSchedulers;
import signal.NetworkListener;
import app.state.AppConstants;
import net.zennora.WifiStandards;

/**
 * 测速核心管理类：Ping、下载/上传测速、采样与结果上报
 */
public class SpeedTestManager {
    /**
     * Static, so every instance shares it. registerWifiReceiver registers only while it is false,
     * and unregisterWifiReceiver sets it back to false only when unregisterReceiver returns
     * without throwing. The flag therefore follows the last registration call that succeeded on
     * any instance, not the state of this instance's receiver.
     */
    public static boolean receiverRegistered;
    /**
     * Epoch milliseconds of the two phases. The start values are set when a phase begins. The end
     * values are set only when the phase completes with a non-empty speed array. saveSpeedRecord
     * sends all four as downloadStart, downloadEnd, uploadStart and uploadEnd, so a phase that did
     * not finish sends the end time left over from an earlier run, or 0.
     */
    public long downloadStartTime;
    public long downloadEndTime;
    public long uploadStartTime;
    public long uploadEndTime;
    /**
     * Results of the current phase. Each is reset to null at the start of its phase and stored by
     * that stream's onNext. The completion handler decides from it: null means no result arrived,
     * and otherwise the status picks the branch. saveSpeedRecord later reads the per-interval
     * speeds and intervals from whatever is stored.
     */
    public Result downloadResult;
    public Result uploadResult;
    /**
     * CopyOnWriteArrayLists created in initManagers, so Rx callbacks on any thread can add entries
     * while another thread iterates a list to dispose it, without a
     * ConcurrentModificationException. stopTest disposes speedTestDisposables,
     * cancelTestDisposables disposes testDisposables, and release and cancelAllDisposables dispose
     * both. reportDisposables is disposed by none of these.
     */
    public List<Disposable> testDisposables;
    public List<Disposable> speedTestDisposables;
    public List<Disposable> reportDisposables;
    /**
     * Chooses the phases: 0 runs download then upload, and 1 runs download only. Any other value
     * makes the end of the latency round start upload only. saveSpeedRecord writes upload fields
     * only for 0 and 2, and download fields only for 0 and 1.
     */
    public int testType;
    /**
     * Latest scan list copied from WifiManager by wifiReceiver. It is replaced on every accepted
     * broadcast and searched there for the connected SSID.
     */
    public List<ScanResult> scanResults;
    public String buid;
    /**
     * 1 when the first scan entry whose SSID equals the connected one has a security type other
     * than "NO_PW", otherwise 0. It keeps its previous value when no entry matches.
     * saveDeviceRecord sends it as wifiSecure.
     */
    public int wifiSecurity;
    public String timezoneName;
    public BatteryBean batteryInfo;
    /**
     * Offset of the default time zone from UTC in seconds, taken when saveSpeedRecord runs,
     * daylight saving included. For example, UTC+8 gives 28 800 000 ms / 1000 = 28800.
     */
    public int timezoneOffset;
    public WifiSignalBean wifiSignal;
    /**
     * JSON array of the absolute differences between consecutive WebSocket round trips of the
     * latency round; round trips of 20, 25 and 22 ms give "[5,3]". It is set to null at the start
     * of each round and sent as jitters only when non-empty.
     */
    public String jitters;
    /**
     * System services looked up in initManagers; each stays null if the lookup throws.
     * saveDeviceRecord and the Wi-Fi branch of collectSamples call wifiManager directly, so they
     * need it set.
     */
    public WifiManager wifiManager;
    public TelephonyManager telephonyManager;
    /**
     * Filled asynchronously by the CellMonitor callbacks requested in reportEnvironment.
     * saveSimRecord sends each one only when it is non-null, so it sends whatever the last
     * callback delivered before it runs.
     */
    public PhoneSimBaseBean sim1Info;
    public PhoneSimBaseBean sim2Info;
    /**
     * Network type codes taken from NetworkTypeUtils at the moment each phase starts, sent as
     * downloadNetwork and uploadNetwork.
     */
    public int downloadNetworkType;
    public int uploadNetworkType;
    /**
     * Created by prepareTestNodes and set back to null after destroyTest when a phase errors, is
     * stopped, or ends the test, or in release. startRealTest refuses to start while it is
     * non-null, so a leftover instance blocks the next run until one of those paths clears it.
     */
    public Test speedTest; // 测速核心实例
    public WebSocket latencySocket;
    /**
     * Up to six connected nodes in server-list order, chosen by selectBestNodes. Index 0 is the
     * default primary. Indices 1 to 5 are added as extra nodes for the latency round, the
     * throughput test and the reported serverId list, but only when the selected server's
     * isPrivate is 0.
     */
    public List<ServerListsBean> selectedNodes;
    /**
     * Nodes from requestServerList. Type 1 replaces the contents and other types append.
     * selectServerById searches it, and measureNodesLatency tests the entries still in INIT state.
     */
    public List<ServerListsBean> serverListCache;
    /**
     * Last dBm read through reflection from the primary CellSignalStrength in collectSamples. If
     * the read fails it keeps its previous value, so the 4G or 5G sample lists may repeat an older
     * reading.
     */
    public int cellDbm;
    /**
     * Set by selectServerById, or by selectBestNodes when still null, to the first connected node.
     * startSpeedTest refuses to start while it is null. Its host, WebSocket URL and ping URL drive
     * startPingTest.
     */
    public ServerListsBean selectedServer; // 当前测速服务器
    /**
     * Subscriptions of the 100 ms busy-ping tickers. They are kept out of the disposable lists, so
     * only stopDownloadTimer and stopUploadTimer, directly or through cancelAllDisposables and
     * release, end them early.
     */
    public Disposable downloadTimer;
    public Disposable uploadTimer;
    /**
     * Busy-ping socket opened by connectPingSocket during startPingTest. The tickers send through
     * it only while it is non-null, so a null socket silently skips every tick.
     */
    public WebSocket pingSocket;
    public CertificationBean certification;
    /**
     * Latency summary built on the main thread when the latency round finishes, then handed to
     * realTestListener.
     */
    public PingResultData pingResult;
    public String sdkVersion;
    /**
     * Network type cached by checkNetworkAvailable and refreshed in saveSpeedRecord only while the
     * app is in the foreground. Its code is sent as network.
     */
    public NetworkTypeUtils.NetworkType networkType;
    public String sourceType;
    /**
     * Rebuilt from scratch on every saveSpeedRecord call and delivered to resultCallback through
     * mainHandler.
     */
    public SpeedExtraData speedExtraData;
    /**
     * Internal listeners created in initCallbacks. Each forwards events to the caller-supplied
     * callbacks below by posting to mainHandler. The finish methods of pingListener and
     * downloadListener start the next phase.
     */
    public SpeedCompletionListener uploadListener;
    public SpeedTaskListener downloadListener;
    public SpeedTestListener pingListener;
    /**
     * Caller-supplied callbacks. Every use is null-checked, so an unset callback just drops its
     * events.
     */
    public PingResultListener realTestListener;
    public SpeedUpdateListener downloadProgressCallback;
    public SpeedUpdateListener uploadProgressCallback;
    public SpeedResultListener resultCallback;
    public BusyPingListener latencyCallback;
    public SpeedRecordListener serverStartCallback;
    public ExtraInfoListener localRecordCallback;
    /**
     * Counts throughput samples in the current phase; it is reset to 0 at the start of download
     * and of upload. Sample 45 triggers an extra collectSamples, and sample 1 is reported as speed
     * 0.
     */
    public int speedCount = 0;
    /**
     * Minimum WebSocket round trip of the latency round, in milliseconds, stored as a float and
     * sent as delay.
     */
    public float delay = 0.0F;
    /**
     * Mean absolute difference between consecutive round trips, in milliseconds. For 20, 25 and 22
     * ms it is (5 + 3) / 2 = 4.0.
     */
    public double jitter = 0.0;
    /**
     * Loss percentage with two decimals from the host ping, or -2 when either the sent or the
     * received count is 0.
     */
    public double packetLoss = 0.0;
    /**
     * Epoch time of the last start that isRequestThrottled accepted; 0 means no start has been
     * accepted yet.
     */
    public long lastSpeedTestStart = 0L;
    /**
     * Final speeds of the two phases. resetMetrics sets them to -1, so a phase that produced no
     * speed array reports -1.00. Otherwise each holds the last element of its Result's speed
     * array.
     */
    public double downloadSpeed = 0.0;
    public double uploadSpeed = 0.0;
    /**
     * One two-decimal string per throughput callback, cleared at the start of its phase and sent
     * through formatList as downloadChart and uploadChart.
     */
    public List<String> downloadSpeedSamples = new ArrayList<>();
    public List<String> uploadSpeedSamples = new ArrayList<>();
    /**
     * Busy flag. startRealTest sets it. It is cleared when the test ends, errors, is stopped
     * before a Test exists, or is released, and isSpeedTesting exposes it.
     */
    public boolean speedTesting = false;
    public boolean downloadStarted = false;
    public boolean uploadStarted = false;
    /**
     * Sent and received counts from the host ping, sent as plossSent and plossRecv. resetMetrics
     * leaves them alone, so without a ping result they keep the previous test's values.
     */
    public int pingSent = 0;
    public int pingReceived = 0;
    /**
     * Start time of every WebSocket ping of the latency round, plus the end time of the last one.
     * A round of 10 pings gives 11 entries. Sent as delays.
     */
    public List<Long> pingTimestamps = new ArrayList<>();
    public final float speedScale = 1.0F;
    /**
     * Round-trip statistics of the latency round. Each is reported only when non-zero, so after
     * resetMetrics a failed round leaves them out of the record.
     */
    public long maxPing = 0L;
    public double iqmPing = 0.0;
    public double avgPing = 0.0;
    public double medianPing = 0.0;
    /**
     * Send times appended by the busy-ping tickers, and the delay and receive-time lists. All five
     * are handed to the SpeedWebSocketListener of pingSocket. saveSpeedRecord splits receiveTimes
     * into download and upload parts at the size of downloadSendTimes.
     */
    public List<Long> downloadSendTimes = new ArrayList<>();
    public List<Long> downloadDelays = new ArrayList<>();
    public List<Long> uploadSendTimes = new ArrayList<>();
    public List<Long> uploadDelays = new ArrayList<>();
    public List<Long> receiveTimes = new ArrayList<>();
    /**
     * Process samples. Each collectSamples call adds one entry to the network, CPU and memory
     * lists, plus at most one to the Wi-Fi, 4G or 5G list. Calls come at ping start, at each phase
     * start, at speed sample 45 and just before the record is saved.
     */
    public List<Integer> networkProcess = new ArrayList<>();
    public List<Integer> cpuProcess = new ArrayList<>();
    public List<Integer> memoryProcess = new ArrayList<>();
    public List<Integer> fourgProcess = new ArrayList<>();
    public List<Integer> fivegProcess = new ArrayList<>();
    public List<Integer> wifiProcess = new ArrayList<>();
    /**
     * Epoch time of the most recent busy ping. It carries over between phases and tests, because
     * the next PING message embeds it.
     */
    public long lastPingTime = 0L;
    /**
     * Guards the one-off download busy-ping callback fired when the first upload delay appears.
     * Only resetMetrics clears it, so the callback fires at most once per test.
     */
    public boolean pingPhaseDone = false;
    /**
     * Grows by 100 per ticker send, so the busy-ping callbacks fire on every fifth send (multiples
     * of 500). Both stop methods reset it to 0.
     */
    public long elapsedTime = 0L;
    public int downloadFastTest = 0;
    public int uploadFastTest = 0;
    /**
     * Result of CellMonitor.init. It gates every CellMonitor query, the SIM record and
     * CellMonitor.release.
     */
    public boolean signalListening = false;
    /**
     * Checked before the next phase starts. When true, the finish handlers stop the chain without
     * saving a record.
     */
    public boolean speedTestAborted = false;
    /**
     * true sends the speed record to the server and notifies serverStartCallback. false skips the
     * request and gives the plain map to localRecordCallback.
     */
    public boolean saveRecordToServer = true;
    /**
     * Quick mode uses 3 latency pings per node instead of 10 and 1 selection ping instead of 3,
     * and all four save*Record methods return at once.
     */
    public boolean quickMode = false;
    /**
     * Phase lengths in milliseconds. They are passed to the Test in prepareTestNodes and reported
     * as downloadDuration and uploadDuration, with -1 for a phase the test type skips.
     */
    public int downloadDuration = 15000;
    public int uploadDuration = 15000;
    /**
     * Runs on every Wi-Fi scan, RSSI, Wi-Fi state, network state or location provider broadcast,
     * but only while the app is in the foreground and location is enabled. Each accepted broadcast
     * replaces scanResults, makes wifiSignal the last signal entry flagged as connected, and
     * refreshes wifiSecurity from the scan entry matching the connected SSID.
     */
    public BroadcastReceiver wifiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!SpeedtestInterface.isAppForeground) {
                return;
            }
            if (wifiManager != null && PermissionUtils.isLocationEnabled(SpeedTestManager.this.context)) {
                scanResults = wifiManager.getScanResults();
                List<WifiSignalBean> signalBeans = WifiScanUtils.buildSignalList(scanResults,
                        WifiInfoUtils.getWifiInfo(SpeedTestManager.this.context));
                // Starts at 0, so a matching open network writes 0 and overrides an earlier 1.
                int secure = 0;
                for (int i = 0; i < signalBeans.size(); i++) {
                    if (signalBeans.get(i).isConnected()) {
                        wifiSignal = signalBeans.get(i);
                    }
                }
                // 按当前连接的 SSID 找到扫描结果，记录该 wifi 是否加密
                String ssid = WifiInfoUtils.getSsid(WifiInfoUtils.getWifiInfo(SpeedTestManager.this.context));
                for (int i = 0; i < scanResults.size(); i++) {
                    ScanResult scanResult = scanResults.get(i);
                    if (TextUtils.isEmpty(scanResult.SSID) || !ssid.equals(scanResult.SSID)) {
                        continue;
                    }
                    if (!WifiSecurityUtils.getSecurityType(wifiManager, scanResult).equals("NO_PW")) {
                        secure = 1;
                    }
                    wifiSecurity = secure;
                    // Stops at the first scan entry with the connected SSID, so other access
                    // points of the same name do not affect the result.
                    return;
                }
            }
        }
    };
    /**
     * Replaced, not appended, each time CellMonitor delivers a non-empty cell list. An empty or
     * null delivery keeps the previous contents.
     */
    public List<PhoneSimBaseBean> cellInfoList = new ArrayList<>();
    /**
     * Sent as delayProtocol. measureSocketLatency writes "websocket" again after each successful
     * round.
     */
    public String delayProtocol = "websocket";
    /**
     * Sent as serverSelectionMethod. selectServerById sets it to "1" when an id matches, and
     * nothing shown here sets it back to "0".
     */
    public String serverSelectionMethod = "0";
    /**
     * Byte counts from Result.getBytes of the finished phase, converted with scaleToMega for the
     * progress callbacks and the record.
     */
    public double downloadFlow = 0.0;
    public double uploadFlow = 0.0;
    /**
     * Builds a BatteryBean from every ACTION_BATTERY_CHANGED intent and replaces batteryInfo with
     * it. saveDeviceRecord reads batteryInfo when it runs.
     */
    public BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
                // Missing extras read as 0 and a missing technology as null. Level is a percentage
                // and temperature is in tenths of a degree.
                int status = intent.getIntExtra("status", 0);
                int health = intent.getIntExtra("health", 0);
                int level = intent.getIntExtra("level", 0);
                int voltage = intent.getIntExtra("voltage", 0);
                int temperature = intent.getIntExtra("temperature", 0);
                String technology = intent.getStringExtra("technology");
                int capacity = BatteryUtils.getBatteryCapacity(SpeedTestManager.this.context);
                BatteryBean bean = new BatteryBean();
                // 系统电池状态转换为上报用的状态码
                switch (status) {
                    // Mapping: unknown 0, discharging 1, charging 2, full 3, not charging 4. Any
                    // other value leaves the status unset on the bean.
                    case BatteryManager.BATTERY_STATUS_UNKNOWN:
                        bean.setStatus("0");
                        break;
                    case BatteryManager.BATTERY_STATUS_CHARGING:
                        bean.setStatus("2");
                        break;
                    case BatteryManager.BATTERY_STATUS_DISCHARGING:
                        bean.setStatus("1");
                        break;
                    case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                        bean.setStatus("4");
                        break;
                    case BatteryManager.BATTERY_STATUS_FULL:
                        bean.setStatus("3");
                        break;
                    default:
                        break;
                }
                // 系统电池健康度转换为上报用的健康码
                switch (health) {
                    // Mapping: unknown 0, good 1, dead 2, over voltage 3, overheat 4. Other health
                    // values, such as cold, leave the health unset.
                    case BatteryManager.BATTERY_HEALTH_UNKNOWN:
                        bean.setHealth("0");
                        break;
                    case BatteryManager.BATTERY_HEALTH_GOOD:
                        bean.setHealth("1");
                        break;
                    case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                        bean.setHealth("4");
                        break;
                    case BatteryManager.BATTERY_HEALTH_DEAD:
                        bean.setHealth("2");
                        break;
                    case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                        bean.setHealth("3");
                        break;
                    default:
                        break;
                }
                // Converts the percentage to remaining capacity with integer arithmetic: level 80
                // and a capacity of 4000 give 80 * 4000 / 100 = 3200. The raw percentage is kept
                // as usedRate.
                bean.setLevel(level * capacity / 100);
                bean.setTotalPower(capacity);
                // Integer division drops the tenths: 325 becomes 32.
                bean.setTemperature(temperature / 10);
                bean.setUsedRate(level);
                bean.setTechnology(technology);
                bean.setVoltage(voltage);
                batteryInfo = bean;
            }
        }
    };
    /**
     * Given to the NetEventListener of every sendPingRequest client. saveNetProcessRecord reads
     * its fields as they stand at that moment.
     */
    public NetEventModel netEventModel = new NetEventModel();
    public Disposable serverDisposable = null; // 节点优化
    public Disposable pingDisposable = null; // 节点时延
    /**
     * Helpers created once in the constructor. apiService sends every encrypted record and
     * serverListApi supplies the node lists.
     */
    public Context context;
    public LocationService locationStore;
    public ServerListApi serverListApi;
    public PingModel pingModel;
    public ApiService apiService;
    public NetworkListener networkListener;
    public LocationInfoBean locationInfo;
    public Handler mainHandler;

    /**
     * The constructor order matters. initManagers creates the disposable lists before its own
     * loadLocationFromCache adds a report disposable, and initCallbacks must run before any test
     * starts, because the test paths call pingListener, downloadListener and uploadListener
     * without null checks.
     */
    public SpeedTestManager(Context context) {
        this.context = context;
        locationStore = new LocationService();
        serverListApi = new ServerListApi();
        pingModel = new PingModel();
        apiService = new ApiService();
        networkListener = new NetworkListener();
        locationInfo = new LocationInfoBean();
        // Every callback to the caller is posted through this handler, so callers receive results
        // on the main thread. stopTest and release drop any posts still queued.
        mainHandler = new Handler(this.context.getMainLooper());
        initManagers();
        initCallbacks();
        registerWifiReceiver();
    }

    /**
     * Called from pingListener.onFinish, once the latency round has produced its numbers, so that
     * saveNetProcessRecord can send the connection timings gathered meanwhile. The cell data
     * requested here is only stored; saveSimRecord sends it when the test ends.
     */
    public final void reportEnvironment() {
        saveDeviceRecord();
        saveNetProcessRecord();
        if (signalListening && SpeedtestInterface.isAppForeground) {
            // onSim1CellInfo fills sim1Info and onSim2CellInfo fills sim2Info. Both run only with
            // signal listening active and the app in the foreground.
            CellMonitor.getInstance().requestCellInfo(new SimChangeListener() {
                @Override
                public void onSim1CellInfo(PhoneSimBaseBean phoneSimBaseBean) {
                    sim1Info = phoneSimBaseBean;
                }

                @Override
                public void onSim2CellInfo(PhoneSimBaseBean phoneSimBaseBean) {
                    sim2Info = phoneSimBaseBean;
                }
            });
            CellMonitor.getInstance().requestCellList(new SimListListener() {
                @Override
                public void onSimListLoaded(List<PhoneSimBaseBean> list) {
                    if (!CollectionUtils.isEmpty(list)) {
                        cellInfoList.clear();
                        cellInfoList.addAll(list);
                    }
                }
            });
        }
    }

    /**
     * Appends one sample per call. The network type code goes to networkProcess, CPU usage to
     * cpuProcess, and the available-memory percentage to memoryProcess. Then one signal value goes
     * to the list for the current network type.
     */
    public void collectSamples() {
        networkProcess.add(NetworkTypeUtils.getNetworkType(context).code);
        cpuProcess.add(CpuInfoManager.getCpuUsage());
        // Available memory as an integer percentage of total, not used memory: 2 GiB free of 8 GiB
        // gives 25.
        memoryProcess.add((int) (StorageMemoryInfo.getAvailableMemory(context).longValue() * 100.0
                / StorageMemoryInfo.getTotalMemory().longValue()));

        if (signalListening && SpeedtestInterface.isAppForeground) {
            SignalStrength signalStrength = CellMonitor.getInstance().getSignalStrength();
            if (signalStrength != null) {
                // Any failure, such as a missing method or a null result, is caught and logged,
                // and cellDbm keeps its previous value.
                try {
                    //利用反射调用SignalStrength类的getPrimary方法
                    Method method = SignalStrength.class.getDeclaredMethod("getPrimary");
                    method.setAccessible(true);
                    CellSignalStrength cellSignalStrength = (CellSignalStrength) method.invoke(signalStrength);

                    LogUtil.logLine("CellSignalStrength get dbm:" + cellSignalStrength.getDbm());
                    cellDbm = cellSignalStrength.getDbm();
                } catch (Exception e) {
                    LogUtil.logLine("CellSignalStrength get dbm occur error");
                }
            }
        }

        // Wi-Fi gets the live RSSI of the connection, while 4G and 5G get the cached cellDbm.
        // Other network types add nothing to these three lists.
        if (NetworkTypeUtils.getNetworkType(context) == NetworkTypeUtils.NetworkType.NETWORK_WIFI) {
            wifiProcess.add(wifiManager.getConnectionInfo().getRssi());
        } else if (NetworkTypeUtils.getNetworkType(context) == NetworkTypeUtils.NetworkType.NETWORK_4G) {
            fourgProcess.add(cellDbm);
        } else if (NetworkTypeUtils.getNetworkType(context) == NetworkTypeUtils.NetworkType.NETWORK_5G) {
            fivegProcess.add(cellDbm);
        }
    }

    public final void addReportDisposable(Disposable disposable) {
        // Null is ignored. Report requests go into reportDisposables, which stopTest and
        // cancelAllDisposables do not dispose.
        if (disposable == null) {
            return;
        }

        reportDisposables.add(disposable);
    }

    /**
     * Clears the per-test numbers at the start of each ping stage. The speed sample lists are
     * cleared by each phase, pingTimestamps and jitters by measureSocketLatency, and pingSent and
     * pingReceived are only overwritten by a new ping result.
     */
    public final void resetMetrics() {
        downloadSpeed = -1;
        uploadSpeed = -1;

        uploadFlow = 0;
        downloadFlow = 0;
        delay = 0;
        jitter = 0;
        packetLoss = 0;
        downloadSendTimes.clear();
        downloadDelays.clear();
        uploadSendTimes.clear();
        uploadDelays.clear();
        receiveTimes.clear();
        networkProcess.clear();
        cpuProcess.clear();
        memoryProcess.clear();
        fourgProcess.clear();
        fivegProcess.clear();
        wifiProcess.clear();
        pingPhaseDone = false;
        maxPing = 0;
        avgPing = 0;
        iqmPing = 0;
        medianPing = 0;
        elapsedTime = 0;
    }

    // 通过 WebSocket 测量测速节点的时延与抖动
    public final void measureSocketLatency() {
        // Opens a WebSocket to the selected server, and for a public server to the other selected
        // nodes as well. Each socket sends a chain of PING messages. The first node to finish its
        // chain supplies the round trips used for delay, jitter and the latency statistics, and
        // pingListener then reports the outcome.
        pingTimestamps.clear();
        List<SocketPingBean> pingBeans = new ArrayList<>();
        jitters = null;
        List<WebSocket> sockets = new ArrayList<>();

        List<ServerListsBean> nodesForSocket = new ArrayList<>();
        // Needs selectedServer set; startSpeedTest checks this before startPingTest calls this
        // method.
        nodesForSocket.add(selectedServer);
        if (!CollectionUtils.isEmpty(selectedNodes)) {
            // Index 0 of selectedNodes is skipped, so the selected server plus indices 1 and up
            // are raced.
            if (selectedNodes.size() > 1 && 0 == selectedServer.getIsPrivate()) {
                nodesForSocket.addAll(selectedNodes.subList(1, selectedNodes.size()));
            }
        }

        // 每个节点发送的 Ping 次数：quickMode 时为 3，否则为 10
        final int[] pingCount = {10};
        if (quickMode) {
            pingCount[0] = 3;
        }
        // flatMap subscribes to every node at once, so the sockets race. take(1) keeps the first
        // complete list and disposes the slower ones. The sockets list is kept so the completion
        // block can cancel every connection, including those still open.
        addSpeedTestDisposable(Observable.fromIterable(nodesForSocket)
                .flatMap(serverListsBean -> Observable.create((ObservableEmitter<List<SocketPingBean>> t) -> {
                    // Single-element arrays let the listener callbacks update values captured by
                    // the enclosing lambda.
                    final long[] startTime = {0};
                    final int[] sentCount = {0};
                    final List<SocketPingBean> socketPingList = new ArrayList<>();

                    OkHttpClient client = new OkHttpClient.Builder()
                            .connectTimeout(2500, TimeUnit.MILLISECONDS)
                            .readTimeout(2500, TimeUnit.MILLISECONDS)
                            .writeTimeout(2500, TimeUnit.MILLISECONDS)
                            .retryOnConnectionFailure(false)
                            .build();
                    Request pingReq = new Request.Builder()
                            .url(serverListsBean.getWebsocketUrl())
                            .build();
                    WebSocket socketPing = client.newWebSocket(pingReq, new WebSocketListener() {
                        @Override
                        public void onOpen(WebSocket webSocket, Response response) {
                            // The first PING is sent only once the socket opens, so connection
                            // setup time stays out of the first round trip.
                            startTime[0] = System.currentTimeMillis();
                            webSocket.send("PING " + startTime[0]);
                            sentCount[0]++;
                        }

                        @Override
                        public void onMessage(WebSocket webSocket, String text) {
                            SocketPingBean pingBean = new SocketPingBean();
                            pingBean.setStartTime(startTime[0]);
                            pingBean.setEndTime(System.currentTimeMillis());
                            socketPingList.add(pingBean);

                            // Every incoming message counts as a reply, whatever its text. With
                            // pingCount 10, onOpen sends ping 1 and each reply sends the next
                            // until sentCount reaches 10. The tenth reply then emits a list of 10
                            // timed beans.
                            if (sentCount[0] < pingCount[0]) {
                                startTime[0] = System.currentTimeMillis();
                                webSocket.send("PING " + startTime[0]);
                                sentCount[0]++;
                            } else {
                                t.onNext(socketPingList);
                                t.onComplete();
                            }
                        }

                        @Override
                        public void onFailure(WebSocket webSocket, Throwable throwable, Response response) {
                            // A failed node completes without emitting, so it drops out of the
                            // race. If every node fails, the completion block sees an empty
                            // pingBeans and reports an error.
                            if (!t.isDisposed()) {
                                t.onComplete();
                            }
                        }
                    });
                    sockets.add(socketPing);
                }))
                .compose(RxSchedulers.applyIoToMainObservable())
                .take(1) // 取第一个事件就终止上游
                .subscribe(new Consumer<List<SocketPingBean>>() {
                    @Override
                    public void accept(List<SocketPingBean> list) throws Exception {
                        // Keeps only the list that take(1) let through.
                        pingBeans.clear();
                        pingBeans.addAll(list);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Only an error in the stream lands here; socket failures are turned into
                        // plain completion above.
                        throwable.printStackTrace();
                        // SDK回调错误 节点时延失败
                        if (pingListener != null) {
                            pingListener.onError(new SdkThrowable(20040));
                        }
                    }
                }, () -> {
                    // 节点时延完成
                    if (!CollectionUtils.isEmpty(pingBeans)) {
                        // Worked example: round trips of 20, 25 and 22 ms give delay 20, maxPing
                        // 25, jitter (5 + 3) / 2 = 4.0 and jitters "[5,3]". pingTimestamps
                        // receives the three start times and then the end time of the last ping.
                        List<Long> roundTrips = new ArrayList<>();
                        List<Long> jitterList = new ArrayList<>();
                        for (int i = 0; i < pingBeans.size(); i++) {
                            SocketPingBean socketPingBean = pingBeans.get(i);
                            roundTrips.add(socketPingBean.getEndTime() - socketPingBean.getStartTime());
                            pingTimestamps.add(socketPingBean.getStartTime());
                            LogUtil.logLine("socketPing add start");
                            if (i == pingBeans.size() - 1) {
                                pingTimestamps.add(socketPingBean.getEndTime());
                                LogUtil.logLine("socketPing add end");
                            }
                        }
                        double jitterSum = 0;
                        for (int i = 0; i < roundTrips.size(); i++) {
                            if (i > 0) {
                                jitterSum += Math.abs(roundTrips.get(i) - roundTrips.get(i - 1));
                                jitterList.add(Math.abs(roundTrips.get(i) - roundTrips.get(i - 1)));
                            }
                        }
                        // delay takes the minimum round trip, while maxPing, iqmPing, avgPing and
                        // medianPing keep the other views of the same list.
                        delay = (float) Collections.min(roundTrips).longValue();
                        maxPing = Collections.max(roundTrips);
                        iqmPing = StatisticsUtils.trimmedMean(roundTrips);
                        avgPing = StatisticsUtils.average(roundTrips);
                        medianPing = StatisticsUtils.median(roundTrips);
                        jitters = new Gson().toJson(jitterList);
                        // With one round trip jitterSum is still 0, so that branch also yields 0.
                        if (roundTrips.size() > 1) {
                            jitter = jitterSum / (roundTrips.size() - 1);
                        } else if (roundTrips.size() == 1) {
                            jitter = jitterSum;
                        } else {
                            jitter = 0;
                        }
                        delayProtocol = "websocket";
                        if (pingListener != null) {
                            pingListener.onFinish();
                        }
                    } else if (pingListener != null) {
                        pingListener.onError(new SdkThrowable(20040));
                    }

                    // Runs after either outcome, closing sockets of nodes that lost the race.
                    for (WebSocket webSocket : sockets) {
                        if (webSocket != null) {
                            try {
                                webSocket.cancel();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }));
    }

    /**
     * Same as the four-argument form with dataOnly false, so the cache is updated and a latency
     * round runs when serverListListener is given.
     */
    public void requestServerList(int serverId, ServerDataListener serverDataListener, ServerListListener serverListListener) {
        requestServerList(serverId, serverDataListener, serverListListener, false);
    }

    public boolean isSpeedTesting() {
        return speedTesting;
    }

    /**
     * listener is called on both paths without a null check, so callers must pass one. A failed
     * fetch is reported as code 10030, and the cache is left as it was.
     */
    public void requestServerList(int serverType, ServerDataListener listener, ServerListListener serverCallback, boolean dataOnly) {
        //获取服务器节点数据
        addSpeedTestDisposable(serverListApi.fetchServerList(serverType)
                .compose(RxSchedulers.applyIoToMain())
                .subscribe(server -> {
                    // With dataOnly set, the cache is left as it is and no latency round runs;
                    // the listener still gets the raw server data. Type 1 replaces the cache, any
                    // other type appends to it.
                    if (!dataOnly) {
                        if (serverType == 1) {
                            serverListCache.clear();
                        }
                        if (!CollectionUtils.isEmpty(server.getData())) {
                            serverListCache.addAll(server.getData());
                        }

                        if (serverCallback != null) {
                            // measureNodesLatency only picks nodes still in INIT state, so after
                            // an append only the new entries are pinged.
                            measureNodesLatency(serverListCache, serverCallback);
                        }
                    }
                    // Called right after the latency round is started, not after it ends; per-node
                    // results arrive later through serverListListener.
                    listener.onServerData(server);
                }, throwable -> {
                    LogUtil.logWithTag("SPEEDTEST", "getServerListData throwable == " + throwable.getMessage());
                    listener.onError(new SdkThrowable(10030));
                    throwable.printStackTrace();
                }));
    }

    /**
     * Fetches type 1 in data-only mode, so serverListCache is untouched, then ranks the returned
     * nodes with selectBestNodes and passes its outcome to connectionStateCallback. With a null
     * callback the fetch still runs, but no ranking happens.
     */
    public void refreshNodes(boolean f, ConnectStateListener connectionStateCallback) {
        requestServerList(1, new ServerDataListener() {
            @Override
            public void onServerData(ServerListData serverListData) {
                if (connectionStateCallback == null) {
                    return;
                }
                selectBestNodes(1, serverListData, new NodeSelectionListener() {
                    @Override
                    public void onError(SdkThrowable e) {
                        connectionStateCallback.onError(e);
                    }

                    @Override
                    public void onConnectionState(boolean isSuccess) {
                        connectionStateCallback.onComplete(isSuccess);
                    }
                });
            }

            @Override
            public void onError(SdkThrowable throwable) {
                if (connectionStateCallback == null) {
                    return;
                }
                connectionStateCallback.onError(throwable);
            }
        }, null, true);
    }

    /**
     * Cancels any previous busy-ping socket first, so at most one is open and the tickers always
     * send on the newest one.
     */
    public final void connectPingSocket(String url) {
        closePingSocket();
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(2500, TimeUnit.MILLISECONDS)
                .readTimeout(2500, TimeUnit.MILLISECONDS)
                .writeTimeout(2500, TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(false)
                .build();
        Request request = new Request.Builder()
                .url(url)
                .build();
        // The listener receives references to the shared lists, so entries it records show up
        // directly in the fields that saveSpeedRecord copies.
        pingSocket = client.newWebSocket(request, new SpeedWebSocketListener(receiveTimes, downloadSendTimes, uploadSendTimes, downloadDelays, uploadDelays));
    }

    public void closePingSocket() {
        try {
            if (pingSocket != null) {
                pingSocket.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            pingSocket = null;
        }
    }

    /**
     * Sends one PING every 100 ms for at most 15 seconds, which is at most 150 sends, whatever
     * downloadDuration is. onBackpressureLatest drops ticks that pile up while the main thread is
     * busy.
     */
    public void startDownloadPing(List<Long> downloadSendTimes) {
        downloadTimer = Flowable.interval(0, 100, TimeUnit.MILLISECONDS)
                .onBackpressureLatest()
                .take(15, TimeUnit.SECONDS)
                .compose(RxSchedulers.applyIoToMain())
                .subscribe(new Consumer<Long>() {
                    @SuppressLint("DefaultLocale")
                    @Override
                    public void accept(Long aLong) {
                        if (pingSocket != null) {
                            // The message carries the time of the previous send, because it is
                            // built before lastPingTime is updated. The first tick of a phase
                            // therefore sends the value left by the earlier phase, or "PING 0" on
                            // a fresh manager. The send time is recorded before the send, so that
                            // no echo arrives before the send it answers is in the list.
                            final String pingMessage = "PING " + lastPingTime;
                            lastPingTime = System.currentTimeMillis();
                            downloadSendTimes.add(lastPingTime);
                            pingSocket.send(pingMessage);
                            // Every fifth send (500 ms) reports the trimmed mean of the download
                            // delays, rounded to two decimals, to latencyCallback.
                            elapsedTime += 100;
                            // 更新进度
                            if (elapsedTime % 500 == 0 && latencyCallback != null) {
                                latencyCallback.onDownloadBusyPing(Double.parseDouble(StringFormatter.format("%.2f", StatisticsUtils.trimmedMean(downloadDelays))));
                            }
                        }
                    }
                });
    }

    /**
     * Same ticker as startDownloadPing, writing upload send times. elapsedTime was reset by
     * stopDownloadTimer, so the 500 ms cadence restarts from 0.
     */
    public void startUploadPing(List<Long> uploadSendTimes) {
        uploadTimer = Flowable.interval(0, 100, TimeUnit.MILLISECONDS)
                .onBackpressureLatest()
                .take(15, TimeUnit.SECONDS)
                .compose(RxSchedulers.applyIoToMain())
                .subscribe(new Consumer<Long>() {
                    @SuppressLint("DefaultLocale")
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (pingSocket != null) {
                            // As in the download ticker, the message carries the previous send
                            // time, which now comes from the last download send.
                            final String pingMessage = "PING " + lastPingTime;
                            lastPingTime = System.currentTimeMillis();
                            uploadSendTimes.add(lastPingTime);
                            pingSocket.send(pingMessage);
                            elapsedTime += 100;
                            // 上行时延首次出现时，回调一次下行时延
                            if (!pingPhaseDone && !CollectionUtils.isEmpty(uploadDelays) && uploadDelays.size() > 0) {
                                if (latencyCallback != null) {
                                    latencyCallback.onDownloadBusyPing(Double.parseDouble(StringFormatter.format("%.2f", StatisticsUtils.trimmedMean(downloadDelays))));
                                }
                                // Set right after the one-off callback, so later ticks skip it
                                // until resetMetrics clears the flag for the next test.
                                pingPhaseDone = true;
                            }
                            // 更新进度
                            if (elapsedTime % 500 == 0 && latencyCallback != null) {
                                latencyCallback.onUploadBusyPing(Double.parseDouble(StringFormatter.format("%.2f", StatisticsUtils.trimmedMean(uploadDelays))));
                            }
                        }
                    }
                });
    }

    /**
     * Cancels latencySocket if present and always leaves the field null, even when cancel throws.
     */
    public void closeLatencySocket() {
        try {
            if (latencySocket != null) {
                latencySocket.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            latencySocket = null;
        }
    }

    /**
     * Resets elapsedTime even when the timer has already ended, so the next phase counts its 500
     * ms steps from 0.
     */
    public void stopUploadTimer() {
        elapsedTime = 0;
        if (uploadTimer != null && !uploadTimer.isDisposed()) {
            uploadTimer.dispose();
            uploadTimer = null;
        }
    }

    public void stopDownloadTimer() {
        elapsedTime = 0;
        if (downloadTimer != null && !downloadTimer.isDisposed()) {
            downloadTimer.dispose();
            downloadTimer = null;
        }
    }

    /**
     * Also caches the network type in networkType for later records. Only NETWORK_NONE counts as
     * unavailable.
     */
    public final boolean checkNetworkAvailable() {
        networkType = NetworkTypeUtils.getNetworkType(context);
        if (networkType == NetworkTypeUtils.NetworkType.NETWORK_NONE) {
            LogUtil.logLine(" network is not connected!!!");
            return false;
        }
        return true;
    }

    /**
     * Accepts a start only if 3 seconds have passed since the last accepted one. A rejected
     * attempt does not move the timestamp: with an accepted start at 10 000 ms, 12 500 is rejected
     * (diff 2500) and 13 100 is accepted (diff 3100).
     */
    public final boolean isRequestThrottled() {
        long lastStart = lastSpeedTestStart;
        long now = System.currentTimeMillis();
        if (lastStart == 0) {
            lastSpeedTestStart = now;
            return false;
        }
        long diff = now - lastSpeedTestStart;
        if (diff < 3000) {
            return true;
        }
        lastSpeedTestStart = now;
        return false;
    }

    /**
     * Pings every cache node still in INIT state over its own WebSocket, three times, and emits
     * each node when it finishes. The callback gets every node as it completes, so the caller sees
     * results one by one, in order of arrival.
     */
    public void measureNodesLatency(List<ServerListsBean> nodes, ServerListListener callback) {
        List<WebSocket> sockets = new ArrayList<>();
        // Each call replaces pingDisposable, and this subscription is not put in a disposable
        // list, so stopTest does not end it.
        pingDisposable = Observable.fromIterable(nodes)
                .filter(node -> {
                    // Marking LOADING here keeps a node from being picked again by an overlapping
                    // call while its pings are in flight.
                    if (node.getState() == ServerListsBean.State.INIT) {
                        node.setState(ServerListsBean.State.LOADING);
                        return true;
                    }
                    return false;
                })
                .flatMap(server -> Observable.create((ObservableEmitter<ServerListsBean> em) -> {
                    long[] startTime = {0};
                    final long[] endTime = {0};
                    final int[] sentCount = {0};
                    final List<SocketPingBean> socketPingList = new ArrayList<>();

                    OkHttpClient pingClient = new OkHttpClient.Builder()
                            .connectTimeout(2500, TimeUnit.MILLISECONDS)
                            .readTimeout(2500, TimeUnit.MILLISECONDS)
                            .writeTimeout(2500, TimeUnit.MILLISECONDS)
                            .retryOnConnectionFailure(false)
                            .build();
                    Request pingReq = new Request.Builder()
                            .url(server.getWebsocketUrl())
                            .build();
                    WebSocket sock = pingClient.newWebSocket(pingReq, new WebSocketListener() {
                        @Override
                        public void onOpen(WebSocket webSocket, Response response) {
                            super.onOpen(webSocket, response);
                            startTime[0] = System.currentTimeMillis();
                            webSocket.send("PING " + startTime[0]);
                            sentCount[0]++;
                        }

                        @Override
                        public void onMessage(WebSocket webSocket, String text) {
                            endTime[0] = System.currentTimeMillis();
                            SocketPingBean pingBean = new SocketPingBean();
                            pingBean.setStartTime(startTime[0]);
                            pingBean.setEndTime(endTime[0]);
                            socketPingList.add(pingBean);
                            super.onMessage(webSocket, text);
                            if (sentCount[0] < 3) { //发三次包取最小值
                                startTime[0] = System.currentTimeMillis();
                                webSocket.send("PING " + startTime[0]);
                                sentCount[0]++;
                            } else {
                                List<Long> roundTrips = new ArrayList<>();
                                for (int i = 0; i < socketPingList.size(); i++) {
                                    SocketPingBean socketPingBean = socketPingList.get(i);
                                    roundTrips.add(socketPingBean.getEndTime() - socketPingBean.getStartTime());
                                    LogUtil.logLine("socketPing add start");
                                }
                                // The best of three is kept: 40, 35 and 60 ms give 35. A minimum
                                // below 0 or above 2500 ms becomes -1, yet the node is still
                                // marked connected and finished.
                                long time = Collections.min(roundTrips);
                                if (time < 0 || time > 2500) {
                                    time = -1;
                                }
                                server.setPingTime(time);
                                server.setConnect(true);
                                server.setState(ServerListsBean.State.FINISHED);
                                em.onNext(server);
                                em.onComplete();
                                LogUtil.logLine(" 节点时延Ping Success111");
                            }
                        }

                        @Override
                        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                            super.onFailure(webSocket, t, response);
                            // A failure after success is ignored. Otherwise the node gets -1 and
                            // FINISHED, and the emit is wrapped because the stream may already be
                            // disposed.
                            if (server.getState() != ServerListsBean.State.FINISHED) {
                                server.setPingTime(-1);
                                server.setState(ServerListsBean.State.FINISHED);
                                try {
                                    em.onNext(server);
                                    em.onComplete();
                                } catch (Exception e) {
                                    LogUtil.logLine("节点时延——hasDisposed" + e.getMessage());
                                }
                            }
                        }
                    });
                    sockets.add(sock);
                }))
                .compose(RxSchedulers.applyIoToMainObservable())
                .subscribe(serverListsBean -> {
                    // SDK回调 节点时延结果
                    if (callback != null) {
                        LogUtil.logLine("节点时延——onNext serverListsBean == " + serverListsBean.toString());
                        callback.onServerLists(serverListsBean);
                    }

                }, throwable -> {
                    // SDK回调错误 节点时延失败
                    LogUtil.logLine("节点时延——onError throwable == " + throwable.getMessage());
                }, () -> {
                    // 节点时延完成
                    LogUtil.logLine("节点时延——onComplete");
                    for (WebSocket sock : sockets) {
                        if (sock != null) {
                            try {
                                sock.cancel();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Disposes its own subscription after completion and clears the field.
                    if (pingDisposable != null && !pingDisposable.isDisposed()) {
                        pingDisposable.dispose();
                        pingDisposable = null;
                    }
                });
    }

    /**
     * Only mode 1 does anything. It pings every given node concurrently, waits for all of them
     * through toList, and restores input order. It keeps the connected nodes, moves the first six
     * into selectedNodes, and reports through authStateCallback whether any node connected.
     */
    public void selectBestNodes(int mode, ServerListData serverListData, NodeSelectionListener authStateCallback) {
        if (mode == 1) {
            if (authStateCallback == null) {
                return;
            }
            if (CollectionUtils.isEmpty(serverListData.getData())) {
                return;
            }
            // 每个节点发送的 Ping 次数：quickMode 时为 1，否则为 3
            final int[] pingCount = {3};
            if (quickMode) {
                pingCount[0] = 1;
            }
            LogUtil.logLine("默认节点优化——mServerListsBeans：" + new Gson().toJson(serverListData.getData()));
            // Works on a copy, so the caller's list keeps its size and order while the pings run.
            List<ServerListsBean> cacheBeans = new ArrayList<>(serverListData.getData());
            if (CollectionUtils.isEmpty(cacheBeans)) {
                return;
            }
            LogUtil.logLine("默认节点优化——cacheBeans Before：" + new Gson().toJson(cacheBeans));
            final List<WebSocket> sockets = new ArrayList<>();
            // map runs in emission order, so each node gets its list position as its index. The
            // sort after toList uses it to undo the arrival order of flatMap.
            final int[] indexHolder = {0};

            addSpeedTestDisposable(serverDisposable = Observable.fromIterable(cacheBeans)
                    .map(bean -> new Pair<>(indexHolder[0]++, bean)) // (index, bean)
                    .flatMap(pair -> Observable
                            .<Pair<Integer, ServerListsBean>>create(em -> {
                                final long[] startTime = {0};
                                final long[] endTime = {0};
                                final int[] sentCount = {0};

                                OkHttpClient pingClient = new OkHttpClient.Builder()
                                        .connectTimeout(2500, TimeUnit.MILLISECONDS)
                                        .readTimeout(2500, TimeUnit.MILLISECONDS)
                                        .writeTimeout(2500, TimeUnit.MILLISECONDS)
                                        .retryOnConnectionFailure(false)
                                        .build();

                                ServerListsBean node = pair.second;
                                Request pingReq = new Request.Builder()
                                        .url(node.getWebsocketUrl())
                                        .build();

                                WebSocket sock = pingClient.newWebSocket(pingReq, new WebSocketListener() {
                                    @Override
                                    public void onOpen(WebSocket webSocket, Response response) {
                                        super.onOpen(webSocket, response);
                                        startTime[0] = System.currentTimeMillis();
                                        webSocket.send("PING " + startTime[0]);
                                        sentCount[0]++;
                                    }

                                    @Override
                                    public void onMessage(WebSocket webSocket, String text) {
                                        endTime[0] = System.currentTimeMillis();
                                        // Overwritten on every reply, so the value judged below is
                                        // the last round trip, not the minimum: replies of 30, 28
                                        // and 45 ms leave 45.
                                        node.setPingTime(endTime[0] - startTime[0]);
                                        if (sentCount[0] < pingCount[0]) {
                                            startTime[0] = System.currentTimeMillis();
                                            webSocket.send("PING " + startTime[0]);
                                            sentCount[0]++;
                                            return;
                                        }

                                        // A last round trip above 3000 ms, or negative, marks the
                                        // node unconnected, which keeps it out of selectedNodes.
                                        if (node.getPingTime() < 0 || node.getPingTime() > 3000) {
                                            LogUtil.logLine(" 节点时延Ping Failed");
                                            node.setConnect(false);
                                        } else {
                                            node.setConnect(true);
                                            LogUtil.logLine(" 节点时延Ping Success");
                                        }

                                        em.onNext(new Pair<>(pair.first, node));
                                        em.onComplete();
                                    }

                                    @Override
                                    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                                        super.onFailure(webSocket, t, response);
                                        LogUtil.logLine(" 节点时延Ping失败 " + t.getMessage());
                                        if (!em.isDisposed()) {
                                            // Failure sets -1 and FINISHED but leaves the connect
                                            // flag unchanged, so whether the node counts as
                                            // connected depends on its earlier value.
                                            node.setPingTime(-1);
                                            node.setState(ServerListsBean.State.FINISHED);
                                            em.onNext(new Pair<>(pair.first, node));
                                            em.onComplete();
                                        }
                                    }
                                });
                                sockets.add(sock);
                            }))
                    .subscribeOn(Schedulers.io())
                    .toList()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(list -> {
                        // 按原始入参 index 升序
                        Collections.sort(list, new Comparator<Pair<Integer, ServerListsBean>>() {
                            @Override
                            public int compare(Pair<Integer, ServerListsBean> p1, Pair<Integer, ServerListsBean> p2) {
                                return Integer.compare(p1.first, p2.first);
                            }
                        });

                        // Connected nodes keep their original server-list order, so the first six
                        // in the list win, not the six fastest.
                        List<ServerListsBean> serverListsBeans = new ArrayList<>();
                        for (Pair<Integer, ServerListsBean> p : list) {
                            if (p.second.isConnect()) {
                                serverListsBeans.add(p.second);
                            }
                        }

                        // Eight connected nodes give the first six, three give all three, and none
                        // reports false and leaves selectedNodes unchanged.
                        if (serverListsBeans.size() >= 6) {
                            selectedNodes.clear();
                            selectedNodes.addAll(serverListsBeans.subList(0, 6));
                            LogUtil.logLine("默认节点优化——最终选择节点：" + new Gson().toJson(selectedNodes));
                            // selectedServer is only filled when empty, so a server chosen through
                            // selectServerById survives a re-ranking.
                            if (selectedServer == null) {
                                selectedServer = selectedNodes.get(0);
                            }
                            if (authStateCallback != null) {
                                authStateCallback.onConnectionState(true);
                            }
                        } else if (serverListsBeans.size() < 1) {
                            if (authStateCallback != null) {
                                authStateCallback.onConnectionState(false);
                            }
                        } else {
                            selectedNodes.clear();
                            selectedNodes.addAll(serverListsBeans);
                            if (selectedServer == null) {
                                selectedServer = selectedNodes.get(0);
                            }
                            if (authStateCallback != null) {
                                authStateCallback.onConnectionState(true);
                            }
                        }

                        for (WebSocket sock : sockets) {
                            if (sock != null) {
                                try {
                                    sock.cancel();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // On success the stream disposes its own subscription. On error only the
                        // callback is told and the sockets are not cancelled here.
                        if (serverDisposable != null && !serverDisposable.isDisposed()) {
                            serverDisposable.dispose();
                        }
                    }, throwable -> {
                        if (authStateCallback != null) {
                            authStateCallback.onError(new SdkThrowable(20040));
                        }
                    }));
        }
    }

    public final void sendPingRequest(String url) {
        // Same 2.5 s timeouts as the socket clients, but connection retries are left at the OkHttp
        // default. The event listener is attached so the request timings land in netEventModel.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(2500, TimeUnit.MILLISECONDS)
                .readTimeout(2500, TimeUnit.MILLISECONDS)
                .writeTimeout(2500, TimeUnit.MILLISECONDS)
                .eventListener(new NetEventListener(netEventModel))
                .build();
        Request request = new Request.Builder()
                .url(url)
                .build();
        // The response is closed unread; only the timings NetEventListener writes into
        // netEventModel are used. saveNetProcessRecord sends whatever netEventModel holds at the
        // time it runs.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                response.close();
            }
        });
    }

    public void setLatencyCallback(BusyPingListener callback) {
        this.latencyCallback = callback;
    }

    public void setRealTestListener(PingResultListener realTestListener) {
        this.realTestListener = realTestListener;
    }

    public void setDownloadProgressCallback(SpeedUpdateListener downloadProgressCallback) {
        this.downloadProgressCallback = downloadProgressCallback;
    }

    public void setUploadProgressCallback(SpeedUpdateListener progressListener) {
        this.uploadProgressCallback = progressListener;
    }

    /**
     * 在任意线程调用，用于向工具类添加网络请求中的Disposable，当工具类被销毁时，会同步取消所有的请求
     */
    public final void addTestDisposable(Disposable disposable) {
        if (disposable == null) {
            return;
        }

        // testDisposables holds both the download and the upload test streams;
        // cancelTestDisposables disposes them together.
        testDisposables.add(disposable);
    }

    /**
     * 在任意线程调用，用于向工具类添加网络请求中的Disposable，当工具类被销毁时，会同步取消所有的请求
     */
    public final void addSpeedTestDisposable(Disposable disposable) {
        // Goes into speedTestDisposables, the list stopTest and cancelAllDisposables dispose.
        if (disposable == null) {
            return;
        }

        speedTestDisposables.add(disposable);
    }

    /**
     * Runs the test without the network, throttle and server checks of startSpeedTest. It rejects
     * with code 20050 while a test is running or a Test instance is still alive, then marks the
     * test busy before cancelling old streams and starting the ping stage.
     */
    public void startRealTest() {
        LogUtil.logWithTag("SPEEDTEST", "startRealTest");

        if (isSpeedTesting()) {
            if (realTestListener != null) {
                realTestListener.onError(new SdkThrowable(20050));
            }
            return;
        }

        if (speedTest != null) {
            if (realTestListener != null) {
                realTestListener.onError(new SdkThrowable(20050));
            }
            return;
        }

        speedTesting = true;
        // Also disposes earlier entries in speedTestDisposables, such as an unfinished server list
        // fetch or node ranking, and stops both busy-ping tickers.
        cancelAllDisposables();
        // A fresh scan makes wifiReceiver refresh wifiSignal and wifiSecurity while the test runs.
        if (wifiManager != null && PermissionUtils.isLocationEnabled(context)) {
            wifiManager.startScan();
        }
        startPingTest();
    }

    /**
     * Checks run in a fixed order: network (10010), throttle (20020), then server (20010). The
     * throttle records its timestamp before the server check, so an attempt rejected only for a
     * missing server still blocks another try for 3 seconds.
     */
    public void startSpeedTest() {
        LogUtil.logWithTag("SPEEDTEST", "startSpeedTest");

        if (!checkNetworkAvailable()) {
            if (realTestListener != null) {
                realTestListener.onError(new SdkThrowable(10010));
            }
            return;
        }

        if (isRequestThrottled()) {
            if (realTestListener != null) {
                realTestListener.onError(new SdkThrowable(20020));
            }
            return;
        }

        if (selectedServer == null) {
            if (realTestListener != null) {
                realTestListener.onError(new SdkThrowable(20010));
            }
            return;
        }

        startRealTest();
    }

    /**
     * 停止测速，并取消已登记的测速请求
     */
    public void stopTest() {
        // Drops queued main-thread posts, including pending progress and result callbacks. When a
        // Test exists, speedTesting is left to the phase handlers: once the Test is stopped, a
        // Stoped status clears it and destroys the Test.
        mainHandler.removeCallbacksAndMessages(null);

        if (speedTest != null) {
            LogUtil.logWithTag("SPEEDTEST", "停止测速 stop");
            speedTest.stop();
        } else {
            LogUtil.logWithTag("SPEEDTEST", "停止测速 isSpeedTesting = false");
            speedTesting = false;
        }

        // Only speedTestDisposables are disposed here; the test streams in testDisposables and
        // both ping timers are not.
        for (Disposable disposable : speedTestDisposables) {
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
        }
    }

    /**
     * Full teardown: pending posts, every disposable in the two test lists, cell monitoring,
     * sockets, tickers and both receivers. The Test is stopped, destroyed and cleared. Each close
     * method guards itself, and the outer try keeps one failure from skipping the rest of the
     * block.
     */
    public void release() {
        mainHandler.removeCallbacksAndMessages(null);

        for (Disposable disposable : testDisposables) {
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
        }
        for (Disposable disposable : speedTestDisposables) {
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
        }
        // CellMonitor is only released when init reported success.
        if (signalListening) {
            CellMonitor.getInstance().release();
        }
        try {
            closeLatencySocket();
            closePingSocket();
            stopDownloadTimer();
            stopUploadTimer();
            unregisterBatteryReceiver();
            unregisterWifiReceiver();
            speedTesting = false;
            if (speedTest != null) {
                speedTest.stop();
                speedTest.destroyTest();
                speedTest = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.logWithTag("SPEEDTEST", "Exception == " + e.getMessage());
        }
    }

    /**
     * Only searches serverListCache. An empty cache clears selectedServer, and no match leaves it
     * unchanged. The loop does not stop at a match, so with duplicate ids the last one wins, and
     * each match also sets serverSelectionMethod to "1".
     */
    public void selectServerById(String serverId) {
        if (CollectionUtils.isEmpty(serverListCache)) {
            selectedServer = null;
            return;
        }

        for (ServerListsBean bean : serverListCache) {
            if (!TextUtils.isEmpty(bean.getId()) && bean.getId().equals(serverId)) {
                serverSelectionMethod = "1";
                selectedServer = bean;
            }
        }
    }

    public void startBatteryMonitoring() {
        registerBatteryReceiver();
    }

    /**
     * Fetches an encrypted response, decrypts it with the default key and keeps its buid field.
     * Errors are ignored. The request runs asynchronously from the upload start, so buid is sent
     * only if it is set by the time saveSpeedRecord runs.
     */
    public final void fetchBuid() {
        addReportDisposable(apiService.getBroadbandUpInfo()
                .compose(RxSchedulers.applyIoToMainBaseBean())
                .subscribe(baseBean -> {
                    if (ResultCode.isSuccess(baseBean)) {
                        String decrypted = AesCipher.decryptWithDefaultKey(baseBean.getData());
                        this.buid = new Gson().fromJson(decrypted, BroadbandUpBean.class).getBuid();
                    }
                }, throwable -> {
                }));
    }

    /**
     * Replaces locationInfo only when the decrypted cache text is non-empty; any error is just
     * logged.
     */
    public final void loadLocationFromCache() {
        addReportDisposable(locationStore.getCachedLocation()
                .compose(RxSchedulers.applyIoToMainBaseBean())  // 线程调度
                .subscribe(baseBean -> {
                    LogUtil.logMessage("--read location info from cache--");
                    if (ResultCode.isSuccess(baseBean)) {
                        String json = AesCipher.decryptWithDefaultKey(baseBean.getData());
                        if (!TextUtils.isEmpty(json)) {
                            locationInfo = new Gson().fromJson(json, LocationInfoBean.class);
                        }
                    }
                }, LogUtil::logThrowable));
    }

    /**
     * After download in type 0, the download's Test is reused, because a successful download does
     * not destroy it. For upload-only runs, prepareTestNodes builds a new one. The connection
     * count drops from 50 to 4 for upload.
     */
    public void startUploadTest() {
        LogUtil.logWithTag("SPEEDTEST", "getUpload");
        if (speedTest == null) {
            prepareTestNodes();
            speedTest.setNodeConnectCount(4);
        }

        speedTest.setNodeConnectCount(4);

        fetchBuid();

        // Per-phase state is reset, so the first upload sample is again reported as 0 and upload
        // bytes start from 0.
        uploadStarted = false;
        speedCount = 0;
        uploadFlow = 0;
        uploadSpeedSamples.clear();

        uploadStartTime = System.currentTimeMillis();
        uploadNetworkType = NetworkTypeUtils.getNetworkType(context).code;

        uploadResult = null;

        // One process sample at the start of the phase, then the upload busy-ping ticker starts
        // alongside the throughput test.
        collectSamples();
        startUploadPing(uploadSendTimes);
        /* 使用 Rx 的方式进行异步测速 */
        addTestDisposable(Observable.create((ObservableEmitter<Result> t) -> {
                    if (!uploadStarted) {
                        this.uploadListener.onStart();
                        uploadStarted = true;
                    }
                    t.onNext(speedTest.startUpload());
                    t.onComplete();
                }).compose(RxSchedulers.applyIoToMainObservable())
                .subscribe(result -> {
                    uploadResult = result;
                    LogUtil.logWithTag("SPEEDTEST", "uploadResult == " + uploadResult.toString());
                }, e -> {
                    // Any exception ends the phase: streams and ticker stop, the busy flag clears,
                    // the Test is destroyed, and code 20040 is reported. Nothing is saved.
                    cancelTestDisposables();
                    stopUploadTimer();
                    speedTesting = false;
                    if (speedTest != null) {
                        speedTest.destroyTest();
                        speedTest = null;
                    }
                    this.uploadListener.onError(new SdkThrowable(20040));
                    LogUtil.logWithTag("SPEEDTEST", "upload error throwable == " + e.toString());
                    e.printStackTrace();
                }, () -> {
                    LogUtil.logWithTag("SPEEDTEST", "upload complete");

                    // 取消所有的Task，包括ping
                    cancelTestDisposables();
                    stopUploadTimer();

                    // Completion branches: no result reports 20040, and a stopped test cleans up
                    // silently. An uploaded result with speeds finishes through onComplete, which
                    // saves the records. An uploaded result with no speeds reports 20020.
                    if (uploadResult == null) {
                        speedTesting = false;
                        if (speedTest != null) {
                            speedTest.destroyTest();
                            speedTest = null;
                        }
                        this.uploadListener.onError(new SdkThrowable(20040));
                        return;
                    }

                    // The stop path set off by stopTest: no callback and no record, only cleanup
                    // so a new test can start.
                    if (uploadResult.getStatus() == ResultStatus.Stoped) {
                        speedTesting = false;
                        if (speedTest != null) {
                            speedTest.destroyTest();
                            speedTest = null;
                        }
                        return;
                    }

                    if (uploadResult.getStatus() == ResultStatus.Uploaded) {
                        double[] speeds = uploadResult.getSpeeds();
                        if (speeds.length > 0) {
                            uploadEndTime = System.currentTimeMillis();
                            // The final speed is the last element: speeds of 50.1, 80.3 and 92.7
                            // give 92.7.
                            uploadSpeed = speeds[speeds.length - 1];
                            // 上传流量
                            uploadFlow = uploadResult.getBytes();
                            this.uploadListener.onComplete();
                        } else {
                            speedTesting = false;
                            if (speedTest != null) {
                                speedTest.destroyTest();
                                speedTest = null;
                            }
                            this.uploadListener.onError(new SdkThrowable(20020));
                        }
                    }
                }));
    }

    public void setQuickMode(boolean quickMode) {
        this.quickMode = quickMode;
    }

    public void setCertification(CertificationBean certification) {
        this.certification = certification;
    }

    public void setTestType(int testType) {
        this.testType = testType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * Returns the connection's BSSID only when the same BSSID appears in the current scan results,
     * otherwise null. A connected access point missing from the last scan therefore yields null.
     */
    public String getConnectedBssid() {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        String connectedBssid = null;
        if (wifiManager != null) {
            List<ScanResult> scanResults = wifiManager.getScanResults();
            String bssid = wifiManager.getConnectionInfo().getBSSID();
            for (int i = 0; scanResults != null && i < scanResults.size(); i++) {
                ScanResult scanResult = scanResults.get(i);
                if (scanResult != null && bssid != null && bssid.equals(scanResult.BSSID)) {
                    connectedBssid = scanResult.BSSID;
                }
            }
        }
        return connectedBssid;
    }

    /**
     * Always builds a new Test through prepareTestNodes with 50 connections, then runs the same
     * start, result and completion pattern as upload, ending in downloadListener.onFinish instead
     * of saving directly.
     */
    public void startDownloadTest() {
        LogUtil.logWithTag("SPEEDTEST", "getDownload");

        prepareTestNodes();
        downloadStarted = false;
        speedCount = 0;
        downloadFlow = 0;
        downloadSpeedSamples.clear();

        downloadStartTime = System.currentTimeMillis();
        downloadNetworkType = NetworkTypeUtils.getNetworkType(context).code;
        downloadResult = null;
        collectSamples();
        startDownloadPing(downloadSendTimes);
        // downloadListener.onStart fires once inside the create block, before the call to
        // startDownload.
        addTestDisposable(Observable.create((ObservableEmitter<Result> t) -> {
                    if (!downloadStarted) {
                        downloadListener.onStart();
                        downloadStarted = true;
                    }
                    t.onNext(speedTest.startDownload());
                    t.onComplete();
                }).compose(RxSchedulers.applyIoToMainObservable())
                .subscribe(result -> {
                    downloadResult = result;
                    LogUtil.logWithTag("SPEEDTEST", "downloadResult == " + downloadResult.toString());
                }, e -> {
                    // 取消下载定时器
                    cancelTestDisposables();
                    stopDownloadTimer();
                    speedTesting = false;
                    if (speedTest != null) {
                        speedTest.destroyTest();
                        speedTest = null;
                    }
                    downloadListener.onError(new SdkThrowable(20040));
                    LogUtil.logWithTag("SPEEDTEST", "download error throwable == " + e.toString());
                    e.printStackTrace();
                }, () -> {
                    LogUtil.logWithTag("SPEEDTEST", "download complete");

                    // 取消下载定时器
                    cancelTestDisposables();
                    stopDownloadTimer();

                    if (downloadResult == null) {
                        speedTesting = false;
                        if (speedTest != null) {
                            speedTest.destroyTest();
                            speedTest = null;
                        }
                        this.downloadListener.onError(new SdkThrowable(20040));
                        return;
                    }

                    if (downloadResult.getStatus() == ResultStatus.Stoped) {
                        speedTesting = false;
                        if (speedTest != null) {
                            speedTest.destroyTest();
                            speedTest = null;
                        }
                        return;
                    }

                    if (downloadResult.getStatus() == ResultStatus.Downloaded) {
                        double[] speeds = downloadResult.getSpeeds();
                        if (speeds.length > 0) {
                            downloadEndTime = System.currentTimeMillis();
                            downloadSpeed = speeds[speeds.length - 1];
                            // 下载流量
                            downloadFlow = downloadResult.getBytes();
                            // One last progress update with the final speed and the flow in scaled
                            // units is sent before onFinish chains into upload or saving.
                            this.downloadListener.onSpeedUpdate(downloadSpeed, SpeedUnitConverter.scaleToMega(downloadFlow, 1.0), speedCount, false);
                            this.downloadListener.onFinish();
                        } else {
                            speedTesting = false;
                            if (speedTest != null) {
                                speedTest.destroyTest();
                                speedTest = null;
                            }
                            this.downloadListener.onError(new SdkThrowable(20040));
                        }
                    }
                }));
    }

    /**
     * Unregistering a receiver that is not registered throws, and the exception is swallowed, so
     * registerBatteryReceiver can call this first without checking.
     */
    public void unregisterBatteryReceiver() {
        try {
            context.unregisterReceiver(batteryReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Skipped in quick mode or in the background. Builds an insertion-ordered map of device
     * identifiers, system, CPU, storage, memory, battery and Wi-Fi details, encrypts its JSON with
     * the default key, and sends it as a report request.
     */
    public void saveDeviceRecord() {
        if (quickMode) {
            return;
        }
        if (!SpeedtestInterface.isAppForeground) {
            return;
        }
        // The slot stays null when OAID is unsupported, which sends a random UUID below. An
        // exception stores "" instead, which is sent as it is.
        String[] oaids = new String[1];
        try {
            if (DeviceID.supportedOAID(context)) {
                oaids[0] = DeviceIdentifier.getOAID(context);
            }
        } catch (Exception e) {
            oaids[0] = "";
        }
        Map<String, String> reqDataMap = new LinkedHashMap<>();
        reqDataMap.put("udid", DeviceUtils.getDeviceUdid(context));
        if (!TextUtils.isEmpty(AppConstants.sessionId)) {
            reqDataMap.put("usid", AppConstants.sessionId);
        }
        reqDataMap.put("uuid", UUID.randomUUID().toString());
        reqDataMap.put("os", "Android");
        reqDataMap.put("deviceBrand", Build.BRAND);
        reqDataMap.put("deviceModel", Build.MODEL);
        reqDataMap.put("imei", DeviceIdentifier.getIMEI(context));
        reqDataMap.put("isRooted", RootUtils.isDeviceRooted() ? "1" : "0");
        reqDataMap.put("mac", DeviceUtils.getMacAddress());
        // Service state is added only on API 26 and up, with both permissions granted and a
        // non-null state.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (telephonyManager != null) {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    if (telephonyManager.getServiceState() != null) {
                        reqDataMap.put("serviceState", String.valueOf(telephonyManager.getServiceState().getState()));
                    }
                }
            }
        }
        reqDataMap.put("oaid", oaids[0] == null ? UUID.randomUUID().toString() : oaids[0]);
        reqDataMap.put("fingerprint", Build.FINGERPRINT);
        reqDataMap.put("productModel", Build.PRODUCT);
        reqDataMap.put("buildId", Build.ID);
        reqDataMap.put("operator", this.getOperator());
        reqDataMap.put("dns", !CollectionUtils.isEmpty(NetworkTypeUtils.getDnsServers(context)) ? new Gson().toJson(NetworkTypeUtils.getDnsServers(context)) : "");
        reqDataMap.put("ipv4", common.NetworkUtils.getLocalIpv4());
        reqDataMap.put("ipv6", common.NetworkUtils.getLocalIpv6());
        reqDataMap.put("systemVersion", Build.VERSION.RELEASE);
        reqDataMap.put("systemLanguage", Locale.getDefault().getLanguage());
        reqDataMap.put("systemKernelVersion", RomUtils.getKernelVersion());
        reqDataMap.put("systemApiVersion", String.valueOf(Build.VERSION.SDK_INT));
        reqDataMap.put("systemUiVersion", RomUtils.getRomName());
        reqDataMap.put("architecture", CpuArchUtils.isX86() ? "x86" : "arm");
        reqDataMap.put("cpuModel", Build.HARDWARE);
        reqDataMap.put("cpuName", CpuInfoManager.getInstance().getCpuName());
        reqDataMap.put("cpuCount", String.valueOf(CpuInfoManager.getInstance().getCpuCount()));
        reqDataMap.put("cpuMaxFreq", String.valueOf(CpuInfoManager.getInstance().getCpuMaxFre()));
        reqDataMap.put("cpuMinFreq", String.valueOf(CpuInfoManager.getInstance().getCpuMinFre()));
        reqDataMap.put("cpuCurrentFreq", String.valueOf(CpuInfoManager.getInstance().getCurrentFre()));
        if (CpuTemperatureProvider.getCpuTemperatureResult() != null) {
            reqDataMap.put("cpuTemp", String.valueOf(CpuTemperatureProvider.getCpuTemperatureResult().currentTemp));
            List<Integer> cpuStateList = new ArrayList<>();
            for (SysInfoItemBean bean : CpuTemperatureProvider.getCpuTemperatureResult().getSysInfoItemBeans()) {
                cpuStateList.add(bean.getRate());
            }
            reqDataMap.put("cpuState", new Gson().toJson(cpuStateList));
        }
        // Bytes divided twice by 1024 give whole MiB: 64 GiB of storage gives 65536.
        reqDataMap.put("disk", String.valueOf(StorageMemoryInfo.getTotalStorage().longValue() / 1024 / 1024));
        reqDataMap.put("diskFree", String.valueOf(StorageMemoryInfo.getAvailableStorage().longValue() / 1024 / 1024));
        reqDataMap.put("memory", String.valueOf(StorageMemoryInfo.getTotalMemory().longValue() / 1024 / 1024));
        reqDataMap.put("memoryFree", String.valueOf(StorageMemoryInfo.getAvailableMemory(context).longValue() / 1024 / 1024));
        // Battery fields appear only after batteryReceiver has handled at least one broadcast;
        // startPingTest registers it.
        if (batteryInfo != null) {
            reqDataMap.put("battery", String.valueOf(batteryInfo.getTotalPower()));
            reqDataMap.put("batteryRemain", String.valueOf(batteryInfo.getUsedRate()));
            reqDataMap.put("batteryState", batteryInfo.getStatus());
            reqDataMap.put("batteryHealth", batteryInfo.getHealth());
        }

        reqDataMap.put("bluetoothName", DeviceUtils.getBluetoothName(context));
        Debug.MemoryInfo memoryInfo = new Debug.MemoryInfo();
        Debug.getMemoryInfo(memoryInfo);
        // These use the native heap of this process from Debug, not system RAM.
        reqDataMap.put("deviceRam", String.valueOf(Debug.getNativeHeapSize() / 1024 / 1024));
        reqDataMap.put("deviceRamFree", String.valueOf(Debug.getNativeHeapFreeSize() / 1024 / 1024));
        reqDataMap.put("radio", Build.getRadioVersion());
        reqDataMap.put("bssid", this.getConnectedBssid());
        reqDataMap.put("wifiName", WifiInfoUtils.getSsid(wifiManager.getConnectionInfo()));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            reqDataMap.put("wifiVersion", WifiStandards.getStandardName(wifiManager.getConnectionInfo().getWifiStandard()));
        }
        // Missing connection info, or an RSSI of -127 dBm or lower, is reported as 0.
        reqDataMap.put("wifiDbm", String.valueOf(wifiManager.getConnectionInfo() != null && wifiManager.getConnectionInfo().getRssi() > -127 ? wifiManager.getConnectionInfo().getRssi() : 0));
        reqDataMap.put("wifiSecure", String.valueOf(wifiSecurity));
        if (wifiSignal != null) {
            reqDataMap.put("wifiSpeed", String.valueOf(wifiSignal.getLinkSpeed()));
            reqDataMap.put("wifiFrequency", String.valueOf(wifiSignal.getFrequency()));
        }
        reqDataMap.put("timestamp", String.valueOf(System.currentTimeMillis()));

        String encryptedReq = AesCipher.encryptWithDefaultKey(new Gson().toJson(reqDataMap));

        addReportDisposable(apiService.saveDeviceRecord(encryptedReq)
                .compose(RxSchedulers.applyIoToMainBaseBean())
                .subscribe(new Consumer<BaseBean<Object>>() {
                    @Override
                    public void accept(BaseBean<Object> baseBean) throws Exception {
                        if (ResultCode.isSuccess(baseBean)) {
                            LogUtil.logLine("saveDeviceRecord success");
                        } else {
                            LogUtil.logLine("saveDeviceRecord failed");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil.logLine("saveDeviceRecord occur error");
                        LogUtil.logThrowable(throwable);
                    }
                }));
    }

    /**
     * Skipped only in quick mode. Sends the connection timings that NetEventListener wrote into
     * netEventModel, encrypted like the other records.
     */
    public void saveNetProcessRecord() {
        if (quickMode) {
            return;
        }

        Map<String, String> reqDataMap = new LinkedHashMap<>();
        reqDataMap.put("udid", DeviceUtils.getDeviceUdid(context));
        if (!TextUtils.isEmpty(AppConstants.sessionId)) {
            reqDataMap.put("usid", AppConstants.sessionId);
        }
        reqDataMap.put("fetchStart", String.valueOf(netEventModel.fetch_start));
        reqDataMap.put("domainLookupStart", String.valueOf(netEventModel.domain_lookup_start));
        reqDataMap.put("domainLookupEnd", String.valueOf(netEventModel.domain_lookup_end));
        reqDataMap.put("connectStart", String.valueOf(netEventModel.connect_start));
        reqDataMap.put("connectEnd", String.valueOf(netEventModel.connect_end));
        reqDataMap.put("secureConnectionStart", String.valueOf(netEventModel.secure_connection_start));
        reqDataMap.put("secureConnectionEnd", String.valueOf(netEventModel.secure_connection_end));
        reqDataMap.put("requestStart", String.valueOf(netEventModel.request_start));
        reqDataMap.put("requestEnd", String.valueOf(netEventModel.request_end));
        reqDataMap.put("responseStart", String.valueOf(netEventModel.response_start));
        reqDataMap.put("responseEnd", String.valueOf(netEventModel.response_end));
        reqDataMap.put("timestamp", String.valueOf(System.currentTimeMillis()));

        String encryptedReq = AesCipher.encryptWithDefaultKey(new Gson().toJson(reqDataMap));

        addReportDisposable(apiService.saveNetProcessRecord(encryptedReq)
                .compose(RxSchedulers.applyIoToMainBaseBean())
                .subscribe(new Consumer<BaseBean<Object>>() {
                    @Override
                    public void accept(BaseBean<Object> baseBean) throws Exception {
                        if (ResultCode.isSuccess(baseBean)) {
                            LogUtil.logLine("saveNetProcessRecord success");
                        } else {
                            LogUtil.logLine("saveNetProcessRecord failed");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil.logLine("saveNetProcessRecord occur error");
                        LogUtil.logThrowable(throwable);
                    }
                }));
    }

    /**
     * Called when the last phase finishes. It notifies the start callback, builds the speed record
     * from the shared fields, posts the summary to resultCallback, then either sends the encrypted
     * record or gives the plain map to localRecordCallback. Needs selectedServer set.
     */
    @SuppressLint("DefaultLocale")
    public void saveSpeedRecord() {
        if (quickMode) {
            return;
        }
        LogUtil.logWithTag("SPEEDTEST", "saveSpeedRecord");
        // Only one of the two start callbacks fires, chosen by saveRecordToServer.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (saveRecordToServer && serverStartCallback != null) {
                    serverStartCallback.onStart();
                }
                if (!saveRecordToServer && localRecordCallback != null) {
                    localRecordCallback.onStart();
                }
            }
        });

        List<String> serverIdList = new ArrayList<>();
        // The selected server comes first, then, for a public server, every other selected node,
        // giving a JSON array such as ["12","15","20"].
        serverIdList.add(String.valueOf(selectedServer.getId()));
        if (!CollectionUtils.isEmpty(selectedNodes) && selectedNodes.size() > 1 && 0 == selectedServer.getIsPrivate()) {
            for (int i = 1; i < selectedNodes.size(); i++) {
                serverIdList.add(String.valueOf(selectedNodes.get(i).getId()));
            }
        }
        String serverId = new Gson().toJson(serverIdList);

        timezoneName = TimeZoneUtils.getTimezoneName();
        timezoneOffset = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000;
        if (SpeedtestInterface.isAppForeground) {
            networkType = NetworkTypeUtils.getNetworkType(context);
        }
        // Copies taken once, so every field built below from a list in this call sees the same
        // contents.
        List<Long> downloadSendTimesList = new ArrayList<>(downloadSendTimes);
        ArrayList<Long> downloadDelaysList = new ArrayList<>(downloadDelays);
        ArrayList<Long> uploadSendTimesList = new ArrayList<>(uploadSendTimes);
        ArrayList<Long> uploadDelaysList = new ArrayList<>(uploadDelays);
        List<Long> receiveTimesList = new ArrayList<>(receiveTimes);
        LinkedHashMap<String, String> reqDataMap = new LinkedHashMap<>();
        reqDataMap.put("udid", DeviceUtils.getDeviceUdid(context));
        if (!TextUtils.isEmpty(AppConstants.sessionId)) {
            reqDataMap.put("usid", AppConstants.sessionId);
        }
        reqDataMap.put("source", "sdk");
        if (!TextUtils.isEmpty(sourceType)) {
            reqDataMap.put("sourceType", sourceType);
        }
        if (certification != null) {
            reqDataMap.put("sourceId", certification.getId());
        }
        if (!TextUtils.isEmpty(sdkVersion)) {
            reqDataMap.put("sdkVersion", sdkVersion);
        }
        reqDataMap.put("serverId", serverId);
        // Download fields for types 0 and 1, upload fields for types 0 and 2.
        if (testType == 0 || testType == 1) {
            reqDataMap.put("download", StringFormatter.format("%.2f", downloadSpeed));
        }
        if (testType == 0 || testType == 2) {
            reqDataMap.put("upload", StringFormatter.format("%.2f", uploadSpeed));
        }
        reqDataMap.put("delay", String.valueOf(delay));
        reqDataMap.put("jitter", String.valueOf(jitter));
        reqDataMap.put("loss", String.valueOf(packetLoss));
        reqDataMap.put("network", String.valueOf(networkType.code));

        speedExtraData = new SpeedExtraData();

        if (testType == 0 || testType == 1) {
            reqDataMap.put("downloadProtocol", "http");
            reqDataMap.put("downloadFlow", StringFormatter.format("%.2f", SpeedUnitConverter.scaleToMega(downloadFlow, 1.0)));
            reqDataMap.put("downloadStart", String.valueOf(downloadStartTime));
            reqDataMap.put("downloadEnd", String.valueOf(downloadEndTime));
            reqDataMap.put("downloadChart", formatList(downloadSpeedSamples));
            List<String> instantDownloadSpeed = new ArrayList<>();
            if (downloadResult != null) {
                double[] invSpeeds = downloadResult.getInvSpeeds();
                for (double invSpeed : invSpeeds) {
                    instantDownloadSpeed.add(StringFormatter.format("%.2f", invSpeed));
                }
                reqDataMap.put("downloadInstant", new Gson().toJson(instantDownloadSpeed));
                reqDataMap.put("downloadInstantInterval", new Gson().toJson(downloadResult.getInvMillseconds()));
            }
            reqDataMap.put("downloadNetwork", String.valueOf(downloadNetworkType));
            float downloadCrest = StatisticsUtils.findNextValue(StringFormatter.format("%.2f", downloadSpeed), instantDownloadSpeed);
            reqDataMap.put("downloadCrest", String.valueOf(downloadCrest));
            reqDataMap.put("downloadAlgorithm", "2");
            reqDataMap.put("downloadFastTest", String.valueOf(downloadFastTest));
            // 下行数据包
            reqDataMap.put("sendTimesDownload", new Gson().toJson(downloadSendTimesList));
            // receiveTimes holds both phases in order. Type 1 sends all of it as download. Type 0
            // sends the first N entries, where N is the number of download sends.
            if (testType == 1) {
                reqDataMap.put("receiveTimesDownload", new Gson().toJson(receiveTimesList));
            } else {
                // Example: 150 download sends and 290 receive times send entries 0 to 149 for
                // download and 150 to 289 for upload. With fewer than 150 receive times the
                // download key is left out.
                if (receiveTimesList.size() >= downloadSendTimesList.size()) {
                    reqDataMap.put("receiveTimesDownload", new Gson().toJson(receiveTimesList.subList(0, downloadSendTimesList.size())));
                }
            }
            speedExtraData.setDownload(Double.parseDouble(StringFormatter.format("%.2f", downloadSpeed)));
            speedExtraData.setDownloadCrest(Double.parseDouble(StringFormatter.format("%.2f", downloadCrest)));

            // Busy-latency statistics are written only when the phase recorded at least one delay.
            if (!CollectionUtils.isEmpty(downloadDelaysList)) {
                reqDataMap.put("delayMaxDownload", String.valueOf(Collections.max(downloadDelaysList)));
                reqDataMap.put("delayMinDownload", String.valueOf(Collections.min(downloadDelaysList)));
                reqDataMap.put("delayIqmDownload", StringFormatter.format("%.2f", StatisticsUtils.trimmedMean(downloadDelaysList)));
                reqDataMap.put("delayAvgDownload", StringFormatter.format("%.2f", StatisticsUtils.average(downloadDelaysList)));
                reqDataMap.put("delayMedianDownload", StringFormatter.format("%.2f", StatisticsUtils.median(downloadDelaysList)));
                reqDataMap.put("jitterDownload", StringFormatter.format("%.2f", StatisticsUtils.averageDelta(downloadDelaysList)));
                reqDataMap.put("delayListsDownload", new Gson().toJson(downloadDelaysList));

                speedExtraData.setBusyDownloadPingMax(Collections.max(downloadDelaysList));
                speedExtraData.setBusyDownloadPingMin(Collections.min(downloadDelaysList));
                speedExtraData.setBusyDownloadPing((long) StatisticsUtils.trimmedMean(downloadDelaysList));
                speedExtraData.setBusyDownloadJitter(Double.parseDouble(StringFormatter.format("%.2f", StatisticsUtils.averageDelta(downloadDelaysList))));
            }
        }
        if (testType == 0 || testType == 2) {
            reqDataMap.put("uploadProtocol", "http");
            reqDataMap.put("uploadFlow", StringFormatter.format("%.2f", SpeedUnitConverter.scaleToMega(uploadFlow, 1.0)));
            reqDataMap.put("uploadStart", String.valueOf(uploadStartTime));
            reqDataMap.put("uploadEnd", String.valueOf(uploadEndTime));
            reqDataMap.put("uploadChart", formatList(uploadSpeedSamples));
            List<String> instantUploadSpeed = new ArrayList<>();
            if (uploadResult != null) {
                double[] invSpeeds = uploadResult.getInvSpeeds();
                for (double invSpeed : invSpeeds) {
                    instantUploadSpeed.add(StringFormatter.format("%.2f", invSpeed));
                }
                reqDataMap.put("uploadInstant", new Gson().toJson(instantUploadSpeed));
                reqDataMap.put("uploadInstantInterval", new Gson().toJson(uploadResult.getInvMillseconds()));
            }
            reqDataMap.put("uploadNetwork", String.valueOf(uploadNetworkType));
            float uploadCrest = StatisticsUtils.findNextValue(StringFormatter.format("%.2f", uploadSpeed), instantUploadSpeed);
            reqDataMap.put("uploadCrest", String.valueOf(uploadCrest));
            reqDataMap.put("uploadAlgorithm", "2");
            reqDataMap.put("uploadFastTest", String.valueOf(uploadFastTest));

            // 上行数据包
            reqDataMap.put("sendTimesUpload", new Gson().toJson(uploadSendTimesList));
            if (testType == 2) {
                reqDataMap.put("receiveTimesUpload", new Gson().toJson(receiveTimesList));
            } else {
                // The upload part needs strictly more receive times than download sends; with
                // exactly as many, the key is left out.
                if (receiveTimesList.size() > downloadSendTimesList.size()) {
                    reqDataMap.put("receiveTimesUpload", new Gson().toJson(receiveTimesList.subList(downloadSendTimesList.size(), receiveTimesList.size())));
                }
            }

            speedExtraData.setUpload(Double.parseDouble(StringFormatter.format("%.2f", uploadSpeed)));
            speedExtraData.setUploadCrest(Double.parseDouble(StringFormatter.format("%.2f", uploadCrest)));

            if (!CollectionUtils.isEmpty(uploadDelaysList)) {
                reqDataMap.put("delayMaxUpload", String.valueOf(Collections.max(uploadDelaysList)));
                reqDataMap.put("delayMinUpload", String.valueOf(Collections.min(uploadDelaysList)));
                reqDataMap.put("delayIqmUpload", StringFormatter.format("%.2f", StatisticsUtils.trimmedMean(uploadDelaysList)));
                reqDataMap.put("delayAvgUpload", StringFormatter.format("%.2f", StatisticsUtils.average(uploadDelaysList)));
                reqDataMap.put("delayMedianUpload", StringFormatter.format("%.2f", StatisticsUtils.median(uploadDelaysList)));
                reqDataMap.put("jitterUpload", StringFormatter.format("%.2f", StatisticsUtils.averageDelta(uploadDelaysList)));
                reqDataMap.put("delayListsUpload", new Gson().toJson(uploadDelaysList));

                speedExtraData.setBusyUploadPingMax(Collections.max(uploadDelaysList));
                speedExtraData.setBusyUploadPingMin(Collections.min(uploadDelaysList));
                speedExtraData.setBusyUploadPing((long) StatisticsUtils.trimmedMean(uploadDelaysList));
                speedExtraData.setBusyUploadJitter(Double.parseDouble(StringFormatter.format("%.2f", StatisticsUtils.averageDelta(uploadDelaysList))));
            }
        }

        // Each latency field below is written only when the latency round produced a value.
        if (!CollectionUtils.isEmpty(pingTimestamps)) {
            reqDataMap.put("delays", new Gson().toJson(pingTimestamps));
        }
        if (!TextUtils.isEmpty(jitters)) {
            reqDataMap.put("jitters", jitters);
        }
        reqDataMap.put("plossRecv", String.valueOf(pingReceived));
        reqDataMap.put("plossSent", String.valueOf(pingSent));
        reqDataMap.put("delayProtocol", delayProtocol);
        reqDataMap.put("serverSelectionMethod", serverSelectionMethod);
        if (!TextUtils.isEmpty(buid)) {
            reqDataMap.put("buid", buid);
        }

        reqDataMap.put("timezoneName", timezoneName);
        reqDataMap.put("timezoneOffsetSeconds", String.valueOf(timezoneOffset));
        reqDataMap.put("timestamp", String.valueOf(System.currentTimeMillis()));

        // A phase the test type skips gets -1 as its duration.
        if (testType == 0) {
            reqDataMap.put("downloadDuration", String.valueOf(downloadDuration));
            reqDataMap.put("uploadDuration", String.valueOf(uploadDuration));
        } else if (testType == 1) {
            reqDataMap.put("downloadDuration", String.valueOf(downloadDuration));
            reqDataMap.put("uploadDuration", String.valueOf(-1));
        } else if (testType == 2) {
            reqDataMap.put("downloadDuration", String.valueOf(-1));
            reqDataMap.put("uploadDuration", String.valueOf(uploadDuration));
        }

        speedExtraData.setJitter(Double.parseDouble(StringFormatter.format("%.2f", jitter)));
        speedExtraData.setPckLoss(packetLoss);
        // The non-zero checks skip the latency fields when no round finished after resetMetrics.
        // The minimum ping is sent only together with the maximum.
        if (maxPing != 0) {
            reqDataMap.put("delayMax", String.valueOf(maxPing));
            speedExtraData.setMaxPing(maxPing);
            speedExtraData.setMinPing((long) delay);
        }
        if (iqmPing != 0) {
            reqDataMap.put("delayIqm", String.valueOf((int) iqmPing));
            speedExtraData.setPing((long) iqmPing);
        }
        if (avgPing != 0) {
            reqDataMap.put("delayAvg", StringFormatter.format("%.2f", avgPing));
        }
        if (medianPing != 0) {
            reqDataMap.put("delayMedian", StringFormatter.format("%.2f", medianPing));
        }
        // speedExtraData was assigned above, so this posts onResult before the record is sent. If
        // the request still fails after its retries, the error handler posts onResult again with
        // the same data.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (resultCallback != null) {
                    if (speedExtraData == null) {
                        resultCallback.onError(new SdkThrowable(20050));
                    } else {
                        resultCallback.onResult(speedExtraData);
                    }
                }
            }
        });

        // Each process list is added only when non-empty.
        if (!CollectionUtils.isEmpty(networkProcess)) {
            reqDataMap.put("networkProcess", new Gson().toJson(networkProcess));
        }
        if (!CollectionUtils.isEmpty(cpuProcess)) {
            reqDataMap.put("cpuProcess", new Gson().toJson(cpuProcess));
        }
        if (!CollectionUtils.isEmpty(memoryProcess)) {
            reqDataMap.put("memoryProcess", new Gson().toJson(memoryProcess));
        }
        if (!CollectionUtils.isEmpty(fourgProcess)) {
            reqDataMap.put("fourgProcess", new Gson().toJson(fourgProcess));
        }
        if (!CollectionUtils.isEmpty(fivegProcess)) {
            reqDataMap.put("fivegProcess", new Gson().toJson(fivegProcess));
        }
        if (!CollectionUtils.isEmpty(wifiProcess)) {
            reqDataMap.put("wifiProcess", new Gson().toJson(wifiProcess));
        }

        String encryptedReq = AesCipher.encryptWithDefaultKey(new Gson().toJson(reqDataMap));
        // 不上报服务器时，把结果交给本地回调
        if (!saveRecordToServer) {
            // The local callback gets the unencrypted map, and no request is made.
            if (localRecordCallback != null) {
                localRecordCallback.onExtraInfo(reqDataMap);
            }
            return;
        }
        addReportDisposable(apiService.saveSpeedRecord(encryptedReq)
                .retry(3)
                .compose(RxSchedulers.applyIoToMainBaseBean())
                .subscribe(baseBean -> {
                    if (baseBean != null && ResultCode.isSuccess(baseBean)) {
                        LogUtil.logLine("saveSpeedRecord success");
                        String dataStr = AesCipher.decryptWithDefaultKey(baseBean.getData());
                        SpeedRecordRespBean.DataBean dataBean = new Gson().fromJson(dataStr, SpeedRecordRespBean.DataBean.class);
                        SpeedRecordRespBean speedRecordRespBean = new SpeedRecordRespBean(dataBean);
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (serverStartCallback != null) {
                                    serverStartCallback.onRecord(speedRecordRespBean);
                                }
                            }
                        });
                    } else {
                        LogUtil.logLine("saveSpeedRecord failed");
                    }
                }, throwable -> {
                    LogUtil.logLine("saveSpeedRecord occur error");
                    LogUtil.logThrowable(throwable);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (resultCallback != null) {
                                if (speedExtraData == null) {
                                    resultCallback.onError(new SdkThrowable(20050));
                                } else {
                                    resultCallback.onResult(speedExtraData);
                                }
                            }
                        }
                    });
                }));
    }

    /**
     * Skipped in quick mode. Sends the SIM and cell data stored by the CellMonitor callbacks, each
     * field only when present. It is called only when signalListening is true.
     */
    public final void saveSimRecord() {
        if (quickMode) {
            return;
        }

        Map<String, String> reqDataMap = new LinkedHashMap<>();
        reqDataMap.put("udid", DeviceUtils.getDeviceUdid(context));
        if (!TextUtils.isEmpty(AppConstants.sessionId)) {
            reqDataMap.put("usid", AppConstants.sessionId);
        }

        if (sim1Info != null) {
            reqDataMap.put("sim1Info", new Gson().toJson(sim1Info));
        }
        if (sim2Info != null) {
            reqDataMap.put("sim2Info", new Gson().toJson(sim2Info));
        }
        if (!CollectionUtils.isEmpty(cellInfoList)) {
            reqDataMap.put("cellInfoList", new Gson().toJson(cellInfoList));
        }
        reqDataMap.put("timestamp", String.valueOf(System.currentTimeMillis()));

        String encryptedReq = AesCipher.encryptWithDefaultKey(new Gson().toJson(reqDataMap));

        addReportDisposable(apiService.saveSimRecord(encryptedReq)
                .compose(RxSchedulers.applyIoToMainBaseBean())
                .subscribe(new Consumer<BaseBean<Object>>() {
                    @Override
                    public void accept(BaseBean<Object> baseBean) throws Exception {
                        if (ResultCode.isSuccess(baseBean)) {
                            LogUtil.logLine("saveSimRecord success");
                        } else {
                            LogUtil.logLine("saveSimRecord failed");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil.logLine("saveSimRecord occur error");
                        LogUtil.logThrowable(throwable);
                    }
                }));
    }

    public void setDownloadDuration(int downloadDuration) {
        this.downloadDuration = downloadDuration;
    }

    /**
     * Joins strings into a bracketed list without quotes: "1.00" and "2.50" give "[1.00,2.50]".
     * Null or empty input returns null.
     */
    public String formatList(List<String> list) {
        if (list == null || list.size() <= 0) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        for (int i = 0; i < list.size(); i++) {
            sb.append(list.get(i));
            sb.append(",");
        }
        // Drops the trailing comma added after the last element.
        return sb.substring(0, sb.length() - 1) + "]";
    }

    /**
     * Falls back to the network operator name when the SIM operator name is empty or "UNKNOWN".
     */
    public String getOperator() {
        String simOperatorName = OperatorUtils.getSimOperatorName(context);
        if (TextUtils.isEmpty(simOperatorName) || simOperatorName.equals("UNKNOWN")) {
            simOperatorName = OperatorUtils.getNetworkOperatorName(context);
        }
        return simOperatorName;
    }

    /**
     * Unregisters first, so repeated calls at each ping stage leave a single registration.
     * ACTION_BATTERY_CHANGED is sticky, so the receiver gets the current state right after
     * registering.
     */
    public void registerBatteryReceiver() {
        unregisterBatteryReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        context.registerReceiver(batteryReceiver, intentFilter);
    }

    /**
     * Unregisters first so this instance is not registered twice. The static flag then decides
     * whether to register again.
     */
    public void registerWifiReceiver() {
        LogUtil.logMessage("registerReceiver");
        unregisterWifiReceiver();
        if (!receiverRegistered) {
            //注册广播：注册wifi扫描结果和信息变化广播
            IntentFilter filter = new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
            filter.addAction(WifiManager.RSSI_CHANGED_ACTION);
            filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            filter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
            context.registerReceiver(wifiReceiver, filter);
            receiverRegistered = true;
        }
    }

    public void unregisterWifiReceiver() {
        LogUtil.logMessage("unregisterReceiver");
        try {
            context.unregisterReceiver(wifiReceiver);
            receiverRegistered = false;
        } catch (Exception e) {
            LogUtil.logMessage("unregisterReceiver occur error");
        }
    }

    public void setUploadDuration(int uploadDuration) {
        this.uploadDuration = uploadDuration;
    }

    /**
     * 传入SDK的版本号
     */
    public void setSdkVersion(String versionName) {
        this.sdkVersion = versionName;
    }

    /**
     * Returns the live selectedNodes list itself, so a caller's changes affect the next ranking,
     * test and record.
     */
    public List<ServerListsBean> getServerList() {
        return selectedNodes;
    }

    // Ping测速逻辑
    public final void startPingTest() {
        // Starts the ping stage. It creates a new session id for every record of this test, resets
        // the metrics, and starts the host ping, the first process sample, battery monitoring, the
        // WebSocket latency round, the busy-ping socket and the timing request. None of them waits
        // for the others, and only the latency round moves the test on.
        LogUtil.logWithTag("SPEEDTEST", "getPing");
        // Every record built during this test carries this id as usid.
        AppConstants.sessionId = DeviceUtils.generateHashedId();
        pingListener.onStart();
        // Runs after onStart is posted but before any measurement starts, so values from the last
        // test never mix into this one.
        resetMetrics(); // 清理上次的测试数据
        /* 使用 Rx 的方式进行异步ping */
        String domain = null;
        // The host is cut at the first colon: "host:8080" gives "host". Without a host the loss
        // ping is skipped and packetLoss stays 0.
        if (selectedServer != null && selectedServer.getHost() != null) {
            String[] parts = selectedServer.getHost().split(":");
            if (parts.length > 0) {
                domain = parts[0];
            }
        }
        if (!TextUtils.isEmpty(domain)) {
            addSpeedTestDisposable(pingModel.pingHostRx(domain, 30)
                    .retry(1)
                    .compose(RxSchedulers.applyIoToMain())
                    .subscribe(
                            result -> {
                                pingSent = result.ploss_sent;
                                pingReceived = result.ploss_recv;
                                // Example: 30 sent and 27 received give (30 - 27) / 30 * 100 =
                                // 10.00. Zero sent or zero received, which includes total loss,
                                // gives -2.
                                if (pingSent == 0 || pingReceived == 0) {
                                    packetLoss = -2;
                                } else {
                                    packetLoss = Double.parseDouble(
                                            StringFormatter.format(
                                                    "%.2f",
                                                    (pingSent - pingReceived) / (double) pingSent * 100
                                            )
                                    );
                                    LogUtil.logLine("rxPingLocalToGetLoss" + packetLoss);
                                }
                                if (pingListener != null) {
                                    pingListener.onPckLoss(packetLoss);
                                }
                            },
                            error -> error.printStackTrace()
                    ));
        }
        // The first process sample of the test, taken before any traffic.
        collectSamples();
        startBatteryMonitoring();
        // 通过 WebSocket 测量时延
        measureSocketLatency();
        // The socket of the latency under load, which the download and upload timers ping.
        connectPingSocket(selectedServer.getWebsocketUrl());

        // The timing request only runs when the server has a ping URL; otherwise netEventModel
        // keeps its earlier timings.
        String url = selectedServer.getPingUrl();
        if (!TextUtils.isEmpty(url)) {
            sendPingRequest(url);
        }
    }

    public ServerListsBean getCurrentServer() {
        return selectedServer;
    }

    public final void initManagers() {
        try {
            wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            telephonyManager = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The lists must exist before loadLocationFromCache below adds a report disposable.
        testDisposables = new CopyOnWriteArrayList<>();
        speedTestDisposables = new CopyOnWriteArrayList<>();
        reportDisposables = new CopyOnWriteArrayList<>();
        selectedNodes = new ArrayList<>();
        serverListCache = new ArrayList<>();
        // The cell monitor is set up once per instance, and its result decides whether cell data
        // is ever collected.
        signalListening = CellMonitor.getInstance().init(context, networkListener);
        loadLocationFromCache();
    }

    public void setResultCallback(SpeedResultListener callback) {
        this.resultCallback = callback;
    }

    public final void initCallbacks() {
        // Ping stage listener. onFinish posts the latency summary, sends the environment records,
        // and starts the throughput phase chosen by testType. onError clears the busy flag and
        // forwards the error.
        pingListener = new SpeedTestListener() {
            @SuppressLint("DefaultLocale")
            @Override
            public void onFinish() {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The trimmed mean is reported unless it is 0, in which case the minimum
                        // round trip is used.
                        pingResult = new PingResultData(iqmPing == 0 ? delay : iqmPing, Double.parseDouble(StringFormatter.format("%.2f", jitter)));
                        pingResult.setSuccess(true);
                        LogUtil.logWithTag("SPEEDTEST", "Ping onSuccess PingResultData: " + pingResult.toString());
                        if (realTestListener != null) {
                            realTestListener.onResult(pingResult);
                        }
                        LogUtil.logWithTag("SPEEDTEST", "Ping onSuccess PingResultData: " + pingResult.toString());
                    }
                });
                // Runs on the calling thread before the next phase starts, so the device and
                // timing requests go out while the throughput test begins.
                reportEnvironment();
                try {
                    if (!speedTestAborted) {
                        // Types 0 and 1 start with download, and every other type goes straight to
                        // upload.
                        if (testType != 0 && testType != 1) {
                            startUploadTest();
                        } else {
                            startDownloadTest();
                        }
                    }
                } catch (Exception e) {
                    if (realTestListener != null) {
                        realTestListener.onError(new SdkThrowable(20040));
                    }
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(SdkThrowable error) {
                // Cleared right away, not in the post, so a new test can be started as soon as the
                // error occurs.
                speedTesting = false;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.logWithTag("SPEEDTEST", "Ping onError throwable: " + error.toString());
                        if (realTestListener != null) {
                            realTestListener.onError(error);
                        }
                    }
                });
            }

            @SuppressLint("DefaultLocale")
            @Override
            public void onPckLoss(double result) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.logWithTag("SPEEDTEST", "Ping onPckLoss pckLoss: " + result);
                        if (realTestListener != null) {
                            realTestListener.onPckLoss(Double.parseDouble(StringFormatter.format("%.2f", result)));
                        }
                    }
                });
            }

            @Override
            public void onStart() {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.logWithTag("SPEEDTEST", "Ping onStart");
                        if (realTestListener != null) {
                            realTestListener.onStart();
                        }
                    }
                });
            }
        };

        // Download listener. Progress and errors are forwarded on the main thread. onFinish chains
        // into upload for type 0, or ends a type 1 test by destroying the Test and saving the
        // records.
        downloadListener = new SpeedTaskListener() {
            @Override
            public void onFinish() {
                LogUtil.logWithTag("SPEEDTEST", "download onDownloadSuccess ");
                try {
                    if (!speedTestAborted) {
                        // Other test types do nothing here, since download only runs for 0 and 1.
                        if (testType == 0) {
                            startUploadTest();
                        } else if (testType == 1) {
                            speedTesting = false;
                            if (speedTest != null) {
                                speedTest.destroyTest();
                                speedTest = null;
                            }
                            if (signalListening) {
                                saveSimRecord();
                            }
                            // Takes the last process sample right before the record is built.
                            collectSamples();
                            saveSpeedRecord();
                        }
                    }
                } catch (Exception e) {
                    downloadListener.onError(new SdkThrowable(20040));
                    e.printStackTrace();
                }
            }

            @Override
            public void onSpeedUpdate(double speedResult, double flowResult, int speedCount, boolean finished) {
                mainHandler.post(new Runnable() {
                    @SuppressLint("DefaultLocale")
                    @Override
                    public void run() {
                        LogUtil.logWithTag("SPEEDTEST", "download onEnd:" + speedResult + ",flow:" + flowResult + ",processCount:" + speedCount);
                        if (downloadProgressCallback != null) {
                            downloadProgressCallback.onSpeedUpdate(Double.parseDouble(StringFormatter.format("%.2f", speedResult)), Double.parseDouble(StringFormatter.format("%.2f", flowResult)), speedCount, finished);
                        }
                    }
                });
            }

            @Override
            public void onSpeedSample(double sampleSpeed, int speedCount) {
                mainHandler.post(new Runnable() {
                    @SuppressLint("DefaultLocale")
                    @Override
                    public void run() {
                        if (downloadProgressCallback != null) {
                            downloadProgressCallback.onSpeedSample(Double.parseDouble(StringFormatter.format("%.2f", sampleSpeed)), speedCount);
                        }
                    }
                });
            }

            @Override
            public void onError(SdkThrowable error) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.logWithTag("SPEEDTEST", "download onError throwable: " + error.toString());
                        if (downloadProgressCallback != null) {
                            downloadProgressCallback.onError(error);
                        }
                    }
                });
            }

            @Override
            public void onStart() {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.logWithTag("SPEEDTEST", "download onStart");
                        if (downloadProgressCallback != null) {
                            downloadProgressCallback.onStart();
                        }
                    }
                });
            }
        };

        // Upload listener. onComplete ends every test that uploads: it clears the busy flag,
        // destroys the Test, reports the final busy latency, saves the records and sends a last
        // progress update.
        uploadListener = new SpeedCompletionListener() {
            @Override
            public void onSpeedUpdate(double speedResult, double flowResult, int speedCount, boolean finished) {
                mainHandler.post(new Runnable() {
                    @SuppressLint("DefaultLocale")
                    @Override
                    public void run() {
                        LogUtil.logWithTag("SPEEDTEST", "upload onEnd:" + speedResult + ",flow:" + flowResult + ",processCount:" + speedCount);
                        if (uploadProgressCallback != null) {
                            uploadProgressCallback.onSpeedUpdate(Double.parseDouble(StringFormatter.format("%.2f", speedResult)), Double.parseDouble(StringFormatter.format("%.2f", flowResult)), speedCount, finished);
                        }
                    }
                });
            }

            @Override
            public void onSpeedSample(double sampleSpeed, int speedCount) {
                mainHandler.post(new Runnable() {
                    @SuppressLint("DefaultLocale")
                    @Override
                    public void run() {
                        if (uploadProgressCallback != null) {
                            uploadProgressCallback.onSpeedSample(Double.parseDouble(StringFormatter.format("%.2f", sampleSpeed)), speedCount);
                        }
                    }
                });
            }

            @SuppressLint("DefaultLocale")
            @Override
            public void onComplete() {
                LogUtil.logWithTag("SPEEDTEST", "upload onUploadSuccess");
                speedTesting = false;
                if (speedTest != null) {
                    speedTest.destroyTest();
                    speedTest = null;
                }
                // Posts the final upload busy latency as a trimmed mean.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (latencyCallback != null) {
                            latencyCallback.onUploadBusyPing(Double.parseDouble(StringFormatter.format("%.2f", StatisticsUtils.trimmedMean(uploadDelays))));
                        }
                    }
                });
                if (signalListening) {
                    saveSimRecord();
                }
                collectSamples();
                saveSpeedRecord();
                // Called directly, so this final update is posted after the record has been built.
                onSpeedUpdate(uploadSpeed, SpeedUnitConverter.scaleToMega(uploadFlow, 1.0), speedCount, false);
            }

            @Override
            public void onError(SdkThrowable error) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.logWithTag("SPEEDTEST", "upload onError throwable: " + error.toString());
                        if (uploadProgressCallback != null) {
                            uploadProgressCallback.onError(error);
                        }
                    }
                });
            }

            @Override
            public void onStart() {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.logWithTag("SPEEDTEST", "upload onStart");
                        if (uploadProgressCallback != null) {
                            uploadProgressCallback.onStart();
                        }
                    }
                });
            }
        };
    }

    /**
     * Builds a new Test with the selected server plus, for a public server, selectedNodes 1 to 5.
     * For example, four selected nodes give the server and indices 1 to 3. It then wires the speed
     * callbacks that fill the sample lists and forward each sample.
     */
    public final void prepareTestNodes() {
        speedTest = new Test();
        List<ServerListsBean> testServers = new ArrayList<>();
        if (selectedServer != null) {
            testServers.add(selectedServer);
        }
        if (!CollectionUtils.isEmpty(selectedNodes) && this.selectedServer.getIsPrivate() == 0) {
            if (selectedNodes.size() >= 6) {
                testServers.addAll(selectedNodes.subList(1, 6));
            } else if (selectedNodes.size() >= 2) {
                testServers.addAll(selectedNodes.subList(1, selectedNodes.size()));
            }
        }
        int size = testServers.size();

        speedTest.setNodeCount(size);
        // 50 connections for download; startUploadTest overrides this to 4.
        speedTest.setNodeConnectCount(50);
        speedTest.setDownloadDuration(downloadDuration);
        speedTest.setUploadDuration(uploadDuration);

        for (ServerListsBean bean : testServers) {
            Node node = new Node();
            node.setId(bean.getId());
            node.setDownload(bean.getDownloadUrl());
            node.setUpload(bean.getUploadUrl());

            speedTest.addNode(node);
        }

        speedTest.onDownloadSpeed(new Speed() {
            @SuppressLint("DefaultLocale")
            @Override
            public void speed(double result, long byteCount, long time) {
                LogUtil.logWithTag("SPEEDTEST", "download:" + result + " bytes:" + byteCount + " times:" + time);
                // The shared counter takes one extra process sample at the 45th callback of each
                // phase.
                speedCount++;
                if (speedCount == 45) {
                    collectSamples();
                }
                // The first callback of a phase is forced to 0 in both the chart and the forwarded
                // sample.
                if (speedCount <= 1) {
                    result = 0;
                }
                downloadSpeedSamples.add(StringFormatter.format("%.2f", result));
                downloadListener.onSpeedSample(result, speedCount);
            }
        });

        speedTest.onUploadSpeed(new Speed() {
            @SuppressLint("DefaultLocale")
            @Override
            public void speed(double result, long byteCount, long time) {
                LogUtil.logWithTag("SPEEDTEST", "upload:" + result + " bytes:" + byteCount + " times:" + time);
                speedCount++;
                if (speedCount == 45) {
                    collectSamples();
                }
                if (speedCount <= 1) {
                    result = 0;
                }
                uploadSpeedSamples.add(StringFormatter.format("%.2f", result));
                uploadListener.onSpeedSample(result, speedCount);
            }
        });
    }

    /**
     * Disposes only the download and upload streams. The tickers and the other lists are left
     * running, which is why each completion handler also stops its own ticker.
     */
    public void cancelTestDisposables() {
        for (Disposable disposable : testDisposables) {
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
        }
    }

    /**
     * Disposes both test lists and stops both tickers. reportDisposables is left alone, so record
     * requests already sent run to completion.
     */
    public void cancelAllDisposables() {
        for (Disposable disposable : testDisposables) {
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
        }
        for (Disposable disposable : speedTestDisposables) {
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
        }
        stopDownloadTimer();
        stopUploadTimer();
    }
}
