/*
 * Checks that TelephonyUtil.getNetworkType turns an LTE data network into NR only when
 * READ_PHONE_STATE is granted and the service state's text shows an active NR state, and otherwise
 * reports the data type itself. The steps share one shadowed TelephonyManager and must run in
 * order, since each assertion reads the type and state set just before it.
 */
package telephony;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class TelephonyUtilTest {

    /** A service state whose text is what the phone prints, as TelephonyUtil reads only that. */
    private static ServiceState stateText(final String text) {
        // Only toString is overridden; the other fields keep ServiceState's defaults.
        return new ServiceState() {
            @Override
            public String toString() {
                return text;
            }
        };
    }

    @Test
    public void lteIsReportedAsNrOnlyWithPermissionAndAnActiveNrState() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowTelephonyManager telephony = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        telephony.setDataNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        telephony.setServiceState(stateText("{mVoiceRegState=0(IN_SERVICE), nrState=CONNECTED}"));

        // With LTE and nrState=CONNECTED set but no permission granted, the result is 0.
        assertEquals(0, TelephonyUtil.getNetworkType(app));

        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        assertEquals(TelephonyManager.NETWORK_TYPE_NR, TelephonyUtil.getNetworkType(app));

        telephony.setServiceState(stateText("{mVoiceRegState=0(IN_SERVICE), nrState=NONE}"));
        // nrState=NONE leaves LTE unchanged.
        assertEquals(TelephonyManager.NETWORK_TYPE_LTE, TelephonyUtil.getNetworkType(app));

        telephony.setDataNetworkType(TelephonyManager.NETWORK_TYPE_UMTS);
        telephony.setServiceState(stateText("nrState=NOT_RESTRICTED"));
        // On UMTS, the NR text in the service state does not change the reported type.
        assertEquals(TelephonyManager.NETWORK_TYPE_UMTS, TelephonyUtil.getNetworkType(app));
        assertFalse(TelephonyUtil.isNrStateActive(null));
    }
}
