package cn.com.prirarix.cloudapp.speedtest.utils;

import cn.com.prirarix.cloudapp.speedtest.common.PingResult;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Pings a host a number of times with the system ping program and reads its summary.
 */
public class Ping {
    private static final Pattern ADDRESS = Pattern.compile("^PING \\S+ \\(([^)]+)\\)");
    private static final Pattern RECEIVED = Pattern.compile("(\\d+)\\s*received");
    private static final Pattern LOSS = Pattern.compile("([\\d.]+)%\\s*packet\\s*loss");
    private static final Pattern RTT = Pattern.compile("=\\s*([\\d.]+)/([\\d.]+)/([\\d.]+)");

    /**
     * Sends times echo requests 0.2 s apart, waiting up to timeout ms for each reply. The loss
     * (percent) is 100 unless ping reports otherwise, so a host that cannot be resolved or
     * reached gives 100; delay, pingMin and pingMax (ms) are set only when a reply came.
     */
    public PingResult pingTest(String host, Integer times, Integer timeout, int ttl) {
        PingResult result = new PingResult();
        result.setLoss(100F);
        result.setReceive(0);
        int waitSeconds = Math.max(1, (int) Math.ceil(timeout / 1000.0));
        try {
            Process process = new ProcessBuilder("ping", "-n", "-c", String.valueOf(times), "-i", "0.2",
                    "-W", String.valueOf(waitSeconds), "-t", String.valueOf(ttl), host)
                    .redirectErrorStream(true).start();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                Matcher matcher = ADDRESS.matcher(line);
                if (matcher.find()) {
                    result.setAddress(matcher.group(1));
                }
                matcher = RECEIVED.matcher(line);
                if (matcher.find()) {
                    result.setReceive(Integer.parseInt(matcher.group(1)));
                }
                matcher = LOSS.matcher(line);
                if (matcher.find()) {
                    result.setLoss(Float.parseFloat(matcher.group(1)));
                }
                matcher = RTT.matcher(line);
                if (matcher.find()) {
                    result.setPingMin(Float.parseFloat(matcher.group(1)));
                    result.setDelay(Float.parseFloat(matcher.group(2)));
                    result.setPingMax(Float.parseFloat(matcher.group(3)));
                }
            }
            process.waitFor();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return result;
    }
}
