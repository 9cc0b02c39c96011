/*
 * Exercises the SDK's public SpeedInterface and SpeedtestInterface against a local speed-test
 * service whose licence check refuses, so calls that reach the check end in
 * SpeedTestService.LICENCE_REFUSED. setUp starts the service, runs SpeedtestInterface.init with a
 * test id and key, and clears the core's lastTestTime, so every test starts from an initialised
 * SDK. Tests read or set internal state through Internals (the core, the engine, static fields)
 * and wait on asynchronous callbacks with LocalServiceFixture.waitFor, collecting error codes and
 * process states in the codes and states lists.
 */
package com.dalvetix.speedtest_sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.dalvetix.lib_api.http.bean.IpInfoBean;
import com.dalvetix.lib_api.http.bean.NodeListBean;
import com.dalvetix.lib_api.http.bean.ServerListData;
import com.dalvetix.lib_auth.SdkThrowable;
import com.dalvetix.lib_auth.SpeedtestInterface;
import com.dalvetix.lib_speedtest.bean.PingResultData;
import com.dalvetix.lib_speedtest.bean.SpeedExtraData;
import com.dalvetix.lib_speedtest.unit.SpeedUnit;
import com.dalvetix.speedtest_sdk.callback.GetIpInfoCallback;
import com.dalvetix.speedtest_sdk.callback.GetNodeDelayCallback;
import com.dalvetix.speedtest_sdk.callback.GetNodeListCallback;
import com.dalvetix.speedtest_sdk.callback.GetSpeedExtraCallback;
import com.dalvetix.speedtest_sdk.callback.PingCallback;
import com.dalvetix.speedtest_sdk.data.SpeedtestState;
import com.dalvetix.speedtest_sdk.data.SpeedtestType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import api.ApiClients;
import app.context.AppContext;
import app.state.AppConstants;
import callback.ServerDataListener;
import engine.SpeedTestEngine;
import localservice.SpeedTestService;
import testsupport.Internals;
import testsupport.LocalServiceFixture;

@RunWith(RobolectricTestRunner.class)
public class SpeedInterfaceTest {
    private SpeedTestService service;
    private Application app;
    /**
     * Error codes from onError, with 0 added for a result, in the order they arrive.
     */
    private final List<Integer> codes = new ArrayList<>();
    private final List<SpeedtestState> states = new ArrayList<>();

    /**
     * Shared ping callback for startSpeedTest; it keeps each process state and each error code.
     */
    private final PingCallback pingCallback = new PingCallback() {
        public void onResult(PingResultData data) { }
        public void onProcessState(SpeedtestState state) { states.add(state); }
        public void onError(SdkThrowable e) { codes.add(e.code); }
        public void onPckLoss(double loss) { }
    };

    @Before
    public void setUp() {
        service = LocalServiceFixture.service();
        app = RuntimeEnvironment.getApplication();
        // Each test initialises again with the same id and key, undoing a previous test's
        // SpeedInterface.init with other values.
        SpeedtestInterface.init(app, "test-app-id", "test-app-key");
        // a start within 3 s of the previous one is refused (20020): each test begins outside that window
        Internals.set(Internals.core(), "lastTestTime", 0L);
    }

    @Test
    public void initHoldsContextAndAppIdKeyAndGetSdkGivesOneSdk() {
        assertSame(app, SpeedtestInterface.getAppContext());
        assertSame(app, AppContext.getContext());
        // The app id and key are kept in AppConstants.separatorA and separatorB.
        assertEquals("test-app-id", AppConstants.separatorA);
        assertEquals("test-app-key", AppConstants.separatorB);

        // A second init, through SpeedInterface, replaces the id and key.
        SpeedInterface.init(app, "other-id", "other-key");
        assertEquals("other-id", AppConstants.separatorA);
        assertEquals("other-key", AppConstants.separatorB);
        assertSame(SpeedInterface.getSDK(), SpeedInterface.getSDK());
    }

