/*
 * Exercises PingTestModule's network checks against this machine inside a started host.
 * connectWifi fakes a connected Wi-Fi whose DHCP data names the DNS server and the gateway. The
 * checks report through device events, which await collects while letting time pass, and ping
 * answers through a ResultPromise. The checks take real time to finish off the main thread, so
 * every result except the one with no BSSID is read only after waiting.
 */
package cn.com.prirarix.cloudapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PingTestModuleTest {
    private ReactHost host;
    private PingTestModule module;

    @Before
    public void setUp() {
        host = ReactHost.start();
        module = host.module(PingTestModule.class);
    }

    /**
     * Wi-Fi on and connected to BSSID aa:bb:cc:00:00:01 of "lab"; DHCP names this machine as DNS
     * server and gateway.
     */
    public static WifiManager connectWifi() {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("lab");
        shadowOf(info).setBSSID("aa:bb:cc:00:00:01");
        shadowOf(info).setRssi(-50);
        shadowOf(info).setFrequency(2412);
        shadowOf(info).setLinkSpeed(144);
        shadowOf(wifi).setConnectionInfo(info);
        DhcpInfo dhcp = new DhcpInfo();
        // DNS and gateway get the same value, so both checks below expect the address 127.0.0.1.
        dhcp.dns1 = 0x0100007F;
        dhcp.gateway = 0x0100007F;
        shadowOf(wifi).setDhcpInfo(dhcp);
        return wifi;
    }

    /** Lets time pass until count events of that name came, for at most 15 s. */
    public static List<Object> await(ReactHost host, String event, int count) {
        // At most 300 rounds of 50 ms, 15 s in all; it stops early once count events have arrived
        // and returns whatever came, so get(0) throws when nothing did.
        for (int i = 0; i < 300 && host.events(event).size() < count; i++) {
            host.idle(50);
        }
        return host.events(event);
    }

    @Test
    public void dnsAndGatewayTestsPingWhatDhcpNamesAndReportUnderTheirOwnEvents() {
        connectWifi();
        // The promise is not checked here; the result comes as a pingDnsTest event.
        module.pingDnsTest(new ResultPromise());
        ReadableMap dns = (ReadableMap) await(host, "pingDnsTest", 1).get(0);
        assertTrue(dns.getBoolean("pingOk"));
        assertEquals(0, dns.getDouble("lossRate"), 0);
        assertEquals("127.0.0.1", dns.getString("address"));
        assertTrue(dns.getDouble("delay") >= 0);
        // The DNS check sends only its own event, not the gateway one.
        assertTrue(host.events("pingGateWayTest").isEmpty());

        module.pingGatewayTest(new ResultPromise());
        ReadableMap gateway = (ReadableMap) await(host, "pingGateWayTest", 1).get(0);
        assertTrue(gateway.getBoolean("pingOk"));
        assertEquals("127.0.0.1", gateway.getString("address"));
        // Still one DNS event: the gateway check did not send another.
        assertEquals(1, host.events("pingDnsTest").size());
    }

    @Test
    public void withoutBssidNothingIsPingedAndAFullLossIsReported() {
        WifiManager wifi = connectWifi();
        // A fresh WifiInfo with only an SSID replaces the connected one, which leaves the BSSID
        // unset.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("lab");
        shadowOf(wifi).setConnectionInfo(info);
        module.pingGatewayTest(new ResultPromise());
        // Read without letting time pass, so the event must be sent during the call itself.
        ReadableMap gateway = (ReadableMap) host.events("pingGateWayTest").get(0);
        assertFalse(gateway.getBoolean("pingOk"));
        // A loss rate of 100 and a delay of -1 mark that no ping was made.
        assertEquals(100, gateway.getDouble("lossRate"), 0);
        assertEquals(-1, gateway.getDouble("delay"), 0);
    }

    @Test
    public void pingTestAndPingReachThisMachine() {
        module.pingTest("127.0.0.1", 3, 64, 1000, new ResultPromise());
        ReadableMap result = (ReadableMap) await(host, "pingTestCallback", 1).get(0);
        assertTrue(result.getBoolean("pingOk"));
        assertEquals(0, result.getDouble("lossRate"), 0);
        assertEquals("127.0.0.1", result.getString("address"));

        ResultPromise promise = new ResultPromise();
        module.ping("127.0.0.1", promise);
        // ping resolves with a boolean; a rejection would leave an array and fail this comparison.
        assertEquals(true, promise.await(host));
    }

    @Test
    public void aHostThatDoesNotResolveIsNotReached() {
        // A name under the reserved .invalid domain never resolves.
        module.pingTest("no-such-host.invalid", 3, 64, 1000, new ResultPromise());
        ReadableMap result = (ReadableMap) await(host, "pingTestCallback", 1).get(0);
        assertFalse(result.getBoolean("pingOk"));

        ResultPromise promise = new ResultPromise();
        module.ping("no-such-host.invalid", promise);
        assertEquals(false, promise.await(host));
    }

    /** The promise JavaScript hands over: keeps what it is resolved with. */
    static class ResultPromise implements Promise {
        /**
         * Volatile because resolve may run on a background thread while await polls on the test
         * thread.
         */
        private volatile Object value;
        private volatile boolean settled;

        Object await(ReactHost host) {
            // Waits at most 300 rounds of 50 ms, then fails the test if nothing settled the
            // promise.
            for (int i = 0; i < 300 && !settled; i++) {
                host.idle(50);
            }
            assertTrue("promise settled", settled);
            return value;
        }

        @Override
        public void resolve(Object value) {
            this.value = value;
            settled = true;
        }

        @Override
        public void reject(String code, String message) {
            // The shorter reject forms fill the parts they lack with null and pass through the
            // three-argument form.
            reject(code, message, null);
        }

        @Override
        public void reject(String code, Throwable throwable) {
            reject(code, null, throwable);
        }

        @Override
        public void reject(String code, String message, Throwable throwable) {
            // A rejection keeps code, message and throwable together as one array, so it never
            // equals a Boolean result.
            value = new Object[]{code, message, throwable};
            settled = true;
        }

        @Override
        public void reject(Throwable throwable) {
            reject(null, null, throwable);
        }
    }
}
