/*
 * Stand-in for the speed-test service that the SDK talks to (its licence, node, location,
 * special-test, report and cell-lookup endpoints, and the speed-test node itself), which cannot be
 * had here: one small HTTP and WebSocket server (NanoHTTPD) on 127.0.0.1. It answers with the
 * project's own transport encryption (crypto.AesCipher). The licence check always refuses.
 */
package localservice;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Logger;

import crypto.AesCipher;

import fi.iki.elonen.NanoHTTPD;
import fi.iki.elonen.NanoWSD;

public class SpeedTestService extends NanoWSD {
    /**
     * Code of the licence refusal: no appId is licensed by this service.
     */
    public static final int LICENCE_REFUSED = 40301;

    private static final long DEFAULT_DOWNLOAD_BYTES = 10L * 1024 * 1024;

    /**
     * A speed-test client ends a download by closing its connections mid-body: NanoHTTPD's report
     * of that is left out of the log. The logger is held here so that the filter stays.
     */
    private static final Logger SERVER_LOG = Logger.getLogger(NanoHTTPD.class.getName());

    static {
        SERVER_LOG.setFilter(record -> !"Could not send response to the client".equals(record.getMessage()));
    }

    private final Gson gson = new Gson();
    private final Map<String, AtomicInteger> requests = new ConcurrentHashMap<>();
    private final Map<String, List<Map<String, Object>>> records = new ConcurrentHashMap<>();
    private final Map<String, AtomicInteger> sessions = new ConcurrentHashMap<>();

    /**
     * A service on 127.0.0.1 with an ephemeral port; call start() then url().
     */
    public SpeedTestService() {
        super("127.0.0.1", 0);
    }

    @Override
    public void start() throws IOException {
        start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
    }

    /**
     * Base URL, e.g. "http://127.0.0.1:40123/".
     */
    public String url() {
        return "http://127.0.0.1:" + getListeningPort() + "/";
    }

    /**
     * How many requests reached the path, e.g. "/product/check".
     */
    public int requestCount(String path) {
        AtomicInteger count = requests.get(path);
        return count == null ? 0 : count.get();
    }

    /**
     * The decrypted records stored under a path, e.g. "/speed/store".
     */
    public List<Map<String, Object>> records(String path) {
        List<Map<String, Object>> list = records.get(path);
        return list == null ? Collections.<Map<String, Object>>emptyList() : new ArrayList<>(list);
    }

    @Override
    protected WebSocket openWebSocket(IHTTPSession handshake) {
        count(handshake.getUri());
        return new EchoSocket(handshake);
    }

    /**
     * Websocket of the node: each text frame (e.g. "PING 1700000000000") is echoed at once.
     */
    static class EchoSocket extends WebSocket {
        EchoSocket(IHTTPSession handshake) {
            super(handshake);
        }

        @Override
        protected void onOpen() {
        }

        @Override
        protected void onClose(WebSocketFrame.CloseCode code, String reason, boolean initiatedByRemote) {
        }

        @Override
        protected void onMessage(WebSocketFrame message) {
            try {
                send(message.getTextPayload());
            } catch (IOException ignored) {
            }
        }

        @Override
        protected void onPong(WebSocketFrame pong) {
        }

        @Override
        protected void onException(IOException exception) {
        }
    }

