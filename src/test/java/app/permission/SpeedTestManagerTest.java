/*
 * Drives the SDK's core object and its engine directly against a local service fixture: each test
 * replays engine callbacks or calls private members through Internals, then reads what the core
 * forwarded to the recording callbacks below. The certification is written by hand, so each test
 * picks what is granted without any licence request. The core and engine outlive a single test,
 * which is why setUp re-attaches every callback and disposes running requests each time.
 */
package app.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.dalvetix.lib_api.http.bean.BaseBean;
import com.dalvetix.lib_api.http.bean.CertificationBean;
import com.dalvetix.lib_api.http.bean.IpInfoBean;
import com.dalvetix.lib_api.http.bean.LocationInfoBean;
import com.dalvetix.lib_api.http.bean.NodeListBean;
import com.dalvetix.lib_api.http.bean.ServerListData;
import com.dalvetix.lib_api.http.bean.ServerListsBean;
import com.dalvetix.lib_auth.SdkThrowable;
import com.dalvetix.lib_auth.SpeedtestInterface;
import com.dalvetix.lib_bean.openweb.OpenWebItemBean;
import com.dalvetix.lib_bean.speedtest.SpeedMoreBean;
import com.dalvetix.lib_speedtest.bean.PingResultData;
import com.dalvetix.lib_speedtest.unit.SpeedUnit;
import com.dalvetix.lib_widget.openweb.MyWebView;
import com.dalvetix.speedtest_sdk.callback.PingCallback;
import com.dalvetix.speedtest_sdk.callback.SpecialTestCallback;
import com.dalvetix.speedtest_sdk.callback.SpeedtestCallback;
import com.dalvetix.speedtest_sdk.data.SpeedtestState;
import com.google.gson.Gson;

import io.reactivex.disposables.Disposable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.menu.MoreToolType;
import callback.ServerDataListener;
import crypto.AesCipher;
import engine.SpeedTestEngine;
import location.LocationService;
import testsupport.Internals;
import testsupport.LocalServiceFixture;
import web.TimedWebViewClient;

/**
 * The core behind the licence check: what it does with the service's answers once a check is
 * granted (the certification a granted check stores is set here).
 */
@RunWith(RobolectricTestRunner.class)
public class SpeedTestManagerTest {
    private Application app;
    private SpeedTestManager core;
    private SpeedTestEngine engine;
    /**
     * Each ping and speed callback appends one readable string here, so a test can assert the
     * exact order of what the core forwarded.
     */
    private final List<Object> events = new ArrayList<>();
    /**
     * Every state the core reports, oldest first; tests read the last one or check that one
     * appeared.
     */
    private final List<SpeedtestState> states = new ArrayList<>();
    /**
     * Special-test results keyed by tool name, in arrival order; error entries get keys of their
     * own, built in setUp.
     */
    private final Map<String, Long> specialResults = new LinkedHashMap<>();

    /**
     * Records loss, ping and jitter as strings, so a value the core masks shows up as -1.0 in
     * them.
     */
    private final PingCallback pingCallback = new PingCallback() {
        public void onResult(PingResultData data) { events.add("ping " + data.getPing() + " jitter " + data.getJitter()); }
        public void onProcessState(SpeedtestState state) { states.add(state); }
        public void onError(SdkThrowable e) { events.add("ping error " + e.code); }
        public void onPckLoss(double loss) { events.add("loss " + loss); }
    };

    /**
     * The name, "down" or "up", prefixes each entry so both directions can share one events list.
     */
    private SpeedtestCallback speedCallback(final String name) {
        return new SpeedtestCallback() {
            public void onProcess(double speed) { events.add(name + " " + speed); }
            public void onStart() { events.add(name + " start"); }
            public void onEnd(double speed, double flow) { events.add(name + " end " + speed + " " + flow); }
            public void onError(SdkThrowable e) { events.add(name + " error " + e.code); }
        };
    }

