/*
 * Checks that OUILookup, once its map is loaded from the app's asset, maps a MAC address to a
 * vendor name by its prefix, and gives "" when nothing matches.
 */
package cn.com.prirarix.cloudapp.speedtest.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OUILookupTest {

    @Test
    public void macPrefixGivesTheVendorFromTheAsset() {
        Context context = RuntimeEnvironment.getApplication();
        OUILookup lookup = OUILookup.getInstance();
        lookup.initOuiMap(context);
        // Both flags are false right after initOuiMap, so the map is loaded before the call
        // returns.
        assertFalse(lookup.isWait2BInited());
        assertFalse(lookup.isIniting());

        // The dashed upper-case form is normalised first, while the next lookup takes a lower-case
        // colon form as it is.
        String mac = lookup.formatForOuiLookup("B8-27-EB-12-34-56");
        assertEquals("Raspberry Pi Foundation", lookup.ouiLookup(context, mac, false));
        assertEquals("Cisco Systems, Inc", lookup.ouiLookup(context, "00:00:0c:aa:bb:cc", false));
        // An unknown prefix and an empty address both give "".
        assertEquals("", lookup.ouiLookup(context, "12:34:56:78:9a:bc", false));
        assertEquals("", lookup.ouiLookup(context, "", false));
    }
}