    @Test
    public void initAloneGivesTheSdkItsContext() throws Exception {
        // as in a process where only SpeedInterface.init has run (the SDK may exist already)
        Internals.set(SpeedtestInterface.class, "appContext", null);
        SpeedInterface.init(app, "test-app-id", "test-app-key");
        assertSame(app, SpeedtestInterface.getAppContext());
        SpeedInterface.getSDK().getIpLocation(new GetIpInfoCallback() {
            public void onResult(IpInfoBean bean) { codes.add(0); }
            public void onError(SdkThrowable e) { codes.add(e.code); }
        });
        LocalServiceFixture.waitFor(() -> !codes.isEmpty(), 15000);
        // The call reaches the local service's licence check and comes back as exactly one
        // LICENCE_REFUSED code.
        assertEquals(List.of(SpeedTestService.LICENCE_REFUSED), codes);
    }

    @Test
    public void appBackInFrontWithTwoActivitiesCountsAsForeground() {
        // the tracker init registers, on this test's application
        Internals.set(SpeedtestInterface.class, "isRegisterLifecycleCallback", false);
        SpeedtestInterface.init(app, "test-app-id", "test-app-key");
        ActivityController<Activity> below = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<Activity> top = Robolectric.buildActivity(Activity.class).setup();
        top.pause();
        top.stop();
        below.pause();
        below.stop();
        // With both activities stopped, the app counts as in the background.
        assertFalse(SpeedtestInterface.isAppForeground);
        // back from the background: the one below (under a transparent top) starts again first
        below.start();
        top.start();
        top.resume();
        // The flag is checked after the top activity starts and resumes, with the lower one
        // started first.
        assertTrue(SpeedtestInterface.isAppForeground);
    }

    @Test
    public void everyCallAsksTheLicenceCheckAndReportsItsRefusal() throws Exception {
        // Check requests counted before the calls, so the later assertion measures only this
        // test's checks.
        int checks = service.requestCount("/product/check");
        SpeedInterface sdk = SpeedInterface.getSDK();
        sdk.getIpLocation(new GetIpInfoCallback() {
            public void onResult(IpInfoBean bean) { codes.add(0); }
            public void onError(SdkThrowable e) { codes.add(e.code); }
        });
        GetNodeListCallback nodes = new GetNodeListCallback() {
            public void onResult(List<NodeListBean> list) { codes.add(0); }
            public void onError(SdkThrowable e) { codes.add(e.code); }
        };
        sdk.getNodeList(1, nodes);
        sdk.getNodeList(2, nodes, new GetNodeDelayCallback() {
            public void onResult(NodeListBean bean) { codes.add(0); }
            public void onError(SdkThrowable e) { codes.add(e.code); }
        });
        sdk.getSpeedExtraData(new GetSpeedExtraCallback() {
            public void onResult(SpeedExtraData data) { codes.add(0); }
            public void onError(SdkThrowable e) { codes.add(e.code); }
        });
        // the engine hands its extra data on when a run ends
        Internals.engine().resultCallback.onResult(new SpeedExtraData());
        sdk.startSpeedTest(pingCallback, null, null, SpeedUnit.Mbitps);

        // Five calls were made above; the wait ends at five codes, allowing up to 15 s, and each
        // code must be the refusal.
        LocalServiceFixture.waitFor(() -> codes.size() == 5, 15000);
        for (int code : codes) {
            assertEquals(SpeedTestService.LICENCE_REFUSED, code);
        }
        // Five more licence-check requests reached the service than before the calls.
        assertEquals(checks + 5, service.requestCount("/product/check"));
        assertTrue(states.contains(SpeedtestState.SPEEDTEST_STATUS_AUTH));
        // The run reports the authorisation state and never reaches the ping state.
        assertTrue(states.indexOf(SpeedtestState.SPEEDTEST_STATUS_PING) < 0);
    }