    @Before
    @SuppressWarnings("unchecked")
    public void setUp() {
        LocalServiceFixture.service();
        app = RuntimeEnvironment.getApplication();
        // Initialises the SDK with fixed test credentials before the core and engine are taken out
        // of it.
        SpeedtestInterface.init(app, "test-app-id", "test-app-key");
        core = Internals.core();
        engine = Internals.engine();
        // the core lives on across tests: a request an earlier test left running must not land here
        for (Disposable request : (List<Disposable>) Internals.get(core, "subscriptions")) {
            request.dispose();
        }
        // Speeds are asked for in MB/s, which gives the converted values the listener test
        // expects.
        core.setCallbacks(pingCallback, speedCallback("down"), speedCallback("up"), SpeedUnit.MBps);
        core.setSpecialTestCallback(new SpecialTestCallback() {
            public void onResult(String tool, long ms) { specialResults.put(tool, ms); }
            // The key carries the map's current size, so two errors with the same code land under
            // "#0" and "#1" instead of overwriting each other.
            public void onError(SdkThrowable e) { specialResults.put("error " + e.code + " #" + specialResults.size(), -1L); }
        });
    }

    /**
     * Writes the certification straight into the core's field, skipping the check with the
     * service; permissions is a comma-separated list of permission names.
     */
    private void grant(String permissions) {
        CertificationBean certification = new CertificationBean();
        certification.setPermission(permissions);
        Internals.set(core, "certification", certification);
    }

