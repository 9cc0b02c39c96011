package cn.com.prirarix.cloudapp.utils.ping;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Sends single echo requests with the system ping program.
 */
public class PingUtil {
    private static final Pattern TIME = Pattern.compile("time[=<]([\\d.]+)\\s*ms");
    /** The ping programs under way; stopPing ends them. */
    private static final Set<Process> RUNNING = Collections.synchronizedSet(new HashSet<Process>());

    /**
     * One echo request that carries the payload's bytes. Returns the round trip in whole ms
     * (rounded up, so a reply is at least 1), or -1 when no reply came within timeoutMs.
     *
     * @throws InterruptedIOException when stopPing ended the request
     * @throws SocketException when ping could not send (the message is ping's own)
     * @throws IOException when the ping program could not be run
     */
    static long ping(InetAddress address, String payload, int timeoutMs)
            throws IOException, InterruptedException {
        byte[] data = payload.getBytes();
        List<String> command = new ArrayList<>(Arrays.asList("ping", "-n", "-c", "1",
                "-W", String.valueOf(Math.max(1, (int) Math.ceil(timeoutMs / 1000.0))),
                "-s", String.valueOf(data.length)));
        if (data.length > 0) {
            // ping fills the packet with up to 16 pattern bytes, given in hex
            StringBuilder pattern = new StringBuilder();
            for (int i = 0; i < Math.min(16, data.length); i++) {
                pattern.append(String.format("%02x", data[i]));
            }
            command.add("-p");
            command.add(pattern.toString());
        }
        command.add(address.getHostAddress());

        long start = System.nanoTime();
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        RUNNING.add(process);
        double rtt = -1;
        StringBuilder output = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
        String line;
        while ((line = reader.readLine()) != null) {
            output.append(line).append('\n');
            if (line.contains("bytes from")) {
                Matcher matcher = TIME.matcher(line);
                // With fewer than 16 payload bytes ping has no room for its timestamp and prints
                // no time: the time until the reply line is taken instead.
                rtt = matcher.find() ? Double.parseDouble(matcher.group(1))
                        : (System.nanoTime() - start) / 1e6;
            }
        }
        int exitCode = process.waitFor();
        if (!RUNNING.remove(process)) {
            throw new InterruptedIOException("ping stopped");
        }
        // ping exits with 1 when no reply came and with 2 on other errors
        if (exitCode > 1) {
            throw new SocketException(output.toString().trim());
        }
        if (rtt < 0 || rtt > timeoutMs) {
            return -1;
        }
        return Math.max(1, (long) Math.ceil(rtt));
    }

    /**
     * Ends every request under way; their Ping runs report nothing for them.
     */
    public static void stopPing() {
        synchronized (RUNNING) {
            for (Process process : RUNNING) {
                process.destroy();
            }
            RUNNING.clear();
        }
    }
}