    @Override
    protected Response serveHttp(IHTTPSession session) {
        String path = session.getUri();
        count(path);
        try {
            switch (path) {
                case "/product/check":
                    return licenceCheck(session);
                case "/product/speedTimes":
                    return speedTimes(session);
                case "/node/list":
                    return nodeList();
                case "/ip":
                    return envelope(0, "", AesCipher.encryptWithDefaultKey(gson.toJson(locate(session.getRemoteIpAddress()))));
                case "/speedUp/query":
                    return envelope(0, "", AesCipher.encryptWithDefaultKey(gson.toJson(
                            Collections.singletonMap("buid", "buid-" + Integer.toHexString(session.getRemoteIpAddress().hashCode())))));
                case "/speedAdd/getAddItem":
                    return envelope(0, "", AesCipher.encryptWithDefaultKey(gson.toJson(specialTests())));
                case "/device/store":
                case "/networkProcess/store":
                case "/sim/store":
                    store(path, session);
                    return envelope(0, "", null);
                case "/speed/store":
                    return speedStore(session);
                case "/tool/mobile/getEarfcnInfo":
                    return earfcn(session.getParms().get("earfcn"));
                case "/tool/mobile/getNrarfcnInfo":
                    return nrarfcn(session.getParms().get("arfcn"));
                case "/ping":
                    return newFixedLengthResponse(Response.Status.OK, "text/plain", "pong");
                case "/page":
                    return newFixedLengthResponse(Response.Status.OK, "text/html",
                            "<!DOCTYPE html><html><head><title>Local page</title></head><body><p>Page of the local speed-test service.</p></body></html>");
                case "/download":
                    return download(session.getParms().get("size"));
                case "/upload":
                    return upload(session);
                default:
                    return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "not found: " + path);
            }
        } catch (Exception e) {
            return envelope(40000, "bad request: " + e.getMessage(), null);
        }
    }

    private void count(String path) {
        requests.computeIfAbsent(path, p -> new AtomicInteger()).incrementAndGet();
    }

    private Response envelope(int code, String msg, Object data) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", code);
        body.put("msg", msg);
        body.put("data", data);
        return newFixedLengthResponse(Response.Status.OK, "application/json", gson.toJson(body));
    }

    /**
     * The "data" form field, decrypted with the default key and parsed as a JSON object.
     */
    @SuppressWarnings("unchecked")
    private Map<String, Object> formData(IHTTPSession session) throws IOException, ResponseException {
        session.parseBody(new HashMap<String, String>());
        String data = session.getParms().get("data");
        String json = data == null ? null : AesCipher.decryptWithDefaultKey(data);
        if (json == null) {
            throw new IOException("data is missing or not encrypted with the protocol key");
        }
        return gson.fromJson(json, Map.class);
    }

    /**
     * POST /product/check: reads appId and the encrypted appKey, and refuses, always.
     */
    private Response licenceCheck(IHTTPSession session) throws IOException, ResponseException {
        Map<String, Object> request = formData(session);
        return envelope(LICENCE_REFUSED, "licence refused: appId " + request.get("appId") + " is not licensed for "
                + request.get("sdkName"), null);
    }

    private Response speedTimes(IHTTPSession session) throws IOException, ResponseException {
        Map<String, Object> request = formData(session);
        int times = sessions.computeIfAbsent(String.valueOf(request.get("appId")), k -> new AtomicInteger()).incrementAndGet();
        return envelope(0, "", Collections.singletonMap("times", times));
    }

    /**
     * This server is the only node: websocket, ping, download and upload URLs all point here.
     */
    private Response nodeList() {
        String host = "127.0.0.1:" + getListeningPort();
        Map<String, Object> node = new LinkedHashMap<>();
        node.put("id", "1");
        node.put("sponsor", "Local speed-test service");
        node.put("city", "Localhost");
        node.put("country", "Local");
        node.put("operator", "Loopback");
        node.put("distance", 0);
        node.put("host", host);
        node.put("pingUrl", "http://" + host + "/ping");
        node.put("downloadUrl", "http://" + host + "/download");
        node.put("uploadUrl", "http://" + host + "/upload");
        node.put("websocketUrl", "ws://" + host + "/ws");
        node.put("isPrivate", 0);
        return newFixedLengthResponse(Response.Status.OK, "application/json",
                gson.toJson(Collections.singletonMap("data", Collections.singletonList(node))));
    }

    /**
     * Location of a caller's address, from the kind of address it is.
     */
    private Map<String, Object> locate(String ip) throws IOException {
        InetAddress address = InetAddress.getByName(ip);
        Map<String, Object> location = new LinkedHashMap<>();
        location.put("ip", ip);
        if (address.isLoopbackAddress()) {
            location.put("city", "Localhost");
            location.put("isp", "Loopback");
        } else if (address.isSiteLocalAddress() || address.isLinkLocalAddress()) {
            location.put("city", "Local network");
            location.put("isp", "Private network");
        } else {
            location.put("city", "Unknown");
            location.put("isp", "Unknown");
        }
        return location;
    }

    /**
     * The special tests: two game entries pinging this machine, a web test opening this server's
     * page, and an entry of a type the SDK does not know.
     */
    private List<Map<String, Object>> specialTests() {
        List<Map<String, Object>> list = new ArrayList<>();
        list.add(specialTest("game", "Local game host", Collections.singletonList("127.0.0.1")));
        list.add(specialTest("web", "Local page", Collections.singletonList(url() + "page")));
        list.add(specialTest("game", "Local game host, second entry", Collections.singletonList("127.0.0.1")));
        list.add(specialTest("vr", "Local VR host", Collections.singletonList("127.0.0.1")));
        return list;
    }

    private Map<String, Object> specialTest(String type, String name, List<String> urls) {
        Map<String, Object> source = new LinkedHashMap<>();
        source.put("name", name);
        source.put("type", type);
        source.put("speed_url", urls);
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("type", type);
        entry.put("list", Collections.singletonList(source));
        return entry;
    }

    private Map<String, Object> store(String path, IHTTPSession session) throws IOException, ResponseException {
        Map<String, Object> record = formData(session);
        records.computeIfAbsent(path, p -> Collections.synchronizedList(new ArrayList<Map<String, Object>>())).add(record);
        return record;
    }

    /**
     * Stores the speed record and answers it back, encrypted, with its id and the caller's location.
     */
    private Response speedStore(IHTTPSession session) throws IOException, ResponseException {
        Map<String, Object> answer = new LinkedHashMap<>(store("/speed/store", session));
        answer.putAll(locate(session.getRemoteIpAddress()));
        answer.put("id", String.valueOf(records("/speed/store").size()));
        return envelope(0, "", AesCipher.encryptWithDefaultKey(gson.toJson(answer)));
    }

    /**
     * GET /download?size=n: n bytes (10 MiB by default).
     */
    private Response download(String size) {
        final long total = size == null ? DEFAULT_DOWNLOAD_BYTES : Long.parseLong(size);
        InputStream bytes = new InputStream() {
            private long left = total;

            @Override
            public int read() {
                if (left <= 0) {
                    return -1;
                }
                left--;
                return (int) (left & 0xff);
            }

            @Override
            public int read(byte[] buffer, int offset, int length) {
                if (left <= 0) {
                    return -1;
                }
                int n = (int) Math.min(length, left);
                Arrays.fill(buffer, offset, offset + n, (byte) 0x5a);
                left -= n;
                return n;
            }
        };
        return newFixedLengthResponse(Response.Status.OK, "application/octet-stream", bytes, total);
    }

    /**
     * POST /upload: reads the whole body and answers how many bytes came.
     */
    private Response upload(IHTTPSession session) throws IOException {
        String length = session.getHeaders().get("content-length");
        long left = length == null ? 0 : Long.parseLong(length);
        long received = 0;
        byte[] buffer = new byte[64 * 1024];
        InputStream in = session.getInputStream();
        while (left > 0) {
            int n = in.read(buffer, 0, (int) Math.min(buffer.length, left));
            if (n < 0) {
                break;
            }
            left -= n;
            received += n;
        }
        return envelope(0, "", Collections.singletonMap("bytes", received));
    }

    /**
     * LTE bands (3GPP TS 36.101): band, name, F_DL_low (MHz), N_Offs-DL, last DL EARFCN,
     * F_UL_low (MHz), N_Offs-UL; F_UL_low 0 marks TDD (uplink on the downlink channel).
     */
    private static final double[][] LTE_BANDS = {
            {1, 2100, 2110, 0, 599, 1920, 18000},
            {3, 1800, 1805, 1200, 1949, 1710, 19200},
            {5, 850, 869, 2400, 2649, 824, 20400},
            {7, 2600, 2620, 2750, 3449, 2500, 20750},
            {8, 900, 925, 3450, 3799, 880, 21450},
            {20, 800, 791, 6150, 6449, 832, 24150},
            {28, 700, 758, 9210, 9659, 703, 27210},
            {34, 2000, 2010, 36200, 36349, 0, 0},
            {38, 2600, 2570, 37750, 38249, 0, 0},
            {39, 1900, 1880, 38250, 38649, 0, 0},
            {40, 2300, 2300, 38650, 39649, 0, 0},
            {41, 2500, 2496, 39650, 41589, 0, 0},
    };

    /**
     * GET tool/mobile/getEarfcnInfo?earfcn=n: band and frequencies of a downlink EARFCN,
     * F = F_low + 0.1 (N - N_Offs).
     */
    private Response earfcn(String value) {
        int n = Integer.parseInt(value);
        for (double[] band : LTE_BANDS) {
            if (n >= band[3] && n <= band[4]) {
                boolean tdd = band[5] == 0;
                int ul = tdd ? n : (int) (n - band[3] + band[6]);
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("band", String.valueOf((int) band[0]));
                info.put("name", (int) band[1] + "MHz");
                info.put("bandwidth", String.format(java.util.Locale.US, "%.0f", (band[4] - band[3] + 1) / 10));
                info.put("downlink", String.format(java.util.Locale.US, "%.1f", band[2] + 0.1 * (n - band[3])));
                info.put("uplink", String.format(java.util.Locale.US, "%.1f",
                        tdd ? band[2] + 0.1 * (n - band[3]) : band[5] + 0.1 * (ul - band[6])));
                info.put("earfcnDl", String.valueOf(n));
                info.put("earfcnUl", String.valueOf(ul));
                info.put("mode", tdd ? "TDD" : "FDD");
                return envelope(0, "", info);
            }
        }
        return envelope(40400, "no LTE band holds EARFCN " + n, null);
    }

    /**
     * NR bands (3GPP TS 38.104): band, name, first and last DL NR-ARFCN, UL minus DL NR-ARFCN,
     * raster step (in NR-ARFCN); a 0 UL offset marks TDD.
     */
    private static final int[][] NR_BANDS = {
            {1, 2100, 422000, 434000, -38000, 20},
            {3, 1800, 361000, 376000, -19000, 20},
            {5, 850, 173800, 178800, -9000, 20},
            {8, 900, 185000, 192000, -9000, 20},
            {28, 700, 151600, 160600, -11000, 20},
            {41, 2500, 499200, 537999, 0, 6},
            {77, 3700, 620000, 680000, 0, 2},
            {78, 3500, 620000, 653333, 0, 2},
            {79, 4700, 693334, 733333, 0, 2},
    };

    /**
     * Frequency of an NR-ARFCN in MHz: F = F_REF-Offs + dF_Global (N - N_REF-Offs).
     */
    static double nrFrequency(int n) {
        if (n < 600000) {
            return 0.005 * n;
        } else if (n < 2016667) {
            return 3000 + 0.015 * (n - 600000);
        }
        return 24250.08 + 0.06 * (n - 2016667);
    }

    /**
     * GET tool/mobile/getNrarfcnInfo?arfcn=n: every NR band holding the downlink NR-ARFCN, with
     * its frequencies.
     */
    private Response nrarfcn(String value) {
        int n = Integer.parseInt(value);
        List<Map<String, Object>> list = new ArrayList<>();
        for (int[] band : NR_BANDS) {
            if (n >= band[2] && n <= band[3]) {
                boolean tdd = band[4] == 0;
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("band", "n" + band[0]);
                info.put("name", band[1] + "MHz");
                info.put("mode", tdd ? "TDD" : "FDD");
                info.put("DownlinkNrArfcn", String.valueOf(n));
                info.put("UplinkNrArfcn", String.valueOf(n + band[4]));
                info.put("DownlinkFrequency", String.format(java.util.Locale.US, "%.3f", nrFrequency(n)));
                info.put("UplinkFrequency", String.format(java.util.Locale.US, "%.3f", nrFrequency(n + band[4])));
                info.put("nrefStepSize", String.valueOf(band[5]));
                info.put("raster", band[5] == 20 ? "100kHz" : "30kHz");
                list.add(info);
            }
        }
        return list.isEmpty() ? envelope(40400, "no NR band holds NR-ARFCN " + n, null) : envelope(0, "", list);
    }
}