    @Test
    public void locationAnswerDecryptsIntoIpInfo() {
        // what getIpLocation does once LOCATION is granted
        BaseBean<String> answer = new LocationService().getLocation().blockingGet();
        // The local service answers with an encrypted JSON string in data; decryption with the
        // default key gives a LocationInfoBean for the loopback address.
        LocationInfoBean location = new Gson().fromJson(AesCipher.decryptWithDefaultKey(answer.getData()), LocationInfoBean.class);
        IpInfoBean info = new IpInfoBean(location.getIp(), null, location.getCity(), location.getIsp());
        assertEquals("127.0.0.1", info.getIp());
        assertEquals("Localhost", info.getCity());
        assertEquals("Loopback", info.getIsp());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void nodeListMapsToNodeBeansWithTheirWebsocketDelays() throws Exception {
        List<List<NodeListBean>> lists = new ArrayList<>();
        List<NodeListBean> delays = new ArrayList<>();
        // The core's private mappers convert both the list and each node's measured delay, the
        // same way the core handles the engine's answers.
        engine.requestServerList(2, new ServerDataListener() {
            public void onServerData(ServerListData data) { lists.add((List<NodeListBean>) Internals.call(core, "toNodeList", data)); }
            public void onError(SdkThrowable e) { }
        }, (ServerListsBean node) -> delays.add((NodeListBean) Internals.call(core, "toNodeListBean", node)));
        // Polls for up to 15 s, as the delay comes from a real websocket round trip to the
        // fixture.
        LocalServiceFixture.waitFor(() -> !delays.isEmpty(), 15000);

        NodeListBean node = lists.get(0).get(0);
        assertEquals(1, lists.get(0).size());
        assertEquals("1", node.getId());
        assertEquals("Local speed-test service", node.getSponsor());
        assertEquals("Localhost", node.getCity());
        // The fixture's node is local, so its distance comes out as "0.0".
        assertEquals("0.0", node.getDistance());
        assertEquals("1", delays.get(0).getId());
        // The upper bound makes a hung or failed measurement fail the test instead of passing with
        // a huge delay.
        assertTrue("delay " + delays.get(0).getDelay(), delays.get(0).getDelay() >= 0 && delays.get(0).getDelay() < 2500);
    }

    /**
     * Download end fetches the special-test list, upload end runs it.
     */
    @SuppressWarnings("unchecked")
    private SpeedMoreBean startSpecialTests() throws Exception {
        // Resets the core's special-test state so pendingList starts empty for this run.
        Internals.call(core, "initSpeedMoreItems");
        List<SpeedMoreBean> pending = (List<SpeedMoreBean>) Internals.get(core, "pendingList");
        // This update ends the download, which makes the core fetch the special-test list; the
        // wait covers that request to the fixture.
        engine.downloadProgressCallback.onSpeedUpdate(0, 0, 0, false);
        LocalServiceFixture.waitFor(() -> pending.size() == 2, 10000);
        // The fixture lists the game test first and the web test second, so index 1 is the web
        // test the caller receives.
        assertEquals(MoreToolType.PLAY_GAMES, pending.get(0).getSpecialTestType());
        assertEquals(MoreToolType.WEB_OPEN, pending.get(1).getSpecialTestType());
        // Ending the upload starts the queued tests and moves the state to SPECIAL_TEST.
        engine.uploadProgressCallback.onSpeedUpdate(0, 0, 0, false);
        assertEquals(SpeedtestState.SPEEDTEST_STATUS_SPECIAL_TEST, states.get(states.size() - 1));
        return pending.get(1);
    }

    @Test
    public void specialTestsPingAndOpenThePageThenEnd() throws Exception {
        // With addPermission the core reports special-test results instead of refusing them, as
        // the time-out test shows.
        grant("speedtestPermission,addPermission");
        SpeedMoreBean web = startSpecialTests();

        MyWebView webView = (MyWebView) Internals.get(core, "webView");
        String page = LocalServiceFixture.service().url() + "page";
        // Robolectric only records the load and fetches nothing, so the test plays the page's side
        // itself.
        assertEquals(page, shadowOf(webView).getLastLoadedUrl());
        // the page has loaded: the client asks it for its timing, and the page answers on the bridge
        TimedWebViewClient client = (TimedWebViewClient) shadowOf(webView).getWebViewClient();
        // Robolectric fires no page events, so onPageFinished is called by hand, which makes the
        // client evaluate its timing script.
        client.onPageFinished(webView, page);
        assertEquals(TimedWebViewClient.TIMING_SCRIPT, shadowOf(webView).getLastEvaluatedJavascript());
        // The object registered under "android", the name TIMING_SCRIPT calls.
        Object bridge = shadowOf(webView).getJavascriptInterface("android");
        // a WebView offers the page only the methods of the object's class that carry the annotation
        for (Method method : bridge.getClass().getMethods()) {
            // The pattern covers both short names and every overload of each.
            if (method.getName().matches("[ab]")) {
                assertTrue(method.toString(), method.isAnnotationPresent(JavascriptInterface.class));
            }
        }
        ((webjs.JsCallback) bridge).a(
                "{\"startTime\":0,\"domainLookupStart\":5,\"domainLookupEnd\":9,\"connectStart\":9,\"connectEnd\":20,"
                        + "\"secureConnectionStart\":0,\"requestStart\":21,\"responseStart\":60,\"responseEnd\":80,"
                        + "\"domContentLoadedEventEnd\":150}",
                "{\"name\":\"first-paint\",\"startTime\":95}");
        // Advances the main looper by 1.8 s so that work posted after the bridge answer runs
        // before the wait on the results.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1800));
        LocalServiceFixture.waitFor(() -> specialResults.size() == 2, 15000);

        OpenWebItemBean item = web.getOpenWebItemList().get(0);
        // Web delay is domContentLoadedEventEnd, 150; first package 60 and HTML load 80 are
        // responseStart and responseEnd against startTime 0; white screen 95 is the first-paint
        // startTime.
        assertEquals(150, item.getWebDelay());
        // The phases are differences of the navigation entry: DNS 9-5=4, TCP 20-9=11, TTFB
        // 60-21=39, receive 80-60=20, DOM 150-80=70.
        assertEquals(4, item.getDnsTime());
        assertEquals(11, item.getTcpConnectTime());
        assertEquals(39, item.getTtfbTime());
        assertEquals(20, item.getReceiveTime());
        assertEquals(70, item.getDomTime());
        assertEquals(60, item.getFirstPackageTime());
        assertEquals(80, item.getHtmlLoadTime());
        assertEquals(95, item.getWhiteScreenTime());
        // The web-open result the callback receives is the web delay, 150 ms.
        assertEquals(Long.valueOf(150), specialResults.get(app.getString(MoreToolType.WEB_OPEN.toolNameRes)));
        long gamePing = specialResults.get(app.getString(MoreToolType.PLAY_GAMES.toolNameRes));
        // A ping to the local fixture, so any value from 0 to under 1 s passes.
        assertTrue("ping " + gamePing, gamePing >= 0 && gamePing < 1000);
        LocalServiceFixture.waitFor(() -> states.contains(SpeedtestState.SPEEDTEST_STATUS_END), 2000);

        // the next run's upload ends before its special-test list has come: that run ends too
        states.clear();
        // Resets the run; no download end follows, so no list is requested before the upload ends.
        Internals.call(core, "initSpeedMoreItems");
        engine.uploadProgressCallback.onSpeedUpdate(0, 0, 0, false);
        // With nothing pending the core goes straight to END, never reporting SPECIAL_TEST.
        assertEquals(List.of(SpeedtestState.SPEEDTEST_STATUS_END), states);
    }

    @Test
    public void webTestTimesOutAt8000AndWithoutAddTestResultsAreRefusedYetTheRunEnds() throws Exception {
        // Speed testing alone: the special tests still run, but their results come back as errors.
        grant("speedtestPermission");
        SpeedMoreBean web = startSpecialTests();

        // the page never answers: the 10 s timer closes it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        LocalServiceFixture.waitFor(() -> specialResults.size() == 2, 15000);

        // The item still records the page's delay as 8000 ms, the web test's limit, while its
        // result value is -1.
        assertEquals(8000, web.getOpenWebItemList().get(0).getWebDelay());
        assertEquals(-1, web.getResultValue());
        // The game and web results both fail with the same code, each under its own numbered key.
        assertTrue(specialResults.keySet().toString(), specialResults.keySet().stream().allMatch(k -> k.startsWith("error 20030")));
        LocalServiceFixture.waitFor(() -> states.contains(SpeedtestState.SPEEDTEST_STATUS_END), 2000);
    }

    @Test
    public void listenersMaskWhatTheCertificationDoesNotGrantAndConvertTheRest() {
        // With no certification nothing is granted.
        Internals.set(core, "certification", null);
        engine.realTestListener.onPckLoss(1.2345);
        engine.realTestListener.onResult(new PingResultData(12, 3));
        engine.downloadProgressCallback.onStart();
        engine.uploadProgressCallback.onStart();
        // Masked values read -1.0; download start is refused with 40602 and upload start with
        // 20030, two different codes.
        assertEquals(List.of("loss -1.0", "ping -1.0 jitter -1.0", "down error 40602", "up error 20030"), events);

        events.clear();
        // Loss and ping are granted but no name covers jitter, so jitter stays masked while ping
        // gets through.
        grant("speedtestPermission,lossPermission,pingPermission");
        engine.realTestListener.onPckLoss(1.2345);
        engine.realTestListener.onResult(new PingResultData(12, 3));
        engine.downloadProgressCallback.onStart();
        // progress and end in MB/s: 80.456 Mbit/s is 10.06 MB/s
        engine.downloadProgressCallback.onSpeedSample(80.456, 3);
        engine.downloadProgressCallback.onSpeedUpdate(80, 12.5, 0, false);
        // Loss is rounded to two places, 1.2345 to 1.23; the end speed is 80/8 = 10.0 and the flow
        // 12.5 is passed on unchanged.
        assertEquals(List.of("loss 1.23", "ping 12.0 jitter -1.0", "down start", "down 10.06", "down end 10.0 12.5"), events);
        // The download start is what set the DOWNLOAD state.
        assertEquals(SpeedtestState.SPEEDTEST_STATUS_DOWNLOAD, states.get(states.size() - 1));
    }
}
