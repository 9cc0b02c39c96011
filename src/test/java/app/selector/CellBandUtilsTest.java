/*
 * Calls CellBandUtils' static lookups directly under a bare Application, so no app start-up runs;
 * each assertion pins one table row or one split of an identity.
 */
package app.selector;

import static org.junit.Assert.assertEquals;

import com.dalvetix.lib_bean.mobile.EarfcnCalcBean;
import com.dalvetix.lib_bean.mobile.PhoneSim4gBean;
import com.dalvetix.lib_bean.mobile.PhoneSim5gBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Bands of LTE and NR channel numbers and the cell-identity splits of the SIM/cell data.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CellBandUtilsTest {

    @Test
    public void earfcnFindsItsFddOrTddBandAndAGapFindsNone() {
        // 1300 lies inside band 3's downlink range 1200-1949 in the LTE FDD table; bandwidth is a
        // string of MHz, "75" here.
        EarfcnCalcBean fdd = CellBandUtils.lookupEarfcnBand(1300);
        assertEquals(3, fdd.band);
        assertEquals("FDD", fdd.mode);
        assertEquals("75", fdd.bandwidth);
        // EARFCN 0 is band 1's lowest channel, so a range's lower bound counts as inside.
        assertEquals(1, CellBandUtils.lookupEarfcnBand(0).band);
        // 38000 falls in the TDD table, inside band 38's range 37750-38249.
        EarfcnCalcBean tdd = CellBandUtils.lookupEarfcnBand(38000);
        assertEquals(38, tdd.band);
        assertEquals("TDD", tdd.mode);
        // 2650..2749 lies between bands 5 and 7; 20000 lies in neither table
        assertEquals(0, CellBandUtils.lookupEarfcnBand(2700).band);
        assertEquals(0, CellBandUtils.lookupEarfcnBand(20000).band);
    }

    @Test
    public void nrArfcnFindsItsOwnBandsData() {
        // The lookup returns the band's data, not a frequency worked out from the channel: n5 is
        // named "850", and 881.5 is the middle of its 869-894 MHz downlink.
        EarfcnCalcBean n5 = CellBandUtils.lookupUarfcnBand(174000);
        assertEquals("850", n5.name);
        assertEquals(881.5, n5.downLink, 0);
        assertEquals("800 Lower", CellBandUtils.lookupUarfcnBand(172500).name);
        assertEquals(806.0, CellBandUtils.lookupUarfcnBand(160000).downLink, 0);
        assertEquals("1600 L-band", CellBandUtils.lookupUarfcnBand(308000).name);
        EarfcnCalcBean n77 = CellBandUtils.lookupUarfcnBand(650000);
        // n77 spans 3300-4200 MHz, so its middle is 3750 and its width "900"; n79, 4400-5000 MHz,
        // gives 4700 and "600" the same way.
        assertEquals(77, n77.band);
        assertEquals(3750.0, n77.downLink, 0);
        assertEquals("900", n77.bandwidth);
        EarfcnCalcBean n79 = CellBandUtils.lookupUarfcnBand(720000);
        assertEquals(4700.0, n79.downLink, 0);
        assertEquals("600", n79.bandwidth);
    }

    @Test
    public void cellIdentitiesSplitIntoStationAndCell() {
        PhoneSim4gBean lte = new PhoneSim4gBean();
        // The LTE cell identity splits into eNB = ci >> 8 and cell = ci & 0xFF: 0x1A2B3C is
        // 1715004, which gives 6699 and 60, stored in the bean and joined with a dash.
        assertEquals("6699-60", CellBandUtils.fillFourgCell(0x1A2B3C, lte));
        assertEquals("6699", lte.fourgEnb);
        assertEquals("60", lte.fourgCellId);
        // With 0xFF the station part is 0, and the result is "-" rather than "0-255".
        assertEquals("-", CellBandUtils.fillFourgCell(0xFF, new PhoneSim4gBean()));
        PhoneSim5gBean nr = new PhoneSim5gBean();
        // The NR identity splits by 4096: 100*4096+5 gives station 100 and cell 5.
        assertEquals("100-5", CellBandUtils.fillFivegCell(100 * 4096 + 5, nr));
        assertEquals(-85, CellBandUtils.negate(85));
        // Integer.MAX_VALUE, which Android uses as CellInfo.UNAVAILABLE, comes back unchanged
        // instead of being negated.
        assertEquals(Integer.MAX_VALUE, CellBandUtils.negate(Integer.MAX_VALUE));
    }
}
