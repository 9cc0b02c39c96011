/*
 * Drives the SDK core's SpeedTestEngine directly against the local speed-test service: node lists
 * and WebSocket latency, node choice, a full ping, download and upload run with packet loss,
 * stopping, record upload and cell-info handling. newCore builds each core, reads its engine from
 * the private serverNodeManager field and sets callbacks that turn every event into a string in
 * events and every speed sample into downloads or uploads. Most tests call chooseNode so the
 * engine has a server, start the run through the core's private startSession, and wait on events.
 * The lists are copy-on-write because callbacks fire on other threads while the test thread reads
 * them.
 */
package manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.dalvetix.lib_api.http.bean.CertificationBean;
import com.dalvetix.lib_api.http.bean.NetEventModel;
import com.dalvetix.lib_api.http.bean.ServerListData;
import com.dalvetix.lib_api.http.bean.ServerListsBean;
import com.dalvetix.lib_api.http.bean.SpeedRecordRespBean;
import com.dalvetix.lib_auth.SdkThrowable;
import com.dalvetix.lib_bean.mobile.PhoneSim4gBean;
import com.dalvetix.lib_bean.mobile.PhoneSim5gBean;
import com.dalvetix.lib_bean.mobile.PhoneSimBaseBean;
import com.dalvetix.lib_auth.SpeedtestInterface;
import com.dalvetix.lib_speedtest.bean.PingResultData;
import com.dalvetix.lib_speedtest.unit.SpeedUnit;
import com.dalvetix.speedtest_sdk.callback.PingCallback;
import com.dalvetix.speedtest_sdk.callback.SpeedtestCallback;
import com.dalvetix.speedtest_sdk.data.SpeedtestState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.CellIdentityLteBuilder;
import org.robolectric.shadows.CellIdentityNrBuilder;
import org.robolectric.shadows.CellInfoLteBuilder;
import org.robolectric.shadows.CellInfoNrBuilder;
import org.robolectric.shadows.ShadowSubscriptionManager;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

import app.sim.CellMonitor;
import app.sim.SimChangeListener;
import callback.NodeSelectionListener;
import common.SimUtils;
import callback.ConnectStateListener;
import callback.ServerDataListener;
import callback.SpeedRecordListener;
import engine.SpeedTestEngine;
import testsupport.Internals;
import testsupport.LocalServiceFixture;

