/*
 * Checks FindAPModule against the Wi-Fi connection set up by PingTestModuleTest.connectWifi.
 * startFindAPService sends the current access point as EVENT_FIND_AP every eventTime milliseconds
 * until stopFindAPService, and a restart replaces the old loop.
 */
package cn.com.prirarix.cloudapp.module.findap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import cn.com.prirarix.cloudapp.PingTestModuleTest;
import cn.com.prirarix.cloudapp.ReactHost;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReadableMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FindAPModuleTest {

    @Test
    public void theCurrentApIsSentEveryEventTimeUntilStopped() {
        PingTestModuleTest.connectWifi();
        ReactHost host = ReactHost.start();
        FindAPModule module = host.module(FindAPModule.class);
        module.startFindAPService(JavaOnlyMap.from(Collections.singletonMap("eventTime", 100)));
        List<Object> events = PingTestModuleTest.await(host, "EVENT_FIND_AP", 3);
        ReadableMap ap = (ReadableMap) events.get(0);
        // The SSID keeps the quotation marks that WifiInfo puts around it.
        assertEquals("\"lab\"", ap.getString("currentSSID"));
        assertEquals("aa:bb:cc:00:00:01", ap.getString("currentBSSID"));
        assertEquals(-50, ap.getInt("rssi"));
        assertEquals(2412, ap.getInt("frequency"));
        assertTrue(ap.getDouble("currentTime") > 0);

        module.stopFindAPService();
        // 200 ms let a send already under way land. The next 500 ms must add none, though the 100
        // ms loop would have sent about five.
        host.idle(200);
        int sent = host.events("EVENT_FIND_AP").size();
        host.idle(500);
        assertEquals(sent, host.events("EVENT_FIND_AP").size());

        // stopped and started again while the old loop sleeps: only the new loop goes on
        module.startFindAPService(JavaOnlyMap.from(Collections.singletonMap("eventTime", 1000)));
        PingTestModuleTest.await(host, "EVENT_FIND_AP", sent + 1);
        module.stopFindAPService();
        module.startFindAPService(JavaOnlyMap.from(Collections.singletonMap("eventTime", 3000)));
        // The new loop sends once at start and not again before 3000 ms. The 1000 ms loop, had it
        // woken from its sleep, would have added one more by now.
        host.idle(1900);
        assertEquals(sent + 2, host.events("EVENT_FIND_AP").size());
        module.stopFindAPService();
    }
}
