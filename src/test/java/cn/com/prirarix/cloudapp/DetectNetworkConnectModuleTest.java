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
    public void noAnsweringDomainMeansNotConnected() {
        ReactHost host = ReactHost.start();
        DetectNetworkConnectModule module = host.module(DetectNetworkConnectModule.class);
        module.detectNetwork("no-such-host.invalid", 60000, 2, 1000, new PingTestModuleTest.ResultPromise());
        ReadableMap round = (ReadableMap) PingTestModuleTest.await(host, "detectNetworkCallBack", 1).get(0);
        assertFalse(round.getBoolean("isConnetInterNet"));
    }
}
