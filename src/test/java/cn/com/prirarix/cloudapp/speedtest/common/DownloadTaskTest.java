/*
 * Runs the speed-test download tasks as threads against a local HttpServer and checks the messages
 * they post to a Handler on the main looper. runToEnd starts and joins a task, then idles the main
 * looper so queued messages reach handleMessage, which keeps copies in messages. Assertions read
 * each message's what code and its Bundle data for progress, average, error and cancel outcomes.
 */
package cn.com.prirarix.cloudapp.speedtest.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
public class DownloadTaskTest {

    /**
     * The what codes the tasks post; each one is compared against Message.what.
     */
    private static final int PROGRESS = 3586;
    private static final int AVERAGE = 3585;
    private static final int ERROR = 3587;
    private static final int CANCELLED = 3588;

    private HttpServer server;
    private ExecutorService executor;
    private final List<Message> messages = new ArrayList<>();
    private Handler handler;

    /**
     * A download server on 127.0.0.1: every path answers with 1 MB, sent in 16 KB pieces 2 ms
     * apart, so the measured speed stays far below what the int sums can hold.
     */
    @Before
    public void startServer() throws IOException {
        // Port 0 picks a free loopback port, which url() reads back.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            try {
                // 1 << 20 is 1,048,576 bytes, exactly the 64 pieces of 16,384 bytes written below.
                exchange.sendResponseHeaders(200, 1 << 20);
                OutputStream out = exchange.getResponseBody();
                byte[] piece = new byte[16 * 1024];
                for (int i = 0; i < 64; i++) {
                    out.write(piece);
                    out.flush();
                    Thread.sleep(2);
                }
            } catch (IOException | InterruptedException e) {
                // the client stopped reading
            } finally {
                exchange.close();
            }
        });
        // A cached pool gives each concurrent connection its own thread, and shutdownNow in
        // stopServer can then interrupt handlers that are still sending.
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.start();
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Looper recycles a Message after handleMessage returns, so a copy is stored
                // instead of the original.
                Message copy = Message.obtain();
                copy.copyFrom(msg);
                messages.add(copy);
            }
        };
    }

    @After
    public void stopServer() {
        server.stop(0);
        // Interrupts handlers still sleeping between pieces; their exception ends in the handler's
        // catch.
        executor.shutdownNow();
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** A port on 127.0.0.1 that nothing listens on. */
    private static String refusedUrl(String path) throws IOException {
        // The socket closes when the try block ends, so the port is left free and nothing is
        // listening on it.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return "http://127.0.0.1:" + socket.getLocalPort() + path;
        }
    }

    private void runToEnd(Thread task) throws InterruptedException {
        task.start();
        // Waits at most 20 s; a task still alive fails the test instead of hanging it.
        task.join(20000);
        assertFalse("task still running", task.isAlive());
        // Delivers the messages the task posted while it ran.
        ShadowLooper.idleMainLooper();
    }

    private Message last() {
        // Throws if no message arrived.
        return messages.get(messages.size() - 1);
    }

    @Test
    public void fourThreadTaskReportsProgressThenAnAverageSpeed() throws Exception {
        runToEnd(new FourThreadDownloadTask(url("/speedtest/file"), handler, 2));

        // 2 s give 40 samples: a progress message every 10 samples except at the last one
        assertEquals(4, messages.size());
        // The first three messages are PROGRESS with a positive SPEED_TEMP.
        for (int i = 0; i < 3; i++) {
            assertEquals(PROGRESS, messages.get(i).what);
            assertTrue(messages.get(i).getData().getDouble("SPEED_TEMP") > 0);
        }
        assertEquals(AVERAGE, last().what);
        assertTrue(last().getData().getDouble("SPEED_AVG") > 0);
    }

    @Test
    public void fourThreadTaskReportsConnectTimeoutWhenEveryThreadFails() throws Exception {
        runToEnd(new FourThreadDownloadTask(refusedUrl("/speedtest/file"), handler, 2));

        // With every connection refused, exactly one ERROR arrives, with code CONNECT_TIMEOUT and
        // SPEED_AVG 0.
        assertEquals(1, messages.size());
        assertEquals(ERROR, last().what);
        assertEquals("CONNECT_TIMEOUT", last().getData().getString("ERROR_CODE"));
        assertEquals(0.0, last().getData().getDouble("SPEED_AVG"), 0);
    }

    @Test
    public void fourThreadTaskCancelledStopsAtTheNextProgressAndSendsOnlyCancelled() throws Exception {
        FourThreadDownloadTask task = new FourThreadDownloadTask(url("/speedtest/file"), handler, 10);
        // Cancelled before it starts, the task must still end within 5 s even though it was given
        // 10, and post only the two CANCELLED messages.
        task.setCancelled();
        long start = System.nanoTime();
        runToEnd(task);

        assertTrue((System.nanoTime() - start) / 1000000 < 5000);
        assertEquals(2, messages.size());
        for (Message message : messages) {
            assertEquals(CANCELLED, message.what);
        }
    }

    @Test
    public void backupUrlTaskMeasuresFromTheBackupWhenTheFirstServerFails() throws Exception {
        String backup = url("/speedtest/upload.php");
        // The first URL is refused, so every reported URL, from the first PROGRESS to the AVERAGE,
        // must be the backup.
        runToEnd(new BackupUrlDownloadTask(refusedUrl("/speedtest/upload.php"), backup, handler, 2, 2));

        assertEquals(PROGRESS, messages.get(0).what);
        assertEquals(backup, messages.get(0).getData().getString("URL"));
        assertEquals(AVERAGE, last().what);
        assertEquals(backup, last().getData().getString("URL"));
        assertTrue(last().getData().getDouble("SPEED_AVG") > 0);
    }

    @Test
    public void backupUrlTaskInterruptedReportsAnErrorAndStopsItsDownloads() throws Exception {
        BackupUrlDownloadTask task = new BackupUrlDownloadTask(url("/speedtest/file"), null, handler, 10, 2);
        task.start();
        // Idles the main looper every 20 ms until the task's first message arrives, so the
        // interrupt lands while downloads are running.
        while (messages.isEmpty()) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        task.interrupt();
        task.join(5000);
        ShadowLooper.idleMainLooper();
        assertEquals(ERROR, last().what);
        // Gives the download threads 500 ms to end, then no live thread whose name starts with
        // "SpeedtestDownLoad" may remain.
        Thread.sleep(500);
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            assertFalse(thread.getName(), thread.getName().startsWith("SpeedtestDownLoad") && thread.isAlive());
        }
    }

    @Test
    public void backupUrlTaskReportsAnErrorForAUrlItCannotBuild() throws Exception {
        // "no url" cannot be built into a URL, which must give one ERROR message with code "ERROR"
        // and the text echoed as URL.
        runToEnd(new BackupUrlDownloadTask("no url", null, handler, 2, 2));

        assertEquals(1, messages.size());
        Bundle data = last().getData();
        assertEquals(ERROR, last().what);
        assertEquals("ERROR", data.getString("ERROR_CODE"));
        assertEquals("no url", data.getString("URL"));
    }
}
