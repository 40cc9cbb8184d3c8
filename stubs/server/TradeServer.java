/*
 * Replacement server for the app's HTTP services and its quote push, written for this project
 * because the real servers can't be had here. JDK only; start it with
 *     java stubs/server/TradeServer.java [dataDir] [httpPort] [pushPort]
 * (defaults stubs/server/data, 8686, 8687). The app reaches it through TradeConstants
 * (System property trade.server, default http://127.0.0.1:8686/) and SocketUtil
 * (trade.quote.host / trade.quote.port, default 127.0.0.1:8687).
 *
 * Every answer is computed from the data files of dataDir and from the server's state: quotes move
 * by a random walk from each stock's previous close, market status follows the HK and US trading
 * hours, lists are filtered and paged as the request asks.
 *
 * Envelopes: paths under /api/ and /security/ answer BaseResponse {errno, errmsg, data}; paths
 * under /quotation/ answer QuotationHttpResult {code, message, result: {data}}.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.DayOfWeek;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.function.Function;

public class TradeServer {
    final Path dataDir;
    final Map<String, Function<Request, Object>> routes = new HashMap<>();
    final Market market;
    final List<PushClient> pushClients = new CopyOnWriteArrayList<>();

    TradeServer(Path dataDir) throws IOException {
        this.dataDir = dataDir;
        this.market = new Market(Json.list(read("stocks.json")));
        routes();
    }

    Object read(String file) throws IOException {
        return Json.parse(new String(Files.readAllBytes(dataDir.resolve(file)), StandardCharsets.UTF_8));
    }

    Object data(String file) {
        try {
            return read(file);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The calls of the app's start and core; see the README for the list. */
    void routes() {
        routes.put("GET /security/app/config/list", r -> data("appconfig.json"));
        routes.put("GET /api/ad/list", r -> {
            List<Object> ads = new ArrayList<>();
            for (Object o : Json.list(data("ads.json"))) {
                Map<String, Object> ad = new LinkedHashMap<>(Json.map(o));
                if (r.param("position").equals(ad.remove("position"))) {
                    ad.put("imgUrl", r.base() + ad.get("imgUrl"));
                    ads.add(ad);
                }
            }
            return ads;
        });
        routes.put("GET /api/notice/info", r -> {
            List<Object> notices = new ArrayList<>();
            for (Object o : Json.list(data("notices.json"))) {
                if (String.valueOf(Json.map(o).get("type")).equals(r.param("type"))) {
                    notices.add(o);
                }
            }
            return Json.obj("data", notices);
        });
        routes.put("GET /quotation/market/status", r -> market.status(r.param("market")));
        routes.put("GET /quotation/panel/list", r -> {
            List<Object> panels = new ArrayList<>();
            for (String id : r.param("assetIds").split(",")) {
                Map<String, Object> panel = market.panel(id.trim());
                if (panel != null) {
                    panels.add(panel);
                }
            }
            return panels;
        });
        routes.put("GET /quotation/index/list", r -> market.indexes(r.param("market")));
        routes.put("GET /quotation/market/index", r -> Json.obj("idxs", market.indexes(r.param("market")),
                "induLabs", new ArrayList<>()));
    }

    // ---- HTTP ----

    static class Request {
        final String method;
        final String path;
        final Map<String, String> params = new LinkedHashMap<>();
        final String host;

        Request(HttpExchange ex, String body) {
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getPath();
            host = ex.getRequestHeaders().getFirst("Host");
            parse(ex.getRequestURI().getRawQuery());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parse(body);
            }
        }

        private void parse(String query) {
            if (query == null || query.isEmpty()) {
                return;
            }
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(decode(key), decode(value));
            }
        }

        private static String decode(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }

        String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        String base() {
            return "http://" + host + "/";
        }
    }

    void handle(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            String body = new String(readAll(in), StandardCharsets.UTF_8);
            Request request = new Request(ex, body);
            if (request.path.startsWith("/files/")) {
                Path file = dataDir.resolve("files").resolve(request.path.substring(7)).normalize();
                if (!file.startsWith(dataDir.resolve("files")) || !Files.isRegularFile(file)) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, "application/octet-stream", Files.readAllBytes(file));
                }
                return;
            }
            Function<Request, Object> route = routes.get(request.method + " " + request.path);
            if (route == null) {
                send(ex, 404, "application/json", envelope(request.path, 404, "no such call: " + request.path, null));
                return;
            }
            Object result;
            try {
                result = route.apply(request);
            } catch (Refusal refusal) {
                send(ex, 200, "application/json", envelope(request.path, refusal.code, refusal.getMessage(), null));
                return;
            }
            send(ex, 200, "application/json", envelope(request.path, 0, "", result));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** An answer that the app shows as an error: code and message in the envelope. */
    static class Refusal extends RuntimeException {
        final int code;

        Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static byte[] envelope(String path, int code, String message, Object data) {
        Object body = path.startsWith("/quotation/")
                ? Json.obj("code", code, "message", message, "result", Json.obj("data", data))
                : Json.obj("errno", code, "errmsg", message, "data", data);
        return Json.write(body).getBytes(StandardCharsets.UTF_8);
    }

    static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    // ---- market ----

    /** The stocks' live prices: each moves by a small random step a second from its previous close. */
    static class Market {
        final Map<String, Map<String, Object>> stocks = new LinkedHashMap<>();
        final Map<String, double[]> live = new ConcurrentHashMap<>(); // price, open, high, low, volume
        final Random random = new Random(7);

        Market(List<Object> list) {
            for (Object o : list) {
                Map<String, Object> stock = Json.map(o);
                String id = (String) stock.get("assetId");
                stocks.put(id, stock);
                double preClose = ((Number) stock.get("prevClose")).doubleValue();
                live.put(id, new double[]{preClose, preClose, preClose, preClose, 0});
            }
        }

        synchronized void tick() {
            for (Map.Entry<String, double[]> e : live.entrySet()) {
                double[] q = e.getValue();
                double step = q[0] * 0.002 * random.nextGaussian();
                q[0] = Math.max(0.01, q[0] + step);
                q[2] = Math.max(q[2], q[0]);
                q[3] = Math.min(q[3], q[0]);
                q[4] += 100 * (1 + random.nextInt(50));
            }
        }

        synchronized Map<String, Object> panel(String id) {
            Map<String, Object> stock = stocks.get(id);
            if (stock == null) {
                return null;
            }
            double[] q = live.get(id);
            double preClose = ((Number) stock.get("prevClose")).doubleValue();
            int scale = ((Number) stock.getOrDefault("scale", 3)).intValue();
            Map<String, Object> panel = new LinkedHashMap<>();
            panel.put("assetId", id);
            panel.put("name", stock.get("name"));
            panel.put("stkName", stock.get("name"));
            panel.put("stype", stock.get("secType"));
            panel.put("secSType", stock.get("secType"));
            panel.put("status", String.valueOf(statusCode((String) stock.get("market"))));
            panel.put("price", fmt(q[0], scale));
            panel.put("change", fmt(q[0] - preClose, scale));
            panel.put("changePct", fmt((q[0] - preClose) / preClose * 100, 2));
            panel.put("open", fmt(q[1], scale));
            panel.put("high", fmt(q[2], scale));
            panel.put("low", fmt(q[3], scale));
            panel.put("prevClose", fmt(preClose, scale));
            panel.put("volume", fmt(q[4], 0));
            panel.put("turnOver", fmt(q[4] * q[0], 2));
            panel.put("lotSize", String.valueOf(stock.getOrDefault("lotSize", 100)));
            panel.put("ts", System.currentTimeMillis());
            return panel;
        }

        List<Object> indexes(String marketName) {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> stock : stocks.values()) {
                if (marketName.equals(stock.get("market")) && "index".equals(stock.get("kind"))) {
                    Map<String, Object> panel = panel((String) stock.get("assetId"));
                    out.add(Json.obj("assetId", panel.get("assetId"), "stkName", panel.get("stkName"),
                            "price", panel.get("price"), "change", panel.get("change"), "changePct", panel.get("changePct")));
                }
            }
            return out;
        }

        /** 1 before the open, 2 trading, 3 lunch break, 4 closed. */
        static int statusCode(String marketName) {
            boolean hk = !"US".equals(marketName);
            ZonedDateTime now = ZonedDateTime.now(ZoneId.of(hk ? "Asia/Hong_Kong" : "America/New_York"));
            if (now.getDayOfWeek() == DayOfWeek.SATURDAY || now.getDayOfWeek() == DayOfWeek.SUNDAY) {
                return 4;
            }
            LocalTime t = now.toLocalTime();
            if (t.isBefore(LocalTime.of(9, 30))) {
                return 1;
            }
            if (hk && !t.isBefore(LocalTime.of(12, 0)) && t.isBefore(LocalTime.of(13, 0))) {
                return 3;
            }
            return t.isBefore(LocalTime.of(16, 0)) ? 2 : 4;
        }

        String status(String marketName) {
            return String.valueOf(statusCode(marketName));
        }

        static String fmt(double value, int scale) {
            return BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP).toPlainString();
        }
    }

    // ---- quote push (the line protocol of com.qiniu.SocketUtil) ----

    /** Push ids a channel sends (data/push.json: channel type -> event). */
    Map<String, Object> pushEvents() {
        return Json.map(data("push.json"));
    }

    class PushClient implements Runnable {
        final Socket socket;
        final Writer out;
        /** channel type -> asset ids (empty: the whole channel). */
        final Map<String, Set<String>> subscriptions = new ConcurrentHashMap<>();
        String marketName = "HK";

        PushClient(Socket socket) throws IOException {
            this.socket = socket;
            this.out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
        }

        @Override
        public void run() {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) {
                    Map<String, Object> msg = Json.map(Json.parse(line));
                    marketName = String.valueOf(msg.getOrDefault("market", marketName));
                    String type = String.valueOf(msg.get("type"));
                    List<Object> codes = msg.get("codes") == null ? Collections.emptyList() : Json.list(msg.get("codes"));
                    Set<String> held = subscriptions.computeIfAbsent(type, k -> ConcurrentHashMap.newKeySet());
                    for (Object code : codes) {
                        if ("sub".equals(msg.get("op"))) {
                            held.add((String) code);
                        } else {
                            held.remove(code);
                        }
                    }
                    if ("unsub".equals(msg.get("op")) && (codes.isEmpty() || held.isEmpty())) {
                        subscriptions.remove(type);
                    }
                }
            } catch (IOException | RuntimeException e) {
                // the client went away
            } finally {
                pushClients.remove(this);
                try {
                    socket.close();
                } catch (IOException ignored) {
                }
            }
        }

        /** One push a subscribed code (or one for a whole channel: the market's indexes). */
        void push(Map<String, Object> events) throws IOException {
            long now = System.currentTimeMillis();
            StringBuilder lines = new StringBuilder();
            for (Map.Entry<String, Set<String>> sub : subscriptions.entrySet()) {
                Object event = events.get(sub.getKey());
                if (event == null) {
                    continue;
                }
                if (sub.getValue().isEmpty()) {
                    lines.append(Json.write(Json.obj("event", event, "data", market.indexes(marketName), "ts", now))).append('\n');
                }
                for (String id : sub.getValue()) {
                    Map<String, Object> panel = market.panel(id);
                    if (panel != null) {
                        lines.append(Json.write(Json.obj("event", event, "data", Collections.singletonList(panel),
                                "assetId", id, "ts", now))).append('\n');
                    }
                }
            }
            if (lines.length() > 0) {
                out.write(lines.toString());
                out.flush();
            }
        }
    }

    void startPush(int port) throws IOException {
        ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    PushClient client = new PushClient(server.accept());
                    pushClients.add(client);
                    new Thread(client, "push-client").start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "push-accept");
        accept.setDaemon(true);
        accept.start();
        Thread ticker = new Thread(() -> {
            while (true) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    return;
                }
                market.tick();
                Map<String, Object> events = pushEvents();
                for (PushClient client : pushClients) {
                    try {
                        client.push(events);
                    } catch (IOException e) {
                        pushClients.remove(client);
                    }
                }
            }
        }, "push-ticker");
        ticker.setDaemon(true);
        ticker.start();
    }

    public static void main(String[] args) throws Exception {
        Path data = Paths.get(args.length > 0 ? args[0] : "stubs/server/data");
        int httpPort = args.length > 1 ? Integer.parseInt(args[1]) : 8686;
        int pushPort = args.length > 2 ? Integer.parseInt(args[2]) : 8687;
        TradeServer server = new TradeServer(data);
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), httpPort), 0);
        http.createContext("/", server::handle);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
        server.startPush(pushPort);
        System.out.println("TradeServer: http 127.0.0.1:" + httpPort + ", quote push 127.0.0.1:" + pushPort + ", data " + data);
    }

    // ---- JSON (just what the server reads and writes) ----

    static final class Json {
        private final String s;
        private int i;

        private Json(String s) {
            this.s = s;
        }

        static Object parse(String text) {
            Json p = new Json(text);
            Object value = p.value();
            p.space();
            if (p.i != p.s.length()) {
                throw new IllegalArgumentException("trailing text at " + p.i);
            }
            return value;
        }

        @SuppressWarnings("unchecked")
        static Map<String, Object> map(Object o) {
            return (Map<String, Object>) o;
        }

        @SuppressWarnings("unchecked")
        static List<Object> list(Object o) {
            return (List<Object>) o;
        }

        static Map<String, Object> obj(Object... keysAndValues) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (int k = 0; k < keysAndValues.length; k += 2) {
                m.put((String) keysAndValues[k], keysAndValues[k + 1]);
            }
            return m;
        }

        private void space() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
                i++;
            }
        }

        private Object value() {
            space();
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                i++;
                space();
                if (s.charAt(i) == '}') {
                    i++;
                    return m;
                }
                while (true) {
                    space();
                    String key = string();
                    space();
                    expect(':');
                    m.put(key, value());
                    space();
                    if (s.charAt(i) == ',') {
                        i++;
                    } else {
                        expect('}');
                        return m;
                    }
                }
            }
            if (c == '[') {
                List<Object> l = new ArrayList<>();
                i++;
                space();
                if (s.charAt(i) == ']') {
                    i++;
                    return l;
                }
                while (true) {
                    l.add(value());
                    space();
                    if (s.charAt(i) == ',') {
                        i++;
                    } else {
                        expect(']');
                        return l;
                    }
                }
            }
            if (c == '"') {
                return string();
            }
            if (s.startsWith("true", i)) {
                i += 4;
                return Boolean.TRUE;
            }
            if (s.startsWith("false", i)) {
                i += 5;
                return Boolean.FALSE;
            }
            if (s.startsWith("null", i)) {
                i += 4;
                return null;
            }
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) {
                i++;
            }
            String number = s.substring(start, i);
            if (number.isEmpty()) {
                throw new IllegalArgumentException("unexpected '" + c + "' at " + start);
            }
            return number.matches("-?\\d+") ? (Object) Long.parseLong(number) : (Object) Double.parseDouble(number);
        }

        private void expect(char c) {
            if (s.charAt(i) != c) {
                throw new IllegalArgumentException("expected '" + c + "' at " + i);
            }
            i++;
        }

        private String string() {
            expect('"');
            StringBuilder b = new StringBuilder();
            while (true) {
                char c = s.charAt(i++);
                if (c == '"') {
                    return b.toString();
                }
                if (c == '\\') {
                    char e = s.charAt(i++);
                    switch (e) {
                        case 'n': b.append('\n'); break;
                        case 't': b.append('\t'); break;
                        case 'r': b.append('\r'); break;
                        case 'b': b.append('\b'); break;
                        case 'f': b.append('\f'); break;
                        case 'u': b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
                        default: b.append(e);
                    }
                } else {
                    b.append(c);
                }
            }
        }

        static String write(Object o) {
            StringBuilder b = new StringBuilder();
            write(o, b);
            return b.toString();
        }

        private static void write(Object o, StringBuilder b) {
            if (o == null) {
                b.append("null");
            } else if (o instanceof Map) {
                b.append('{');
                boolean first = true;
                for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                    if (!first) {
                        b.append(',');
                    }
                    first = false;
                    quote(String.valueOf(e.getKey()), b);
                    b.append(':');
                    write(e.getValue(), b);
                }
                b.append('}');
            } else if (o instanceof List) {
                b.append('[');
                boolean first = true;
                for (Object e : (List<?>) o) {
                    if (!first) {
                        b.append(',');
                    }
                    first = false;
                    write(e, b);
                }
                b.append(']');
            } else if (o instanceof Number || o instanceof Boolean) {
                b.append(o);
            } else {
                quote(o.toString(), b);
            }
        }

        private static void quote(String s, StringBuilder b) {
            b.append('"');
            for (char c : s.toCharArray()) {
                if (c == '"' || c == '\\') {
                    b.append('\\').append(c);
                } else if (c < 0x20) {
                    b.append(String.format("\\u%04x", (int) c));
                } else {
                    b.append(c);
                }
            }
            b.append('"');
        }
    }
}
