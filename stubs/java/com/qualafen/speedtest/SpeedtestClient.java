/*
 * Stand-in for the native speed-test client library rs-speedtest-client-jni (an Android .so that
 * cannot be had here), its Java half: the C half (stubs/jni/rs_speedtest_client_jni.c) hands each
 * native method of Test on to the static method of the same name here. A run opens the set number
 * of connections to each node (GET on its download URL, POST of bytes to its upload URL), counts
 * the bytes over the set duration and reports each sample's speed in Mbit/s.
 */
package com.qualafen.speedtest;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

final class SpeedtestClient {
    /**
     * Time between two speed samples.
     */
    static final long SAMPLE_MS = 200;
    private static final int CHUNK = 64 * 1024;
    private static final int UPLOAD_REQUEST_BYTES = 1024 * 1024;
    private static final int TIMEOUT_MS = 3000;

    private static final Map<Long, SpeedtestClient> CLIENTS = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT_HANDLE = new AtomicLong();

    private final List<Node> nodes = new CopyOnWriteArrayList<>();
    private volatile long nodeCount;
    private volatile long connectCount;
    private volatile long downloadDuration;
    private volatile long uploadDuration;
    private volatile Speed downloadSpeed;
    private volatile Speed uploadSpeed;
    private volatile boolean stopped;

    static long create() {
        long handle = NEXT_HANDLE.incrementAndGet();
        CLIENTS.put(handle, new SpeedtestClient());
        return handle;
    }

    private static SpeedtestClient client(long handle) {
        SpeedtestClient client = CLIENTS.get(handle);
        if (client == null) {
            throw new IllegalStateException("no speed test with handle " + handle);
        }
        return client;
    }

    static boolean addNode(long handle, Node node) {
        return client(handle).nodes.add(node);
    }

    static void destroy(long handle) {
        CLIENTS.remove(handle);
    }

    static void stop(long handle) {
        client(handle).stopped = true;
    }

    static void onDownloadSpeed(long handle, Speed speed) {
        client(handle).downloadSpeed = speed;
    }

    static void onUploadSpeed(long handle, Speed speed) {
        client(handle).uploadSpeed = speed;
    }

    static void setDownloadDuration(long handle, long ms) {
        client(handle).downloadDuration = ms;
    }

    static void setUploadDuration(long handle, long ms) {
        client(handle).uploadDuration = ms;
    }

    static void setNodeConnectCount(long handle, long count) {
        client(handle).connectCount = count;
    }

    static void setNodeCount(long handle, long count) {
        client(handle).nodeCount = count;
    }

    static Result download(long handle) {
        SpeedtestClient client = client(handle);
        return client.run(true, client.downloadDuration, client.downloadSpeed);
    }

    static Result upload(long handle) {
        SpeedtestClient client = client(handle);
        return client.run(false, client.uploadDuration, client.uploadSpeed);
    }

    /**
     * Blocks for the duration (or until stop): every SAMPLE_MS the bytes of that interval give one
     * speed, handed to the callback with the total bytes and the time since the start. speeds holds
     * the mean speed up to each sample, so its last entry is the run's speed. With no node the run
     * does nothing and its arrays stay empty.
     */
    private Result run(boolean download, long duration, Speed callback) {
        List<Thread> workers = new ArrayList<>();
        AtomicLong bytes = new AtomicLong();
        long start = System.currentTimeMillis();
        long deadline = start + duration;
        for (int n = 0; n < Math.min(nodeCount, nodes.size()); n++) {
            String url = download ? nodes.get(n).getDownload() : nodes.get(n).getUpload();
            for (int i = 0; i < connectCount; i++) {
                Thread worker = new Thread(() -> transfer(url, download, bytes, deadline), "speedtest-" + (download ? "down" : "up"));
                worker.setDaemon(true);
                worker.start();
                workers.add(worker);
            }
        }
        List<Double> invSpeeds = new ArrayList<>();
        List<Long> invMs = new ArrayList<>();
        List<Long> invBytes = new ArrayList<>();
        List<Double> speeds = new ArrayList<>();
        long last = start;
        long lastBytes = 0;
        while (!workers.isEmpty() && !stopped && System.currentTimeMillis() < deadline) {
            try {
                Thread.sleep(Math.max(1, Math.min(SAMPLE_MS, deadline - System.currentTimeMillis())));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
            long now = System.currentTimeMillis();
            long total = bytes.get();
            long ms = Math.max(1, now - last);
            double speed = mbps(total - lastBytes, ms);
            invSpeeds.add(speed);
            invMs.add(ms);
            invBytes.add(total - lastBytes);
            speeds.add(mbps(total, Math.max(1, now - start)));
            last = now;
            lastBytes = total;
            if (callback != null) {
                callback.speed(speed, total, now - start);
            }
        }
        for (Thread worker : workers) {
            try {
                worker.join(TIMEOUT_MS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        Result result = new Result();
        result.setStatus(stopped ? ResultStatus.Stoped : download ? ResultStatus.Downloaded : ResultStatus.Uploaded);
        result.setBytes(lastBytes);
        result.setMillseconds(last - start);
        result.setInvSpeeds(toDoubles(invSpeeds));
        result.setSpeeds(toDoubles(speeds));
        result.setInvMillseconds(toLongs(invMs));
        result.setInvBytes(toLongs(invBytes));
        return result;
    }

    /**
     * One connection: repeated requests until the deadline or stop, counting each chunk read or
     * written. A failed request is tried again after a short pause.
     */
    private void transfer(String url, boolean download, AtomicLong bytes, long deadline) {
        byte[] buffer = new byte[CHUNK];
        while (!stopped && System.currentTimeMillis() < deadline) {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(TIMEOUT_MS);
                connection.setReadTimeout(TIMEOUT_MS);
                if (download) {
                    try (InputStream in = connection.getInputStream()) {
                        int n;
                        while (!stopped && System.currentTimeMillis() < deadline && (n = in.read(buffer)) >= 0) {
                            bytes.addAndGet(n);
                        }
                    }
                } else {
                    connection.setDoOutput(true);
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("Content-Type", "application/octet-stream");
                    connection.setFixedLengthStreamingMode(UPLOAD_REQUEST_BYTES);
                    try (OutputStream out = connection.getOutputStream()) {
                        for (int sent = 0; sent < UPLOAD_REQUEST_BYTES; sent += CHUNK) {
                            if (stopped || System.currentTimeMillis() >= deadline) {
                                return;
                            }
                            out.write(buffer, 0, CHUNK);
                            bytes.addAndGet(CHUNK);
                        }
                    }
                    connection.getResponseCode();
                }
            } catch (Exception e) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException interrupted) {
                    return;
                }
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
    }

    private static double mbps(long bytes, long ms) {
        return bytes * 8.0 / ms / 1000.0;
    }

    private static double[] toDoubles(List<Double> list) {
        double[] array = new double[list.size()];
        for (int i = 0; i < array.length; i++) {
            array[i] = list.get(i);
        }
        return array;
    }

    private static long[] toLongs(List<Long> list) {
        long[] array = new long[list.size()];
        for (int i = 0; i < array.length; i++) {
            array[i] = list.get(i);
        }
        return array;
    }
}
