/*
 * Checks PingModule against the loopback address. startPing sends each reply as a PING_EVENT_DATA
 * event with its index, success flag and ping time, then one event with an onEnd key. The helpers
 * read every event the host has collected so far. Events from earlier runs in the same test
 * therefore stay at the front, and the tests skip them by count.
 */
package cn.com.prirarix.cloudapp.module.ping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import cn.com.prirarix.cloudapp.ReactHost;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReadableMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PingModuleTest {
    private ReactHost host;
    private PingModule module;

    @Before
    public void setUp() {
        host = ReactHost.start();
        module = host.module(PingModule.class);
    }

    private static JavaOnlyMap params(int timeout, int timeDelay, int pingNum) {
        Map<String, Object> params = new HashMap<>();
        params.put("ip", "127.0.0.1");
        params.put("timeout", timeout);
        params.put("timeDelay", timeDelay);
        params.put("pingSize", 56);
        params.put("pingNum", pingNum);
        return JavaOnlyMap.from(params);
    }

    /** The replies until {onEnd:true}, which must come within 15 s. */
    private List<ReadableMap> repliesUntilEnd() {
        // 300 rounds of 50 ms make the 15 s. Each round rebuilds the list from every event the
        // host holds and stops at the first onEnd, so an earlier run in the same test must not
        // have sent one.
        for (int i = 0; i < 300; i++) {
            List<ReadableMap> replies = new ArrayList<>();
            for (Object event : host.events("PING_EVENT_DATA")) {
                ReadableMap map = (ReadableMap) event;
                if (map.hasKey("onEnd")) {
                    return replies;
                }
                replies.add(map);
            }
            host.idle(50);
        }
        throw new AssertionError("no onEnd");
    }

    private List<Object> indexes(List<ReadableMap> replies) {
        List<Object> indexes = new ArrayList<>();
        for (ReadableMap reply : replies) {
            indexes.add(reply.getInt("index"));
        }
        return indexes;
    }

    @Test
    public void eachReplyIsSentThenTheEnd() {
        module.startPing(params(1000, 100, 3));
        List<ReadableMap> replies = repliesUntilEnd();
        // Indexes count from 0 in order, one per requested ping.
        assertEquals(Arrays.asList(0, 1, 2), indexes(replies));
        for (ReadableMap reply : replies) {
            assertTrue(reply.getBoolean("success"));
            assertTrue(reply.getDouble("ping") >= 1);
        }
    }

    @Test
    public void pauseHoldsThePingsAndResumeGoesOnWithTheNextIndex() {
        module.startPing(params(1000, 300, 4));
        // Pauses only after the first reply, so the pause falls within the four pings.
        while (host.events("PING_EVENT_DATA").isEmpty()) {
            host.idle(20);
        }
        module.pausePing();
        int sent = host.events("PING_EVENT_DATA").size();
        // 1500 ms is five times the 300 ms delay, yet no reply may come while paused.
        host.idle(1500);
        assertEquals(sent, host.events("PING_EVENT_DATA").size());
        module.resumePing();
        // Resuming goes on from the next index, with none repeated or skipped.
        assertEquals(Arrays.asList(0, 1, 2, 3), indexes(repliesUntilEnd()));
    }

    @Test
    public void aNewStartReplacesTheRunningOrPausedPing() {
        module.startPing(params(1000, 300, 50));
        await(1);
        module.pausePing();
        // a host that does not resolve starts nothing, and the paused ping stays stopped
        JavaOnlyMap unresolvable = params(1000, 300, 50);
        unresolvable.putString("ip", "no-such-host.invalid");
        // Replacing with an unresolvable host stops the paused run without starting another, so
        // 1000 ms pass with no event.
        module.startPing(unresolvable);
        int sent = host.events("PING_EVENT_DATA").size();
        host.idle(1000);
        assertEquals(sent, host.events("PING_EVENT_DATA").size());

        module.startPing(params(1000, 300, 50));
        await(sent + 1);
        sent = host.events("PING_EVENT_DATA").size();
        // A 3-ping run at 100 ms replaces the one in progress. Its replies must come straight
        // after the events counted in sent, so the old run sends nothing further, not even its
        // end.
        module.startPing(params(1000, 100, 3));
        // only the newest run's replies, then its end, then nothing more
        List<ReadableMap> replies = repliesUntilEnd().subList(sent, sent + 3);
        assertEquals(Arrays.asList(0, 1, 2), indexes(replies));
        // 700 ms later there are exactly 3 replies and 1 end beyond sent.
        host.idle(700);
        assertEquals(sent + 4, host.events("PING_EVENT_DATA").size());
    }

    /**
     * Polls every 20 ms until the host holds that many events, with no time limit.
     */
    private void await(int events) {
        while (host.events("PING_EVENT_DATA").size() < events) {
            host.idle(20);
        }
    }

    @Test
    public void aReplyLaterThanTheTimeoutIsALoss() {
        // A timeout of 0 makes every reply too late: each counts as a loss with ping -1, and the
        // run still sends both replies and its end.
        module.startPing(params(0, 100, 2));
        List<ReadableMap> replies = repliesUntilEnd();
        assertEquals(2, replies.size());
        for (ReadableMap reply : replies) {
            assertFalse(reply.getBoolean("success"));
            assertEquals(-1, reply.getDouble("ping"), 0);
        }
    }
}
