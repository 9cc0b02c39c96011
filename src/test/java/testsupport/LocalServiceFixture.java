package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

import api.ApiClients;
import localservice.SpeedTestService;

/**
 * The local speed-test service of this test run (127.0.0.1, ephemeral port), started on first use,
 * with ApiClients pointed at it; and a bounded wait that keeps the main looper running.
 */
public final class LocalServiceFixture {
    private static SpeedTestService service;

    private LocalServiceFixture() {
    }

    public static synchronized SpeedTestService service() {
        if (service == null) {
            try {
                service = new SpeedTestService();
                service.start();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            System.setProperty(ApiClients.SERVICE_URL_PROPERTY, service.url());
            if (!service.url().equals(ApiClients.getInstance().forgeMainUrl)) {
                ApiClients.INSTANCE = new ApiClients();
            }
        }
        return service;
    }

    /**
     * Runs the main looper until the condition holds; fails after timeoutMs of real time.
     */
    public static void waitFor(Callable<Boolean> condition, long timeoutMs) throws Exception {
        long deadline = System.currentTimeMillis() + timeoutMs;
        while (!condition.call()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out after " + timeoutMs + " ms");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Runs the main looper for ms of real time.
     */
    public static void runFor(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        waitFor(() -> System.currentTimeMillis() >= end, ms + 1000);
    }
}