/**
 * The engine behind the licence check, driven as the SDK's core drives it, against the local
 * speed-test service: the core's callbacks are set and a granted certification is stored, as a
 * granted check would do.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpeedTestManagerTest {
    /**
     * The permission names, comma separated, that newCore puts on the granted certification.
     */
    private static final String ALL = "speedtestPermission,pingPermission,jitterPermission,lossPermission,"
            + "speedTypePermission,speedDurationPermission";

    private Application app;
    /**
     * Null until the first newCore, which releases any previous core before building the next.
     */
    private app.permission.SpeedTestManager core = null;
    private SpeedTestEngine engine;
    /**
     * Ordered record of callback events, written from callback threads and read by the test
     * thread.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    private final List<Double> downloads = new CopyOnWriteArrayList<>();
    private final List<Double> uploads = new CopyOnWriteArrayList<>();

    /**
     * Turns the callbacks of one phase into events prefixed with its name, such as "down end 12.34
     * 5.6", and keeps each sample speed in the given list.
     */
    private SpeedtestCallback speedCallback(final String name, final List<Double> progress) {
        return new SpeedtestCallback() {
            public void onProcess(double speed) { progress.add(speed); }
            public void onStart() { events.add(name + " start"); }
            public void onEnd(double speed, double flow) { events.add(name + " end " + speed + " " + flow); }
            public void onError(SdkThrowable e) { events.add(name + " error " + e.code); }
        };
    }

    @Before
    public void setUp() throws Exception {
        LocalServiceFixture.service();
        app = RuntimeEnvironment.getApplication();
        SpeedtestInterface.init(app, "test-app-id", "test-app-key");
        newCore();
    }

    /**
     * A core of this test's application, as SpeedInterface builds one, with its engine and the
     * callbacks and granted certification of a started test.
     */
    private void newCore() {
        if (core != null) {
            core.release();
        }
        core = new app.permission.SpeedTestManager(app);
        // The engine is the core's private serverNodeManager, read so tests can call it directly.
        engine = (SpeedTestEngine) Internals.get(core, "serverNodeManager");
        core.setCallbacks(new PingCallback() {
            public void onResult(PingResultData data) { events.add("ping " + data.getPing() + " jitter " + data.getJitter()); }
            public void onProcessState(SpeedtestState state) { }
            public void onError(SdkThrowable e) { events.add("ping error " + e.code); }
            public void onPckLoss(double loss) { events.add("loss " + loss); }
        }, speedCallback("down", downloads), speedCallback("up", uploads), SpeedUnit.Mbitps);
        CertificationBean certification = new CertificationBean();
        certification.setPermission(ALL);
        Internals.set(core, "certification", certification);
        engine.setCertification(certification);
        // Two-second phases keep a run short; test type 0 is the type under which the run test
        // sees both a download and an upload phase.
        engine.setTestType(0);
        engine.setDownloadDuration(2000);
        engine.setUploadDuration(2000);
    }

    /**
     * The core is not released: release disposes a running system ping, and RxJava then hands its
     * io thread, still blocked in that ping for up to 30 s, to the next test's ping.
     */
    @After
    public void tearDown() {
        // isAppForeground is static and one test sets it, so it is reset after each test.
        SpeedtestInterface.isAppForeground = false;
    }

    private boolean has(String prefix) {
        // True if any event so far starts with the prefix; used as a wait condition.
        return events.stream().anyMatch(e -> e.startsWith(prefix));
    }

    /**
     * refreshNodes, as the core calls it before a test: the best node becomes the server.
     */
    private void chooseNode() throws Exception {
        List<Boolean> done = new CopyOnWriteArrayList<>();
        // Waits up to 10 s for one outcome and requires it to be a success; an error is recorded
        // as false and fails the assertion.
        engine.refreshNodes(false, new ConnectStateListener() {
            public void onComplete(boolean ok) { done.add(ok); }
            public void onError(Throwable e) { done.add(false); }
        });
        LocalServiceFixture.waitFor(() -> !done.isEmpty(), 10000);
        assertEquals(List.of(true), done);
    }

    @Test
    public void nodesComeWithTheirWebsocketDelayAndTheBestBecomesTheServer() throws Exception {
        List<ServerListsBean> delays = new CopyOnWriteArrayList<>();
        List<ServerListData> lists = new CopyOnWriteArrayList<>();
        engine.requestServerList(1, new ServerDataListener() {
            public void onServerData(ServerListData data) { lists.add(data); }
            public void onError(SdkThrowable e) { }
        }, delays::add);
        LocalServiceFixture.waitFor(() -> !delays.isEmpty(), 10000);
        assertEquals("1", lists.get(0).getData().get(0).getId());
        assertEquals(1, engine.serverListCache.size());
        // A measured delay lies between 0 and the 2.5 s time-out.
        assertTrue("delay " + delays.get(0).getPingTime(), delays.get(0).getPingTime() >= 0 && delays.get(0).getPingTime() < 2500);

        // There is no server before chooseNode; afterwards it is node 1, whose download URL is the
        // service URL followed by download.
        assertNull(engine.getCurrentServer());
        chooseNode();
        assertEquals("1", engine.getCurrentServer().getId());
        assertEquals(LocalServiceFixture.service().url() + "download", engine.getCurrentServer().getDownloadUrl());
        assertEquals(1, engine.getServerList().size());
    }

    /**
     * A node whose only address is a WebSocket URL on the loopback port given.
     */
    private static ServerListsBean node(String id, int port) {
        ServerListsBean node = new ServerListsBean();
        node.setId(id);
        node.setWebsocketUrl("ws://127.0.0.1:" + port + "/ws");
        return node;
    }

    @Test
    public void nodeThatRefusesOrNeverAnswersGetsMinusOneAndIsPassedOver() throws Exception {
        int refused;
        // Binding port 0 picks a free port, and closing the socket right away leaves a port that
        // refuses connections.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            refused = closed.getLocalPort();
        }
        // accepts the connection and never answers: the 2.5 s read time-out ends it
        try (ServerSocket silent = new ServerSocket(0, 10, InetAddress.getByName("127.0.0.1"))) {
            // The port of the local service, so this node answers.
            int good = new java.net.URL(LocalServiceFixture.service().url()).getPort();
            List<ServerListsBean> delays = new CopyOnWriteArrayList<>();
            engine.measureNodesLatency(List.of(node("refused", refused), node("silent", silent.getLocalPort())), delays::add);
            LocalServiceFixture.waitFor(() -> delays.size() == 2, 10000);
            // Both failures give a ping time of -1 instead of an error.
            assertEquals(-1, delays.get(0).getPingTime());
            assertEquals(-1, delays.get(1).getPingTime());

            ServerListData data = new ServerListData();
            data.setData(List.of(node("refused", refused), node("silent", silent.getLocalPort()), node("good", good)));
            List<Boolean> done = new CopyOnWriteArrayList<>();
            engine.selectBestNodes(1, data, new NodeSelectionListener() {
                public void onError(SdkThrowable e) { done.add(false); }
                public void onConnectionState(boolean ok) { done.add(ok); }
            });
            LocalServiceFixture.waitFor(() -> !done.isEmpty(), 10000);
            assertEquals(List.of(true), done);
            // Selection passes over the two nodes that gave -1 and keeps only the answering one.
            assertEquals("good", engine.getCurrentServer().getId());
            assertEquals(1, engine.getServerList().size());
        }
    }

    @Test
    public void runGivesPingAndJitterThenDownloadAndUploadSpeedsThenLoss() throws Exception {
        chooseNode();
        // what the core does after a granted check: the "speedSdk" config, then the engine's run
        Internals.call(core, "startSession");
        // The run ends at the upload phase's end event, waited for up to 20 s.
        LocalServiceFixture.waitFor(() -> has("up end"), 20000);

        String ping = events.get(0);
        // Ping and jitter come first, as decimals, before any download event.
        assertTrue(events.toString(), ping.matches("ping \\d+\\.\\d+ jitter \\d+\\.\\d+"));
        assertEquals("down start", events.get(1));
        assertTrue(events.get(2).startsWith("down end "));
        assertEquals("up start", events.get(3));
        assertTrue(events.get(4).startsWith("up end "));
        // each sample's speed (the first is shown as 0), then the run's speed and flow in MB
        assertEquals(0.0, downloads.get(0), 0);
        assertTrue(downloads.toString(), downloads.size() >= 2 && downloads.stream().skip(1).allMatch(v -> v > 0));
        assertTrue(uploads.toString(), uploads.size() >= 2 && uploads.stream().skip(1).allMatch(v -> v > 0));
        String[] down = events.get(2).split(" ");
        assertTrue(Double.parseDouble(down[2]) > 0);
        // The reported flow is downloadFlow divided by 10^6, so 25,000,000 counted bytes end as
        // 25.0; the reported speed is downloadSpeed rounded to two decimals, so 87.456 becomes
        // 87.46.
        assertEquals(engine.downloadFlow / 1e6, Double.parseDouble(down[3]), 0.01);
        assertEquals(Double.parseDouble(String.format(Locale.US, "%.2f", engine.downloadSpeed)), Double.parseDouble(down[2]), 0);
        assertFalse(engine.isSpeedTesting());
        // After the run the engine is idle and has dropped its speed test object.
        assertNull(engine.speedTest);

        // the system ping of the node's host runs for 30 s beside the test
        LocalServiceFixture.waitFor(() -> has("loss"), 40000);
        // Loss is the last event, 0.0 for the local service's host.
        assertEquals("loss 0.0", events.get(events.size() - 1));
    }

    @Test
    public void stopEndsTheRunQuietlyAndFreesTheEngine() throws Exception {
        chooseNode();
        // A 10 s download leaves time to stop it mid-phase, once two samples have arrived.
        engine.setDownloadDuration(10000);
        Internals.call(core, "startSession");
        LocalServiceFixture.waitFor(() -> downloads.size() >= 2, 15000);
        long started = System.currentTimeMillis();
        engine.stopTest();
        LocalServiceFixture.waitFor(() -> !engine.isSpeedTesting(), 5000);
        // An extra 300 ms gives late callbacks a chance to show up before the check.
        LocalServiceFixture.runFor(300);
        // Stopping took under 5 s, and no end, upload start or error event followed it.
        assertTrue(System.currentTimeMillis() - started < 5000);
        assertFalse(events.toString(), has("down end") || has("up start") || has("down error"));
        assertNull(engine.speedTest);
    }

    @Test
    public void downloadWithoutNodesFailsWith20040() throws Exception {
        // no node chosen: the engine gets none and its run has no sample
        engine.startDownloadTest();
        LocalServiceFixture.waitFor(() -> has("down error"), 5000);
        // The start event is still sent before the failure.
        assertEquals(List.of("down start", "down error 20040"), events);
        assertFalse(engine.isSpeedTesting());
    }

    /**
     * The newest record the service stored for a path; the path must already have at least one.
     */
    private static Map<String, Object> last(String path) {
        List<Map<String, Object>> records = LocalServiceFixture.service().records(path);
        return records.get(records.size() - 1);
    }

    @Test
    public void withQuickModeOffTheRunPostsDeviceNetworkSpeedAndSimRecords() throws Exception {
        // With these permissions granted before newCore, the new engine reports signalListening.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        newCore();
        assertTrue(engine.signalListening);
        SpeedtestInterface.isAppForeground = true;
        engine.setQuickMode(false);
        engine.setTestType(0);
        List<SpeedRecordRespBean> answers = new CopyOnWriteArrayList<>();
        engine.serverStartCallback = new SpeedRecordListener() {
            public void onStart() { }
            public void onError(Throwable throwable) { }
            public void onRecord(SpeedRecordRespBean bean) { answers.add(bean); }
        };
        // the battery as the system reports it (a sticky broadcast the engine's receiver gets)
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("status", 2)
                .putExtra("health", 2).putExtra("level", 80).putExtra("scale", 100));
        // Records are counted before the run, so exactly one new speed record can be checked.
        int speedRecords = LocalServiceFixture.service().records("/speed/store").size();
        TimeZone zone = TimeZone.getDefault();
        // a zone whose offset today (+8 h) is not its offset of 1970 (+7.5 h)
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Singapore"));
        try {
            chooseNode();
            Internals.call(core, "startSession");
            LocalServiceFixture.waitFor(() -> !answers.isEmpty(), 20000);
        } finally {
            TimeZone.setDefault(zone);
        }

        Map<String, Object> speed = last("/speed/store");
        assertEquals(speedRecords + 1, LocalServiceFixture.service().records("/speed/store").size());
        // One usid links the speed, device, network-process and SIM records of the run.
        String usid = (String) speed.get("usid");
        assertEquals(usid, last("/device/store").get("usid"));
        assertEquals(usid, last("/networkProcess/store").get("usid"));
        assertEquals(usid, last("/sim/store").get("usid"));
        assertEquals("[\"1\"]", speed.get("serverId"));
        assertEquals(String.format(Locale.US, "%.2f", engine.downloadSpeed), speed.get("download"));
        // 28800 is 8 × 3600 seconds, the zone's current offset.
        assertEquals("28800", speed.get("timezoneOffsetSeconds"));
        // latency under load: the pings sent on the node's socket while each phase ran, and their delays
        for (String phase : new String[]{"Download", "Upload"}) {
            // Matches a bracketed list of integers such as [12,15].
            assertTrue(speed.toString(), ((String) speed.get("sendTimes" + phase)).matches("\\[\\d+(,\\d+)*]"));
            assertTrue(speed.toString(), Double.parseDouble((String) speed.get("delayIqm" + phase)) >= 0);
        }
        Map<String, Object> process = last("/networkProcess/store");
        assertTrue(Double.parseDouble((String) process.get("connectEnd")) > 0);
        long responseStart = Long.parseLong((String) process.get("responseStart"));
        long responseEnd = Long.parseLong((String) process.get("responseEnd"));
        assertTrue(process.toString(), responseStart > 0 && responseEnd >= responseStart);
        NetEventModel timings = engine.netEventModel;
        // Each duration must equal the difference of the stamps shown, so a response from 1000 to
        // 1040 gives a response_duration of 40.
        assertEquals(responseEnd - timings.fetch_start, timings.fetch_duration);
        assertEquals(responseEnd - responseStart, timings.response_duration);
        assertEquals(responseStart - timings.request_end, timings.serve_duration);
        assertEquals(timings.connect_end - timings.connect_start, timings.connect_duration);
        // the service's answer, decrypted: this record under its id, located at the caller
        SpeedRecordRespBean.DataBean answer = answers.get(0).getData();
        assertEquals(usid, answer.getUsid());
        // The service's id is the number of speed records stored so far, so 4 when 3 were stored
        // before this one.
        assertEquals(String.valueOf(speedRecords + 1), answer.getId());
        assertEquals("127.0.0.1", answer.getIp());
        // the environment in the device record: battery from the system's report, CPU, memory
        Map<String, Object> device = last("/device/store");
        // Level 80 of scale 100 comes from the sticky broadcast, and batteryState is its status
        // extra 2.
        assertEquals("80", device.get("batteryRemain"));
        assertEquals("2", device.get("batteryState"));
        assertEquals("35", device.get("systemApiVersion"));
        // cpuCount is the JVM's processor count.
        assertEquals(String.valueOf(Runtime.getRuntime().availableProcessors()), device.get("cpuCount"));
        assertTrue(Long.parseLong((String) device.get("memory")) > 0);

        // kept off the server with no local callback: the record is not posted
        engine.saveRecordToServer = false;
        // With saveRecordToServer off, saving posts nothing; after 1 s the count is unchanged.
        engine.saveSpeedRecord();
        LocalServiceFixture.runFor(1000);
        assertEquals(speedRecords + 1, LocalServiceFixture.service().records("/speed/store").size());
    }

    @Test
    public void servingLteAndNrCellsGetTheirBandsAndTheServiceLookedUpFrequencies() throws Exception {
        // Granted before newCore, as in the record test.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        // slot 0 holds subscription 3, which carries data; slot 1 holds subscription 1
        shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(
                SubscriptionInfoBuilder.newBuilder().setId(3).setSimSlotIndex(0).buildSubscriptionInfo(),
                SubscriptionInfoBuilder.newBuilder().setId(1).setSimSlotIndex(1).buildSubscriptionInfo());
        // Subscription 3, in slot 0, is the data subscription, which the LTE bean reports as
        // isDataServiceUsed 1.
        ShadowSubscriptionManager.setDefaultDataSubscriptionId(3);
        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
        // slot 0's manager, for the subscription id the code finds for that slot
        shadowOf(telephony).setTelephonyManagerForSubscriptionId(SimUtils.getSubIdForSlot(app, 0), telephony);
        newCore();
        // The telephony managers are built after the subscriptions and the slot's manager are in
        // place.
        CellMonitor.getInstance().createTelephonyManagers();
        List<PhoneSimBaseBean> cells = new CopyOnWriteArrayList<>();
        SimChangeListener listener = new SimChangeListener() {
            public void onSim1CellInfo(PhoneSimBaseBean bean) { cells.add(bean); }
            public void onSim2CellInfo(PhoneSimBaseBean bean) { cells.add(bean); }
        };
        CellMonitor monitor = CellMonitor.getInstance();
        monitor.requestCellInfo(listener);
        // what the slot's cell-info update hands on for its serving cells
        monitor.handleCellInfo(CellInfoLteBuilder.newBuilder().setRegistered(true).setCellIdentity(
                CellIdentityLteBuilder.newBuilder().setEarfcn(1300).setCi(0x1A2B3C).build()).build(), 0, listener);
        // Results arrive asynchronously, so each cell is waited for before the next is handed on,
        // which keeps their order in cells.
        LocalServiceFixture.waitFor(() -> cells.size() == 1, 10000);
        monitor.handleCellInfo(CellInfoNrBuilder.newBuilder().setRegistered(true).setCellIdentity(
                CellIdentityNrBuilder.newBuilder().setNrarfcn(630000).setNci(409605).build()).build(), 0, listener);
        LocalServiceFixture.waitFor(() -> cells.size() == 2, 10000);

        PhoneSim4gBean lte = (PhoneSim4gBean) cells.get(0);
        // EARFCN 1300 lies in LTE band 3; 1815.0 is 1805 + 0.1 × (1300 − 1200), which is 95 MHz
        // above the 1720.0 uplink.
        assertEquals(3, lte.fourgBand);
        assertEquals(1, lte.isDataServiceUsed);
        // 0x1A2B3C is 1715004, which is 6699 × 256 + 60, the two parts of "6699-60".
        assertEquals("6699-60", lte.fourgEci);
        assertEquals("1815.0", lte.fourgDownFreq);
        assertEquals("1720.0", lte.fourgUpFreq);
        PhoneSim5gBean nr = (PhoneSim5gBean) cells.get(1);
        // 409605 is 100 × 4096 + 5, giving "100-5"; 3450.000 is 3000 + 0.015 × (630000 − 600000),
        // the same value up and down.
        assertEquals("100-5", nr.fivegEci);
        assertEquals("3450.000", nr.fivegDownFreq);
        assertEquals("3450.000", nr.fivegUpFreq);
    }
}
