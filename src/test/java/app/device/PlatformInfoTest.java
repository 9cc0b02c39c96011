/*
 * Checks how PlatformInfo.getPlatformName labels the build's hardware string under Robolectric's
 * ShadowBuild: only the exact value "qcom" and an "mt" value with digits get a vendor prefix, and
 * any other value comes back bare.
 */
package app.device;

import static org.junit.Assert.assertEquals;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class PlatformInfoTest {

    @Test
    public void onlyQcomAndMtNumbersGetAVendorLabel() {
        ShadowBuild.setHardware("qcom");
        assertEquals("高通平台(Qualcomm) - qcom", PlatformInfo.getPlatformName());
        ShadowBuild.setHardware("mt6765");
        assertEquals("MTK平台(MediaTek) - mt6765", PlatformInfo.getPlatformName());
        // A suffix after "qcom" is enough to lose the label.
        ShadowBuild.setHardware("qcom-sm8150");
        assertEquals("qcom-sm8150", PlatformInfo.getPlatformName());
        ShadowBuild.setHardware("kirin990");
        assertEquals("kirin990", PlatformInfo.getPlatformName());
    }
}
