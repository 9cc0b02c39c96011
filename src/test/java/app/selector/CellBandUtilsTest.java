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
 * Bands of LTE channel numbers and the cell-identity splits of the SIM/cell data.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CellBandUtilsTest {

    @Test
    public void earfcnFindsItsFddOrTddBandAndAGapFindsNone() {
        EarfcnCalcBean fdd = CellBandUtils.lookupEarfcnBand(1300);
        assertEquals(3, fdd.band);
        assertEquals("FDD", fdd.mode);
        assertEquals("75", fdd.bandwidth);
        assertEquals(1, CellBandUtils.lookupEarfcnBand(0).band);
        EarfcnCalcBean tdd = CellBandUtils.lookupEarfcnBand(38000);
        assertEquals(38, tdd.band);
        assertEquals("TDD", tdd.mode);
        // 2650..2749 lies between bands 5 and 7; 20000 lies in neither table
        assertEquals(0, CellBandUtils.lookupEarfcnBand(2700).band);
        assertEquals(0, CellBandUtils.lookupEarfcnBand(20000).band);
    }

    @Test
    public void cellIdentitiesSplitIntoStationAndCell() {
        PhoneSim4gBean lte = new PhoneSim4gBean();
        assertEquals("6699-60", CellBandUtils.fillFourgCell(0x1A2B3C, lte));
        assertEquals("6699", lte.fourgEnb);
        assertEquals("60", lte.fourgCellId);
        assertEquals("-", CellBandUtils.fillFourgCell(0xFF, new PhoneSim4gBean()));
        PhoneSim5gBean nr = new PhoneSim5gBean();
        assertEquals("100-5", CellBandUtils.fillFivegCell(100 * 4096 + 5, nr));
        assertEquals(-85, CellBandUtils.negate(85));
        assertEquals(Integer.MAX_VALUE, CellBandUtils.negate(Integer.MAX_VALUE));
    }
}
