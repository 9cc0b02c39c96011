package com.dalvetix.lib_model.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The system ping of one host, as the engine runs it for the packet loss of a test.
 */
@RunWith(RobolectricTestRunner.class)
public class PingModelTest {

    @Test
    public void aHostThatAnswersIsASuccessWithItsCounts() {
        PingModel.PingResult result = new PingModel().pingHost("127.0.0.1", 1, "0.2");
        assertTrue(result.log, result.isSuccess);
        assertTrue(result.ploss_recv > 0);
        assertEquals(result.ploss_sent, result.ploss_recv);
        assertEquals(0f, result.packLossRate, 0);
    }
}
