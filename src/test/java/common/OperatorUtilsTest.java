/*
 * Looks up operator names for MCC+MNC strings through OperatorUtils.getOperatorName on a plain
 * Application, so the lookup runs without the app's own Application class.
 */
package common;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Operator names of MCC+MNC codes: the known Chinese codes, then the asset mcc_mnc.json.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OperatorUtilsTest {

    @Test
    public void operatorOfACodeFromTheListOrTheAsset() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("中国移动", OperatorUtils.getOperatorName(app, "46000"));
        assertEquals("T-Mobile US", OperatorUtils.getOperatorName(app, "310260"));
        assertEquals("O2 UK", OperatorUtils.getOperatorName(app, "23410"));
        // An unknown five-digit code gives "-", while an empty code gives an empty string.
        assertEquals("-", OperatorUtils.getOperatorName(app, "99999"));
        assertEquals("", OperatorUtils.getOperatorName(app, ""));
    }
}
