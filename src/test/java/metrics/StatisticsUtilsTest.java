package metrics;

import static org.junit.Assert.assertEquals;

import com.dalvetix.lib_speedtest.unit.SpeedUnit;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The latency figures of a run (round trips in ms, the delays of the pings under load) and the unit conversion of its speeds.
 */
public class StatisticsUtilsTest {

    @Test
    public void interquartileMeanMedianAndMeanOfRoundTrips() {
        // sorted 10, 20, 30, 1000: the outer quarters drop out
        assertEquals(25.0, StatisticsUtils.trimmedMean(Arrays.asList(30L, 1000L, 10L, 20L)), 1e-9);
        // 5 values: the edge values of the middle half count 3/4
        assertEquals((0.75 * (20 + 40) + 30) / 2.5, StatisticsUtils.trimmedMean(Arrays.asList(10L, 20L, 30L, 40L, 50L)), 1e-9);
        // one round trip is its own mean (it counted three times)
        assertEquals(42.0, StatisticsUtils.trimmedMean(Collections.singletonList(42L)), 1e-9);
        assertEquals(0.0, StatisticsUtils.trimmedMean(Collections.<Long>emptyList()), 0);
        assertEquals(25.0, StatisticsUtils.median(Arrays.asList(30L, 1000L, 10L, 20L)), 0);
        assertEquals(265.0, StatisticsUtils.average(Arrays.asList(30L, 1000L, 10L, 20L)), 0);
    }

    @Test
    public void busyLatencyEchoesMeetTheirOwnPingEvenWithinOneMillisecond() {
        // the n-th echo answers the n-th ping: 30 during the download, 30 during the upload
        List<Long> received = new ArrayList<>();
        List<Long> downloadSent = new ArrayList<>();
        List<Long> uploadSent = new ArrayList<>();
        for (long i = 0; i < 30; i++) {
            downloadSent.add(i);
            uploadSent.add(100 + i);
        }
        List<Long> downloadDelays = new ArrayList<>();
        List<Long> uploadDelays = new ArrayList<>();
        SpeedWebSocketListener listener = new SpeedWebSocketListener(received, downloadSent, uploadSent, downloadDelays, uploadDelays);
        // echoes come quicker than one a millisecond
        for (int i = 0; i < 60; i++) {
            listener.onMessage(null, "PONG");
        }
        assertEquals(30, downloadDelays.size());
        assertEquals(30, uploadDelays.size());
        for (int i = 0; i < 30; i++) {
            assertEquals(received.get(i) - i, (long) downloadDelays.get(i));
            assertEquals(received.get(30 + i) - 100 - i, (long) uploadDelays.get(i));
        }
    }

    @Test
    public void engineSpeedsInMbitPerSecondConvertToTheCallersUnit() {
        assertEquals(80.0, SpeedUnitConverter.convertFromMbps(SpeedUnit.Mbitps, 80.0), 0);
        assertEquals(10.0, SpeedUnitConverter.convertFromMbps(SpeedUnit.MBps, 80.0), 0);
        assertEquals(10000.0, SpeedUnitConverter.convertFromMbps(SpeedUnit.KBps, 80.0), 0);
        // flow: bytes to MB
        assertEquals(12.5, SpeedUnitConverter.scaleToMega(12_500_000, 1.0), 0);
    }
}
