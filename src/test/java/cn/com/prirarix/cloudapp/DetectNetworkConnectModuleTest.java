package cn.com.prirarix.cloudapp;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.facebook.react.bridge.ReadableMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DetectNetworkConnectModuleTest {

    @Test
    public void aRoundReportsConnectedWhenAnyDomainAnswers() {
        ReactHost host = ReactHost.start();
        DetectNetworkConnectModule module = host.module(DetectNetworkConnectModule.class);
        // the detection never ends: a long period keeps later rounds out of the other tests
        module.detectNetwork("no-such-host.invalid,127.0.0.1", 60000, 2, 1000, new PingTestModuleTest.ResultPromise());
        ReadableMap round = (ReadableMap) PingTestModuleTest.await(host, "detectNetworkCallBack", 1).get(0);
        assertTrue(round.getBoolean("isConnetInterNet"));
    }

    @Test
    public void twoDetectionsEachKeepTheirOwnPool() {
        ReactHost host = ReactHost.start();
        DetectNetworkConnectModule module = host.module(DetectNetworkConnectModule.class);
        // three spellings of 127.0.0.1; each ping takes about 2 s (11 replies 0.2 s apart), well
        // within a round's 3.5 s
        module.detectNetwork("127.0.0.1,127.1,127.0.1", 0, 11, 1000, new PingTestModuleTest.ResultPromise());
        host.idle(300);
        module.detectNetwork("127.0.0.1", 0, 11, 1000, new PingTestModuleTest.ResultPromise());
        // two rounds of each by about 6 s; pinging one domain at a time, the three-domain rounds miss
        for (int i = 0; i < 180 && host.events("detectNetworkCallBack").size() < 4; i++) {
            host.idle(50);
        }
        assertTrue(host.events("detectNetworkCallBack").size() >= 4);
    }

    @Test
    public void noAnsweringDomainMeansNotConnected() {
        ReactHost host = ReactHost.start();
        DetectNetworkConnectModule module = host.module(DetectNetworkConnectModule.class);
        module.detectNetwork("no-such-host.invalid", 60000, 2, 1000, new PingTestModuleTest.ResultPromise());
        ReadableMap round = (ReadableMap) PingTestModuleTest.await(host, "detectNetworkCallBack", 1).get(0);
        assertFalse(round.getBoolean("isConnetInterNet"));
    }
}
