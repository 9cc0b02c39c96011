/*
 * Checks NetRoamingModule against a shadowed Wi-Fi connection. startNetRoaming pings the gateway
 * and sends EVENT_PING samples that name the current access point. A move to another BSSID,
 * followed by supplicant broadcasts, is sent as EVENT_ROAMING with the access point before and
 * after. setUp connects Wi-Fi before the host starts, and roam() swaps in the second access point.
 * The second test shows that the before values do not depend on any ping sample having been taken.
 */
package cn.com.prirarix.cloudapp.module.netroaming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Parcelable;

import cn.com.prirarix.cloudapp.PingTestModuleTest;
import cn.com.prirarix.cloudapp.ReactHost;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReadableMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class NetRoamingModuleTest {
    private ReactHost host;
    private NetRoamingModule module;
    private WifiManager wifi;

    @Before
    public void setUp() {
        wifi = PingTestModuleTest.connectWifi();
        host = ReactHost.start();
        module = host.module(NetRoamingModule.class);
    }

    /** The device moves to BSSID aa:bb:cc:00:00:02 of the same network, then the supplicant completes. */
    private void roam() {
        // A new connection info replaces the old one: same SSID, new BSSID, -60 dBm at 5180 MHz.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("lab");
        shadowOf(info).setBSSID("aa:bb:cc:00:00:02");
        shadowOf(info).setRssi(-60);
        shadowOf(info).setFrequency(5180);
        shadowOf(info).setLinkSpeed(866);
        shadowOf(wifi).setConnectionInfo(info);
        // The new info is in place, with 200 ms passed, before the first supplicant broadcast
        // arrives.
        host.idle(200);
        // ASSOCIATING then COMPLETED is the sequence sent for a finished roam, and each broadcast
        // gets 50 ms to be handled.
        for (SupplicantState state : new SupplicantState[]{SupplicantState.ASSOCIATING, SupplicantState.COMPLETED}) {
            host.context().sendBroadcast(new Intent(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)
                    .putExtra(WifiManager.EXTRA_NEW_STATE, (Parcelable) state));
            host.idle(50);
        }
    }

    private ReadableMap roamingEvent() {
        // Waits for the first EVENT_ROAMING and checks both sides: the connectWifi values before
        // the roam and the roam() values now.
        ReadableMap roaming = (ReadableMap) PingTestModuleTest.await(host, "EVENT_ROAMING", 1).get(0);
        assertEquals("lab", roaming.getString("SSIDBefore"));
        assertEquals("aa:bb:cc:00:00:01", roaming.getString("BSSIDBefore"));
        assertEquals(-50, roaming.getInt("RSSIBefore"));
        assertEquals(2412, roaming.getInt("frequencyBefore"));
        assertEquals("lab", roaming.getString("SSIDNow"));
        assertEquals("aa:bb:cc:00:00:02", roaming.getString("BSSIDNow"));
        assertEquals(-60, roaming.getInt("RSSINow"));
        assertEquals(5180, roaming.getInt("frequencyNow"));
        // Only the sign of the roaming time is checked, since its size depends on timing.
        assertTrue(roaming.getInt("roamingCalcTime") >= 0);
        return roaming;
    }

    @Test
    public void theGatewayIsPingedAndARoamIsReportedWithBothAccessPoints() {
        Map<String, Object> params = new HashMap<>();
        params.put("mainPingTime", 0.2);
        params.put("eventPingTime", 200);
        module.startNetRoaming(JavaOnlyMap.from(params));
        ReadableMap sample = (ReadableMap) PingTestModuleTest.await(host, "EVENT_PING", 1).get(0);
        // The round-trip time must land between 1 and 500.
        assertTrue(sample.getDouble("rtt") >= 1 && sample.getDouble("rtt") < 500);
        assertEquals("lab", sample.getString("currentSSID"));
        assertEquals("aa:bb:cc:00:00:01", sample.getString("currentBSSID"));
        assertEquals(-50, sample.getInt("rssi"));
        assertEquals(2412, sample.getInt("frequency"));
        assertEquals(144, sample.getInt("linkSpeed"));
        // At least one packet has been sent, and none lost, by the first sample.
        assertTrue(sample.getInt("packetNumAll") >= 1);
        assertEquals(0, sample.getInt("packetLossNum"));

        roam();
        assertEquals(0, roamingEvent().getInt("roamingFailNum"));
        module.stopNetRoaming();
    }

    @Test
    public void aRoamBeforeTheFirstSampleIsStillReported() {
        // the gateway never resolves, so no sample is ever taken
        module.startNetRoaming(JavaOnlyMap.from(Collections.singletonMap("gatewayPingIp", "no-such-host.invalid")));
        // The gateway name under .invalid never resolves, so no EVENT_PING sample exists when the
        // roam happens.
        roam();
        assertEquals(0, roamingEvent().getInt("roamingFailNum"));
        module.stopNetRoaming();
    }
}
