/*
 * Checks MAC-prefix vendor lookup through WifiScanUtils.buildSignalList and VendorMacResolver, and
 * how the scan results of one network are grouped around the connected access point. The app
 * context and the resolver singleton are both static, so each test sets the context itself and the
 * After method clears both.
 */
package app.telephony;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;

import com.dalvetix.lib_bean.housewifi.WifiSignalBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.Arrays;
import java.util.List;

import app.context.AppContext;
import metrics.WifiScanUtils;

@RunWith(RobolectricTestRunner.class)
public class VendorMacResolverTest {

    /**
     * Builds a scan result with fixed WPA2 capabilities and 2412 MHz, channel 1 of 2.4 GHz, so
     * only SSID, BSSID and level vary between entries.
     */
    private static ScanResult scan(String ssid, String bssid, int level) {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        result.BSSID = bssid;
        result.level = level;
        result.capabilities = "[WPA2-PSK-CCMP][ESS]";
        result.frequency = 2412;
        return result;
    }

    @After
    public void forgetContextAndMap() {
        AppContext.setContext(null, null, null);
        // Clearing the instance makes the next getInstance build a new resolver, so no test sees a
        // map loaded by another.
        VendorMacResolver.instance = null;
    }

    @Test
    public void scanListGetsVendorsLoadedFromTheAssetOnFirstLookup() {
        AppContext.setContext(RuntimeEnvironment.getApplication(), null, null);
        // Starting without a resolver makes the first vendor lookup inside buildSignalList load
        // the map from the asset, which needs the context set just above.
        VendorMacResolver.instance = null;

        List<WifiSignalBean> beans = WifiScanUtils.buildSignalList(Arrays.asList(
                scan("home", "b8:27:eb:01:02:03", -40),
                scan("office", "12:34:56:78:9a:bc", -70)), null);
        assertEquals("Raspberry Pi Foundation", beans.get(0).getVendor());
        // A BSSID whose prefix is not in the map gives an empty vendor, not null.
        assertEquals("", beans.get(1).getVendor());

        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        shadowOf(wifiInfo).setBSSID("00:e0:fc:11:22:33");
        // The resolver loaded during the scan list is reused here, keyed by the connected
        // WifiInfo's BSSID.
        assertEquals("HUAWEI TECHNOLOGIES CO.,LTD", VendorMacResolver.getInstance().getVendorByBssid(wifiInfo));
    }

    @Test
    public void connectedAccessPointKeepsItsFlagAndLinkSpeedAmongItsNetworksSignals() {
        AppContext.setContext(RuntimeEnvironment.getApplication(), null, null);
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        shadowOf(wifiInfo).setSSID("home");
        // This BSSID matches the second scan result only, which makes that entry the connected
        // access point.
        shadowOf(wifiInfo).setBSSID("b8:27:eb:01:02:03");
        shadowOf(wifiInfo).setLinkSpeed(300);

        List<WifiSignalBean> beans = WifiScanUtils.buildSignalList(Arrays.asList(
                scan("home", "12:34:56:78:9a:bc", -70),
                scan("home", "b8:27:eb:01:02:03", -40)), wifiInfo);
        // the network's signals gather in its first entry, one for each access point
        List<WifiSignalBean> signals = beans.get(1).getSignalList();
        assertEquals(2, signals.size());
        // The other access point shares the SSID "home" but not the BSSID, and it is not marked
        // connected.
        assertFalse(signals.get(0).isConnected());
        assertEquals("b8:27:eb:01:02:03", signals.get(1).getMac());
        assertTrue(signals.get(1).isConnected());
        // The link speed comes from WifiInfo, since a ScanResult carries none.
        assertEquals(300, signals.get(1).getLinkSpeed());
    }
}