    @Test
    public void startSpeedTestReports10010WithoutNetworkAnd20050WhileATestRuns() {
        int checks = service.requestCount("/product/check");
        // The engine the SDK drives, so flags set on it change what startSpeedTest sees.
        SpeedTestEngine engine = Internals.engine();
        engine.speedTesting = true;
        // A run already in progress gives 20050 at once.
        SpeedInterface.getSDK().startSpeedTest(pingCallback, null, null, SpeedUnit.Mbitps);
        engine.speedTesting = false;

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network gives 10010. Both codes are there without waiting, and the unchanged
        // check count shows that neither call reached the service.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SpeedInterface.getSDK().startSpeedTest(pingCallback, null, null, SpeedUnit.Mbitps);

        assertEquals(List.of(20050, 10010), codes);
        assertEquals(checks, service.requestCount("/product/check"));
    }

    @Test
    public void settingsReachTheEngineAndNodeSelectionUsesTheFetchedList() throws Exception {
        SpeedInterface sdk = SpeedInterface.getSDK();
        SpeedTestEngine engine = Internals.engine();
        // The setters return 0 for a refused value and 1 for an accepted one: 4999 ms download and
        // 15001 ms upload are refused, 5000 and 15000 are accepted, and the engine holds the
        // accepted values.
        assertEquals(0, sdk.setDownloadMaxTestDuration(4999));
        assertEquals(0, sdk.setUploadMaxTestDuration(15001));
        assertEquals(1, sdk.setDownloadMaxTestDuration(5000));
        assertEquals(1, sdk.setUploadMaxTestDuration(15000));
        assertEquals(5000, engine.downloadDuration);
        assertEquals(15000, engine.uploadDuration);
        sdk.setSpeedTestType(SpeedtestType.UP);
        // SpeedtestType.UP becomes engine test type 2.
        assertEquals(2, engine.testType);

        // the service setting is in use: no known base URL matches
        assertEquals(0, sdk.getSDKType());
        ApiClients withService = ApiClients.INSTANCE;
        // The service URL property is cleared and a fresh ApiClients is built without it; the
        // finally block puts back both the property and the old instance, so later tests still
        // reach the local service.
        String url = System.clearProperty(ApiClients.SERVICE_URL_PROPERTY);
        try {
            ApiClients.INSTANCE = new ApiClients();
            // the first known URL equal to the default speed-manager URL is its backup
            assertEquals(5, sdk.getSDKType());
        } finally {
            System.setProperty(ApiClients.SERVICE_URL_PROPERTY, url);
            ApiClients.INSTANCE = withService;
        }

        // node selection searches the list a node request fetched
        boolean[] fetched = {false};
        engine.requestServerList(1, new ServerDataListener() {
            public void onServerData(ServerListData data) { fetched[0] = true; }
            public void onError(SdkThrowable e) { }
        }, null);
        LocalServiceFixture.waitFor(() -> fetched[0], 10000);
        sdk.setSelectNode("1");
        assertEquals("1", sdk.getSelectNode().getId());
        assertEquals("Local speed-test service", sdk.getSelectNode().getSponsor());
        // an id not in the list keeps the selection
        sdk.setSelectNode("missing");
        assertEquals("1", sdk.getSelectNode().getId());

        engine.speedTesting = true;
        sdk.stopSpeedtest();
        assertEquals(false, engine.speedTesting);
    }

    @Test
    public void abortDropsTheAnswersStillOnTheirWay() throws Exception {
        SpeedInterface.getSDK().getIpLocation(new GetIpInfoCallback() {
            public void onResult(IpInfoBean bean) { codes.add(0); }
            public void onError(SdkThrowable e) { codes.add(e.code); }
        });
        // abort comes right after the call, before the refusal can arrive.
        SpeedInterface.getSDK().abort();
        // without abort the refusal comes back well within this time
        LocalServiceFixture.runFor(2000);
        // An empty list after 2 s means the callback never ran.
        assertTrue(codes.isEmpty());
    }
}
