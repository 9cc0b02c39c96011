/*
 * Reads CPU figures from procfs and sysfs text files through readLine and readInt, which turn any
 * read or parse failure into null or 0. getCpuUsage keeps the previous /proc/stat totals in static
 * fields, and is synchronized so that concurrent callers update both totals together. The instance
 * getters read cpu0 only.
 */
package cpu;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * CPU figures read from /proc and /sys: usage since the previous call, name, core count and the
 * frequencies (kHz) of cpu0. A figure that cannot be read is 0 (or "" for the name).
 */
public class CpuInfoManager {
    private static final CpuInfoManager INSTANCE = new CpuInfoManager();
    private static long lastTotal;
    private static long lastIdle;

    public static CpuInfoManager getInstance() {
        return INSTANCE;
    }

    /**
     * Busy share (0..100) of all cores since the previous call, from /proc/stat; the first call
     * measures since boot.
     */
    public static synchronized int getCpuUsage() {
        // Only the first line is read: the aggregate "cpu" row of jiffy counters.
        String line = readLine("/proc/stat");
        if (line == null || !line.startsWith("cpu")) {
            return 0;
        }
        String[] parts = line.trim().split("\\s+");
        long total = 0;
        for (int i = 1; i < parts.length; i++) {
            total += Long.parseLong(parts[i]);
        }
        // Idle time is the idle column plus the iowait column when there is one.
        long idle = Long.parseLong(parts[4]) + (parts.length > 5 ? Long.parseLong(parts[5]) : 0);
        long totalDiff = total - lastTotal;
        long idleDiff = idle - lastIdle;
        lastTotal = total;
        lastIdle = idle;
        // Example: previous total 1000 with idle 800, now total 1200 with idle 950. That gives
        // totalDiff 200 and idleDiff 150, so usage is (200-150)*100/200 = 25.
        return totalDiff <= 0 ? 0 : (int) ((totalDiff - idleDiff) * 100 / totalDiff);
    }

    public String getCpuName() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("Hardware") || line.startsWith("model name")) {
                    // Takes the trimmed text after the first colon of the first "Hardware" or
                    // "model name" line.
                    return line.substring(line.indexOf(':') + 1).trim();
                }
            }
        } catch (IOException ignored) {
        }
        return "";
    }

    public int getCpuCount() {
        return Runtime.getRuntime().availableProcessors();
    }

    public int getCpuMaxFre() {
        return readInt("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
    }

    public int getCpuMinFre() {
        return readInt("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq");
    }

    public int getCurrentFre() {
        return readInt("/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq");
    }

    static String readLine(String path) {
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            return reader.readLine();
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Only the first line is parsed; a missing file, blank text or non-numeric text all give 0, so
     * callers cannot tell a real 0 from a failure.
     */
    static int readInt(String path) {
        String line = readLine(path);
        try {
            return line == null ? 0 : Integer.parseInt(line.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
