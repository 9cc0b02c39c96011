/*
 * Exercises the speed-test SDK end to end under Robolectric. It grants location permissions,
 * initializes the SDK with an id and key, and then starts the asynchronous lookups and a DOWN_UP
 * speed test, whose callbacks all print through print. After letting the local service run, it
 * reads and sets the selected node and stops the test. It then repeats the location and node-list
 * steps through LocationService, AesCipher and SpeedTestEngine directly.
 */
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.dalvetix.lib_api.http.bean.BaseBean;
import com.dalvetix.lib_api.http.bean.IpInfoBean;
import com.dalvetix.lib_api.http.bean.LocationInfoBean;
import com.dalvetix.lib_api.http.bean.NodeListBean;
import com.dalvetix.lib_api.http.bean.ServerListData;
import com.dalvetix.lib_api.http.bean.ServerListsBean;
import com.dalvetix.lib_auth.SdkThrowable;
import com.dalvetix.lib_speedtest.bean.PingResultData;
import com.dalvetix.lib_speedtest.bean.SpeedExtraData;
import com.dalvetix.lib_speedtest.unit.SpeedUnit;
import com.dalvetix.speedtest_sdk.SpeedInterface;
import com.dalvetix.speedtest_sdk.callback.GetIpInfoCallback;
import com.dalvetix.speedtest_sdk.callback.GetNodeDelayCallback;
import com.dalvetix.speedtest_sdk.callback.GetNodeListCallback;
import com.dalvetix.speedtest_sdk.callback.GetSpeedExtraCallback;
import com.dalvetix.speedtest_sdk.callback.PingCallback;
import com.dalvetix.speedtest_sdk.callback.SpecialTestCallback;
import com.dalvetix.speedtest_sdk.callback.SpeedtestCallback;
import com.dalvetix.speedtest_sdk.data.SpeedtestState;
import com.dalvetix.speedtest_sdk.data.SpeedtestType;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import callback.ServerDataListener;
import crypto.AesCipher;
import engine.SpeedTestEngine;
import location.LocationService;
import testsupport.LocalServiceFixture;

/**
 * What an app does with the SDK, against the local speed-test service, printing every answer.
 * Run: mvn -B test -Dtest=SdkExample (README).
 */
@RunWith(RobolectricTestRunner.class)
public class SdkExample {

    /**
     * Every answer and error goes to standard output with an [sdk] prefix, so the run log is the
     * example's only result.
     */
    private static void print(String what, Object value) {
        System.out.println("[sdk] " + what + ": " + value);
    }

    @Test
    public void run() throws Exception {
        print("service", LocalServiceFixture.service().url());
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric denies permissions until they are granted on the application's shadow, so
        // this comes before every SDK call.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);

        SpeedInterface.init(app, "example-app-id", "example-app-key");
        SpeedInterface sdk = SpeedInterface.getSDK();
        print("getSdkVersion", sdk.getSdkVersion());
        print("getSDKType", sdk.getSDKType());
        // The setters' return values are printed, so the output shows how the SDK answered each
        // requested duration.
        print("setDownloadMaxTestDuration(10000)", sdk.setDownloadMaxTestDuration(10000));
        print("setUploadMaxTestDuration(20000)", sdk.setUploadMaxTestDuration(20000));
        sdk.setSpeedTestType(SpeedtestType.DOWN_UP);

        sdk.getIpLocation(new GetIpInfoCallback() {
            public void onResult(IpInfoBean bean) { print("getIpLocation", bean); }
            public void onError(SdkThrowable e) { print("getIpLocation error", e.code); }
        });
        // Types 1 and 2 are requested separately; the second call adds a callback that receives
        // one NodeListBean per call.
        sdk.getNodeList(1, new GetNodeListCallback() {
            public void onResult(List<NodeListBean> list) { print("getNodeList(1)", list); }
            public void onError(SdkThrowable e) { print("getNodeList(1) error", e.code); }
        });
        sdk.getNodeList(2, new GetNodeListCallback() {
            public void onResult(List<NodeListBean> list) { print("getNodeList(2, delays)", list); }
            public void onError(SdkThrowable e) { print("getNodeList(2, delays) error", e.code); }
        }, new GetNodeDelayCallback() {
            public void onResult(NodeListBean bean) { print("node delay", bean); }
            public void onError(SdkThrowable e) { print("node delay error", e.code); }
        });
        sdk.getSpeedExtraData(new GetSpeedExtraCallback() {
            public void onResult(SpeedExtraData data) { print("getSpeedExtraData", data); }
            public void onError(SdkThrowable e) { print("getSpeedExtraData error", e.code); }
        });
        sdk.setSpecialTestCallback(new SpecialTestCallback() {
            public void onResult(String tool, long ms) { print("special test " + tool, ms + " ms"); }
            public void onError(SdkThrowable e) { print("special test error", e.code); }
        });
        // One instance serves as both speed callbacks passed to startSpeedTest, so with DOWN_UP
        // the printed speeds do not say which direction they belong to.
        SpeedtestCallback speed = new SpeedtestCallback() {
            public void onProcess(double v) { print("speed", v); }
            public void onStart() { print("speed", "start"); }
            public void onEnd(double v, double flow) { print("speed end", v + " (" + flow + " MB)"); }
            public void onError(SdkThrowable e) { print("speed error", e.code); }
        };
        sdk.startSpeedTest(new PingCallback() {
            public void onResult(PingResultData data) { print("ping", data); }
            public void onProcessState(SpeedtestState state) { print("startSpeedTest state", state); }
            public void onError(SdkThrowable e) { print("startSpeedTest error", e.code); }
            public void onPckLoss(double loss) { print("loss", loss); }
        }, speed, speed, SpeedUnit.Mbitps);
        // The calls above answer through callbacks; this lets the local service run for 3000
        // before the node and stop calls, so their results print first.
        LocalServiceFixture.runFor(3000);
        print("getSelectNode", sdk.getSelectNode());
        // Reading the selected node before and after setting "1" shows what the setter changed.
        sdk.setSelectNode("1");
        print("setSelectNode(\"1\") then getSelectNode", sdk.getSelectNode());
        sdk.stopSpeedtest();
        sdk.abort();

        // Behind the licence check: what the SDK does with a granted answer.
        BaseBean<String> location = new LocationService().getLocation().blockingGet();
        // blockingGet has waited for the answer; its data is an encrypted string, which is
        // decrypted with the default key and only then parsed as LocationInfoBean JSON.
        LocationInfoBean info = new Gson().fromJson(AesCipher.decryptWithDefaultKey(location.getData()), LocationInfoBean.class);
        // IpInfoBean is filled from the decoded info, with null for its second field.
        print("behind the check: location", new IpInfoBean(info.getIp(), null, info.getCity(), info.getIsp()));
        SpeedTestEngine engine = new SpeedTestEngine(app);
        // Asks for list type 1 again, with a lambda as the per-node delay listener that prints
        // each node's id and ping time.
        engine.requestServerList(1, new ServerDataListener() {
            public void onServerData(ServerListData data) { print("behind the check: nodes", data.getData().size()); }
            public void onError(SdkThrowable e) { print("behind the check: nodes error", e.code); }
        }, (ServerListsBean node) -> print("behind the check: delay of node " + node.getId(), node.getPingTime() + " ms"));
        // The engine is released only after the 2000 wait, so node and delay answers can still
        // arrive before release.
        LocalServiceFixture.runFor(2000);
        engine.release();
    }
}
