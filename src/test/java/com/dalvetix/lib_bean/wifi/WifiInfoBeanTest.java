/*
 * Checks the label WifiInfoBean gives for each channel-width code: 0 to 4 map in order to 20, 40,
 * 80, 160 and 80+80 MHz, and any other code, such as 5 or -1, falls back to "20MHZ".
 */
package com.dalvetix.lib_bean.wifi;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class WifiInfoBeanTest {

    @Test
    public void channelWidthCodeGivesItsLabelAndUnknownCodesGive20() {
        String[] labels = {"20MHZ", "40MHZ", "80MHZ", "160MHZ", "80MHZ + 80MHZ"};
        WifiInfoBean bean = new WifiInfoBean();
        for (int code = 0; code < labels.length; code++) {
            bean.setChannelWidth(code);
            assertEquals(labels[code], bean.getChannelWidthStr());
        }
        bean.setChannelWidth(5);
        assertEquals("20MHZ", bean.getChannelWidthStr());
        bean.setChannelWidth(-1);
        assertEquals("20MHZ", bean.getChannelWidthStr());
    }
}
