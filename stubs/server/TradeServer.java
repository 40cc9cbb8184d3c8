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
 * under /api/trade/ answer TradeHttpResult {code, message, data}; paths under /quotation/ answer
 * QuotationHttpResult {code, message, result: {data}} (so do the company data calls under /f10/). Users, their trade accounts, watch-list groups
 * and reminders come from users.json; sign-in sessions, orders and every change live in memory.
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
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.function.Function;

/**
 * Each HTTP call is one entry of routes, keyed by method and exact path. handle finds the entry
 * and runs it while holding this object's lock, and the push threads read the same Market at the
 * same time. The constructor fills every table once. An entry that reads another entry when it is
 * registered (the fund order cancel, the group asset move) therefore works only if that other
 * entry was registered first.
 */
public class TradeServer {
    /**
     * Root of the data files. Market and Accounts read stocks.json and users.json once, at start.
     * Every data() call rereads its file, so edits to the other JSON files show on the next
     * request.
     */
    final Path dataDir;
    /**
     * Route table. The key is "METHOD /path", matched exactly with no patterns. The value is a
     * function of the request, and handle wraps its result in an envelope. A Refusal thrown from
     * the function becomes an error answer.
     */
    final Map<String, Function<Request, Object>> routes = new HashMap<>();
    final Market market;
    final Accounts accounts;
    /**
     * A copy-on-write list, because three kinds of thread use it at once: the accept thread adds
     * clients, each client thread removes itself when its connection ends, and the ticker iterates
     * the list every second.
     */
    final List<PushClient> pushClients = new CopyOnWriteArrayList<>();

    /**
     * Order matters here. The market must exist before ipoTradeRoutes adds the IPO stocks to it.
     * The status hook is set only after Market and Accounts are both built. fundRoutes registers
     * the private fund calls before the public fund calls that wrap one of them. No thread ticks
     * the market until main calls startPush, which happens after this constructor returns.
     */
    TradeServer(Path dataDir) throws IOException {
        this.dataDir = dataDir;
        this.market = new Market(Json.list(read("stocks.json")));
        this.accounts = new Accounts(Json.list(read("users.json")));
        // Market needs the IPO calendar to tell the grey-market day, and that calendar lives in
        // this server, so the hook is set here; until now every stock read "0". tradingStatus
        // rereads ipos.json for every quote panel it serves.
        market.tradingStatus = this::tradingStatus;
        routes();
        companyRoutes();
        quoteRoutes();
        ipoRoutes();
        // Besides registering calls, this puts every IPO of ipos.json into market.stocks and
        // market.live. The ticker then moves them, and search, panels and orders find them.
        ipoTradeRoutes();
        fundRoutes();
        funds2Routes();
        klineRoutes();
        gradeRoutes();
        accounts.routes();
        ownPageRoutes();
        allocationRecordRoutes();
        ipoStrategyRoutes();
    }

    /**
     * Parses a data file, read as UTF-8, into Maps, Lists, Strings, Longs, Doubles, Booleans and
     * nulls. A missing file throws; for stocks.json or users.json that stops the server at start.
     */
    Object read(String file) throws IOException {
        return Json.parse(new String(Files.readAllBytes(dataDir.resolve(file)), StandardCharsets.UTF_8));
    }

    /**
     * The same read, for use inside route lambdas, which cannot throw checked exceptions. An
     * IOException comes out as an IllegalStateException, which handle answers with status 500.
     */
    Object data(String file) {
        try {
            return read(file);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The calls of the app's start and core; see the README for the list. */
    void routes() {
        // the app configuration; the pictures it names under files/ (the advisors' QR codes) get the server's address, as the ads' images do
        routes.put("GET /security/app/config/list", r -> Json.parse(Json.write(data("appconfig.json")).replace("\"files/", "\"" + r.base() + "files/")));
        // Returns only the ads of the asked position. Image paths in ads.json are relative, so
        // each gets the address the request came in on. An androidUrl is made absolute only when
        // it points into files/; other links pass unchanged.
        routes.put("GET /api/ad/list", r -> {
            List<Object> ads = new ArrayList<>();
            for (Object o : Json.list(data("ads.json"))) {
                Map<String, Object> ad = new LinkedHashMap<>(Json.map(o));
                // remove() both reads the ad's position and drops that field from the copy being
                // sent. An ad without a position never matches, not even a request that sends
                // none, because "" never equals null.
                if (r.param("position").equals(ad.remove("position"))) {
                    ad.put("imgUrl", r.base() + ad.get("imgUrl"));
                    if (String.valueOf(ad.get("androidUrl")).startsWith("files/")) {
                        ad.put("androidUrl", r.base() + ad.get("androidUrl"));
                    }
                    ads.add(ad);
                }
            }
            return ads;
        });
        // Notices of the asked type, compared as text, so a numeric type 1 in notices.json matches
        // type=1. The list sits under data inside the envelope's own data.
        routes.put("GET /api/notice/info", r -> {
            List<Object> notices = new ArrayList<>();
            for (Object o : Json.list(data("notices.json"))) {
                if (String.valueOf(Json.map(o).get("type")).equals(r.param("type"))) {
                    notices.add(o);
                }
            }
            return Json.obj("data", notices);
        });
        // The market's session as text: "1" before the open, "2" trading, "3" lunch, "4" closed
        // (see statusCode).
        routes.put("GET /quotation/market/status", r -> market.status(r.param("market")));
        routes.put("GET /quotation/panel/list", r -> {
            List<Object> panels = new ArrayList<>();
            // assetIds is a comma list and each id is trimmed. Ids that name no stock are skipped.
            // An empty assetIds gives an empty list: "" has no dot and is not all digits, so
            // stock() looks up ".US" and finds nothing.
            for (String id : r.param("assetIds").split(",")) {
                Map<String, Object> panel = market.panel(id.trim());
                if (panel != null) {
                    panels.add(panel);
                }
            }
            return panels;
        });
        // The index quotes of the market, whose name is matched exactly (HK or US). Any other name
        // gives an empty list.
        routes.put("GET /quotation/index/list", r -> market.indexes(r.param("market")));
        // The market overview: the index quotes and the industry boards, best first, all from the
        // same live prices.
        routes.put("GET /quotation/market/index", r -> Json.obj("idxs", market.indexes(r.param("market")),
                "induLabs", market.industries(r.param("market"))));
    }

    // ---- HTTP ----

    static class Request {
        /**
         * One request as the routes read it. handle parses it once: the query and form parameters
         * merged into params, the session header, and an optional JSON body.
         */
        final String method;
        final String path;
        /**
         * Query parameters go in first, then the form body's. A key present in both keeps the
         * body's value, because the body is parsed second.
         */
        final Map<String, String> params = new LinkedHashMap<>();
        /**
         * The Host header as sent. base() builds links from it, so the files and pages named in
         * answers are fetched from whatever address the client used.
         */
        final String host;
        /** The app's sign-in session (header QUARTZ-SESSION), "" without one. */
        final String session;
        /** A JSON body (the app's @Body requests), or null. */
        final Object json;

        /**
         * A JSON body is parsed only when the content type is JSON and the body is not empty.
         * Malformed JSON throws IllegalArgumentException inside handle's try, which answers 500.
         */
        Request(HttpExchange ex, String body) {
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getPath();
            host = ex.getRequestHeaders().getFirst("Host");
            String header = ex.getRequestHeaders().getFirst("QUARTZ-SESSION");
            session = header == null ? "" : header;
            parse(ex.getRequestURI().getRawQuery());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parse(body);
            }
            json = type != null && type.startsWith("application/json") && !body.isEmpty() ? Json.parse(body) : null;
        }

        /**
         * Splits text of the form a&b=2. A pair with no '=' gives its key the value "", and a
         * repeated key keeps its last value. Example: "a=1&b&a=2" leaves a=2 and b="".
         */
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

        /**
         * URL decoding: '+' becomes a space and %XX sequences are read as UTF-8. A malformed
         * escape such as "%zz" throws IllegalArgumentException, which ends in a 500.
         */
        private static String decode(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }

        /**
         * A missing parameter reads as "", which is why the routes test isEmpty() before applying
         * defaults. A parameter sent empty and one not sent at all look the same.
         */
        String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        /**
         * Absolute address prefix for links in answers. It ends in a slash, so relative data paths
         * such as files/x.png can be appended directly.
         */
        String base() {
            return "http://" + host + "/";
        }
    }

    /**
     * Dispatch order: first static files and news pages under /files/; then the route table; then,
     * for GETs that no route claims, the generic web pages and PDFs; then 404. A route's result is
     * sent as a PDF if it is bytes, as it is if it is Bare, and otherwise inside the envelope its
     * path selects.
     */
    void handle(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            String body = new String(readAll(in), StandardCharsets.UTF_8);
            Request request = new Request(ex, body);
            if (request.path.startsWith("/files/")) {
                Path file = dataDir.resolve("files").resolve(request.path.substring(7)).normalize();
                String article = request.path.startsWith("/files/news/") ? newsPage(request.path.substring(1)) : null;
                if (article != null) {
                    send(ex, 200, "text/html; charset=utf-8", article.getBytes(StandardCharsets.UTF_8));
                } else if (!file.startsWith(dataDir.resolve("files")) || !Files.isRegularFile(file)) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, "application/octet-stream", Files.readAllBytes(file));
                }
                return;
            }
            Function<Request, Object> route = routes.get(request.method + " " + request.path);
            if (route == null && request.method.equals("GET") && isWebPage(request.path)) {
                if (request.path.endsWith(".pdf")) {
                    send(ex, 200, "application/pdf", Accounts.pdf(Arrays.asList(request.path.substring(request.path.lastIndexOf('/') + 1),
                            "A document of the replacement server: " + request.path)));
                } else {
                    send(ex, 200, "text/html; charset=utf-8", webPage(request.path).getBytes(StandardCharsets.UTF_8));
                }
                return;
            }
            if (route == null) {
                send(ex, 404, "application/json", envelope(request.path, 404, "no such call: " + request.path, null));
                return;
            }
            Object result;
            try {
                // the state lives in plain maps: one call at a time changes or reads it
                synchronized (this) {
                    result = route.apply(request);
                }
            } catch (Refusal refusal) {
                send(ex, refusal.status, "application/json", envelope(request.path, refusal.code, refusal.getMessage(), null));
                return;
            }
            if (result instanceof byte[]) {
                send(ex, 200, "application/pdf", (byte[]) result);
                return;
            }
            send(ex, 200, "application/json", result instanceof Bare
                    ? Json.write(((Bare) result).body).getBytes(StandardCharsets.UTF_8)
                    : envelope(request.path, 0, "", result));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The app's web pages (TradeConstants' page addresses and the trade server's wap pages). */
    static boolean isWebPage(String path) {
        for (String prefix : new String[]{"/web/", "/help/", "/account/", "/h5/", "/user-h5/", "/mobile/", "/stock/", "/api/wap/"}) {
            if (path.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    /** A plain page for each web address the app opens: its name as the title, and the address. */
    static String webPage(String path) {
        String name = path.substring(path.lastIndexOf('/') + 1).replaceFirst("\\.html?$", "");
        String title = name.isEmpty() ? path : name;
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>A page of the replacement server: " + path + "</p></body></html>";
    }

    /** The page of a news article or notice of data/news.json (its url): title, source and time; null for none. */
    String newsPage(String url) {
        for (Object o : Json.list(data("news.json"))) {
            Map<String, Object> item = Json.map(o);
            if (url.equals(item.get("url"))) {
                String title = String.valueOf(item.get("title")).replace("&", "&amp;").replace("<", "&lt;");
                return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                        + "</h1><p>" + item.get("site") + " \u00b7 " + java.time.Instant.ofEpochMilli(((Number) item.get("timestamp")).longValue())
                        + "</p><p>" + item.get("assetId") + " " + item.get("kind") + " " + item.get("artId") + "</p></body></html>";
            }
        }
        return null;
    }

    /** An answer that the app reads as it is, without the envelope. */
    static class Bare {
        final Object body;

        Bare(Object body) {
            this.body = body;
        }
    }

    /** An answer that the app shows as an error: code and message in the envelope. */
    static class Refusal extends RuntimeException {
        final int code;
        /** The HTTP status of the answer: 200, or 401 for a refused order token (the app then fetches a new one). */
        final int status;

        Refusal(int code, String message) {
            this(code, message, 200);
        }

        Refusal(int code, String message, int status) {
            super(message);
            this.code = code;
            this.status = status;
        }
    }

    static byte[] envelope(String path, int code, String message, Object data) {
        Object body = path.startsWith("/quotation/") || path.contains("/f10/") || path.endsWith("/statement/send")
                ? Json.obj("code", code, "message", message, "result", Json.obj("data", data))
                : path.startsWith("/api/trade/")
                ? Json.obj("code", code, "message", message, "data", data)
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
        /** A stock's trading status (the server's IPO data tells the grey-market day). */
        Function<String, String> tradingStatus = id -> "0";

        Market(List<Object> list) {
            for (Object o : list) {
                Map<String, Object> stock = Json.map(o);
                String id = (String) stock.get("assetId");
                stocks.put(id, stock);
                double preClose = ((Number) stock.get("prevClose")).doubleValue();
                live.put(id, new double[]{preClose, preClose, preClose, preClose, 0});
            }
        }

        /** The trades of each stock since the server started, at most 2,000 each, oldest first. */
        final Map<String, List<Map<String, Object>>> ticks = new ConcurrentHashMap<>();

        synchronized void tick() {
            long now = System.currentTimeMillis();
            for (Map.Entry<String, double[]> e : live.entrySet()) {
                double[] q = e.getValue();
                double step = q[0] * 0.002 * random.nextGaussian();
                double before = q[0];
                q[0] = onTick(e.getKey(), Math.max(0.01, q[0] + step));
                q[2] = Math.max(q[2], q[0]);
                q[3] = Math.min(q[3], q[0]);
                int volume = 100 * (1 + random.nextInt(50));
                q[4] += volume;
                int scale = ((Number) stocks.get(e.getKey()).getOrDefault("scale", 3)).intValue();
                String sign = q[0] > before ? "+" : q[0] < before ? "-" : "*";
                List<Map<String, Object>> list = ticks.computeIfAbsent(e.getKey(), k -> new CopyOnWriteArrayList<>());
                list.add(Json.obj("timestamp", now, "price", fmt(q[0], scale), "volume", String.valueOf(volume),
                        "changeSymbol", sign, "trdTyp", "+".equals(sign) ? "B" : "-".equals(sign) ? "S" : "N",
                        "prevClose", ((Number) stocks.get(e.getKey()).get("prevClose")).doubleValue()));
                if (list.size() > 2000) {
                    list.remove(0);
                }
            }
        }

        /** The stock of an asset id, or of a bare code (a trade page's "00700") in the market MarketType.fromStockCode reads from it. */
        Map<String, Object> stock(String id) {
            Map<String, Object> stock = stocks.get(id);
            return stock != null || id.contains(".") ? stock : stocks.get(id + (id.matches("\\d+") ? ".HK" : ".US"));
        }

        List<Map<String, Object>> ticks(String id) {
            if (stock(id) == null) {
                throw new Refusal(404, "No such stock: " + id);
            }
            return ticks.getOrDefault(stock(id).get("assetId"), Collections.emptyList());
        }

        /** The quote of a stock, under the code it was asked by. */
        synchronized Map<String, Object> panel(String id) {
            Map<String, Object> stock = stock(id);
            if (stock == null) {
                return null;
            }
            double[] q = live.get(stock.get("assetId"));
            double preClose = ((Number) stock.get("prevClose")).doubleValue();
            int scale = ((Number) stock.getOrDefault("scale", 3)).intValue();
            Map<String, Object> panel = new LinkedHashMap<>();
            panel.put("assetId", id);
            panel.put("name", stock.get("name"));
            panel.put("stkName", stock.get("name"));
            panel.put("stype", stock.get("secType"));
            panel.put("secSType", stock.get("secType"));
            panel.put("status", "0"); // the stock's own state as the panels read it (3 halted, 4 delisted), not its market's session
            panel.put("subStatus", tradingStatus.apply((String) stock.get("assetId")));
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
            if ("US".equals(stock.get("market"))) {
                panel.put("stepType", q[0] >= 1 ? "0.01" : "0.0001"); // a US price's step (PriceStepUtil): 0.01 from one dollar up
            }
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

        /** The market's industries (the stocks' "industry"): mean change and the leading stock, best first. */
        List<Object> industries(String marketName) {
            Map<String, List<Map<String, Object>>> byIndustry = new LinkedHashMap<>();
            for (Map<String, Object> stock : stocks.values()) {
                if (marketName.equals(stock.get("market")) && stock.get("industry") != null) {
                    byIndustry.computeIfAbsent((String) stock.get("industry"), k -> new ArrayList<>())
                            .add(panel((String) stock.get("assetId")));
                }
            }
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map.Entry<String, List<Map<String, Object>>> e : byIndustry.entrySet()) {
                double sum = 0;
                Map<String, Object> lead = null;
                for (Map<String, Object> p : e.getValue()) {
                    double pct = Double.parseDouble((String) p.get("changePct"));
                    sum += pct;
                    if (lead == null || pct > Double.parseDouble((String) lead.get("changePct"))) {
                        lead = p;
                    }
                }
                out.add(Json.obj("assetId", industryId(stocks.get(e.getValue().get(0).get("assetId"))),
                        "name", e.getKey(), "flag", "industry", "changeRate", fmt(sum / e.getValue().size(), 2),
                        "stockId", lead.get("assetId"), "stockName", lead.get("stkName"), "price", lead.get("price"), "stockChangeRate", lead.get("changePct")));
            }
            out.sort((a, b) -> Double.compare(Double.parseDouble((String) b.get("changeRate")), Double.parseDouble((String) a.get("changeRate"))));
            return new ArrayList<>(out);
        }

        /** The board id of a stock's industry, IND.<industry>.<market>; null for none. */
        static String industryId(Map<String, Object> stock) {
            return stock.get("industry") == null ? null
                    : "IND." + ((String) stock.get("industry")).toUpperCase().replace(' ', '_') + "." + stock.get("market");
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

        /** The HK exchange's price spread table: the tick of prices below each bound (then 5). */
        static final double[][] HK_TICKS = {{0.25, 0.001}, {0.5, 0.005}, {10, 0.01}, {20, 0.02}, {100, 0.05},
                {200, 0.1}, {500, 0.2}, {1000, 0.5}, {2000, 1}, {5000, 2}};

        static double hkTick(double price) {
            for (double[] row : HK_TICKS) {
                if (price < row[0]) {
                    return row[1];
                }
            }
            return 5;
        }

        /** An HK stock trades only on its tick grid: the price put on the nearest tick (indexes and US stocks as they are). */
        double onTick(String id, double price) {
            Map<String, Object> stock = stocks.get(id);
            if (!"HK".equals(stock.get("market")) || "index".equals(stock.get("kind"))) {
                return price;
            }
            double tick = hkTick(price);
            return BigDecimal.valueOf(Math.max(1, Math.round(price / tick))).multiply(BigDecimal.valueOf(tick)).doubleValue();
        }

        static String fmt(double value, int scale) {
            return BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP).toPlainString();
        }
    }

    // ---- company data and news (data/companies.json, data/news.json) ----

    /** The company of a stock code as the app sends it ("00700", "00700.HK" or "AAPL"). */
    Map<String, Object> company(String code) {
        Map<String, Object> companies = Json.map(data("companies.json"));
        for (Map.Entry<String, Object> e : companies.entrySet()) {
            if (e.getKey().equals(code) || e.getKey().substring(0, e.getKey().lastIndexOf('.')).equals(code)) {
                return Json.map(e.getValue());
            }
        }
        throw new Refusal(404, "No company data for " + code);
    }

    /** The company's reports of the report type, newest first, from startDate on (upTo: startDate's and earlier). */
    List<Map<String, Object>> reports(Request r, boolean upTo) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object o : Json.list(company(r.param("symbol")).get("reports"))) {
            Map<String, Object> report = Json.map(o);
            boolean typeMatches = r.param("reportType").isEmpty()
                    || r.param("reportType").equals(String.valueOf(((Number) report.get("reportType")).intValue()));
            int since = ((String) report.get("endDate")).compareTo(r.param("startDate"));
            if (typeMatches && (upTo ? r.param("startDate").isEmpty() || since <= 0 : since >= 0)) {
                out.add(report);
            }
        }
        out.sort((a, b) -> ((String) b.get("endDate")).compareTo((String) a.get("endDate")));
        if ("asc".equals(r.param("sort"))) {
            Collections.reverse(out);
        }
        int size = r.param("pageSize").isEmpty() ? out.size() : Integer.parseInt(r.param("pageSize"));
        return out.subList(0, Math.min(size, out.size()));
    }

    void companyRoutes() {
        // The important news: the data's news (not notices) of every stock, newest first, pageSize
        // of them after the article lastArtId (none: from the newest); timestamps in seconds.
        routes.put("GET /quotation/news/important", r -> {
            List<Map<String, Object>> news = new ArrayList<>();
            for (Object o : Json.list(data("news.json"))) {
                if ("news".equals(Json.map(o).get("kind"))) {
                    news.add(Json.map(o));
                }
            }
            news.sort((a, b) -> Long.compare(((Number) b.get("timestamp")).longValue(), ((Number) a.get("timestamp")).longValue()));
            List<Object> page = new ArrayList<>();
            boolean started = r.param("lastArtId").isEmpty();
            int size = r.param("pageSize").isEmpty() ? 30 : Integer.parseInt(r.param("pageSize"));
            for (Map<String, Object> item : news) {
                if (started && page.size() < size) {
                    page.add(Json.obj("artId", item.get("artId"), "title", item.get("title"), "url", r.base() + item.get("url"),
                            "site", item.get("site"), "timestamp", ((Number) item.get("timestamp")).longValue() / 1000));
                }
                started |= item.get("artId").equals(r.param("lastArtId"));
            }
            return page;
        });
        routes.put("GET /quotation/information/stock", r -> {
            List<Object> page = new ArrayList<>();
            boolean started = r.param("artId").isEmpty();
            int size = r.param("size").isEmpty() ? 20 : Integer.parseInt(r.param("size"));
            for (Object o : Json.list(data("news.json"))) {
                Map<String, Object> item = Json.map(o);
                if (!item.get("assetId").equals(r.param("assetId")) || !item.get("kind").equals(r.param("kind"))) {
                    continue;
                }
                if (started && page.size() < size) {
                    Map<String, Object> bean = new LinkedHashMap<>(item);
                    bean.put("url", r.base() + item.get("url"));
                    bean.put("timestamp", ((Number) item.get("timestamp")).longValue() / 1000); // seconds, as the news and notice tabs read it
                    page.add(bean);
                }
                started |= item.get("artId").equals(r.param("artId"));
            }
            return page;
        });
        for (String market : new String[]{"hk", "us"}) {
            routes.put("GET /finance/stocknews/app/api/" + market + "/companyinfo", r -> {
                Map<String, Object> c = new LinkedHashMap<>(company(r.param("stockCode")));
                c.keySet().removeAll(java.util.Arrays.asList("executives", "splits", "reports"));
                c.put("company", c.get("companyName"));
                return c;
            });
            routes.put("POST /finance/f10/" + market + "/finance/ca-splits", r -> {
                List<Object> out = new ArrayList<>();
                for (Object o : Json.list(company(r.param("symbol")).get("splits"))) {
                    Map<String, Object> split = new LinkedHashMap<>(Json.map(o));
                    String date = (String) split.get("reportDate");
                    if ((r.param("startDate").isEmpty() || date.compareTo(r.param("startDate")) >= 0)
                            && (r.param("endDate").isEmpty() || date.compareTo(r.param("endDate")) <= 0)) {
                        split.put("symbol", r.param("symbol"));
                        out.add(split);
                    }
                }
                if ("asc".equals(r.param("sort"))) {
                    Collections.reverse(out);
                }
                return out;
            });
            routes.put("POST /finance/f10/" + market + "/finance/segment-type", r -> {
                List<Object> stages = new ArrayList<>();
                for (Object o : Json.list(company(r.param("symbol")).get("reports"))) {
                    Map<String, Object> report = Json.map(o);
                    int type = ((Number) report.get("reportType")).intValue();
                    stages.add(Json.obj("label", type == 1 ? "Annual " + ((String) report.get("endDate")).substring(0, 4)
                                    : "Interim " + ((String) report.get("endDate")).substring(0, 7),
                            "reportType", type, "startDate", report.get("endDate")));
                }
                return stages;
            });
            routes.put("POST /finance/f10/" + market + "/finance/key-indicator", r -> {
                List<Object> rows = new ArrayList<>();
                for (Map<String, Object> report : reports(r, false)) {
                    Map<String, Object> row = new LinkedHashMap<>(report);
                    row.remove("segments");
                    rows.add(row);
                }
                return Json.obj("currency", "hk".equals(market) ? "CNY" : "USD", "data", rows);
            });
            routes.put("POST /finance/f10/" + market + "/finance/segment", r -> {
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> report : reports(r, true)) {
                    double total = 0;
                    double largest = 0;
                    for (Object s : Json.list(report.get("segments"))) {
                        total += ((Number) Json.map(s).get("operatingIncome")).doubleValue();
                        largest = Math.max(largest, ((Number) Json.map(s).get("operatingIncome")).doubleValue());
                    }
                    List<Object> segments = new ArrayList<>();
                    for (Object s : Json.list(report.get("segments"))) {
                        double income = ((Number) Json.map(s).get("operatingIncome")).doubleValue();
                        segments.add(Json.obj("name", Json.map(s).get("name"), "operatingIncome", income,
                                "incomeRatio", Market.fmt(income / total * 100, 2), "ck", income == largest));
                    }
                    out.add(Json.obj("segments", segments));
                }
                return out;
            });
        }
        routes.put("GET /finance/stocknews/app/api/executives", r -> {
            List<Object> list = new ArrayList<>();
            for (Object o : Json.list(company(r.param("stockCode")).get("executives"))) {
                Map<String, Object> e = new LinkedHashMap<>(Json.map(o));
                e.remove("briefBackgroundEn");
                e.remove("briefBackgroundCn");
                e.put("updated", "");
                list.add(e);
            }
            return Json.obj("list", list);
        });
        routes.put("POST /finance/stocknews/app/api/executive/detail", r -> {
            Map<String, Object> sent = Json.map(r.json);
            for (Object o : Json.list(company(String.valueOf(sent.get("stockCode"))).get("executives"))) {
                if (Json.map(o).get("name").equals(sent.get("name"))) {
                    return Json.obj("briefBackgroundEn", Json.map(o).get("briefBackgroundEn"),
                            "briefBackgroundCn", Json.map(o).get("briefBackgroundCn"));
                }
            }
            throw new Refusal(404, "No such executive");
        });
        routes.put("GET /finance/barite/app/exchangeRateInfoPo", r -> {
            Map<String, Object> rates = Json.map(data("rates.json"));
            List<Object> to = new ArrayList<>();
            for (Map.Entry<String, Object> e : rates.entrySet()) {
                double rate = ((Number) e.getValue()).doubleValue() / ((Number) rates.get(r.param("from"))).doubleValue();
                to.add(Json.obj("code", e.getKey(), "name", e.getKey(), "select", e.getKey().equals(r.param("from")),
                        "cK", e.getKey(), "rate", Market.fmt(rate, 4)));
            }
            return Json.obj("toCurrencies", to);
        });
    }

    // ---- search, constituents, trade by trade, price statistics, trend (from the market's ticks) ----

    /** Board of each rank list code (index = code; null: the whole market). */
    static final String[] RANK_BOARDS = {null, null, null, null, "warrant", "warrant", "cbbc", "cbbc", "mainboard", "gem",
            "hkstocks", "bluechips", "redchips", "chinastk", "starstk", "newyork", "nasdaq", "america"};

    /** The market's panels of one kind (stock, etf; null: any), by change, best first unless ascending. */
    List<Map<String, Object>> sortedPanels(String marketName, String kind, boolean descending) {
        List<Map<String, Object>> panels = new ArrayList<>();
        for (Map<String, Object> stock : market.stocks.values()) {
            if (marketName.equalsIgnoreCase((String) stock.get("market")) && (kind == null || kind.equals(stock.get("kind")))) {
                panels.add(market.panel((String) stock.get("assetId")));
            }
        }
        panels.sort((a, b) -> Double.compare(Double.parseDouble((String) a.get("changePct")), Double.parseDouble((String) b.get("changePct"))));
        if (descending) {
            Collections.reverse(panels);
        }
        return panels;
    }

    /** The stocks of an industry board (IND.<industry>.<market>), an index (its "constituents") or an ETF (its "holdings"). */
    List<Map<String, Object>> constituents(String assetId) {
        Map<String, Object> owner = market.stocks.getOrDefault(assetId, new LinkedHashMap<>());
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> stock : market.stocks.values()) {
            String id = (String) stock.get("assetId");
            if (assetId.equals(Market.industryId(stock)) || Json.list(owner.getOrDefault("constituents", new ArrayList<>())).contains(id)
                    || Json.map(owner.getOrDefault("holdings", new LinkedHashMap<>())).containsKey(id)) {
                out.add(stock);
            }
        }
        return out;
    }

    /** A stock's trading status as StockStatusUtils reads it: "7" an IPO on its grey-market day, else "0" trading. */
    String tradingStatus(String assetId) {
        for (Map<String, Object> ipo : ipos()) {
            if (assetId.equals(ipo.get("stockCode") + ".HK") && "041".equals(ipo.get("subStockStatus"))) {
                return "7";
            }
        }
        return "0";
    }

    Map<String, Object> etfPositioned(Request r, boolean byIndustry) {
        Map<String, Object> etf = market.stocks.get(r.param("assetId"));
        if (etf == null || !"etf".equals(etf.get("kind"))) {
            throw new Refusal(404, "No such ETF: " + r.param("assetId"));
        }
        Map<String, Double> shares = new LinkedHashMap<>();
        for (Map.Entry<String, Object> h : Json.map(etf.getOrDefault("holdings", new LinkedHashMap<>())).entrySet()) {
            Map<String, Object> stock = market.stocks.get(h.getKey());
            shares.merge((String) stock.get(byIndustry ? "industry" : "name"), ((Number) h.getValue()).doubleValue(), Double::sum);
        }
        List<Map.Entry<String, Double>> rows = new ArrayList<>(shares.entrySet());
        rows.sort((a, b) -> Double.compare(b.getValue(), a.getValue()));
        int skip = r.param("skip").isEmpty() ? 0 : Integer.parseInt(r.param("skip"));
        int limit = r.param("limit").isEmpty() ? 30 : Integer.parseInt(r.param("limit"));
        List<Object> items = new ArrayList<>();
        for (Map.Entry<String, Double> row : rows.subList(Math.min(skip, rows.size()), Math.min(skip + limit, rows.size()))) {
            items.add(Json.obj("name", row.getKey(), "percent", Market.fmt(row.getValue(), 4)));
        }
        return Json.obj("items", items, "skip", skip + items.size());
    }

    void quoteRoutes() {
        routes.put("GET /quotation/stock/search", r -> {
            String keyword = r.param("keyword").trim().toUpperCase();
            List<Object> found = new ArrayList<>();
            for (Map<String, Object> stock : market.stocks.values()) {
                String id = (String) stock.get("assetId");
                boolean tradable = !"8".equals(r.param("searchType")) || !"index".equals(stock.get("kind"));
                if (tradable && !keyword.isEmpty() && (id.toUpperCase().startsWith(keyword)
                        || ((String) stock.get("name")).toUpperCase().contains(keyword))) {
                    found.add(Json.obj("id", id, "name", stock.get("name"), "stkType", stock.get("secType")));
                }
            }
            return Json.obj("list", found);
        });
        // a stock's sec type (the order screen takes a position's stock with it)
        routes.put("GET /quotation/stock/type", r -> market.stocks.get(r.param("assetId")).get("secType"));
        routes.put("GET /quotation/stock/constituents", r -> {
            List<Object> page = new ArrayList<>();
            boolean started = r.param("lastAssetId").isEmpty();
            for (Map<String, Object> stock : constituents(r.param("assetId"))) {
                if (started && page.size() < 20) {
                    Map<String, Object> panel = market.panel((String) stock.get("assetId"));
                    page.add(Json.obj("assetId", panel.get("assetId"), "stkName", panel.get("stkName"), "price", panel.get("price"),
                            "changePct", panel.get("changePct"), "status", panel.get("subStatus"),
                            "secType", Integer.parseInt((String) stock.get("secType"))));
                }
                started |= stock.get("assetId").equals(r.param("lastAssetId"));
            }
            return page;
        });
        // An industry board's detail: its stocks' mean change, how many rose, stayed and fell, and the leading one.
        routes.put("GET /quotation/industry/detail", r -> {
            double sum = 0;
            int[] moves = new int[3]; // up, same, down
            Map<String, Object> lead = null;
            List<Map<String, Object>> stocks = constituents(r.param("induCode"));
            for (Map<String, Object> stock : stocks) {
                Map<String, Object> panel = market.panel((String) stock.get("assetId"));
                double pct = Double.parseDouble((String) panel.get("changePct"));
                sum += pct;
                moves[pct > 0 ? 0 : pct == 0 ? 1 : 2]++;
                lead = lead == null || pct > Double.parseDouble((String) lead.get("changePct")) ? panel : lead;
            }
            if (lead == null) {
                throw new Refusal(404, "No such industry: " + r.param("induCode"));
            }
            return Json.obj("induCode", r.param("induCode"), "induName", stocks.get(0).get("industry"),
                    "induChgPct", Market.fmt(sum / stocks.size(), 2), "upNums", String.valueOf(moves[0]),
                    "sameNums", String.valueOf(moves[1]), "downNums", String.valueOf(moves[2]),
                    "stk", Json.obj("assetId", lead.get("assetId"), "stkName", lead.get("stkName")));
        });
        // A board's detail as the boards list opens it (a lab, type 8): the industry detail of its stocks under the lab's names.
        routes.put("GET /quotation/lab/detail", r -> {
            r.params.put("induCode", r.param("labId"));
            Map<String, Object> ind = Json.map(routes.get("GET /quotation/industry/detail").apply(r));
            return Json.obj("labId", ind.get("induCode"), "labName", ind.get("induName"), "labChgPct", ind.get("induChgPct"),
                    "upNums", ind.get("upNums"), "sameNums", ind.get("sameNums"), "downNums", ind.get("downNums"), "stk", ind.get("stk"));
        });
        routes.put("GET /quotation/rank/stocks", r -> {
            List<Object> rows = new ArrayList<>();
            // pageSize carries the list code of the panel's "more" (QuotationHKFragment, QuotationUSFragment):
            // the codes that name a board list that board's stocks only.
            int code = r.param("pageSize").isEmpty() ? 0 : Integer.parseInt(r.param("pageSize"));
            String board = code >= 0 && code < RANK_BOARDS.length ? RANK_BOARDS[code] : null;
            for (Map<String, Object> p : sortedPanels(r.param("market"), board == null ? "stock" : null, !"A".equals(r.param("sortDir")))) {
                Object boards = market.stocks.get(p.get("assetId")).get("boards");
                if (board != null && (boards == null || !Json.list(boards).contains(board))) {
                    continue;
                }
                rows.add(Json.obj("assetId", p.get("assetId"), "stkName", p.get("stkName"), "price", p.get("price"),
                        "stkChgPct", p.get("changePct")));
            }
            // page is the number of rows shown: the answer is those and the next 20.
            int shown = r.param("page").isEmpty() ? 0 : Integer.parseInt(r.param("page"));
            return new ArrayList<>(rows.subList(0, Math.min(shown + 20, rows.size())));
        });
        routes.put("GET /quotation/etf/list", r -> {
            List<Object> rows = new ArrayList<>();
            String marketName = "201".equals(r.param("etfType")) ? "US" : "HK";
            for (Map<String, Object> p : sortedPanels(marketName, "etf", !"A".equals(r.param("sortDir")))) {
                rows.add(Json.obj("assetId", p.get("assetId"), "etfName", p.get("stkName"), "price", p.get("price"),
                        "etfChgPct", p.get("changePct")));
            }
            // The app asks with offset = rows shown and takes the list from the first row on.
            int offset = r.param("offset").isEmpty() ? 0 : Integer.parseInt(r.param("offset"));
            return new ArrayList<>(rows.subList(0, Math.min(offset + 20, rows.size())));
        });
        // An ETF's holdings (data: its "holdings", stock id -> share) or, for entries, the shares
        // summed per industry; largest first, limit rows from skip, skip then the next offset.
        routes.put("GET /quotation/etf/positioned/stocks", r -> etfPositioned(r, false));
        routes.put("GET /quotation/etf/positioned/entries", r -> etfPositioned(r, true));
        routes.put("GET /quotation/lab/list", r -> {
            List<Object> labs = new ArrayList<>();
            for (Object o : market.industries(r.param("market"))) {
                Map<String, Object> ind = Json.map(o);
                int up = 0;
                int same = 0;
                int down = 0;
                for (Map<String, Object> stock : market.stocks.values()) {
                    if (ind.get("name").equals(stock.get("industry")) && r.param("market").equals(stock.get("market"))) {
                        double pct = Double.parseDouble((String) market.panel((String) stock.get("assetId")).get("changePct"));
                        up += pct > 0 ? 1 : 0;
                        same += pct == 0 ? 1 : 0;
                        down += pct < 0 ? 1 : 0;
                    }
                }
                labs.add(Json.obj("labId", ind.get("assetId"), "labName", ind.get("name"), "labChgPct", ind.get("changeRate"),
                        "upNums", String.valueOf(up), "sameNums", String.valueOf(same), "downNums", String.valueOf(down),
                        "stk", Json.obj("assetId", ind.get("stockId"), "stkName", ind.get("stockName"), "price", ind.get("price"), "stkChgPct", ind.get("stockChangeRate"))));
            }
            return labs;
        });
        routes.put("GET /quotation/trade/ticks", r -> {
            List<Map<String, Object>> ticks = market.ticks(r.param("assetId"));
            int count = r.param("gearCount").isEmpty() ? 50 : Integer.parseInt(r.param("gearCount"));
            List<Object> txs = new ArrayList<Object>(ticks.subList(Math.max(0, ticks.size() - count), ticks.size()));
            Collections.reverse(txs); // newest first, as the trade lists read them
            return Json.obj("txs", txs);
        });
        routes.put("GET /quotation/trade/statistics", r -> {
            Map<String, double[]> byPrice = new java.util.TreeMap<>(Collections.reverseOrder());
            double total = 0;
            for (Map<String, Object> tick : market.ticks(r.param("assetId"))) {
                double[] v = byPrice.computeIfAbsent((String) tick.get("price"), k -> new double[3]);
                double volume = Double.parseDouble((String) tick.get("volume"));
                v["B".equals(tick.get("trdTyp")) ? 0 : "S".equals(tick.get("trdTyp")) ? 1 : 2] += volume;
                total += volume;
            }
            List<Object> list = new ArrayList<>();
            Map<String, Object> maximum = null;
            double max = -1;
            for (Map.Entry<String, double[]> e : byPrice.entrySet()) {
                double[] v = e.getValue();
                double sum = v[0] + v[1] + v[2];
                Map<String, Object> row = Json.obj("priceStr", e.getKey(), "volume", Market.fmt(sum, 0),
                        "buyVolume", Market.fmt(v[0], 0), "sellVolume", Market.fmt(v[1], 0),
                        "totalPercent", Market.fmt(sum / total * 100, 2), "buyPercent", Market.fmt(v[0] / total * 100, 2),
                        "sellPercent", Market.fmt(v[1] / total * 100, 2), "neutralPercent", Market.fmt(v[2] / total * 100, 2));
                list.add(row);
                if (sum > max) {
                    max = sum;
                    maximum = row;
                }
            }
            return Json.obj("list", list, "maximumPercent", maximum);
        });
        routes.put("GET /quotation/trade/depth", r -> {
            Map<String, Object> panel = market.panel(r.param("assetId"));
            if (panel == null) {
                throw new Refusal(404, "No such stock: " + r.param("assetId"));
            }
            double price = Double.parseDouble((String) panel.get("price"));
            int scale = ((Number) market.stock(r.param("assetId")).getOrDefault("scale", 3)).intValue();
            double step = "US".equals(market.stock(r.param("assetId")).get("market")) ? 0.01 : Market.hkTick(price); // the HK price spread table
            int levels = r.param("gearCount").isEmpty() ? 10 : Integer.parseInt(r.param("gearCount"));
            long seed = (Long) panel.get("ts") / 1000;
            Random depth = new Random(seed ^ r.param("assetId").hashCode());
            List<Object> bids = new ArrayList<>();
            List<Object> asks = new ArrayList<>();
            for (int i = 1; i <= levels; i++) {
                bids.add(Json.obj("bid", Market.fmt(price - i * step, scale), "bidQty", String.valueOf(100 * (1 + depth.nextInt(80))),
                        "sign", "", "change", "", "num", String.valueOf(1 + depth.nextInt(9))));
                asks.add(Json.obj("ask", Market.fmt(price + (i - 1) * step + step, scale), "askQty", String.valueOf(100 * (1 + depth.nextInt(80))),
                        "sign", "", "change", "", "num", String.valueOf(1 + depth.nextInt(9))));
            }
            return Json.obj("assetId", r.param("assetId"), "lotSize", panel.get("lotSize"), "bids", bids, "asks", asks);
        });
        // Fund flow: today's ticks split into main (above the median tick volume) and retail, buyer-led in and
        // seller-led out; the five days from the daily bars, the up move of a day setting its share flowing in.
        routes.put("GET /quotation/capital/today", r -> {
            List<Map<String, Object>> ticks = market.ticks(r.param("assetId"));
            List<Double> volumes = new ArrayList<>();
            ticks.forEach(t -> volumes.add(Double.parseDouble((String) t.get("volume"))));
            Collections.sort(volumes);
            double median = volumes.isEmpty() ? 0 : volumes.get(volumes.size() / 2);
            double[] flow = new double[4]; // main in, main out, retail in, retail out
            for (Map<String, Object> t : ticks) {
                double volume = Double.parseDouble((String) t.get("volume"));
                if (!"N".equals(t.get("trdTyp")) && t.get("trdTyp") != null) {
                    flow[(volume > median ? 0 : 2) + ("B".equals(t.get("trdTyp")) ? 0 : 1)] += volume * Double.parseDouble((String) t.get("price"));
                }
            }
            double total = Math.max(1, flow[0] + flow[1] + flow[2] + flow[3]);
            String[] names = {"mainInflow", "mainOutflow", "retailInflow", "retailOutflow"};
            Map<String, Object> answer = new LinkedHashMap<>();
            for (int i = 0; i < 4; i++) {
                answer.put(names[i], Market.fmt(flow[i], 0));
                answer.put(names[i] + "Percent", Market.fmt(flow[i] / total * 100, 2) + "%");
            }
            return answer;
        });
        routes.put("GET /quotation/capital/flow", r -> {
            boolean main = !"1".equals(r.param("capitalType"));
            List<Object> days = new ArrayList<>();
            for (Map<String, Object> d : dailyBars(r.param("assetId"), 5)) {
                double open = Double.parseDouble((String) d.get("open"));
                double close = Double.parseDouble((String) d.get("close"));
                double amount = Double.parseDouble((String) d.get("volume")) * close * (main ? 0.6 : 0.4);
                double in = amount * Math.max(0.2, Math.min(0.8, 0.5 + (close - open) / open * 10));
                double value = "1".equals(r.param("flowType")) ? in : "2".equals(r.param("flowType")) ? amount - in : 2 * in - amount;
                days.add(Json.obj("time", d.get("time"), "capitalQuantity", Market.fmt(value, 0)));
            }
            return days;
        });
        // The session's minutes up to now (before today's opens, the last session's, whole): the minutes the server's
        // walk traded, and before its first kept tick a walk seeded by the stock and the day, from the previous close to that tick.
        routes.put("GET /quotation/trend", r -> {
            Map<String, Object> stock = market.stock(r.param("assetId"));
            if (stock == null) {
                throw new Refusal(404, "No such stock: " + r.param("assetId"));
            }
            Map<Long, double[]> minutes = new java.util.TreeMap<>(); // minute -> last price, volume
            double amount = 0;
            double volume = 0;
            List<Object> rows = new ArrayList<>();
            List<Map<String, Object>> ticks = market.ticks(r.param("assetId"));
            for (Map<String, Object> tick : ticks) {
                double[] m = minutes.computeIfAbsent((Long) tick.get("timestamp") / 60_000 * 60_000, k -> new double[2]);
                m[0] = Double.parseDouble((String) tick.get("price"));
                m[1] += Double.parseDouble((String) tick.get("volume"));
            }
            boolean us = "US".equals(stock.get("market"));
            ZonedDateTime now = ZonedDateTime.now(ZoneId.of(us ? "America/New_York" : "Asia/Hong_Kong"));
            java.time.LocalDate day = now.toLocalTime().isBefore(LocalTime.of(9, 30)) ? now.toLocalDate().minusDays(1) : now.toLocalDate();
            while (day.getDayOfWeek() == DayOfWeek.SATURDAY || day.getDayOfWeek() == DayOfWeek.SUNDAY) {
                day = day.minusDays(1);
            }
            List<Long> session = new ArrayList<>();
            for (LocalTime t = LocalTime.of(9, 30); !t.isAfter(LocalTime.of(16, 0)); t = t.plusMinutes(1)) {
                long at = day.atTime(t).atZone(now.getZone()).toInstant().toEpochMilli();
                if ((us || !t.isAfter(LocalTime.of(12, 0)) || !t.isBefore(LocalTime.of(13, 0))) && at <= now.toInstant().toEpochMilli()) {
                    session.add(at);
                }
            }
            long first = ticks.isEmpty() ? Long.MAX_VALUE : (Long) ticks.get(0).get("timestamp") / 60_000 * 60_000;
            int earlier = 0;
            while (earlier < session.size() && session.get(earlier) < first) {
                earlier++;
            }
            double preClose = ((Number) stock.get("prevClose")).doubleValue();
            double end = ticks.isEmpty() ? preClose : Double.parseDouble((String) ticks.get(0).get("price"));
            Random walk = new Random(((String) stock.get("assetId")).hashCode() * 31L + day.toEpochDay());
            double[] path = new double[earlier + 1];
            for (int i = 1; i <= earlier; i++) {
                path[i] = path[i - 1] + 0.002 * walk.nextGaussian();
            }
            for (int i = 0; i < session.size(); i++) {
                double[] m = i >= earlier ? minutes.get(session.get(i)) : new double[]{market.onTick((String) stock.get("assetId"),
                        preClose + (end - preClose) * i / earlier + preClose * (path[i] - path[earlier] * i / earlier)), 6000 * (1 + walk.nextInt(50))};
                if (m != null) {
                    volume += m[1];
                    amount += m[0] * m[1];
                    rows.add(java.util.Arrays.asList((double) session.get(i), m[0], volume == 0 ? m[0] : amount / volume, m[1]));
                }
            }
            return Json.obj("preClose", String.valueOf(stock.get("prevClose")), "data", rows);
        });
        routes.put("GET /api/tip/message", r -> Json.map(data("tips.json")).get(r.param("type")));
        // The signed-in user claims the US quotes (UsQuotationPresenter, under the trade server's api/): the user info then gives level 2.
        routes.put("POST /api/quotation/us/receive", r -> {
            Map<String, Object> user = accounts.user(r);
            user.put("marketLevelUs", "2");
            return Json.obj("marketLevelUs", user.get("marketLevelUs"));
        });
    }

    // ---- IPOs (data/ipos.json: dates as days from today), market ranks, recommended news, system notices ----

    /** The IPO with its dates from today and the status they give: 030 applying, 020 waiting, 041 grey market, 050 listed. */
    Map<String, Object> ipo(Map<String, Object> data) {
        java.time.LocalDate today = java.time.LocalDate.now(ZoneId.of("Asia/Hong_Kong"));
        java.time.LocalDate cutoff = today.plusDays(((Number) data.get("cutoffInDays")).longValue());
        java.time.LocalDate ballot = today.plusDays(((Number) data.get("ballotInDays")).longValue());
        java.time.LocalDate listing = today.plusDays(((Number) data.get("listingInDays")).longValue());
        Map<String, Object> ipo = new LinkedHashMap<>(data);
        ipo.keySet().removeAll(java.util.Arrays.asList("cutoffInDays", "ballotInDays", "listingInDays"));
        ipo.put("cutofftime", cutoff + " 12:00:00");
        ipo.put("financingCutofftime", cutoff.minusDays(1) + " 16:00:00");
        ipo.put("closeDate", cutoff.toString());
        ipo.put("ballotDate", ballot.toString());
        ipo.put("listingDate", listing.toString());
        ipo.put("depositDate", listing.minusDays(1).toString());
        ipo.putIfAbsent("maxamountSf", "0"); // no financing: the form reads a ceiling of 0
        ipo.put("subStockStatus", !today.isAfter(cutoff) ? "030" : !listing.isAfter(today) ? "050"
                : listing.minusDays(1).equals(today) ? "041" : "020");
        return ipo;
    }

    List<Map<String, Object>> ipos() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object o : Json.list(data("ipos.json"))) {
            out.add(ipo(Json.map(o)));
        }
        return out;
    }

    /** Rows [assetId, name, price, the ranked panel field (changePct, turnOver)] of the board's stocks, highest first. */
    List<Object> rank(String board, String marketName, String field) {
        List<Map<String, Object>> panels = new ArrayList<>();
        for (Map<String, Object> stock : market.stocks.values()) {
            Object boards = stock.get("boards");
            boolean in = "etf".equals(board) ? "etf".equals(stock.get("kind"))
                    : boards != null && Json.list(boards).contains(board);
            if (in && marketName.equals(stock.get("market"))) {
                panels.add(market.panel((String) stock.get("assetId")));
            }
        }
        panels.sort((a, b) -> Double.compare(Double.parseDouble((String) b.get(field)), Double.parseDouble((String) a.get(field))));
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> p : panels.subList(0, Math.min(3, panels.size()))) {
            rows.add(java.util.Arrays.asList(p.get("assetId"), p.get("stkName"), p.get("price"), p.get(field)));
        }
        return rows;
    }

    void ipoRoutes() {
        routes.put("GET /api/ipo/list", r -> {
            List<Map<String, Object>> all = ipos(r);
            int size = r.param("pageSize").isEmpty() ? 20 : Integer.parseInt(r.param("pageSize"));
            int page = r.param("pageNo").isEmpty() ? 1 : Integer.parseInt(r.param("pageNo"));
            int from = Math.min(all.size(), (page - 1) * size);
            return Json.obj("data", new ArrayList<Object>(all.subList(from, Math.min(all.size(), from + size))));
        });
        routes.put("GET /api/ipo/info-list", r -> ipos(r));
        routes.put("GET /api/ipo/info", r -> {
            for (Map<String, Object> ipo : ipos(r)) {
                if (ipo.get("stockCode").equals(r.param("stockCode"))) {
                    return ipo;
                }
            }
            throw new Refusal(404, "No such IPO: " + r.param("stockCode"));
        });
        routes.put("GET /api/ipo/count", r -> {
            int apply = 0;
            int publish = 0;
            int trading = 0;
            for (Map<String, Object> ipo : ipos()) {
                String status = (String) ipo.get("subStockStatus");
                apply += "030".equals(status) ? 1 : 0;
                publish += "020".equals(status) ? 1 : 0;
                trading += "041".equals(status) ? 1 : 0;
            }
            return Json.obj("applyCount", apply, "publishCount", publish, "tradeingCount", trading);
        });
        routes.put("GET /api/ipo/today-listing", r -> {
            List<Object> codes = new ArrayList<>();
            String today = java.time.LocalDate.now(ZoneId.of("Asia/Hong_Kong")).toString();
            for (Map<String, Object> ipo : ipos()) {
                if (today.equals(ipo.get("listingDate"))) {
                    codes.add(ipo.get("stockCode") + ".HK");
                }
            }
            return codes;
        });
        routes.put("GET /quotation/market/rank", r -> {
            Map<String, Object> ranks = new LinkedHashMap<>();
            String[] boards = "US".equals(r.param("market"))
                    ? new String[]{"etf", "chinastk", "starstk", "newyork", "nasdaq", "america"}
                    : new String[]{"mainboard", "gem", "cbbc", "warrant", "hkstocks", "bluechips", "redchips", "etf"};
            for (String board : boards) {
                String marketName = "US".equals(r.param("market")) ? "US" : "HK";
                ranks.put("etf".equals(board) ? "etf" : board + "_chgpct", rank(board, marketName, "changePct"));
                if ("cbbc".equals(board) || "warrant".equals(board)) {
                    ranks.put(board + "_turnover", rank(board, marketName, "turnOver"));
                }
            }
            return ranks;
        });
        routes.put("GET /api/news/recommend", r -> {
            List<Object> page = new ArrayList<>();
            int size = r.param("pageSize").isEmpty() ? 20 : Integer.parseInt(r.param("pageSize"));
            int skip = (Math.max(1, r.param("pageNo").isEmpty() ? 1 : Integer.parseInt(r.param("pageNo"))) - 1) * size;
            for (Object o : Json.list(data("news.json"))) {
                Map<String, Object> item = Json.map(o);
                if ("news".equals(item.get("kind")) && r.param("author").equals(item.getOrDefault("author", "")) && skip-- <= 0 && page.size() < size) {
                    page.add(Json.obj("title", item.get("title"), "coverUrl", "", "url", r.base() + item.get("url"),
                            "newsTime", java.time.Instant.ofEpochMilli(((Number) item.get("timestamp")).longValue())
                                    .atZone(ZoneId.of("Asia/Hong_Kong")).format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))));
                }
            }
            return Json.obj("data", page);
        });
        routes.put("GET /api/barite/system-notices", r -> data("system-notices.json"));
    }

    // ---- the user's own pages: messages, insurance policies, the HK market authorisation ----

    void ownPageRoutes() {
        routes.put("GET /api/message/types", r -> {
            Map<Integer, Map<String, Object>> types = new TreeMap<>();
            for (Map<String, Object> m : messages(r)) {
                Map<String, Object> type = types.computeIfAbsent(((Number) m.get("msgType")).intValue(),
                        k -> Json.obj("msgType", k, "msgContent", "", "unreadCount", 0));
                type.put("msgContent", m.get("msgTitle"));
                if (!Boolean.TRUE.equals(m.get("read"))) {
                    type.put("unreadCount", ((Number) type.get("unreadCount")).intValue() + 1);
                }
            }
            return new ArrayList<>(types.values());
        });
        routes.put("GET /api/message/list", r -> {
            int type = Integer.parseInt(r.param("msgType"));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> m : messages(r)) {
                if (((Number) m.get("msgType")).intValue() == type) {
                    list.add(0, m);
                }
            }
            int size = Integer.parseInt(r.param("pageSize"));
            int from = Math.min(list.size(), (Integer.parseInt(r.param("page")) - 1) * size);
            List<Object> page = new ArrayList<Object>(list.subList(from, Math.min(list.size(), from + size)));
            // the messages shown count as read from now on
            for (Object m : page) {
                readMessages(accounts.user(r)).add(messageKey(Json.map(m)));
            }
            return page;
        });
        // the countries by name, each initial letter's run headed by a row of that letter
        routes.put("GET /api/barite/country-codes", r -> {
            List<Map<String, Object>> countries = new ArrayList<>();
            for (Object o : Json.list(data("country-codes.json"))) {
                countries.add(Json.map(o));
            }
            countries.sort((a, b) -> ((String) a.get("country")).compareTo((String) b.get("country")));
            List<Object> rows = new ArrayList<>();
            String letter = "";
            for (Map<String, Object> c : countries) {
                String initial = ((String) c.get("country")).substring(0, 1);
                if (!initial.equals(letter)) {
                    rows.add(Json.obj("isHeader", true, "header", initial));
                    letter = initial;
                }
                rows.add(c);
            }
            return rows;
        });
        routes.put("GET /api/barite/insurance/policies", r -> Json.obj("list",
                Json.map(data("policies.json")).getOrDefault(accounts.user(r).get("userId"), new ArrayList<>())));
        // errorNo 0: the signed-in user holds an opened securities account, so the authorisation is recorded and in force.
        routes.put("GET /api/power/check", r -> {
            String userId = r.session == null ? null : accounts.sessions.get(r.session);
            boolean opened = userId != null && "4".equals(accounts.users.get(userId).get("openStatus"));
            if (opened) {
                accounts.users.get(userId).put("hkIdAuthorised", true);
            }
            return new Bare(Json.obj("errorNo", userId == null ? 401 : opened ? 0 : 1));
        });
        // the HK investor identification: an opened securities account (accountFlag "1") has to authorise it before
        // trading HK stocks; discremType 1 once it has (hkIdAuthorised in users.json), else 0
        routes.put("GET /api/barite/hk-power-discount", r -> {
            Map<String, Object> user = accounts.user(r);
            return Json.obj("discremType", Boolean.TRUE.equals(user.get("hkIdAuthorised")) ? 1 : 0,
                    "accountFlag", "4".equals(user.get("openStatus")) ? "1" : "0");
        });
    }

    /**
     * The signed-in user's messages, oldest first: the notices in data/messages.json, then one trade
     * message (type 4) for each of the user's orders that has filled, its details as JSON in msgContent;
     * those the user has been shown are read.
     */
    List<Map<String, Object>> messages(Request r) {
        Map<String, Object> user = accounts.user(r);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Object o : Json.list(data("messages.json"))) {
            list.add(Json.map(o));
        }
        for (Map<String, Object> o : accounts.todayOrders(user)) {
            if (accounts.number(o.get("business_amount")) > 0) {
                Map<String, Object> detail = Json.obj("stockCode", o.get("stock_code"), "trade", o.get("entrust_bs"),
                        "tradeQuantity", Market.fmt(accounts.number(o.get("business_amount")), 0), "tradePrice", o.get("business_price"),
                        "tradeState", accounts.number(o.get("entrust_amount_rest")) > 0 ? "2" : "1", "tradeTime", o.get("business_time"));
                list.add(Json.obj("msgType", 4, "msgTitle", o.get("stock_name"), "msgContent", Json.write(detail),
                        "msgLinkUrl", "", "createTime", o.get("init_date") + " " + o.get("business_time"), "read", false));
            }
        }
        for (Map<String, Object> m : list) {
            if (readMessages(user).contains(messageKey(m))) {
                m.put("read", true);
            }
        }
        return list;
    }

    /** The messages the user has been shown (message/list), by messageKey. */
    List<Object> readMessages(Map<String, Object> user) {
        return Json.list(user.computeIfAbsent("readMessages", k -> new ArrayList<>()));
    }

    String messageKey(Map<String, Object> m) {
        return m.get("msgType") + " " + m.get("createTime") + " " + m.get("msgTitle") + " " + m.get("msgContent");
    }

    // ---- IPO applications and allotments (users.json "ipoApplications"), the grey market ----

    /** Lots one can apply for, as HK IPOs offer them. */
    static final int[] APPLY_LOTS = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 15, 20, 25, 30, 40, 50, 60, 70, 80, 90, 100, 200, 300, 400, 500};
    /** userId -> "tradeToken orderToken": an order token holds while the trade login that got it does. */
    final Map<String, String> entrustTokens = new ConcurrentHashMap<>();

    /** The IPO of a code ("06618" or "06618.HK"). */
    Map<String, Object> ipo(String stockCode) {
        for (Map<String, Object> ipo : ipos()) {
            if (stockCode.equals(ipo.get("stockCode")) || stockCode.equals(ipo.get("stockCode") + ".HK")) {
                return ipo;
            }
        }
        throw new Refusal(404, "No such IPO: " + stockCode);
    }

    /** The IPOs with the signed-in user's application in them (shares applied and allotted). */
    List<Map<String, Object>> ipos(Request r) {
        String userId = accounts.sessions.get(r.session);
        Map<String, Object> user = userId == null ? null : settle(accounts.users.get(userId));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> ipo : ipos()) {
            Map<String, Object> app = user == null ? null : application(user, (String) ipo.get("stockCode"));
            out.add(app == null ? ipo : withApplication(ipo, app));
        }
        return out;
    }

    List<Object> applications(Map<String, Object> user) {
        return Json.list(user.computeIfAbsent("ipoApplications", k -> new ArrayList<>()));
    }

    Map<String, Object> application(Map<String, Object> user, String stockCode) {
        for (Object o : applications(user)) {
            if (stockCode.equals(Json.map(o).get("stockCode"))) {
                return Json.map(o);
            }
        }
        return null;
    }

    /** Shares allotted from the ballot day on: the IPO's allotment rate of the lots applied for, at least one lot; "" before. */
    String allotted(Map<String, Object> ipo, Map<String, Object> app) {
        if (java.time.LocalDate.now(ZoneId.of("Asia/Hong_Kong")).isBefore(java.time.LocalDate.parse((String) ipo.get("ballotDate")))) {
            return "";
        }
        double lot = accounts.number(ipo.get("lotSize"));
        double lots = Math.floor(accounts.number(app.get("quantity")) / lot);
        return Market.fmt(Math.max(1, Math.floor(lots * accounts.number(ipo.getOrDefault("allotmentRate", "0.1")))) * lot, 0);
    }

    Map<String, Object> withApplication(Map<String, Object> ipo, Map<String, Object> app) {
        Map<String, Object> bean = new LinkedHashMap<>(ipo);
        String allotted = allotted(ipo, app);
        bean.put("appliedQuantity", app.get("quantity"));
        bean.put("financingRate", app.get("financingAmount"));
        bean.put("quantityAllotted", allotted);
        bean.put("finalBalance", allotted.isEmpty() ? "" : Market.fmt(accounts.number(allotted) * accounts.number(ipo.get("issuePrice")), 2));
        return bean;
    }

    /** Allotted shares join the user's holdings (at the offer price) once the ballot is drawn. */
    synchronized Map<String, Object> settle(Map<String, Object> user) {
        for (Object o : applications(user)) {
            Map<String, Object> app = Json.map(o);
            Map<String, Object> ipo = ipo((String) app.get("stockCode"));
            String allotted = allotted(ipo, app);
            if (!allotted.isEmpty() && app.put("settled", true) == null) {
                Json.list(user.get("positions")).add(Json.obj("assetId", ipo.get("stockCode") + ".HK",
                        "qty", accounts.number(allotted), "cost", accounts.number(ipo.get("issuePrice"))));
            }
        }
        return user;
    }

    /**
     * An application from the form (type "0" cash, "1" financed with financingAmount the financed share, 0 to 1):
     * the amount (the lots' minimum amount each), and the cash it takes: the unfinanced part, the handling fee and,
     * financed, the interest from the financing cut-off to the grey-market day.
     */
    Map<String, Object> newApplication(Map<String, Object> ipo, Request r) {
        if (!"030".equals(ipo.get("subStockStatus"))) {
            throw new Refusal(1020, "Applications for " + ipo.get("stockName") + " are closed");
        }
        double lot = accounts.number(ipo.get("lotSize"));
        double quantity = r.param("quantity").isEmpty() ? 0 : accounts.number(r.param("quantity"));
        boolean offered = false;
        for (int lots : APPLY_LOTS) {
            offered |= lots * lot == quantity;
        }
        if (!offered) {
            throw new Refusal(1021, "Apply for one of the offered quantities (lots of " + Market.fmt(lot, 0) + ")");
        }
        boolean financed = "1".equals(r.param("type"));
        double ratio = financed && !r.param("financingAmount").isEmpty() ? accounts.number(r.param("financingAmount")) : 0;
        double maxRatio = 1 - accounts.number(ipo.getOrDefault("depositRate", "1"));
        if (financed && (!Boolean.TRUE.equals(ipo.get("supportFinancing")) || ratio <= 0 || ratio > maxRatio + 1e-9)) {
            throw new Refusal(1022, "Financing of " + ipo.get("stockName") + " is up to " + Market.fmt(maxRatio * 100, 0) + "%");
        }
        double amount = quantity / lot * accounts.number(ipo.get("minApplyAmount"));
        double fee = accounts.number(ipo.getOrDefault(financed ? "financingHandlingFee" : "cashHandlingFee", "0"));
        long days = java.time.temporal.ChronoUnit.DAYS.between(java.time.LocalDate.parse(((String) ipo.get("financingCutofftime")).substring(0, 10)),
                java.time.LocalDate.parse((String) ipo.get("depositDate")));
        double interest = amount * ratio * accounts.number(ipo.getOrDefault("interestRate", "0")) * Math.max(0, days) / 365;
        double charge = amount * (1 - ratio) + fee + Math.round(interest * 100) / 100.0;
        return Json.obj("stockCode", ipo.get("stockCode"), "type", financed ? "1" : "0", "quantity", Market.fmt(quantity, 0),
                "financingAmount", financed ? r.param("financingAmount") : "", "appliedInDays", 0, "charged", Double.valueOf(Market.fmt(charge, 2)));
    }

    /** Takes the application's cash from the HKD balance (less what open orders hold), giving back refund first. */
    synchronized void pay(Map<String, Object> user, double refund, Map<String, Object> app) {
        Map<String, Object> cash = Json.map(user.get("cash"));
        double balance = accounts.number(cash.getOrDefault("HKD", 0)) + refund;
        double charge = accounts.number(app.get("charged"));
        if (balance - accounts.frozenCash((String) user.get("userId"), "HKD") < charge) {
            throw new Refusal(1004, "Not enough cash: the application takes " + Market.fmt(charge, 2) + " HKD");
        }
        cash.put("HKD", balance - charge);
    }

    /** IPOs of today's grey market (the day before listing). */
    boolean grey(String assetId) {
        return market.stocks.containsKey(assetId) && "ipo".equals(market.stocks.get(assetId).get("kind"))
                && "041".equals(ipo(assetId).get("subStockStatus"));
    }

    /** A grey-market order as the grey-market lists show it. */
    Map<String, Object> darkOrder(Map<String, Object> o) {
        String day = (String) o.get("init_date");
        String time = (String) o.get("entrust_time");
        return Json.obj("entrustNo", o.get("entrust_no"), "stockCode", o.get("assetId"), "stockName", o.get("stock_name"),
                "side", o.get("entrust_bs"), "status", o.get("entrust_status"), "statusName", o.get("status_name"),
                "price", o.get("entrust_price"), "avgPrice", o.get("business_price"), "qty", o.get("entrust_amount"),
                "leavesQty", o.get("entrust_amount_rest"), "cumQty", o.get("business_amount"),
                "entrustTime", day.substring(0, 4) + "-" + day.substring(4, 6) + "-" + day.substring(6) + " "
                        + time.substring(0, 2) + ":" + time.substring(2, 4) + ":" + time.substring(4),
                "transactTime", o.get("business_time"));
    }

    /**
     * The allotment records of the signed-in user's IPO applications once their ballot is drawn, newest first: the
     * shares allotted, the rest of the application not allotted, release 1 (natural: free to trade) from the listing
     * day on, else 0, and the ballot day. Type "1" lists every allotment; another type the allotment of the stock of
     * the frozen-share order stockOrderNo ("SO" + day + order number, as the frozen shares list it).
     */
    void allocationRecordRoutes() {
        routes.put("GET /api/ipo/allocation-records", r -> {
            Map<String, Object> user = settle(accounts.user(r));
            String stockCode = null;
            if (!"1".equals(r.param("type"))) {
                for (Map<String, Object> o : accounts.todayOrders(user)) {
                    if (r.param("stockOrderNo").equals("SO" + o.get("init_date") + o.get("entrust_no"))) {
                        stockCode = (String) o.get("stock_code");
                    }
                }
            }
            String today = java.time.LocalDate.now(ZoneId.of("Asia/Hong_Kong")).toString();
            List<Map<String, Object>> records = new ArrayList<>();
            for (Object o : applications(user)) {
                Map<String, Object> app = Json.map(o);
                Map<String, Object> ipo = ipo((String) app.get("stockCode"));
                String allotted = allotted(ipo, app);
                if (!allotted.isEmpty() && ("1".equals(r.param("type")) || ipo.get("stockCode").equals(stockCode))) {
                    records.add(Json.obj("stockName", ipo.get("stockName"), "stockCode", ipo.get("stockCode"), "allocatedNum", allotted,
                            "waitingNum", Market.fmt(accounts.number(app.get("quantity")) - accounts.number(allotted), 0),
                            "releaseType", ((String) ipo.get("listingDate")).compareTo(today) <= 0 ? 1 : 0,
                            "createTime", ipo.get("ballotDate") + " 18:00:00"));
                }
            }
            records.sort((a, b) -> ((String) b.get("createTime")).compareTo((String) a.get("createTime")));
            return records;
        });
    }

    /**
     * The IPO strategies the user entrusted money to (users.json "ipoStrategies", products in data/ipo-strategies.json):
     * each applies for its IPOs (lots of each) and earns on the shares allotted at the live price. One runs until its
     * end day or until the user cancels it, which pays its net assets back into the cash of its currency.
     */
    List<Map<String, Object>> strategies(Map<String, Object> user) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object o : Json.list(user.getOrDefault("ipoStrategies", new ArrayList<>()))) {
            Map<String, Object> held = Json.map(o);
            for (Object p : Json.list(data("ipo-strategies.json"))) {
                Map<String, Object> product = Json.map(p);
                if (product.get("productId").equals(held.get("productId"))) {
                    java.time.LocalDate end = held.containsKey("cancelled") ? java.time.LocalDate.parse((String) held.get("cancelled"))
                            : java.time.LocalDate.now(ZoneId.of("Asia/Hong_Kong")).plusDays(((Number) product.get("endInDays")).longValue());
                    Map<String, Object> s = new LinkedHashMap<>(product);
                    s.put("held", held);
                    s.put("endDate", end.toString());
                    s.put("active", !held.containsKey("cancelled") && !end.isBefore(java.time.LocalDate.now(ZoneId.of("Asia/Hong_Kong"))));
                    out.add(s);
                }
            }
        }
        return out;
    }

    /** The strategy's IPO applications as IpoStkListBean rows: status 1 applying, 2 waiting for the ballot, 3 allotted, 4 listed. */
    List<Map<String, Object>> strategyStocks(Map<String, Object> strategy) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Object o : Json.list(strategy.get("applications"))) {
            Map<String, Object> app = Json.map(o);
            Map<String, Object> ipo = ipo((String) app.get("stockCode"));
            double lots = accounts.number(app.get("lots"));
            double qty = lots * accounts.number(ipo.get("lotSize"));
            String allotted = allotted(ipo, Json.obj("quantity", qty));
            String status = (String) ipo.get("subStockStatus");
            int code = "030".equals(status) ? 1 : allotted.isEmpty() ? 2 : "050".equals(status) ? 4 : 3;
            String profit = allotted.isEmpty() ? null : Market.fmt(accounts.number(allotted)
                    * (accounts.price(ipo.get("stockCode") + ".HK") - accounts.number(ipo.get("issuePrice"))), 2);
            rows.add(Json.obj("stockCode", ipo.get("stockCode"), "stockName", ipo.get("stockName"), "currency", strategy.get("currency"),
                    "applyQty", Market.fmt(qty, 0), "applyBalance", Market.fmt(lots * accounts.number(ipo.get("minApplyAmount")), 2),
                    "returnDate", ipo.get("ballotDate"), "tradeDate", ipo.get("listingDate"), "status", code,
                    "statusRemark", new String[]{"", "Applying", "Waiting for the ballot", "Allotted " + allotted, "Listed"}[code], "profit", profit));
        }
        return rows;
    }

    double strategyProfit(Map<String, Object> strategy) {
        double profit = 0;
        for (Map<String, Object> row : strategyStocks(strategy)) {
            profit += row.get("profit") == null ? 0 : accounts.number(row.get("profit"));
        }
        return profit;
    }

    /** The strategy's profit in percent of its amount. */
    String strategyProfitRate(Map<String, Object> strategy) {
        return Market.fmt(strategyProfit(strategy) / accounts.number(Json.map(strategy.get("held")).get("amount")) * 100, 2);
    }

    Map<String, Object> strategy(Request r) {
        for (Map<String, Object> s : strategies(accounts.user(r))) {
            if (s.get("productId").equals(r.param("productId"))) {
                return s;
            }
        }
        throw new Refusal(404, "No such strategy: " + r.param("productId"));
    }

    void ipoStrategyRoutes() {
        routes.put("GET /api/account/info", r -> {
            // each currency the trade tab offers, 0.00 with no rows while it has no active strategy
            Map<String, Map<String, Object>> byCurrency = new LinkedHashMap<>();
            for (String c : new String[]{"HKD", "USD"}) {
                byCurrency.put(c, Json.obj("currency", c, "totalNetAssert", "0.00", "info", new ArrayList<>()));
            }
            for (Map<String, Object> s : strategies(accounts.user(r))) {
                if (Boolean.TRUE.equals(s.get("active"))) {
                    double profit = strategyProfit(s);
                    double net = accounts.number(Json.map(s.get("held")).get("amount")) + profit;
                    Map<String, Object> asset = byCurrency.get(s.get("currency"));
                    asset.put("totalNetAssert", Market.fmt(accounts.number(asset.get("totalNetAssert")) + net, 2));
                    Json.list(asset.get("info")).add(Json.obj("chName", s.get("chName"), "productId", s.get("productId"),
                            "netAssets", Market.fmt(net, 2), "profit", strategyProfitRate(s),
                            "endDate", s.get("endDate")));
                }
            }
            return Json.obj("assets", new ArrayList<Object>(byCurrency.values()));
        });
        routes.put("GET /api/ipo/user-qty", r -> {
            Map<String, Object> s = strategy(r);
            double qty = 0;
            double balance = 0;
            for (Map<String, Object> row : strategyStocks(s)) {
                qty += accounts.number(row.get("applyQty"));
                balance += accounts.number(row.get("applyBalance"));
            }
            return Json.obj("currency", s.get("currency"), "totalApplyQty", Market.fmt(qty, 0), "totalApplyBalance", Market.fmt(balance, 2),
                    "totalProfit", strategyProfitRate(s), "cancelable", s.get("active"));
        });
        routes.put("GET /api/ipo/stk-list", r -> {
            List<Map<String, Object>> rows = strategyStocks(strategy(r));
            // a row's profit as the rate against its application's amount
            rows.forEach(row -> row.computeIfPresent("profit", (k, v) -> Market.fmt(accounts.number(v) / accounts.number(row.get("applyBalance")) * 100, 2)));
            int size = Integer.parseInt(r.param("pageSize"));
            int from = Math.min(rows.size(), (Integer.parseInt(r.param("pageNo")) - 1) * size);
            return Json.obj("data", new ArrayList<Object>(rows.subList(from, Math.min(rows.size(), from + size))));
        });
        routes.put("POST /api/ipo/entrust/cancel", r -> {
            Map<String, Object> s = strategy(r);
            if (!Boolean.TRUE.equals(s.get("active"))) {
                throw new Refusal(1030, s.get("chName") + " has ended");
            }
            synchronized (this) {
                Map<String, Object> cash = Json.map(accounts.trader(r).get("cash"));
                cash.put((String) s.get("currency"), accounts.number(cash.getOrDefault(s.get("currency"), 0))
                        + accounts.number(Json.map(s.get("held")).get("amount")) + strategyProfit(s));
                Json.map(s.get("held")).put("cancelled", java.time.LocalDate.now(ZoneId.of("Asia/Hong_Kong")).toString());
            }
            return "Your subscription to " + s.get("chName") + " is cancelled";
        });
        routes.put("GET /api/ipo/history-products", r -> {
            List<Object> result = new ArrayList<>();
            for (Map<String, Object> s : strategies(accounts.user(r))) {
                if (!Boolean.TRUE.equals(s.get("active"))) {
                    result.add(Json.obj("productName", s.get("chName"), "endDate", s.get("endDate"), "describe", s.get("describe"),
                            "sumPerformance", strategyProfitRate(s) + "%"));
                }
            }
            return Json.obj("result", result);
        });
    }

    void ipoTradeRoutes() {
        // the IPOs trade from their grey-market day on, starting at the offer price
        for (Object o : Json.list(data("ipos.json"))) {
            Map<String, Object> ipo = Json.map(o);
            String id = ipo.get("stockCode") + ".HK";
            double price = accounts.number(ipo.get("issuePrice"));
            market.stocks.put(id, Json.obj("assetId", id, "name", ipo.get("stockName"), "market", "HK", "kind", "ipo",
                    "secType", "1", "prevClose", price, "lotSize", (int) accounts.number(ipo.get("lotSize")), "scale", 3));
            market.live.put(id, new double[]{price, price, price, price, 0});
        }
        routes.put("GET /api/ipo/detail", r -> {
            for (Map<String, Object> ipo : ipos(r)) {
                if (ipo.get("stockCode").equals(r.param("productId"))) {
                    return ipo;
                }
            }
            throw new Refusal(404, "No such IPO: " + r.param("productId"));
        });
        routes.put("GET /api/ipo/intention-list", r -> {
            List<Object> open = new ArrayList<>();
            for (Map<String, Object> ipo : ipos()) {
                if ("030".equals(ipo.get("subStockStatus")) && Boolean.TRUE.equals(ipo.get("supportFinancing"))) {
                    open.add(Json.obj("stockCode", ipo.get("stockCode"), "stockName", ipo.get("stockName")));
                }
            }
            return Json.obj("data", open);
        });
        routes.put("GET /api/ipo/apply-quantities", r -> {
            Map<String, Object> ipo = ipo(r.param("stockCode"));
            double lot = accounts.number(ipo.get("lotSize"));
            List<Object> rows = new ArrayList<>();
            for (int lots : APPLY_LOTS) {
                rows.add(Json.obj("sharedApplied", Market.fmt(lots * lot, 0),
                        "appliedAmount", Market.fmt(lots * accounts.number(ipo.get("minApplyAmount")), 2)));
            }
            return rows;
        });
        routes.put("GET /api/ipo/applications", r -> {
            Map<String, Object> user = settle(accounts.user(r));
            List<Object> rows = new ArrayList<>();
            for (Object o : applications(user)) {
                rows.add(0, withApplication(ipo((String) Json.map(o).get("stockCode")), Json.map(o)));
            }
            int size = r.param("pageSize").isEmpty() ? 20 : Integer.parseInt(r.param("pageSize"));
            int from = Math.min(rows.size(), ((r.param("pageNo").isEmpty() ? 1 : Integer.parseInt(r.param("pageNo"))) - 1) * size);
            return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
        });
        routes.put("POST /api/trade/ipo/apply", r -> {
            Map<String, Object> user = accounts.trader(r);
            Map<String, Object> ipo = ipo(r.param("stockCode"));
            if (application(user, (String) ipo.get("stockCode")) != null) {
                throw new Refusal(1023, "You have applied for " + ipo.get("stockName") + ": change that application instead");
            }
            Map<String, Object> app = newApplication(ipo, r);
            pay(user, 0, app);
            applications(user).add(app);
            return Json.obj("stockCode", app.get("stockCode"), "quantity", app.get("quantity"), "charged", app.get("charged"));
        });
        routes.put("POST /api/trade/ipo/modify", r -> {
            Map<String, Object> user = accounts.trader(r);
            Map<String, Object> ipo = ipo(r.param("stockCode"));
            Map<String, Object> old = application(user, (String) ipo.get("stockCode"));
            if (old == null) {
                throw new Refusal(1024, "No application for " + ipo.get("stockName") + " to change");
            }
            Map<String, Object> app = newApplication(ipo, r);
            pay(user, accounts.number(old.get("charged")), app);
            old.putAll(app);
            return Json.obj("stockCode", app.get("stockCode"), "quantity", app.get("quantity"), "charged", app.get("charged"));
        });

        routes.put("GET /api/trade/dark/quotes", r -> {
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> ipo : ipos()) {
                if ("041".equals(ipo.get("subStockStatus"))) {
                    Map<String, Object> p = market.panel(ipo.get("stockCode") + ".HK");
                    rows.add(Json.obj("assetId", p.get("assetId"), "stkName", p.get("stkName"), "stype", p.get("stype"),
                            "price", p.get("price"), "changePct", p.get("changePct")));
                }
            }
            int size = r.param("pageSize").isEmpty() ? 10 : Integer.parseInt(r.param("pageSize"));
            int from = Math.min(rows.size(), ((r.param("page").isEmpty() ? 1 : Integer.parseInt(r.param("page"))) - 1) * size);
            return Json.obj("result", new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size))));
        });
        routes.put("GET /api/trade/dark/calendar", r -> {
            List<Object> rows = new ArrayList<>();
            String today = java.time.LocalDate.now(ZoneId.of("Asia/Hong_Kong")).toString();
            for (Map<String, Object> ipo : ipos()) {
                if (((String) ipo.get("depositDate")).compareTo(today) > 0) {
                    rows.add(Json.obj("stockCode", ipo.get("stockCode"), "stockName", ipo.get("stockName"),
                            "darkDate", ipo.get("depositDate"), "listingDate", ipo.get("listingDate")));
                }
            }
            rows.sort((a, b) -> ((String) Json.map(a).get("darkDate")).compareTo((String) Json.map(b).get("darkDate")));
            return Json.obj("result", rows);
        });
        routes.put("GET /api/trade/dark/orders", r -> {
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> o : accounts.todayOrders(accounts.trader(r))) {
                boolean open = "2".equals(o.get("entrust_status"));
                if (Boolean.TRUE.equals(o.get("dark")) && open == "2".equals(r.param("entrustStatus"))) {
                    rows.add(0, darkOrder(o));
                }
            }
            return Json.obj("result", rows);
        });
        routes.put("GET /api/trade/dark/positions", r -> {
            Map<String, Object> user = settle(accounts.trader(r));
            List<Object> rows = new ArrayList<>();
            for (Object o : Json.list(user.get("positions"))) {
                String id = (String) Json.map(o).get("assetId");
                if (grey(id)) {
                    Map<String, Object> p = accounts.positionBean(user, Json.map(o));
                    double cost = accounts.number(p.get("keep_cost_price")) * accounts.number(p.get("current_amount"));
                    rows.add(Json.obj("stockCode", id, "stockName", p.get("stock_name"), "sumQty", p.get("current_amount"),
                            "enableQty", p.get("enable_amount"), "costPrice", p.get("keep_cost_price"), "stockPrice", p.get("last_price"),
                            "marketValue", p.get("market_value"), "incomeBalance", p.get("income_balance"),
                            "incomePercent", Market.fmt(cost == 0 ? 0 : accounts.number(p.get("income_balance")) / cost, 4)));
                }
            }
            return Json.obj("result", rows);
        });
        routes.put("GET /api/trade/entrust/token", r -> {
            String userId = (String) accounts.trader(r).get("userId");
            String token = java.util.UUID.randomUUID().toString();
            entrustTokens.put(userId, accounts.tradeTokens.get(userId) + " " + token);
            return token;
        });
        routes.put("POST /api/trade/entrust", r -> {
            Map<String, Object> user = settle(accounts.trader(r));
            String userId = (String) user.get("userId");
            if (!(accounts.tradeTokens.get(userId) + " " + r.param("entrustToken")).equals(entrustTokens.get(userId))) {
                throw new Refusal(401, "The order token has expired", 401);
            }
            String id = accounts.assetId(r.param("stockCode"), "K");
            if (!grey(id)) {
                throw new Refusal(1025, id + " is not trading in today's grey market");
            }
            if (r.param("entrustAmount").isEmpty() || r.param("entrustPrice").isEmpty()) {
                throw new Refusal(1003, "Enter a price and a quantity");
            }
            Map<String, Object> answer = accounts.enter(user, Json.obj("stock_code", accounts.code(id), "exchange_type", "K",
                    "entrust_bs", r.param("entrustBs"), "entrust_amount", r.param("entrustAmount"),
                    "entrust_price", r.param("entrustPrice"), "entrust_prop", "e"));
            accounts.order(user, (String) answer.get("entrust_no")).put("dark", true);
            return Json.obj("entrust_no", answer.get("entrust_no"));
        });
    }

    // ---- funds (data/funds.json; the worth history walks back from each fund's latest worth) ----

    List<Object> funds(String kind) {
        return Json.list(Json.map(data("funds.json")).get(kind));
    }

    Map<String, Object> fund(String productId) {
        for (String kind : new String[]{"public", "cash"}) {
            for (Object o : funds(kind)) {
                if (Json.map(o).get("productId").equals(productId)) {
                    return Json.map(o);
                }
            }
        }
        throw new Refusal(404, "No such fund: " + productId);
    }

    /** The fund's worth on each of the last days, newest first: a walk seeded by the fund's id. */
    List<Object> navHistory(Map<String, Object> f, int days) {
        Random walk = new Random(((String) f.get("productId")).hashCode());
        double nav = ((Number) f.get("nav")).doubleValue();
        boolean cash = "2".equals(f.get("fundType"));
        java.time.LocalDate day = java.time.LocalDate.now(ZoneId.of("Asia/Hong_Kong"));
        List<Object> rows = new ArrayList<>();
        for (int i = 0; i < days; i++) {
            double before = cash ? nav : nav / (1 + 0.006 * walk.nextGaussian());
            rows.add(Json.obj("navDate", day.toString(), "price", Market.fmt(nav, 4), "change", Market.fmt(nav - before, 4),
                    "pct", Market.fmt((nav - before) / before * 100, 2)));
            nav = before;
            day = day.minusDays(day.getDayOfWeek() == DayOfWeek.MONDAY ? 3 : 1);
        }
        return rows;
    }

    void fundRoutes() {
        routes.put("GET /fund/ifast/info/v2/queryTabProductClassifyInfo", r -> {
            Map<String, List<Object>> blocks = new LinkedHashMap<>();
            Map<String, String> types = new LinkedHashMap<>();
            for (String kind : new String[]{"public", "cash"}) {
                for (Object o : funds(kind)) {
                    Map<String, Object> f = Json.map(o);
                    if (!r.param("currency").isEmpty() && !r.param("currency").equals(f.get("currency"))) {
                        continue;
                    }
                    blocks.computeIfAbsent((String) f.get("classify"), k -> new ArrayList<>()).add(Json.obj(
                            "productId", f.get("productId"), "productName", f.get("productName"), "currency", f.get("currency"),
                            "advertisement", f.get("advertisement"), "incomeIndicatorsId", f.get("period"),
                            "performance", f.get("performance"), "period", f.get("period"), "fundType", f.get("fundType")));
                    types.put((String) f.get("classify"), (String) f.get("customType"));
                }
            }
            List<Object> result = new ArrayList<>();
            for (Map.Entry<String, List<Object>> b : blocks.entrySet()) {
                result.add(Json.obj("classifyName", b.getKey(), "publicityCopy", "", "customType", types.get(b.getKey()), "list", b.getValue()));
            }
            return Json.obj("result", result);
        });
        routes.put("GET /fund/ifast/info/queryProductDetailsInfo", r -> {
            Map<String, Object> f = fund(r.param("productId"));
            Map<String, Object> latest = Json.map(navHistory(f, 1).get(0));
            return Json.obj("productId", f.get("productId"), "productName", f.get("productName"), "currency", f.get("currency"),
                    "nav", latest.get("price"), "navDate", latest.get("navDate"), "pct", latest.get("pct"), "riskLevel", f.get("riskLevel"));
        });
        routes.put("GET /fund/ifast/info/getIfastHistoryNavs", r -> {
            int size = r.param("pageSize").isEmpty() ? 20 : Integer.parseInt(r.param("pageSize"));
            int page = r.param("pageNo").isEmpty() ? 1 : Integer.parseInt(r.param("pageNo"));
            List<Object> all = navHistory(fund(r.param("productId")), page * size);
            return Json.obj("data", new ArrayList<Object>(all.subList((page - 1) * size, all.size())));
        });
        routes.put("GET /fund/cash/treasure/product/info/list", r -> {
            List<Object> out = new ArrayList<>();
            for (Object o : funds("cash")) {
                Map<String, Object> f = Json.map(o);
                out.add(Json.obj("productId", f.get("productId"), "productName", f.get("productName"), "currency", f.get("currency")));
            }
            return Json.obj("data", out);
        });
        routes.put("GET /fund/info/privateList", r -> Json.obj("data", funds("private"), "pageTotal", 1));
        routes.put("GET /fund/info/detail", r -> {
            for (Object o : funds("private")) {
                if (Json.map(o).get("fundId").equals(r.param("fundId"))) {
                    return o;
                }
            }
            throw new Refusal(404, "No such fund: " + r.param("fundId"));
        });
        privateFundRoutes();
        riskRoutes();
        publicFundTradeRoutes();
    }

    // ---- private funds: each user's subscriptions, redemptions and holdings (data/private-funds.json), kept in memory ----

    /** userId -> private fund orders, oldest first; userId -> holdings (positionId, fundId, holdShare, cost). */
    final Map<String, List<Map<String, Object>>> privateOrders = new ConcurrentHashMap<>();
    final Map<String, List<Map<String, Object>>> privateHoldings = new ConcurrentHashMap<>();

    List<Map<String, Object>> holdings(Map<String, Object> user) {
        return privateHoldings.computeIfAbsent((String) user.get("userId"), id -> {
            List<Map<String, Object>> out = new CopyOnWriteArrayList<>();
            Object seeded = Json.map(Json.map(data("private-funds.json")).get("holdings")).get(id);
            for (Object o : seeded == null ? new ArrayList<>() : Json.list(seeded)) {
                out.add(new ConcurrentHashMap<>(Json.map(o)));
            }
            return out;
        });
    }

    Map<String, Object> privateFund(String fundId) {
        List<Object> all = funds("private");
        for (int i = 0; i < all.size(); i++) {
            if (Json.map(all.get(i)).get("fundId").equals(fundId)) {
                Map<String, Object> f = new LinkedHashMap<>(Json.map(all.get(i)));
                f.put("productId", i + 1);
                Object nav = Json.map(Json.map(data("private-funds.json")).get("navs")).get(fundId);
                f.put("nav", nav == null ? 1.0 : ((Number) nav).doubleValue());
                return f;
            }
        }
        throw new Refusal(404, "No such fund: " + fundId);
    }

    Map<String, Object> privateOrder(Map<String, Object> user, String orderNo) {
        for (Map<String, Object> o : privateOrders.computeIfAbsent((String) user.get("userId"), k -> new CopyOnWriteArrayList<>())) {
            if (o.get("orderNo").equals(orderNo)) {
                return o;
            }
        }
        throw new Refusal(404, "No such order: " + orderNo);
    }

    Map<String, Object> holding(Map<String, Object> user, String positionId) {
        for (Map<String, Object> h : holdings(user)) {
            if (h.get("positionId").equals(positionId)) {
                return h;
            }
        }
        throw new Refusal(404, "No such position: " + positionId);
    }

    /** An order as the lists, the two detail calls and the status texts show it ("1" in progress, "2" confirmed, "3" cancelled). */
    static Map<String, Object> privateOrderBean(Map<String, Object> o) {
        Map<String, Object> bean = new LinkedHashMap<>(o);
        boolean apply = "1".equals(o.get("orderType"));
        bean.put("orderTypeName", apply ? "Subscription" : "Redemption");
        bean.put("statusName", "1".equals(o.get("status")) ? "In progress" : "2".equals(o.get("status")) ? "Confirmed" : "Cancelled");
        bean.put("cancelable", "1".equals(o.get("status")));
        bean.put("subscribeAmount", apply ? o.get("amount") : null);
        bean.put("redemptionShare", apply ? null : o.get("share"));
        bean.put("tips", o.get("createTime") + " " + bean.get("statusName"));
        return bean;
    }

    Map<String, Object> newPrivateOrder(Map<String, Object> user, Map<String, Object> fund, String orderType, String amount, String share) {
        Map<String, Object> o = Collections.synchronizedMap(Json.obj("orderNo", "PO" + accounts.number(), "fundId", fund.get("fundId"),
                "productId", fund.get("productId"), "fundChName", fund.get("fundChName"), "productName", fund.get("fundChName"),
                "currency", fund.get("currency"), "orderType", orderType, "amount", amount, "share", share, "status", "1",
                "createTime", ZonedDateTime.now(ZoneId.of("Asia/Hong_Kong")).toLocalDateTime().withNano(0).toString().replace('T', ' ')));
        privateOrders.computeIfAbsent((String) user.get("userId"), k -> new CopyOnWriteArrayList<>()).add(o);
        return o;
    }

    /** A JSON body's number, -1 when it is missing or no number. */
    static double sent(Request r, String key) {
        Object v = r.json == null ? null : Json.map(r.json).get(key);
        try {
            return v instanceof Number ? ((Number) v).doubleValue() : Double.parseDouble(String.valueOf(v));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    static String sentText(Request r, String key) {
        return r.json == null ? "" : String.valueOf(Json.map(r.json).get(key));
    }

    /** The user's fund risk rating (users.json "riskRating", 0: not evaluated): products rated up to it may be bought. */
    void riskRoutes() {
        routes.put("GET /wealth/risk/getLevelInfo", r -> {
            Object rating = accounts.user(r).get("riskRating");
            String level = String.valueOf(rating == null ? 0 : (int) accounts.number(rating));
            return Json.obj("userRiskRating", level, "maxProductRiskRating", level);
        });
    }

    void privateFundRoutes() {
        // the user's professional-investor status (users.json "piLegalizeStatus"; none is 0, not authenticated; 1 passed, 2 rejected, 3 pending)
        routes.put("GET /api/fund/pi-legalize-status", r -> {
            Object status = accounts.user(r).get("piLegalizeStatus");
            return Json.obj("piLegalizeStatus", status == null ? 0 : (int) accounts.number(status));
        });
        Function<Request, Object> apply = r -> {
            Map<String, Object> user = accounts.trader(r);
            Map<String, Object> fund = privateFund(sentText(r, "fundId"));
            double amount = sent(r, "subscribeAmount");
            if (amount <= 0) {
                throw new Refusal(100001, "Enter an amount above 0");
            }
            Map<String, Object> cash = Json.map(user.get("cash"));
            String currency = (String) fund.get("currency");
            synchronized (cash) {
                double balance = accounts.number(cash.getOrDefault(currency, 0)) - accounts.frozenCash((String) user.get("userId"), currency);
                if (amount > balance) {
                    throw new Refusal(100003, "Not enough " + currency + " cash: " + Market.fmt(balance, 2) + " available");
                }
                cash.put(currency, accounts.number(cash.getOrDefault(currency, 0)) - amount);
            }
            return Json.obj("orderNo", newPrivateOrder(user, fund, "1", Market.fmt(amount, 2), null).get("orderNo"));
        };
        routes.put("POST /fund/order/purchase", apply);
        routes.put("POST /fund/order/reserve", apply);
        routes.put("POST /fund/order/redeem", r -> {
            Map<String, Object> user = accounts.trader(r);
            Map<String, Object> h = holding(user, sentText(r, "positionId"));
            double share = sent(r, "redeemShare");
            synchronized (h) {
                if (share <= 0 || share > accounts.number(h.get("holdShare"))) {
                    throw new Refusal(100002, "Redeem between 0 and " + Market.fmt(accounts.number(h.get("holdShare")), 2) + " units");
                }
                h.put("holdShare", accounts.number(h.get("holdShare")) - share);
            }
            Map<String, Object> o = newPrivateOrder(user, privateFund((String) h.get("fundId")), "2", null, Market.fmt(share, 2));
            o.put("positionId", h.get("positionId"));
            return Json.obj("orderNo", o.get("orderNo"), "redeemShare", o.get("share"));
        });
        routes.put("POST /fund/ifast/order/orderCancel", r -> {
            Map<String, Object> user = accounts.trader(r);
            Map<String, Object> o = privateOrder(user, sentText(r, "orderNo"));
            synchronized (o) {
                if (!"1".equals(o.get("status"))) {
                    throw new Refusal(100212, "The order is no longer in progress and cannot be cancelled");
                }
                o.put("status", "3");
            }
            if ("1".equals(o.get("orderType"))) {
                Map<String, Object> cash = Json.map(user.get("cash"));
                synchronized (cash) {
                    cash.put((String) o.get("currency"), accounts.number(cash.getOrDefault(o.get("currency"), 0)) + accounts.number(o.get("amount")));
                }
            } else {
                Map<String, Object> h = holding(user, (String) o.get("positionId"));
                synchronized (h) {
                    h.put("holdShare", accounts.number(h.get("holdShare")) + accounts.number(o.get("share")));
                }
            }
            return null;
        });
        routes.put("GET /fund/order/list", r -> {
            int size = r.param("pageSize").isEmpty() ? 20 : Integer.parseInt(r.param("pageSize"));
            int page = r.param("pageNo").isEmpty() ? 1 : Math.max(1, Integer.parseInt(r.param("pageNo")));
            List<Object> all = new ArrayList<>();
            for (Map<String, Object> o : privateOrders.getOrDefault(accounts.user(r).get("userId"), new ArrayList<>())) {
                all.add(0, privateOrderBean(o));
            }
            int from = Math.min(all.size(), (page - 1) * size);
            return Json.obj("data", new ArrayList<Object>(all.subList(from, Math.min(all.size(), from + size))));
        });
        routes.put("GET /fund/order/v2/list", r -> {
            int size = r.param("pageSize").isEmpty() ? 20 : Integer.parseInt(r.param("pageSize"));
            int page = r.param("pageNo").isEmpty() ? 1 : Math.max(1, Integer.parseInt(r.param("pageNo")));
            List<String> types = java.util.Arrays.asList(r.param("orderTypes").split(","));
            List<Object> all = new ArrayList<>();
            for (Map<String, Object> o : privateOrders.getOrDefault(accounts.user(r).get("userId"), new ArrayList<>())) {
                if ((r.param("productId").isEmpty() || r.param("productId").equals(o.get("fundId")))
                        && (r.param("orderTypes").isEmpty() || types.contains(o.get("orderType")))) {
                    all.add(0, privateOrderBean(o));
                }
            }
            int from = Math.min(all.size(), (page - 1) * size);
            return Json.obj("data", new ArrayList<Object>(all.subList(from, Math.min(all.size(), from + size))));
        });
        routes.put("GET /fund/order/fetchOrder", r -> privateOrderBean(privateOrder(accounts.user(r), r.param("orderNo"))));
        routes.put("GET /fund/ifast/order/fetchOrder", r -> privateOrderBean(privateOrder(accounts.user(r), r.param("orderNo"))));
        routes.put("GET /fund/position/list", r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> h : holdings(accounts.user(r))) {
                if (accounts.number(h.get("holdShare")) > 0) {
                    out.add(privatePosition(h));
                }
            }
            return Json.obj("data", out);
        });
        routes.put("GET /fund/position/detail", r -> privatePosition(holding(accounts.user(r), r.param("positionId"))));
        routes.put("GET /fund/position/profitList", r -> {
            // Month-end net values walked back from the latest one (seeded by the fund), newest first.
            Map<String, Object> h = holding(accounts.user(r), r.param("positionId"));
            int size = r.param("pageSize").isEmpty() ? 20 : Integer.parseInt(r.param("pageSize"));
            int page = r.param("pageNo").isEmpty() ? 1 : Math.max(1, Integer.parseInt(r.param("pageNo")));
            Random walk = new Random(((String) h.get("fundId")).hashCode());
            double nav = (Double) privateFund((String) h.get("fundId")).get("nav");
            java.time.LocalDate day = java.time.LocalDate.now(ZoneId.of("Asia/Hong_Kong")).withDayOfMonth(1).minusDays(1);
            List<Object> rows = new ArrayList<>();
            for (int i = 0; i < page * size && i < 24; i++) {
                double before = nav / (1 + 0.02 * walk.nextGaussian());
                rows.add(Json.obj("currentNavDate", day.toString(), "currentUnitNav", Market.fmt(nav, 4),
                        "changePct", Market.fmt((nav - before) / before * 100, 2),
                        "profit", Market.fmt(accounts.number(h.get("holdShare")) * (nav - accounts.number(h.get("cost"))), 2)));
                nav = before;
                day = day.withDayOfMonth(1).minusDays(1);
            }
            return Json.obj("data", new ArrayList<Object>(rows.subList(Math.min(rows.size(), (page - 1) * size), rows.size())));
        });
        routes.put("GET /fund/position/privateSummary", r -> {
            Map<String, double[]> totals = new LinkedHashMap<>();
            for (Map<String, Object> h : holdings(accounts.user(r))) {
                Map<String, Object> p = privatePosition(h);
                double[] t = totals.computeIfAbsent((String) p.get("currency"), k -> new double[2]);
                t[0] += accounts.number(p.get("marketValue"));
                t[1] += accounts.number(p.get("profit"));
            }
            List<Object> result = new ArrayList<>();
            for (Map.Entry<String, double[]> t : totals.entrySet()) {
                result.add(Json.obj("currency", t.getKey(), "marketValue", Market.fmt(t.getValue()[0], 2), "profit", Market.fmt(t.getValue()[1], 2)));
            }
            int trading = 0;
            for (Map<String, Object> o : privateOrders.getOrDefault(accounts.user(r).get("userId"), new ArrayList<>())) {
                trading += "1".equals(o.get("status")) ? 1 : 0;
            }
            return Json.obj("result", result, "tradingCount", trading);
        });
    }

    Map<String, Object> privatePosition(Map<String, Object> h) {
        Map<String, Object> fund = privateFund((String) h.get("fundId"));
        double share = accounts.number(h.get("holdShare"));
        double nav = (Double) fund.get("nav");
        return Json.obj("id", h.get("positionId"), "fundId", h.get("fundId"), "fundChName", fund.get("fundChName"),
                "currency", fund.get("currency"), "holdShare", Market.fmt(share, 2), "currentUnitNav", Market.fmt(nav, 4),
                "marketValue", Market.fmt(share * nav, 2), "profit", Market.fmt(share * (nav - accounts.number(h.get("cost"))), 2));
    }

    // ---- public fund trading: subscribe, redeem, cancel; the holdings and orders they make ----

    /** userId -> public fund orders, newest last. */
    final Map<String, List<Map<String, Object>>> fundOrders = new ConcurrentHashMap<>();

    /** The trader of a fund order request, whose body must carry the trade login's token. */
    Map<String, Object> fundTrader(Request r) {
        Map<String, Object> user = accounts.trader(r);
        Object token = r.json == null ? null : Json.map(r.json).get("token");
        if (token != null && !token.equals(accounts.tradeTokens.get(user.get("userId")))) {
            throw new Refusal(401, "Please log in to your trade account");
        }
        return user;
    }

    /** The user's holding of the fund (share, cost, pending subscription money), made when asked for. */
    Map<String, Object> fundHolding(Map<String, Object> user, String productId, boolean create) {
        List<Object> holdings = Json.list(user.computeIfAbsent("publicFunds", k -> new CopyOnWriteArrayList<>()));
        for (Object o : holdings) {
            if (productId.equals(Json.map(o).get("productId"))) {
                return Json.map(o);
            }
        }
        if (!create) {
            return null;
        }
        Map<String, Object> h = Json.obj("productId", productId, "share", 0, "cost", 0, "pending", 0);
        holdings.add(h);
        return h;
    }

    /** The holding as the app reads it; a redemption has lowered its shares already, a cancel gives them back. */
    Map<String, Object> fundHoldingBean(Map<String, Object> h) {
        Map<String, Object> f = fund((String) h.get("productId"));
        double nav = Double.parseDouble((String) Json.map(navHistory(f, 1).get(0)).get("price"));
        double share = accounts.number(h.get("share"));
        return Json.obj("productId", f.get("productId"), "productName", f.get("productName"), "currency", f.get("currency"),
                "nav", Market.fmt(nav, 4), "holdShare", Market.fmt(share, 2), "availableShare", Market.fmt(share, 2),
                "marketValue", Market.fmt(share * nav, 2), "profit", Market.fmt(share * (nav - accounts.number(h.get("cost"))), 2),
                "pendingAmount", Market.fmt(accounts.number(h.get("pending")), 2));
    }

    Map<String, Object> fundOrder(Map<String, Object> user, Map<String, Object> f, String type, String key, double value) {
        Map<String, Object> order = Json.obj("orderNo", "F" + accounts.number(), "orderType", type, "productId", f.get("productId"),
                "productName", f.get("productName"), "currency", f.get("currency"), key, Market.fmt(value, 2),
                "cancelStatus", true, "status", "pending",
                "tips", ZonedDateTime.now(ZoneId.of("Asia/Hong_Kong")).toLocalDateTime().withNano(0).toString().replace('T', ' '));
        fundOrders.computeIfAbsent((String) user.get("userId"), k -> new CopyOnWriteArrayList<>()).add(order);
        return order;
    }

    /** A number the app sent as text; 0 when it is missing or no number. */
    double sentNumber(Object o) {
        try {
            return o == null ? 0 : accounts.number(o);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    void publicFundTradeRoutes() {
        // a subscription takes the money from the cash of the fund's currency at once; the holding
        // shows it as pending until the order is confirmed (here: until it is cancelled)
        routes.put("POST /fund/ifast/order/subscribe", r -> {
            Map<String, Object> user = fundTrader(r);
            Map<String, Object> sent = Json.map(r.json);
            Map<String, Object> f = fund(String.valueOf(sent.get("productId")));
            double amount = sentNumber(sent.get("subscribeAmount"));
            if (!"1".equals(f.get("fundType")) || amount <= 0) {
                throw new Refusal(100002, "Enter an amount to subscribe to a public fund");
            }
            if (amount < accounts.number(f.getOrDefault("minSubscription", 0))) {
                throw new Refusal(100008, "The least you can subscribe to " + f.get("productName") + " is "
                        + Market.fmt(accounts.number(f.get("minSubscription")), 2) + " " + f.get("currency"));
            }
            synchronized (user) {
                Map<String, Object> cash = Json.map(user.get("cash"));
                String currency = (String) f.get("currency");
                if (accounts.number(cash.getOrDefault(currency, 0)) - accounts.frozenCash((String) user.get("userId"), currency) < amount) {
                    throw new Refusal(100003, "Not enough cash");
                }
                cash.put(currency, accounts.number(cash.get(currency)) - amount);
                Map<String, Object> h = fundHolding(user, (String) f.get("productId"), true);
                h.put("pending", accounts.number(h.get("pending")) + amount);
                return fundOrder(user, f, "1", "subscribeAmount", amount);
            }
        });
        // a redemption lowers the holding's shares at once; a cancel gives them back
        routes.put("POST /fund/ifast/order/redeem", r -> {
            Map<String, Object> user = fundTrader(r);
            Map<String, Object> sent = Json.map(r.json);
            Map<String, Object> f = fund(String.valueOf(sent.get("productId")));
            synchronized (user) {
                Map<String, Object> h = fundHolding(user, (String) f.get("productId"), false);
                double share = sentNumber(sent.get("redeemShare"));
                if (h == null || share <= 0) {
                    throw new Refusal(100004, "Enter the shares to redeem");
                }
                if (share > accounts.number(h.get("share"))) {
                    throw new Refusal(100005, "Not enough shares to redeem");
                }
                h.put("share", accounts.number(h.get("share")) - share);
                return fundOrder(user, f, "2", "redemptionShare", share);
            }
        });
        // a cancel gives the subscription's money or the redemption's shares back; the call is the
        // private funds' one too (their order numbers start with PO)
        Function<Request, Object> privateCancel = routes.get("POST /fund/ifast/order/orderCancel");
        routes.put("POST /fund/ifast/order/orderCancel", r -> {
            if (sentText(r, "orderNo").startsWith("PO")) {
                return privateCancel.apply(r);
            }
            Map<String, Object> user = fundTrader(r);
            Object orderNo = Json.map(r.json).get("orderNo");
            synchronized (user) {
                for (Map<String, Object> o : fundOrders.getOrDefault(user.get("userId"), Collections.emptyList())) {
                    if (!o.get("orderNo").equals(orderNo)) {
                        continue;
                    }
                    if (!Boolean.TRUE.equals(o.get("cancelStatus"))) {
                        throw new Refusal(100212, "The order can no longer be cancelled");
                    }
                    Map<String, Object> h = fundHolding(user, (String) o.get("productId"), true);
                    if ("1".equals(o.get("orderType"))) {
                        double amount = accounts.number(o.get("subscribeAmount"));
                        Map<String, Object> cash = Json.map(user.get("cash"));
                        cash.put((String) o.get("currency"), accounts.number(cash.getOrDefault(o.get("currency"), 0)) + amount);
                        h.put("pending", accounts.number(h.get("pending")) - amount);
                    } else {
                        h.put("share", accounts.number(h.get("share")) + accounts.number(o.get("redemptionShare")));
                    }
                    o.put("cancelStatus", false);
                    o.put("status", "cancelled");
                    o.put("tips", o.get("tips") + " cancelled");
                    return null;
                }
            }
            throw new Refusal(404, "No such order: " + orderNo);
        });
        routes.put("GET /fund/ifast/position/list", r -> {
            Map<String, Object> user = accounts.trader(r);
            List<Object> rows = new ArrayList<>();
            for (Object o : Json.list(user.getOrDefault("publicFunds", Collections.emptyList()))) {
                Map<String, Object> h = Json.map(o);
                if (accounts.number(h.get("share")) > 0 || accounts.number(h.get("pending")) > 0) {
                    rows.add(fundHoldingBean(h));
                }
            }
            return Json.obj("data", page(rows, r));
        });
        routes.put("GET /fund/ifast/position/detail", r -> {
            Map<String, Object> user = accounts.trader(r);
            Map<String, Object> h = fundHolding(user, (String) fund(r.param("productId")).get("productId"), true);
            return fundHoldingBean(h);
        });
        // newest first; filtered by fund, currency, order types (comma-separated) and status
        routes.put("GET /fund/ifast/order/v3/list", r -> {
            Map<String, Object> user = accounts.trader(r);
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> o : fundOrders.getOrDefault(user.get("userId"), Collections.emptyList())) {
                if ((r.param("productId").isEmpty() || r.param("productId").equals(o.get("productId")))
                        && (r.param("currency").isEmpty() || r.param("currency").equals(o.get("currency")))
                        && (r.param("orderTypes").isEmpty() || java.util.Arrays.asList(r.param("orderTypes").split(",")).contains(o.get("orderType")))
                        && (r.param("tradeStatus").isEmpty() || r.param("tradeStatus").equals(o.get("status")))) {
                    rows.add(0, o);
                }
            }
            return Json.obj("data", page(rows, r));
        });
    }

    // ---- cash funds (cash treasure): holdings, purchases, redemptions, cancels, worth; the public funds'
    // profit ranges; the private funds' bonus records ----

    /** userId -> cash fund orders, oldest first. */
    final Map<String, List<Map<String, Object>>> cashOrders = new ConcurrentHashMap<>();

    /** The user's holding of the cash fund (share, accumulated profit), made when asked for. */
    Map<String, Object> cashHolding(Map<String, Object> user, String productId) {
        List<Object> holdings = Json.list(user.computeIfAbsent("cashFunds", k -> new CopyOnWriteArrayList<>()));
        for (Object o : holdings) {
            if (productId.equals(Json.map(o).get("productId"))) {
                return Json.map(o);
            }
        }
        Map<String, Object> h = Json.obj("productId", productId, "share", 0, "profit", 0);
        holdings.add(h);
        return h;
    }

    Map<String, Object> cashFund(String productId) {
        Map<String, Object> f = fund(productId);
        if (!"2".equals(f.get("fundType"))) {
            throw new Refusal(404, "No such cash fund: " + productId);
        }
        return f;
    }

    double latestNav(Map<String, Object> f) {
        return Double.parseDouble((String) Json.map(navHistory(f, 1).get(0)).get("price"));
    }

    /** The redemption fee: the rate of the last tier the amount reaches, at least the package's minimum. */
    double redeemFee(Map<String, Object> f, double amount) {
        for (Object o : Json.list(f.get("feePackages"))) {
            Map<String, Object> p = Json.map(o);
            if (((Number) p.get("tradeType")).intValue() == 2) {
                double rate = 0;
                for (Object t : Json.list(p.get("items"))) {
                    if (amount >= accounts.number(Json.map(t).get("startAmount"))) {
                        rate = accounts.number(Json.map(t).get("feeRate"));
                    }
                }
                return Math.max(amount * rate, accounts.number(p.get("minAmount")));
            }
        }
        return 0;
    }

    Map<String, Object> cashOrder(Map<String, Object> user, String orderNo) {
        for (Map<String, Object> o : cashOrders.getOrDefault(user.get("userId"), Collections.emptyList())) {
            if (o.get("orderNo").equals(orderNo)) {
                return o;
            }
        }
        throw new Refusal(404, "No such order: " + orderNo);
    }

    /** A performance in percent over the period the profit range page names, from the fund's worth history. */
    double performance(Map<String, Object> f, String period) {
        java.time.LocalDate today = java.time.LocalDate.now(ZoneId.of("Asia/Hong_Kong"));
        int days = "3month".equals(period) ? 63 : "6month".equals(period) ? 126 : "1year".equals(period) ? 250
                : "sinceLaunch".equals(period) ? 750 : "ytd".equals(period) ? (today.getDayOfYear() * 5 + 6) / 7 : 21;
        List<Object> navs = navHistory(f, days + 1);
        double now = Double.parseDouble((String) Json.map(navs.get(0)).get("price"));
        double then = Double.parseDouble((String) Json.map(navs.get(days)).get("price"));
        return (now / then - 1) * 100;
    }

    void funds2Routes() {
        routes.put("GET /fund/cash/treasure/product/info/details", r -> {
            Map<String, Object> f = cashFund(r.param("productId"));
            return Json.obj("productId", f.get("productId"), "minimumRedemption", f.get("minimumRedemption"), "feePackages", f.get("feePackages"));
        });
        routes.put("GET /fund/cash/treasure/product/trade/config", r ->
                Json.obj("tradeConfirmTime", Json.map(funds("cash").get(0)).get("tradeConfirmTime")));
        routes.put("GET /fund/cash/treasure/product/risk/config/info", r -> {
            Map<String, Object> f = cashFund(r.param("productId"));
            return Json.obj("makeUpEnable", f.get("makeUpEnable"), "dayAccountMaxRedemption", f.get("dayAccountMaxRedemption"),
                    "dayAccountUsdMaxRedemption", f.get("dayAccountUsdMaxRedemption"));
        });
        routes.put("GET /fund/cash/treasure/position/list", r -> {
            List<Object> rows = new ArrayList<>();
            for (Object o : Json.list(accounts.trader(r).getOrDefault("cashFunds", Collections.emptyList()))) {
                Map<String, Object> h = Json.map(o);
                Map<String, Object> f = cashFund((String) h.get("productId"));
                double share = accounts.number(h.get("share"));
                double nav = latestNav(f);
                if (share > 0) {
                    rows.add(Json.obj("productId", f.get("productId"), "productName", f.get("productName"), "currency", f.get("currency"),
                            "mktVal", Market.fmt(share * nav, 2), "availableShare", Market.fmt(share, 2), "frozenShare", "0",
                            "latestProfit", Market.fmt(share * nav * accounts.number(f.get("performance")) / 100 / 365, 2),
                            "accumulateProfit", Market.fmt(accounts.number(h.get("profit")), 2), "latestNavPrice", Market.fmt(nav, 4),
                            "latestNavDate", Json.map(navHistory(f, 1).get(0)).get("navDate") + " 00:00:00", "navStatus", "0", "enable", true));
                }
            }
            return Json.obj("data", rows);
        });
        routes.put("GET /fund/cash/treasure/position/summary", r -> {
            Map<String, Double> totals = new LinkedHashMap<>();
            for (Object o : Json.list(accounts.trader(r).getOrDefault("cashFunds", Collections.emptyList()))) {
                Map<String, Object> f = cashFund((String) Json.map(o).get("productId"));
                totals.merge((String) f.get("currency"), accounts.number(Json.map(o).get("share")) * latestNav(f), Double::sum);
            }
            List<Object> result = new ArrayList<>();
            totals.forEach((currency, value) -> result.add(Json.obj("currency", currency, "mktVal", Market.fmt(value, 2))));
            return Json.obj("result", result);
        });
        // a purchase takes the cash and adds the shares at once; it can be cancelled while the shares are held
        routes.put("POST /fund/cash/treasure/order/subscribe", r -> {
            Map<String, Object> user = fundTrader(r);
            Map<String, Object> f = cashFund(sentText(r, "productId"));
            double amount = sent(r, "amount");
            if (amount <= 0) {
                throw new Refusal(100002, "Enter an amount to buy");
            }
            synchronized (user) {
                Map<String, Object> cash = Json.map(user.get("cash"));
                String currency = (String) f.get("currency");
                if (accounts.number(cash.getOrDefault(currency, 0)) - accounts.frozenCash((String) user.get("userId"), currency) < amount) {
                    throw new Refusal(100003, "Not enough " + currency + " cash");
                }
                cash.put(currency, accounts.number(cash.getOrDefault(currency, 0)) - amount);
                Map<String, Object> h = cashHolding(user, (String) f.get("productId"));
                h.put("share", accounts.number(h.get("share")) + amount / latestNav(f));
                Map<String, Object> o = Json.obj("orderNo", "C" + accounts.number(), "orderType", "1", "productId", f.get("productId"),
                        "amount", Market.fmt(amount, 2), "currency", currency, "resultStatusDesc", "Bought", "cancelStatus", true);
                cashOrders.computeIfAbsent((String) user.get("userId"), k -> new CopyOnWriteArrayList<>()).add(o);
                return Json.obj("orderNo", o.get("orderNo"));
            }
        });
        // a redemption takes the shares and gives their worth, less the fee, to the cash at once
        routes.put("POST /fund/cash/treasure/order/redeem", r -> {
            Map<String, Object> user = fundTrader(r);
            Map<String, Object> f = cashFund(sentText(r, "productId"));
            synchronized (user) {
                Map<String, Object> h = cashHolding(user, (String) f.get("productId"));
                double nav = latestNav(f);
                double held = accounts.number(h.get("share"));
                boolean all = Boolean.TRUE.equals(Json.map(r.json).get("redeemAll"));
                double amount = all ? held * nav : sent(r, "amount");
                if (amount <= 0 || amount / nav > held + 1e-9) {
                    throw new Refusal(100005, "Redeem between 0 and " + Market.fmt(held * nav, 2));
                }
                if (!all && amount < accounts.number(f.get("minimumRedemption"))) {
                    throw new Refusal(100006, "The least you can redeem is " + f.get("minimumRedemption"));
                }
                h.put("share", all ? 0 : held - amount / nav);
                Map<String, Object> cash = Json.map(user.get("cash"));
                cash.put((String) f.get("currency"), accounts.number(cash.getOrDefault(f.get("currency"), 0)) + amount - redeemFee(f, amount));
                Map<String, Object> o = Json.obj("orderNo", "C" + accounts.number(), "orderType", "2", "productId", f.get("productId"),
                        "amount", Market.fmt(amount, 2), "currency", f.get("currency"), "resultStatusDesc", "Redeemed", "cancelStatus", false);
                cashOrders.computeIfAbsent((String) user.get("userId"), k -> new CopyOnWriteArrayList<>()).add(o);
                return o;
            }
        });
        routes.put("POST /fund/cash/treasure/order/subscribe/cancel", r -> {
            Map<String, Object> user = accounts.trader(r);
            synchronized (user) {
                Map<String, Object> o = cashOrder(user, sentText(r, "orderNo"));
                Map<String, Object> f = cashFund((String) o.get("productId"));
                Map<String, Object> h = cashHolding(user, (String) o.get("productId"));
                double amount = accounts.number(o.get("amount"));
                if (!Boolean.TRUE.equals(o.get("cancelStatus")) || accounts.number(h.get("share")) + 1e-9 < amount / latestNav(f)) {
                    throw new Refusal(100105, "The order can no longer be cancelled");
                }
                h.put("share", accounts.number(h.get("share")) - amount / latestNav(f));
                Map<String, Object> cash = Json.map(user.get("cash"));
                cash.put((String) o.get("currency"), accounts.number(cash.getOrDefault(o.get("currency"), 0)) + amount);
                o.put("cancelStatus", false);
                o.put("resultStatusDesc", "Cancelled");
                return o;
            }
        });
        routes.put("GET /fund/cash/treasure/order/detail", r -> cashOrder(accounts.trader(r), r.param("orderNo")));
        // newest first, of one order type ("1" purchases, "2" redemptions) or, without one, all
        routes.put("GET /fund/cash/treasure/order/list", r -> {
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> o : cashOrders.getOrDefault(accounts.trader(r).get("userId"), Collections.emptyList())) {
                if (r.param("orderType").isEmpty() || r.param("orderType").equals(o.get("orderType"))) {
                    rows.add(0, o);
                }
            }
            return Json.obj("data", page(rows, r));
        });
        routes.put("GET /fund/cash/treasure/product/history/nav/list", r -> {
            List<Object> rows = new ArrayList<>();
            for (Object o : navHistory(cashFund(r.param("productId")), 250)) {
                Map<String, Object> day = Json.map(o);
                rows.add(Json.obj("navDate", day.get("navDate"), "price", day.get("price"), "change", day.get("change"), "changeRate", day.get("pct")));
            }
            return Json.obj("data", page(rows, r));
        });
        // the public funds of a category ("0" all) and currency ("" all), by their return over the period: sort 0 highest first
        routes.put("GET /fund/ifast/info/v3/queryWarehousingProductInfo", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (String kind : new String[]{"public"}) {
                for (Object o : funds(kind)) {
                    Map<String, Object> f = Json.map(o);
                    if ((r.param("customType").isEmpty() || "0".equals(r.param("customType")) || r.param("customType").equals(f.get("customType")))
                            && (r.param("currency").isEmpty() || r.param("currency").equals(f.get("currency")))) {
                        rows.add(Json.obj("productId", f.get("productId"), "productName", f.get("productName"), "currency", f.get("currency"),
                                "performance", Market.fmt(performance(f, r.param("period")), 2)));
                    }
                }
            }
            rows.sort((a, b) -> Double.compare(Double.parseDouble((String) b.get("performance")), Double.parseDouble((String) a.get("performance"))));
            if ("1".equals(r.param("sort"))) {
                Collections.reverse(rows);
            }
            return Json.obj("data", page(new ArrayList<Object>(rows), r));
        });
        // the private funds' bonuses paid to the user, newest first
        routes.put("GET /fund/interest/list", r -> {
            List<Object> rows = new ArrayList<>();
            Object paid = Json.map(Json.map(data("private-funds.json")).get("bonuses")).get(accounts.user(r).get("userId"));
            for (Object o : paid == null ? new ArrayList<>() : Json.list(paid)) {
                Map<String, Object> b = Json.map(o);
                Map<String, Object> f = privateFund((String) b.get("fundId"));
                rows.add(Json.obj("fundChName", f.get("fundChName"), "bonusDate", b.get("bonusDate"), "bonusAmount", b.get("bonusAmount"),
                        "currency", f.get("currency")));
            }
            rows.sort((a, b) -> ((String) Json.map(b).get("bonusDate")).compareTo((String) Json.map(a).get("bonusDate")));
            return Json.obj("data", page(rows, r));
        });
    }

    /** The page pageNo (from 1) of pageSize rows (20 unless asked). */
    static List<Object> page(List<Object> rows, Request r) {
        int size = r.param("pageSize").isEmpty() ? 20 : Integer.parseInt(r.param("pageSize"));
        int no = r.param("pageNo").isEmpty() ? 1 : Integer.parseInt(r.param("pageNo"));
        int from = Math.min(rows.size(), (no - 1) * size);
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
    }

    // ---- K-lines (the form POST of QuotationApi2 to quotation/), five-day trend, chips, an underlying's warrants ----

    /** Daily bars walked back from the previous close (seeded by the asset), today's from the live quote, oldest first. */
    List<Map<String, Object>> dailyBars(String assetId, int days) {
        Map<String, Object> panel = market.panel(assetId);
        if (panel == null) {
            throw new Refusal(404, "No such stock: " + assetId);
        }
        Random walk = new Random(assetId.hashCode());
        List<Map<String, Object>> bars = new ArrayList<>();
        double close = Double.parseDouble((String) panel.get("prevClose"));
        java.time.LocalDate day = java.time.LocalDate.now(ZoneId.of("Asia/Hong_Kong"));
        bars.add(Json.obj("time", day.atStartOfDay(ZoneId.of("Asia/Hong_Kong")).toInstant().toEpochMilli(),
                "open", panel.get("open"), "high", panel.get("high"), "low", panel.get("low"), "close", panel.get("price"),
                "volume", panel.get("volume"), "preClose", panel.get("prevClose")));
        for (int i = 1; i < days; i++) {
            day = day.minusDays(day.getDayOfWeek() == DayOfWeek.MONDAY ? 3 : 1);
            double preClose = close / (1 + 0.015 * walk.nextGaussian());
            double open = preClose * (1 + 0.005 * walk.nextGaussian());
            double high = Math.max(open, close) * (1 + 0.006 * Math.abs(walk.nextGaussian()));
            double low = Math.min(open, close) * (1 - 0.006 * Math.abs(walk.nextGaussian()));
            bars.add(0, Json.obj("time", day.atStartOfDay(ZoneId.of("Asia/Hong_Kong")).toInstant().toEpochMilli(),
                    "open", Market.fmt(open, 3), "high", Market.fmt(high, 3), "low", Market.fmt(low, 3), "close", Market.fmt(close, 3),
                    "volume", String.valueOf(100_000 + walk.nextInt(2_000_000)), "preClose", Market.fmt(preClose, 3)));
            close = preClose;
        }
        return bars;
    }

    void klineRoutes() {
        routes.put("POST /quotation/", r -> {
            if (r.param("period").isEmpty()) {
                throw new Refusal(404, "no such call: " + r.params.keySet());
            }
            int period = Integer.parseInt(r.param("period"));
            int span = period <= 3 ? 1 : period == 4 ? 5 : period == 5 ? 21 : period == 6 ? 63 : 252; // day, week, month, quarter, year
            int count = r.param("count").isEmpty() ? 300 : Integer.parseInt(r.param("count"));
            List<Map<String, Object>> days = dailyBars(r.param("assetId"), Math.min(count * span, 3000));
            List<Object> bars = new ArrayList<>();
            for (int end = days.size(); end > 0; end -= span) {
                List<Map<String, Object>> group = days.subList(Math.max(0, end - span), end);
                double high = 0;
                double low = Double.MAX_VALUE;
                long volume = 0;
                for (Map<String, Object> d : group) {
                    high = Math.max(high, Double.parseDouble((String) d.get("high")));
                    low = Math.min(low, Double.parseDouble((String) d.get("low")));
                    volume += Long.parseLong((String) d.get("volume"));
                }
                bars.add(0, Json.obj("time", group.get(0).get("time"), "open", group.get(0).get("open"), "high", Market.fmt(high, 3),
                        "low", Market.fmt(low, 3), "close", group.get(group.size() - 1).get("close"), "volume", String.valueOf(volume),
                        "preClose", group.get(0).get("preClose")));
            }
            return bars;
        });
        routes.put("GET /quotation/trend/five-day", r -> {
            List<Object> rows = new ArrayList<>();
            List<Map<String, Object>> days = dailyBars(r.param("assetId"), 5);
            for (Map<String, Object> d : days) {
                double open = Double.parseDouble((String) d.get("open"));
                double close = Double.parseDouble((String) d.get("close"));
                long start = (Long) d.get("time") + (9 * 60 + 30) * 60_000L;
                for (int m = 0; m <= 330; m += 30) { // half-hourly points through the session
                    double price = open + (close - open) * m / 330.0;
                    rows.add(java.util.Arrays.asList(start + m * 60_000L, Market.fmt(price, 3), Market.fmt((open + price) / 2, 3),
                            String.valueOf(Long.parseLong((String) d.get("volume")) / 12)));
                }
            }
            return Json.obj("preClose", Double.parseDouble((String) days.get(0).get("preClose")), "data", rows);
        });
        routes.put("GET /quotation/chip/distribution", r -> {
            List<Map<String, Object>> days = dailyBars(r.param("symbolC"), 60);
            Map<String, Double> byPrice = new java.util.TreeMap<>();
            double total = 0;
            double cost = 0;
            for (Map<String, Object> d : days) {
                double close = Double.parseDouble((String) d.get("close"));
                double volume = Double.parseDouble((String) d.get("volume"));
                byPrice.merge(Market.fmt(close, 1), volume, Double::sum);
                total += volume;
                cost += close * volume;
            }
            double last = Double.parseDouble((String) days.get(days.size() - 1).get("close"));
            double profit = 0;
            List<Object> chips = new ArrayList<>();
            for (Map.Entry<String, Double> e : byPrice.entrySet()) {
                chips.add(Json.obj("price", e.getKey(), "ratio", Market.fmt(e.getValue() / total * 100, 2)));
                profit += Double.parseDouble(e.getKey()) <= last ? e.getValue() : 0;
            }
            return Json.obj("avgCost", Market.fmt(cost / total, 3), "profitRatio", Market.fmt(profit / total * 100, 2), "chips", chips);
        });
        routes.put("GET /quotation/warrant/list", r -> {
            List<String> types = java.util.Arrays.asList(r.param("types").split(","));
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> stock : market.stocks.values()) {
                if ("warrant".equals(stock.get("kind")) && r.param("assetId").equals(stock.get("underlying"))
                        && types.contains(String.valueOf(stock.get("warrantType")))) {
                    Map<String, Object> p = market.panel((String) stock.get("assetId"));
                    list.add(Json.obj("warrantId", p.get("assetId"), "warrantName", p.get("stkName"), "warrantPrice", p.get("price"),
                            "warrantChgPct", p.get("changePct"), "totalTurnover", p.get("turnOver")));
                }
            }
            return Json.obj("total", list.size(), "list", "true".equals(r.param("countOnly")) ? new ArrayList<>() : list);
        });
        // The statistics of a quote panel (QuotationApi.getNewPanel): the day from the live quote and its trades, the 52-week
        // and record ranges from the daily bars, the bid/ask ratio from the order book; turnover rate, fund size and dividend
        // yield from the stock's shares and yearly dividend, and a warrant's premium, leverage and break-even from its terms.
        routes.put("GET /quotation/panel/new", r -> {
            Map<String, Object> panel = market.panel(r.param("assetId"));
            if (panel == null) {
                throw new Refusal(404, "No such stock: " + r.param("assetId"));
            }
            Map<String, Object> stock = market.stock(r.param("assetId"));
            int scale = ((Number) stock.getOrDefault("scale", 3)).intValue();
            double price = Double.parseDouble((String) panel.get("price"));
            double volume = Double.parseDouble((String) panel.get("volume"));
            double amount = 0;
            double traded = 0;
            for (Map<String, Object> t : market.ticks(r.param("assetId"))) {
                amount += Double.parseDouble((String) t.get("price")) * Double.parseDouble((String) t.get("volume"));
                traded += Double.parseDouble((String) t.get("volume"));
            }
            List<Map<String, Object>> days = dailyBars(r.param("assetId"), 3000);
            double[] week52 = {0, Double.MAX_VALUE};
            double[] record = {0, Double.MAX_VALUE};
            double pastVolume = 0;
            for (int i = 0; i < days.size(); i++) {
                double high = Double.parseDouble((String) days.get(i).get("high"));
                double low = Double.parseDouble((String) days.get(i).get("low"));
                record = new double[]{Math.max(record[0], high), Math.min(record[1], low)};
                week52 = i < days.size() - 252 ? week52 : new double[]{Math.max(week52[0], high), Math.min(week52[1], low)};
                pastVolume += i >= days.size() - 6 && i < days.size() - 1 ? Double.parseDouble((String) days.get(i).get("volume")) : 0;
            }
            Map<String, Object> depth = Json.map(routes.get("GET /quotation/trade/depth").apply(r));
            double bids = 0;
            double asks = 0;
            for (Object o : Json.list(depth.get("bids"))) {
                bids += Double.parseDouble((String) Json.map(o).get("bidQty"));
            }
            for (Object o : Json.list(depth.get("asks"))) {
                asks += Double.parseDouble((String) Json.map(o).get("askQty"));
            }
            Object shares = stock.get("totalShares");
            Object dividend = stock.get("dividendTtm");
            Map<String, Object> out = Json.obj("assetId", r.param("assetId"), "high", panel.get("high"), "low", panel.get("low"),
                    "prevClose", panel.get("prevClose"), "avgPrice", Market.fmt(traded > 0 ? amount / traded : price, scale),
                    "turnRate", shares == null ? null : Market.fmt(volume / ((Number) shares).doubleValue() * 100, 4),
                    "extendedField", Json.obj("week52High", Market.fmt(week52[0], scale), "week52Low", Market.fmt(week52[1], scale),
                            "historyHigh", Market.fmt(record[0], scale), "historyLow", Market.fmt(record[1], scale),
                            "bidAskRate", Market.fmt((bids - asks) / (bids + asks) * 100, 2),
                            "volumeRate", Market.fmt(volume / (pastVolume / 5), 2),
                            "totalAsset", shares == null || !"etf".equals(stock.get("kind")) ? null : Market.fmt(((Number) shares).doubleValue() * price, 0),
                            "tradingCurrency", "US".equals(stock.get("market")) ? "2" : null,
                            "totalShares", shares == null ? null : String.valueOf(shares),
                            "dividendRateTtm", Market.fmt(dividend == null ? 0 : ((Number) dividend).doubleValue() / price * 100, 2)));
            if (stock.get("strike") != null) {
                // A call or bull (401, 403) gains above its strike, a put or bear (402, 404) below: break-even is the strike
                // plus or minus the price of one share's worth of warrants, the premium its distance from the underlying's price.
                double underlying = Double.parseDouble((String) market.panel((String) stock.get("underlying")).get("price"));
                double strike = ((Number) stock.get("strike")).doubleValue();
                double ratio = ((Number) stock.get("ratio")).doubleValue();
                int side = ((Number) stock.get("warrantType")).intValue() % 2 == 1 ? 1 : -1;
                double breakEven = strike + side * price * ratio;
                java.time.LocalDate expiry = java.time.LocalDate.parse((String) stock.get("expiry"));
                java.time.LocalDate lastTrading = expiry;
                for (int n = 0; n < 4; ) { // the fourth trading day before expiry
                    lastTrading = lastTrading.minusDays(1);
                    n += lastTrading.getDayOfWeek() == DayOfWeek.SATURDAY || lastTrading.getDayOfWeek() == DayOfWeek.SUNDAY ? 0 : 1;
                }
                out.putAll(Json.obj("exercisePrice", Market.fmt(strike, 3), "conversionRatio", Market.fmt(ratio, 0),
                        "putstrikePrice", Market.fmt(((Number) stock.getOrDefault("callPrice", 0)).doubleValue(), 3),
                        "breakEvenPoint", Market.fmt(breakEven, 3), "warrantPremiumRate", Market.fmt(side * (breakEven - underlying) / underlying * 100, 2),
                        "lever", Market.fmt(underlying / (price * ratio), 2), "expiryDate", expiry.toString(), "lastTransactionDate", lastTrading.toString()));
            }
            return out;
        });
    }

    /** Investment banks' ratings of a stock (data/grades.json), newest first, paged; and their summary. */
    void gradeRoutes() {
        Function<Request, List<Map<String, Object>>> ratings = r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            Object listed = Json.map(data("grades.json")).get(r.param("stockCode"));
            java.time.LocalDateTime now = java.time.LocalDateTime.now(ZoneId.of("Asia/Hong_Kong")).withSecond(0).withNano(0);
            for (Object o : listed == null ? new ArrayList<>() : Json.list(listed)) {
                Map<String, Object> g = Json.map(o);
                String entered = now.minusDays(((Number) g.get("daysAgo")).longValue()).withHour(9).withMinute(30)
                        .format(java.time.format.DateTimeFormatter.ofPattern("yyyy.MM.dd HH:mm"));
                out.add(Json.obj("bankName", g.get("bankName"), "evaRank", g.get("evaRank"), "aimPrice", g.get("aimPrice"),
                        "entryTime", entered));
            }
            out.sort((x, y) -> String.valueOf(y.get("entryTime")).compareTo(String.valueOf(x.get("entryTime"))));
            return out;
        };
        routes.put("POST /miniapp/wx/api/v1.0/sc/getInvestmentBankLists", r -> {
            List<Map<String, Object>> all = ratings.apply(r);
            int size = r.param("pageSize").isEmpty() ? 20 : Integer.parseInt(r.param("pageSize"));
            int page = r.param("pageNum").isEmpty() ? 1 : Integer.parseInt(r.param("pageNum"));
            int from = Math.min(all.size(), Math.max(0, (page - 1) * size));
            return Json.obj("lists", new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))), "total", all.size());
        });
        routes.put("POST /miniapp/wx/api/v1.0/sc/getStockDetail", r -> {
            int[] counts = new int[3];
            double sum = 0;
            List<Map<String, Object>> all = ratings.apply(r);
            for (Map<String, Object> g : all) {
                counts[Integer.parseInt(String.valueOf(g.get("evaRank")))]++;
                sum += Double.parseDouble(String.valueOf(g.get("aimPrice")));
            }
            return Json.obj("stockCode", r.param("stockCode"), "total", all.size(), "sellCount", counts[0], "holdCount", counts[1],
                    "buyCount", counts[2], "avgAimPrice", all.isEmpty() ? "" : Market.fmt(sum / all.size(), 3));
        });
    }

    // ---- users, trade accounts, watch lists and reminders (data/users.json; what the app changes stays in memory) ----

    class Accounts {
        final Map<String, Map<String, Object>> users = new LinkedHashMap<>();
        /** session -> userId */
        final Map<String, String> sessions = new ConcurrentHashMap<>();
        /** userId -> trade token, while the trade login holds */
        final Map<String, String> tradeTokens = new ConcurrentHashMap<>();
        final Map<String, Integer> wrongTradePasswords = new ConcurrentHashMap<>();
        /** userId -> orders, newest last */
        final Map<String, List<Map<String, Object>>> orders = new ConcurrentHashMap<>();
        int nextNumber = 1000;

        Accounts(List<Object> list) {
            for (Object o : list) {
                Map<String, Object> user = Json.map(o);
                users.put((String) user.get("userId"), user);
                orders.put((String) user.get("userId"), new CopyOnWriteArrayList<>());
            }
        }

        synchronized String number() {
            return String.valueOf(++nextNumber);
        }

        /** The signed-in user of the request; a request without a valid session is refused. */
        Map<String, Object> user(Request r) {
            String id = sessions.get(r.session);
            if (id == null) {
                throw new Refusal(401, "Please sign in first");
            }
            return users.get(id);
        }

        /** The user, who must also have logged in to the trade account. */
        Map<String, Object> trader(Request r) {
            Map<String, Object> user = user(r);
            if (!tradeTokens.containsKey(user.get("userId"))) {
                throw new Refusal(401, "Please log in to your trade account");
            }
            return user;
        }

        Map<String, Object> signIn(Map<String, Object> user) {
            String session = java.util.UUID.randomUUID().toString();
            sessions.put(session, (String) user.get("userId"));
            return userBean(user, session);
        }

        Map<String, Object> userBean(Map<String, Object> user, String session) {
            Map<String, Object> bean = new LinkedHashMap<>();
            for (String key : new String[]{"userId", "name", "nickName", "phone", "email", "openStatus", "fundAccount",
                    "marketLevelHk", "marketLevelUs", "idCard", "certificateType"}) {
                bean.put(key, user.get(key));
            }
            bean.put("loginUserName", user.get("account"));
            bean.put("session", session);
            bean.put("loginFollowAllGroupId", String.valueOf(Json.map(groups(user).get(0)).get("group_id")));
            return bean;
        }

        /** The app sends passwords Base64-encoded (EncryptUtils); a plain one is taken as it is. */
        boolean passwordMatches(String sent, Object expected) {
            if (expected == null || String.valueOf(expected).isEmpty()) {
                return false;
            }
            if (sent.equals(expected)) {
                return true;
            }
            try {
                return new String(java.util.Base64.getDecoder().decode(sent), StandardCharsets.UTF_8).equals(expected);
            } catch (IllegalArgumentException e) {
                return false;
            }
        }

        List<Object> groups(Map<String, Object> user) {
            return Json.list(user.get("groups"));
        }

        Map<String, Object> group(Map<String, Object> user, String id) {
            for (Object g : groups(user)) {
                if (String.valueOf(Json.map(g).get("group_id")).equals(id.trim())) {
                    return Json.map(g);
                }
            }
            throw new Refusal(404, "No such group: " + id);
        }

        @SuppressWarnings("unchecked")
        List<Object> assetIds(Map<String, Object> group) {
            return (List<Object>) group.get("assetIds");
        }

        List<String> split(String ids) {
            List<String> out = new ArrayList<>();
            for (String id : ids.split(",")) {
                if (!id.trim().isEmpty()) {
                    out.add(id.trim());
                }
            }
            return out;
        }

        /** The group's stocks with their names, for the app's group lists. */
        Map<String, Object> groupBean(Map<String, Object> g) {
            return Json.obj("group_id", g.get("group_id"), "group_name", g.get("group_name"), "flag", g.get("flag"),
                    "groupType", g.get("flag"));
        }

        double number(Object o) {
            return o instanceof Number ? ((Number) o).doubleValue() : Double.parseDouble(String.valueOf(o));
        }

        double price(String assetId) {
            Map<String, Object> panel = market.panel(assetId);
            if (panel == null) {
                throw new Refusal(404, "No such stock: " + assetId);
            }
            return Double.parseDouble((String) panel.get("price"));
        }

        double prevClose(String assetId) {
            return number(market.stocks.get(assetId).get("prevClose"));
        }

        String currency(String assetId) {
            return assetId.endsWith(".US") ? "USD" : "HKD";
        }

        /** "00700" with exchange "K" (HK) or "P" (US) in the trade system's codes -> "00700.HK". */
        String assetId(String stockCode, String exchangeType) {
            if (stockCode.contains(".")) {
                return stockCode;
            }
            return stockCode + ("P".equals(exchangeType) || "US".equals(exchangeType) ? ".US" : ".HK");
        }

        String code(String assetId) {
            return assetId.substring(0, assetId.lastIndexOf('.'));
        }

        Map<String, Object> position(Map<String, Object> user, String assetId) {
            for (Object p : Json.list(user.get("positions"))) {
                if (assetId.equals(Json.map(p).get("assetId"))) {
                    return Json.map(p);
                }
            }
            return null;
        }

        /** A holding as the trade system lists it (Position, AssetBean.PositionsBean). */
        Map<String, Object> positionBean(Map<String, Object> user, Map<String, Object> p) {
            String id = (String) p.get("assetId");
            double qty = number(p.get("qty"));
            double cost = number(p.get("cost"));
            double last = price(id);
            double value = qty * last;
            double income = value - qty * cost;
            double today = qty * (last - prevClose(id));
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("stock_code", code(id));
            bean.put("stock_name", market.stocks.get(id).get("name"));
            bean.put("stock_namegb", market.stocks.get(id).get("name"));
            bean.put("money_type", id.endsWith(".US") ? "1" : "2"); // the trade system's money type, as the app reads it
            bean.put("exchange_type", id.endsWith(".US") ? "P" : "K");
            bean.put("current_amount", Market.fmt(qty, 0));
            bean.put("enable_amount", Market.fmt(qty - frozenQty((String) user.get("userId"), id), 0));
            bean.put("keep_cost_price", Market.fmt(cost, 3));
            bean.put("last_price", Market.fmt(last, 3));
            bean.put("market_value", Market.fmt(value, 2));
            bean.put("income_balance", Market.fmt(income, 2));
            bean.put("income_balance_percent", Market.fmt(cost == 0 ? 0 : income / (qty * cost) * 100, 2));
            bean.put("curr_day_income_balance", Market.fmt(today, 2));
            bean.put("curr_day_income", Market.fmt(today, 2));
            bean.put("curr_day_profit_ratio", Market.fmt(today / (qty * prevClose(id)) * 100, 2));
            return bean;
        }

        /** Shares held back by open sell orders. */
        double frozenQty(String userId, String assetId) {
            double frozen = 0;
            for (Map<String, Object> o : orders.get(userId)) {
                if ("2".equals(o.get("entrust_bs")) && "2".equals(o.get("entrust_status")) && assetId.equals(o.get("assetId"))) {
                    frozen += number(o.get("entrust_amount_rest"));
                }
            }
            return frozen;
        }

        /** Cash held back by open buy orders, in the currency. */
        double frozenCash(String userId, String currency) {
            double frozen = 0;
            for (Map<String, Object> o : orders.get(userId)) {
                if ("1".equals(o.get("entrust_bs")) && "2".equals(o.get("entrust_status"))
                        && currency.equals(currency((String) o.get("assetId")))) {
                    frozen += number(o.get("entrust_amount_rest")) * number(o.get("entrust_price"));
                }
            }
            return frozen;
        }

        List<Object> positionBeans(Map<String, Object> user) {
            List<Object> out = new ArrayList<>();
            for (Object p : Json.list(user.get("positions"))) {
                out.add(positionBean(user, Json.map(p)));
            }
            return out;
        }

        Map<String, Object> asset(Map<String, Object> user) {
            List<Object> funds = new ArrayList<>();
            List<Object> summaries = new ArrayList<>();
            Map<String, Object> cash = Json.map(user.get("cash"));
            for (Map.Entry<String, Object> c : cash.entrySet()) {
                String currency = c.getKey();
                double balance = number(c.getValue());
                double frozen = frozenCash((String) user.get("userId"), currency);
                double value = 0;
                double today = 0;
                // today's trades in the currency: the orders filled today and what they came to
                int trades = 0;
                double turnover = 0;
                for (Map<String, Object> o : todayOrders(user)) {
                    if ("8".equals(o.get("entrust_status")) && currency.equals(currency((String) o.get("assetId")))) {
                        trades++;
                        turnover += number(o.get("business_amount")) * number(o.get("business_price"));
                    }
                }
                double profit = 0;
                for (Object p : Json.list(user.get("positions"))) {
                    String id = (String) Json.map(p).get("assetId");
                    if (currency.equals(currency(id))) {
                        double qty = number(Json.map(p).get("qty"));
                        value += qty * price(id);
                        today += qty * (price(id) - prevClose(id));
                        profit += qty * (price(id) - number(Json.map(p).get("cost")));
                    }
                }
                funds.add(Json.obj("moneyType", currency, "enableCurrencyBalance", Market.fmt(balance - frozen, 2),
                        "fetchBalanceT", Market.fmt(balance - frozen, 2), "allFrozenBalance", Market.fmt(frozen, 2),
                        "enableFrozenBalance", Market.fmt(balance - frozen, 2), "ipoBalance", "0.00", "marketValue", Market.fmt(value, 2),
                        "currTradeNum", String.valueOf(trades), "currTradeBalance", Market.fmt(turnover, 2), "currDayProfit", Market.fmt(today, 2),
                        "currDayProfitRatio", Market.fmt(value == 0 ? 0 : today / (value - today) * 100, 2),
                        "profit", Market.fmt(profit, 2), "debt", "0.00", "marginCall", "0.00", "marginValue", "0.00",
                        "fineIntegral", "0.00"));
                summaries.add(Json.obj("moneyType", currency, "netAsset", Market.fmt(balance + value, 2),
                        "enableBalance", Market.fmt(balance - frozen, 2), "riskRatio", "0.00"));
            }
            return Json.obj("positions", positionBeans(user), "currencyFundInfos", funds, "summaryFundInfos", summaries);
        }

        Map<String, Object> mineAsset(Map<String, Object> user) {
            List<Object> assets = new ArrayList<>();
            List<Object> sums = new ArrayList<>();
            List<Object> profits = new ArrayList<>();
            for (Object o : Json.list(asset(user).get("currencyFundInfos"))) {
                Map<String, Object> f = Json.map(o);
                // The pages pick a row by the trade system's money type: "2" HKD, "1" USD.
                f.put("moneyType", "USD".equals(f.get("moneyType")) ? "1" : "HKD".equals(f.get("moneyType")) ? "2" : "0");
                double cash = number(f.get("enableCurrencyBalance")) + number(f.get("allFrozenBalance"));
                double stock = number(f.get("marketValue"));
                double net = cash + stock;
                assets.add(Json.obj("moneyType", f.get("moneyType"), "netAsset", Market.fmt(net, 2), "allCash", Market.fmt(cash, 2),
                        "cash", f.get("enableCurrencyBalance"), "stockAsset", Market.fmt(stock, 2),
                        "allFrozenBalance", f.get("allFrozenBalance"), "debt", "0.00", "fineIntegral", "0.00",
                        "percent", Market.fmt(net == 0 ? 0 : stock / net * 100, 2), "currDayProfit", f.get("currDayProfit"),
                        "currDayProfitRatio", f.get("currDayProfitRatio")));
                sums.add(Json.obj("moneyType", f.get("moneyType"), "marketValue", Market.fmt(stock, 2)));
                profits.add(Json.obj("moneyType", f.get("moneyType"), "profitAndLossRatio",
                        Market.fmt(stock == 0 ? 0 : number(f.get("profit")) / (stock - number(f.get("profit"))) * 100, 2)));
            }
            return Json.obj("assetList", assets, "assetSumList", sums, "profitAndLossList", profits);
        }

        /** Places an order; one that meets the live price fills at once, the rest stays open. */
        Map<String, Object> enter(Map<String, Object> user, Map<String, Object> entrust) {
            String id = assetId(String.valueOf(entrust.get("stock_code")), String.valueOf(entrust.get("exchange_type")));
            double qty = number(entrust.get("entrust_amount"));
            double limit = number(entrust.get("entrust_price"));
            String side = String.valueOf(entrust.get("entrust_bs"));
            int lot = (int) number(market.stocks.containsKey(id) ? market.stocks.get(id).getOrDefault("lotSize", 100) : 100);
            if (!market.stocks.containsKey(id)) {
                throw new Refusal(404, "No such stock: " + id);
            }
            if (qty <= 0 || qty % lot != 0) {
                throw new Refusal(1002, "The quantity must be a multiple of the lot size " + lot);
            }
            if (limit <= 0) {
                throw new Refusal(1003, "Enter a price");
            }
            String userId = (String) user.get("userId");
            Map<String, Object> cash = Json.map(user.get("cash"));
            if ("1".equals(side)) {
                double enable = number(cash.getOrDefault(currency(id), 0)) - frozenCash(userId, currency(id));
                if (qty * limit > enable) {
                    throw new Refusal(1004, "Not enough cash");
                }
            } else {
                Map<String, Object> p = position(user, id);
                if (p == null || number(p.get("qty")) - frozenQty(userId, id) < qty) {
                    throw new Refusal(1005, "Not enough shares to sell");
                }
            }
            java.time.LocalDateTime now = java.time.LocalDateTime.now();
            Map<String, Object> order = new LinkedHashMap<>();
            order.put("entrust_no", number());
            order.put("assetId", id);
            order.put("stock_code", code(id));
            order.put("stock_name", market.stocks.get(id).get("name"));
            order.put("stock_namegb", market.stocks.get(id).get("name"));
            order.put("exchange_type", id.endsWith(".US") ? "P" : "K");
            order.put("entrust_bs", side);
            order.put("entrust_prop", entrust.getOrDefault("entrust_prop", "e"));
            order.put("entrust_status", "2");
            order.put("status_name", "Open");
            order.put("entrust_price", Market.fmt(limit, 3));
            order.put("entrust_amount", qty);
            order.put("entrust_amount_rest", qty);
            order.put("business_price", "0");
            order.put("business_amount", 0.0);
            order.put("init_date", now.toLocalDate().toString().replace("-", ""));
            order.put("entrust_time", now.toLocalTime().format(java.time.format.DateTimeFormatter.ofPattern("HHmmss")));
            order.put("business_time", "");
            order.put("curr_day", true);
            orders.get(userId).add(order);
            match(user, order);
            Map<String, Object> answer = new LinkedHashMap<>(entrust);
            answer.put("entrust_no", order.get("entrust_no"));
            return answer;
        }

        /** Fills an open order when the live price reaches its limit. */
        void match(Map<String, Object> user, Map<String, Object> order) {
            if (!"2".equals(order.get("entrust_status"))) {
                return;
            }
            String id = (String) order.get("assetId");
            double last = price(id);
            double limit = number(order.get("entrust_price"));
            boolean buy = "1".equals(order.get("entrust_bs"));
            if (buy ? last > limit : last < limit) {
                return;
            }
            double qty = number(order.get("entrust_amount_rest"));
            String currency = currency(id);
            Map<String, Object> p = position(user, id);
            cashMove(user, currency, buy ? "Bought " + order.get("stock_code") : "Sold " + order.get("stock_code"),
                    buy ? -qty * last : qty * last, Market.fmt(qty, 0) + " shares at " + Market.fmt(last, 3));
            if (buy) {
                if (p == null) {
                    Json.list(user.get("positions")).add(Json.obj("assetId", id, "qty", qty, "cost", last));
                } else {
                    double held = number(p.get("qty"));
                    p.put("cost", (held * number(p.get("cost")) + qty * last) / (held + qty));
                    p.put("qty", held + qty);
                }
            } else {
                order.put("realised_profit", (last - number(p.get("cost"))) * qty);
                p.put("qty", number(p.get("qty")) - qty);
                if (number(p.get("qty")) <= 0) {
                    Json.list(user.get("positions")).remove(p);
                }
            }
            order.put("entrust_status", "8");
            order.put("status_name", "Filled");
            order.put("business_price", Market.fmt(last, 3));
            order.put("business_amount", number(order.get("entrust_amount")));
            order.put("entrust_amount_rest", 0.0);
            order.put("business_time", java.time.LocalTime.now().format(java.time.format.DateTimeFormatter.ofPattern("HHmmss")));
        }

        List<Map<String, Object>> todayOrders(Map<String, Object> user) {
            List<Map<String, Object>> list = orders.get((String) user.get("userId"));
            for (Map<String, Object> o : list) {
                match(user, o);
            }
            return list;
        }

        Map<String, Object> order(Map<String, Object> user, String entrustNo) {
            for (Map<String, Object> o : todayOrders(user)) {
                if (entrustNo.equals(o.get("entrust_no"))) {
                    return o;
                }
            }
            throw new Refusal(404, "No such order: " + entrustNo);
        }

        void cancel(Map<String, Object> order) {
            if (!"2".equals(order.get("entrust_status"))) {
                throw new Refusal(1006, "The order can no longer be cancelled");
            }
            order.put("entrust_status", "6");
            order.put("status_name", "Cancelled");
            order.put("entrust_amount_rest", 0.0);
        }

        /** Units of to for one unit of from (data/rates.json: units of each currency for one HKD). */
        double rate(String from, String to) {
            Map<String, Object> rates = Json.map(data("rates.json"));
            if (!rates.containsKey(from) || !rates.containsKey(to)) {
                throw new Refusal(1015, "No rate from " + from + " to " + to);
            }
            return number(rates.get(to)) / number(rates.get(from));
        }

        /** Moves cash of the user and keeps the movement for the fund records. */
        @SuppressWarnings("unchecked")
        void cashMove(Map<String, Object> user, String currency, String name, double amount, String remark) {
            Map<String, Object> cash = Json.map(user.get("cash"));
            double after = number(cash.getOrDefault(currency, 0)) + amount;
            cash.put(currency, after);
            java.time.LocalDateTime now = java.time.LocalDateTime.now();
            ((List<Object>) user.computeIfAbsent("cashRecords", k -> new CopyOnWriteArrayList<>())).add(Json.obj(
                    "init_date", now.toLocalDate().toString().replace("-", ""), "business_name", name,
                    "occur_balance", Market.fmt(amount, 2), "post_balance", Market.fmt(after, 2),
                    "locale_remark", remark, "money_type", currency));
        }

        /** statement key (in its PDF address, which the app downloads without the session) -> user, type, date */
        final Map<String, String[]> statementKeys = new ConcurrentHashMap<>();

        /** A one-page PDF (PDF 1.4, Helvetica) of the account on the statement's day or month. */
        byte[] statementPdf(Map<String, Object> user, String type, String date) {
            List<String> lines = new ArrayList<>();
            lines.add(("daily".equals(type) ? "Daily" : "Monthly") + " statement " + date);
            lines.add("Client: " + user.get("name") + "   Account: " + user.get("fundAccount"));
            lines.add("");
            lines.add("Cash");
            for (Map.Entry<String, Object> c : Json.map(user.get("cash")).entrySet()) {
                lines.add("  " + c.getKey() + "  " + Market.fmt(number(c.getValue()), 2));
            }
            lines.add("Holdings");
            for (Object p : Json.list(user.get("positions"))) {
                Map<String, Object> h = Json.map(p);
                lines.add("  " + h.get("assetId") + "  " + Market.fmt(number(h.get("qty")), 0) + " shares, cost "
                        + Market.fmt(number(h.get("cost")), 3));
            }
            lines.add("Trades");
            for (Map<String, Object> o : todayOrders(user)) {
                if ("8".equals(o.get("entrust_status")) && ((String) o.get("init_date")).startsWith(date)) {
                    lines.add("  " + o.get("init_date") + "  " + ("1".equals(o.get("entrust_bs")) ? "Buy " : "Sell ")
                            + o.get("stock_code") + "  " + Market.fmt(number(o.get("business_amount")), 0) + " at " + o.get("business_price"));
                }
            }
            return pdf(lines);
        }

        /** A one-page PDF (PDF 1.4, Helvetica) of the lines, top to bottom. */
        static byte[] pdf(List<String> lines) {
            StringBuilder text = new StringBuilder("BT /F1 11 Tf 50 800 Td 14 TL\n");
            for (String line : lines) {
                text.append('(').append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") Tj T*\n");
            }
            text.append("ET\n");
            String[] objects = {
                    "<< /Type /Catalog /Pages 2 0 R >>",
                    "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                    "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                    "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                    "<< /Length " + text.toString().getBytes(StandardCharsets.ISO_8859_1).length + " >>\nstream\n" + text + "endstream"};
            StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
            int[] offsets = new int[objects.length];
            for (int i = 0; i < objects.length; i++) {
                offsets[i] = pdf.toString().getBytes(StandardCharsets.ISO_8859_1).length;
                pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
            }
            int xref = pdf.toString().getBytes(StandardCharsets.ISO_8859_1).length;
            pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
            for (int offset : offsets) {
                pdf.append(String.format("%010d 00000 n \n", offset));
            }
            pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
            return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
        }

        Map<String, Object> reminderBean(Map<String, Object> reminder) {
            String id = (String) reminder.get("assetId");
            Map<String, Object> panel = market.panel(id);
            Map<String, Object> bean = new LinkedHashMap<>(reminder);
            bean.put("stkName", panel == null ? "" : panel.get("stkName"));
            bean.put("price", panel == null ? "" : panel.get("price"));
            bean.put("changePct", panel == null ? "" : panel.get("changePct"));
            bean.put("secType", panel == null ? 1 : Integer.parseInt(String.valueOf(panel.get("stype"))));
            return bean;
        }

        void routes() {
            routes.put("POST /api/user/login/password", r -> {
                for (Map<String, Object> user : users.values()) {
                    if ((r.param("account").equals(user.get("account")) || r.param("account").equals(user.get("phone")))
                            && passwordMatches(r.param("password"), user.get("password"))) {
                        return signIn(user);
                    }
                }
                throw new Refusal(1001, "Wrong account or password");
            });
            routes.put("POST /api/user/login/session", r -> {
                String id = sessions.get(r.param("session"));
                if (id == null) {
                    throw new Refusal(401, "The session has ended, please sign in again");
                }
                return userBean(users.get(id), r.param("session"));
            });
            routes.put("GET /api/user/info", r -> userBean(user(r), r.session));
            routes.put("POST /api/user/nickname", r -> {
                if (r.param("nickName").trim().isEmpty()) {
                    throw new Refusal(1007, "Enter a nickname");
                }
                user(r).put("nickName", r.param("nickName").trim());
                return null;
            });

            routes.put("GET /api/group/list", r -> {
                List<Object> out = new ArrayList<>();
                for (Object g : groups(user(r))) {
                    out.add(groupBean(Json.map(g)));
                }
                return out;
            });
            routes.put("GET /api/group/self-list", r -> {
                List<Object> out = new ArrayList<>();
                for (Object g : groups(user(r))) {
                    if (number(Json.map(g).get("flag")) == 2) {
                        out.add(Json.obj("groupId", Json.map(g).get("group_id"), "groupName", Json.map(g).get("group_name")));
                    }
                }
                return Json.obj("result", out);
            });
            routes.put("GET /api/group/stocks", r -> {
                List<Object> out = new ArrayList<>();
                for (Object id : assetIds(group(user(r), r.param("groupId")))) {
                    out.add(Json.obj("assetId", id));
                }
                return out;
            });
            routes.put("POST /api/group/add", r -> {
                Map<String, Object> user = user(r);
                String name = r.param("groupName").trim();
                if (name.isEmpty()) {
                    throw new Refusal(1008, "Enter a group name");
                }
                int id = 0;
                for (Object g : groups(user)) {
                    if (name.equals(Json.map(g).get("group_name"))) {
                        throw new Refusal(1009, "A group with this name exists");
                    }
                    id = Math.max(id, (int) number(Json.map(g).get("group_id")));
                }
                groups(user).add(Json.obj("group_id", id + 1, "group_name", name, "flag", 2, "assetIds", new ArrayList<>()));
                return Json.obj("groupId", String.valueOf(id + 1));
            });
            routes.put("POST /api/group/rename", r -> {
                Map<String, Object> g = group(user(r), r.param("groupId"));
                if (number(g.get("flag")) != 2 || r.param("groupName").trim().isEmpty()) {
                    throw new Refusal(1010, "This group can't be renamed");
                }
                g.put("group_name", r.param("groupName").trim());
                return null;
            });
            routes.put("POST /api/group/delete", r -> {
                Map<String, Object> user = user(r);
                Map<String, Object> g = group(user, r.param("groupId"));
                if (number(g.get("flag")) != 2) {
                    throw new Refusal(1011, "This group can't be deleted");
                }
                groups(user).remove(g);
                return null;
            });
            routes.put("POST /api/group/sort", r -> {
                Map<String, Object> user = user(r);
                List<Object> sorted = new ArrayList<>();
                for (String id : split(r.param("groupIds"))) {
                    sorted.add(group(user, id));
                }
                for (Object g : groups(user)) {
                    if (!sorted.contains(g)) {
                        sorted.add(number(Json.map(g).get("flag")) == 1 ? 0 : sorted.size(), g);
                    }
                }
                user.put("groups", sorted);
                return null;
            });
            routes.put("POST /api/group/assets/add", r -> {
                Map<String, Object> user = user(r);
                List<Object> targets = new ArrayList<>();
                targets.add(groups(user).get(0));
                for (String id : split(r.param("groupIds"))) {
                    targets.add(group(user, id));
                }
                for (Object g : targets) {
                    for (String id : split(r.param("assetIds"))) {
                        if (!assetIds(Json.map(g)).contains(id)) {
                            assetIds(Json.map(g)).add(0, id);
                        }
                    }
                }
                return null;
            });
            routes.put("POST /api/group/assets/remove", r -> {
                Map<String, Object> user = user(r);
                for (String gid : split(r.param("groupIds"))) {
                    Map<String, Object> g = group(user, gid);
                    for (Object target : number(g.get("flag")) == 1 ? groups(user) : Collections.singletonList((Object) g)) {
                        assetIds(Json.map(target)).removeAll(split(r.param("assetIds")));
                    }
                }
                return null;
            });
            // the editor's Delete on the All group (flag 1): the stocks leave the groups named, the All group
            // taking them out of every group
            routes.put("POST /api/group/assets/move", routes.get("POST /api/group/assets/remove"));
            // the editor sends the group's stocks in their new order (a stock put at the top): the group takes it
            routes.put("POST /api/group/assets/update", r -> {
                List<Object> ids = assetIds(group(user(r), r.param("groupId")));
                List<String> order = split(r.param("assetIds"));
                ids.removeAll(order);
                ids.addAll(0, order);
                return null;
            });
            routes.put("GET /api/group/attention-status", r -> {
                boolean followed = assetIds(Json.map(groups(user(r)).get(0))).contains(r.param("assetId"));
                return Json.obj("optionalStatus", followed ? 1 : 0);
            });

            routes.put("GET /api/remind/list", r -> {
                List<Object> out = new ArrayList<>();
                for (Object o : Json.list(user(r).get("reminders"))) {
                    out.add(reminderBean(Json.map(o)));
                }
                return Json.obj("subscribeList", out);
            });
            routes.put("GET /api/remind/detail", r -> {
                // every condition the app can set (2 price, 10 change %), with the stored ones' values
                Map<String, Object> stored = Json.obj("assetId", r.param("assetId"), "frequency", 1, "items", new ArrayList<>());
                for (Object o : Json.list(user(r).get("reminders"))) {
                    if (r.param("assetId").equals(Json.map(o).get("assetId"))) {
                        stored = Json.map(o);
                    }
                }
                List<Object> items = new ArrayList<>();
                for (Object[] c : new Object[][] {{2, "Price reaches"}, {10, "Change reaches (%)"}}) {
                    Map<String, Object> item = Json.obj("assetId", r.param("assetId"), "condition", c[0], "desc", c[1], "value", "", "status", 0);
                    for (Object o : Json.list(stored.get("items"))) {
                        if (number(Json.map(o).get("condition")) == (int) c[0]) {
                            item.putAll(Json.map(o));
                        }
                    }
                    items.add(item);
                }
                Map<String, Object> bean = reminderBean(stored);
                bean.put("items", items);
                return bean;
            });
            routes.put("POST /api/remind/save", r -> {
                Map<String, Object> sent = Json.map(r.json);
                List<Object> on = new ArrayList<>();
                for (Object o : Json.list(sent.getOrDefault("items", new ArrayList<>()))) {
                    if (number(Json.map(o).get("status")) == 1) {
                        if (String.valueOf(Json.map(o).get("value")).trim().isEmpty() || "null".equals(String.valueOf(Json.map(o).get("value")))) {
                            throw new Refusal(1021, "Enter a value for " + Json.map(o).get("desc"));
                        }
                        on.add(o);
                    }
                }
                List<Object> reminders = Json.list(user(r).get("reminders"));
                reminders.removeIf(o -> String.valueOf(sent.get("assetId")).equals(Json.map(o).get("assetId")));
                // a setting with no condition switched on is no reminder
                if (!on.isEmpty()) {
                    reminders.add(Json.obj("assetId", sent.get("assetId"), "frequency", sent.getOrDefault("frequency", 1), "items", on));
                }
                return null;
            });
            routes.put("POST /api/remind/cancel", r -> {
                Json.list(user(r).get("reminders")).removeIf(o -> r.param("assetId").equals(Json.map(o).get("assetId")));
                return null;
            });

            routes.put("POST /api/trade/login", r -> {
                Map<String, Object> user = user(r);
                String id = (String) user.get("userId");
                if (wrongTradePasswords.getOrDefault(id, 0) >= 5) {
                    throw new Refusal(820, "The trade account is locked after 5 wrong passwords");
                }
                if (!passwordMatches(r.param("password"), user.get("tradePassword"))) {
                    int wrong = wrongTradePasswords.merge(id, 1, Integer::sum);
                    throw wrong >= 5 ? new Refusal(820, "The trade account is locked after 5 wrong passwords")
                            : new Refusal(1012, "Wrong trade password, " + (5 - wrong) + " tries left");
                }
                wrongTradePasswords.remove(id);
                String token = java.util.UUID.randomUUID().toString();
                tradeTokens.put(id, token);
                return Json.obj("token", token);
            });
            routes.put("GET /api/trade/asset", r -> {
                // The app reads currencies by the trade system's money type ("2" HKD, "1" USD), as mine-asset gives them.
                Map<String, Object> asset = asset(trader(r));
                for (String list : new String[]{"currencyFundInfos", "summaryFundInfos"}) {
                    for (Object o : Json.list(asset.get(list))) {
                        Json.map(o).put("moneyType", "USD".equals(Json.map(o).get("moneyType")) ? "1" : "HKD".equals(Json.map(o).get("moneyType")) ? "2" : "0");
                    }
                }
                return asset;
            });
            routes.put("GET /api/trade/mine-asset", r -> mineAsset(trader(r)));
            routes.put("GET /api/trade/positions", r -> positionBeans(trader(r)));
            routes.put("GET /api/trade/asset-positions", r -> positionBeans(trader(r)));
            routes.put("GET /api/trade/orders", r -> {
                List<Map<String, Object>> list = todayOrders(trader(r));
                int open = 0;
                int done = 0;
                for (Map<String, Object> o : list) {
                    if ("2".equals(o.get("entrust_status"))) {
                        open++;
                    } else {
                        done++;
                    }
                }
                // bsSession "2" the orders still working (and the rejected ones), "1" the done ones, else all
                List<Object> newestFirst = new ArrayList<>();
                for (Map<String, Object> o : list) {
                    boolean working = "2".equals(o.get("entrust_status")) || "9".equals(o.get("entrust_status"));
                    if (!"2".equals(r.param("bsSession")) && !"1".equals(r.param("bsSession"))
                            || working == "2".equals(r.param("bsSession"))) {
                        newestFirst.add(0, o);
                    }
                }
                return Json.obj("list", newestFirst, "undeal_count", open, "deal_cancel_count", done);
            });
            routes.put("GET /api/trade/orders/history", r -> {
                List<Object> out = new ArrayList<>();
                String from = r.param("startDate").replace("-", "");
                String to = r.param("endDate").replace("-", "");
                // the orders done in the dates asked (those bsSession "1" answers): the working and rejected ones are not
                for (Map<String, Object> o : todayOrders(trader(r))) {
                    String day = (String) o.get("init_date");
                    boolean working = "2".equals(o.get("entrust_status")) || "9".equals(o.get("entrust_status"));
                    if (!working && (from.isEmpty() || day.compareTo(from) >= 0) && (to.isEmpty() || day.compareTo(to) <= 0)) {
                        out.add(0, o);
                    }
                }
                return out;
            });
            routes.put("POST /api/trade/order/enter", r -> enter(trader(r), Json.map(r.json)));
            routes.put("POST /api/trade/order/modify", r -> {
                Map<String, Object> user = trader(r);
                Map<String, Object> open = order(user, r.param("entrustNo"));
                if (!"2".equals(open.get("entrust_status"))) {
                    throw new Refusal(1013, "Order " + r.param("entrustNo") + " is not open to modify");
                }
                // the order takes the new price and quantity under its own number: checked as a new order
                // once what it holds is freed, and left as it was when they are refused
                Map<String, Object> before = new LinkedHashMap<>(open);
                cancel(open);
                Map<String, Object> entrust = new LinkedHashMap<>(before);
                entrust.put("entrust_amount", r.param("amount").isEmpty() ? before.get("entrust_amount") : r.param("amount"));
                entrust.put("entrust_price", r.param("price").isEmpty() ? before.get("entrust_price") : r.param("price"));
                entrust.put("entrust_bs", r.param("entrustBs").isEmpty() ? before.get("entrust_bs") : r.param("entrustBs"));
                Map<String, Object> answer;
                try {
                    answer = enter(user, entrust);
                } catch (Refusal refused) {
                    open.putAll(before);
                    throw refused;
                }
                List<Map<String, Object>> list = orders.get((String) user.get("userId"));
                Map<String, Object> modified = order(user, String.valueOf(answer.get("entrust_no")));
                list.remove(modified);
                modified.put("entrust_no", before.get("entrust_no"));
                modified.put("entrust_time", before.get("entrust_time"));
                list.set(list.indexOf(open), modified);
                answer.put("entrust_no", before.get("entrust_no"));
                return answer;
            });
            // a rejected order's reason (the order list asks it of orders in status 9)
            routes.put("GET /api/trade/order/info", r -> Json.obj("entrust_no", r.param("entrustNo"),
                    "error_message", order(trader(r), r.param("entrustNo")).getOrDefault("error_message", "")));
            routes.put("POST /api/trade/order/cancel", r -> {
                Map<String, Object> user = trader(r);
                cancel(order(user, String.valueOf(Json.map(r.json).get("entrust_no"))));
                return null;
            });
            routes.put("POST /api/trade/order/cancel-by-id", r -> {
                cancel(order(trader(r), r.param("orderId")));
                return null;
            });
            routes.put("GET /api/barite/fund-accounts", r -> {
                Map<String, Object> user = user(r);
                if (String.valueOf(user.get("fundAccount")).isEmpty()) {
                    return new ArrayList<>();
                }
                return Collections.singletonList(Json.obj("cash_account", user.get("fundAccount"), "cash_account_type", "0",
                        "marketAccess", "HK,US"));
            });
            routes.put("GET /api/client/trade-restriction", r -> {
                boolean opened = "4".equals(user(r).get("openStatus"));
                return Json.obj("restrictionStatus", opened ? 1 : 0, "desc", opened ? "" : "The securities account is not opened");
            });
            routes.put("GET /api/trade/fund-info", r -> {
                String currency = "1".equals(r.param("exchangeType")) ? "USD" : "HKD";
                for (Object o : Json.list(asset(trader(r)).get("summaryFundInfos"))) {
                    if (currency.equals(Json.map(o).get("moneyType"))) {
                        return Json.obj("asset", Json.map(o).get("netAsset"));
                    }
                }
                return Json.obj("asset", "0.00");
            });
            routes.put("GET /api/trade/order/detail", r -> {
                Map<String, Object> o = order(trader(r), r.param("orderNo"));
                Map<String, Object> detail = new LinkedHashMap<>();
                for (String key : new String[]{"entrust_no", "stock_code", "stock_name", "exchange_type", "entrust_bs", "entrust_prop",
                        "status_name", "entrust_price", "entrust_amount", "business_price", "business_amount", "init_date", "entrust_time"}) {
                    detail.put(key, String.valueOf(o.get(key)));
                }
                return detail;
            });
            routes.put("GET /api/trade/fund-infos", r -> {
                List<Object> out = new ArrayList<>();
                for (Object o : Json.list(asset(trader(r)).get("currencyFundInfos"))) {
                    Map<String, Object> f = Json.map(o);
                    if (r.param("moneyType").isEmpty() || r.param("moneyType").equals(f.get("moneyType"))) {
                        out.add(Json.obj("money_type", f.get("moneyType"), "enable_balance", f.get("enableCurrencyBalance")));
                    }
                }
                return out;
            });
            routes.put("GET /api/trade/exchange-rate", r -> Json.obj("from_currency", r.param("from"), "to_currency", r.param("to"),
                    "rate", Market.fmt(rate(r.param("from"), r.param("to")), 4)));
            routes.put("POST /api/barite/exchange", r -> {
                Map<String, Object> user = trader(r);
                Map<String, Object> sent = Json.map(r.json);
                String from = String.valueOf(sent.get("from_currency"));
                String to = String.valueOf(sent.get("to_currency"));
                double amount = number(sent.get("amount"));
                Map<String, Object> cash = Json.map(user.get("cash"));
                if (amount <= 0 || from.equals(to)) {
                    throw new Refusal(1014, "Enter an amount and two different currencies");
                }
                if (number(cash.getOrDefault(from, 0)) - frozenCash((String) user.get("userId"), from) < amount) {
                    throw new Refusal(1004, "Not enough cash");
                }
                cashMove(user, from, "Exchanged to " + to, -amount, "rate " + Market.fmt(rate(from, to), 4));
                cashMove(user, to, "Exchanged from " + from, amount * rate(from, to), "rate " + Market.fmt(rate(from, to), 4));
                return null;
            });
            routes.put("GET /api/trade/stock-records", r -> {
                Map<String, Object> user = trader(r);
                List<Object> records = new ArrayList<>();
                String from = r.param("startDate");
                String to = r.param("endDate");
                // newest first: each row's holding after it is the current one less the later rows' movements
                Map<String, Double> after = new HashMap<>();
                List<Map<String, Object>> done = todayOrders(user);
                for (int i = done.size() - 1; i >= 0; i--) {
                    Map<String, Object> o = done.get(i);
                    String day = (String) o.get("init_date");
                    if ("8".equals(o.get("entrust_status"))) {
                        boolean buy = "1".equals(o.get("entrust_bs"));
                        double amount = number(o.get("business_amount"));
                        Map<String, Object> held = position(user, (String) o.get("assetId"));
                        double post = after.getOrDefault((String) o.get("assetId"), held == null ? 0 : number(held.get("qty")));
                        after.put((String) o.get("assetId"), post - (buy ? amount : -amount));
                        if ((from.isEmpty() || day.compareTo(from) >= 0) && (to.isEmpty() || day.compareTo(to) <= 0)) {
                            records.add(Json.obj("init_date", day, "exchange_type", o.get("exchange_type"), "stock_code", o.get("stock_code"),
                                    "business_name", buy ? "Bought" : "Sold", "occur_amount", Market.fmt(buy ? amount : -amount, 0),
                                    "post_amount", Market.fmt(post, 0)));
                        }
                    }
                }
                return records;
            });
            // ---- records and statements: fund records, realised profit, allocations of frozen shares, statements ----
            routes.put("GET /api/trade/fund-records", r -> {
                List<Object> out = new ArrayList<>();
                String from = r.param("startDate");
                String to = r.param("endDate");
                for (Object o : Json.list(trader(r).getOrDefault("cashRecords", new ArrayList<>()))) {
                    String day = (String) Json.map(o).get("init_date");
                    if ((from.isEmpty() || day.compareTo(from) >= 0) && (to.isEmpty() || day.compareTo(to) <= 0)) {
                        out.add(0, o);
                    }
                }
                return out;
            });
            routes.put("GET /api/asset/stock-profits", r -> {
                Map<String, Double> profits = new java.util.TreeMap<>();
                String from = r.param("startDate");
                String to = r.param("endDate");
                for (Map<String, Object> o : todayOrders(trader(r))) {
                    String day = (String) o.get("init_date");
                    if (o.containsKey("realised_profit") && (from.isEmpty() || day.compareTo(from) >= 0)
                            && (to.isEmpty() || day.compareTo(to) <= 0)) {
                        profits.merge((String) o.get("assetId"), number(o.get("realised_profit")), Double::sum);
                    }
                }
                List<Object> result = new ArrayList<>();
                profits.forEach((code, profit) -> result.add(Json.obj("stockCode", code, "profit", Double.valueOf(Market.fmt(profit, 2)))));
                return Json.obj("result", result);
            });
            routes.put("GET /api/asset/stock-allocations", r -> {
                List<Object> records = new ArrayList<>();
                for (Map<String, Object> o : todayOrders(user(r))) {
                    int status = "2".equals(o.get("entrust_status")) ? 0 : "8".equals(o.get("entrust_status")) ? 2 : -1;
                    int type = r.param("type").isEmpty() ? 0 : Integer.parseInt(r.param("type"));
                    if ("2".equals(o.get("entrust_bs")) && status >= 0 && r.param("stockCode").equals(o.get("stock_code"))
                            && (type == 0 || (type == 1) == (status == 0))) {
                        String day = (String) o.get("init_date");
                        String time = (String) o.get("entrust_time");
                        records.add(0, Json.obj("stockOrderNo", "SO" + day + o.get("entrust_no"), "stockCode", o.get("stock_code"),
                                "stockName", o.get("stock_name"), "allocateTotalNum", (int) number(o.get("entrust_amount")),
                                "frozenNum", (int) number(o.get("entrust_amount_rest")), "status", status,
                                "createTime", day.substring(0, 4) + "-" + day.substring(4, 6) + "-" + day.substring(6) + " "
                                        + time.substring(0, 2) + ":" + time.substring(2, 4) + ":" + time.substring(4, 6)));
                    }
                }
                return Json.obj("records", records);
            });
            routes.put("GET /api/barite/statements", r -> {
                Map<String, Object> user = user(r);
                boolean daily = "daily".equals(r.param("type"));
                List<Object> out = new ArrayList<>();
                java.time.LocalDate day = java.time.LocalDate.now();
                while (out.size() < (daily ? 10 : 6)) {
                    day = daily ? day.minusDays(1) : day.withDayOfMonth(1).minusMonths(1);
                    if (daily && day.getDayOfWeek().getValue() > 5) {
                        continue;
                    }
                    String date = daily ? day.toString().replace("-", "") : day.toString().substring(0, 7).replace("-", "");
                    String key = java.util.UUID.randomUUID().toString();
                    statementKeys.put(key, new String[]{(String) user.get("userId"), r.param("type"), date});
                    out.add(Json.obj("bill_title", (daily ? "Daily statement " : "Monthly statement ") + date, "bill_date", date,
                            "bill_url", "api/barite/statement/pdf?key=" + key));
                }
                return out;
            });
            routes.put("GET /api/barite/statement/pdf", r -> {
                String[] statement = statementKeys.get(r.param("key"));
                if (statement == null) {
                    throw new Refusal(404, "No such statement");
                }
                return statementPdf(users.get(statement[0]), statement[1], statement[2]);
            });
            routes.put("POST /api/barite/statement/send", r -> {
                Map<String, Object> user = user(r);
                String email = String.valueOf(user.getOrDefault("email", "")).trim();
                if (email.isEmpty()) {
                    throw new Refusal(703, "Bind an e-mail address to receive statements");
                }
                String type = "1".equals(r.param("type")) ? "daily" : "monthly";
                Json.list(user.computeIfAbsent("sentStatements", k -> new CopyOnWriteArrayList<>())).add(Json.obj(
                        "type", type, "date", r.param("date"), "email", email, "time", java.time.LocalDateTime.now().withNano(0).toString()));
                System.out.println("statement sent: " + user.get("userId") + " " + type + " " + r.param("date") + " to " + email);
                return new Bare(Json.obj("code", 0, "message", "The " + type + " statement " + r.param("date") + " was sent to " + email));
            });
            routes.put("GET /api/asset/frozen-status", r -> {
                Map<String, Object> user = user(r);
                int hk = 0;
                int us = 0;
                for (Object p : Json.list(user.get("positions"))) {
                    String id = (String) Json.map(p).get("assetId");
                    if (frozenQty((String) user.get("userId"), id) > 0) {
                        hk += id.endsWith(".HK") ? 1 : 0;
                        us += id.endsWith(".US") ? 1 : 0;
                    }
                }
                return Json.obj("entry", Json.obj("hk", hk, "us", us));
            });
            routes.put("GET /api/asset/frozen-stocks", r -> {
                Map<String, Object> user = user(r);
                List<Object> out = new ArrayList<>();
                for (Object p : Json.list(user.get("positions"))) {
                    String id = (String) Json.map(p).get("assetId");
                    double frozen = frozenQty((String) user.get("userId"), id);
                    if (frozen > 0 && id.endsWith("." + r.param("market"))) {
                        Map<String, Object> bean = positionBean(user, Json.map(p));
                        out.add(Json.obj("stockName", bean.get("stock_name"), "stockCode", bean.get("stock_code"),
                                "marketValue", bean.get("market_value"), "currentProfit", bean.get("income_balance"),
                                "frozenNum", Market.fmt(frozen, 0), "bizFrozenNum", Market.fmt(frozen, 0), "investFrozenNum", "0"));
                    }
                }
                return out;
            });
            // The asset charts: the net assets in toCurrency at each close of the last month (duration 1) or year (2),
            // the cash and holdings of now valued at that day's closes.
            routes.put("GET /api/asset/charts", r -> {
                Map<String, Object> user = trader(r);
                String to = r.param("toCurrency").isEmpty() ? "HKD" : r.param("toCurrency");
                int days = "2".equals(r.param("duration")) ? 252 : 21;
                double[] net = new double[days];
                for (Map.Entry<String, Object> c : Json.map(user.get("cash")).entrySet()) {
                    java.util.Arrays.fill(net, net[0] + number(c.getValue()) * rate(c.getKey(), to));
                }
                List<Map<String, Object>> dates = null;
                for (Object p : Json.list(user.get("positions"))) {
                    String id = (String) Json.map(p).get("assetId");
                    List<Map<String, Object>> bars = dailyBars(id, days);
                    dates = bars;
                    for (int i = 0; i < days; i++) {
                        net[i] += number(Json.map(p).get("qty")) * Double.parseDouble((String) bars.get(i).get("close")) * rate(currency(id), to);
                    }
                }
                List<Object> result = new ArrayList<>();
                for (int i = 0; i < days; i++) {
                    long time = dates == null ? System.currentTimeMillis() - (days - 1 - i) * 86_400_000L : (Long) dates.get(i).get("time");
                    result.add(Json.obj("balance", Market.fmt(net[i], 2), "initDate",
                            java.time.Instant.ofEpochMilli(time).atZone(ZoneId.of("Asia/Hong_Kong")).toLocalDate().toString()));
                }
                return Json.obj("result", result);
            });
            routes.put("GET /api/trade/purchasing-power", r -> {
                Map<String, Object> user = trader(r);
                String id = assetId(r.param("stockCode"), r.param("assetProp"));
                int lot = (int) number(market.stocks.containsKey(id) ? market.stocks.get(id).getOrDefault("lotSize", 100) : 100);
                // enable_amount is what the order screen shows as sellable: the holding less what open sells hold back
                double held = 0;
                for (Object p : Json.list(user.get("positions"))) {
                    held += id.equals(Json.map(p).get("assetId")) ? number(Json.map(p).get("qty")) : 0;
                }
                return Json.obj("buy_unit", String.valueOf(lot), "enable_amount", Market.fmt(Math.max(0, held - frozenQty((String) user.get("userId"), id)), 0));
            });
            routes.put("GET /api/trade/enable-amount", r -> {
                Map<String, Object> user = trader(r);
                String id = assetId(r.param("stockCode"), r.param("assetProp"));
                // no stock: nothing to price, refused as a stock that can't be priced
                double price = r.param("price").isEmpty() || r.param("stockCode").isEmpty() ? price(id) : Double.parseDouble(r.param("price"));
                int lot = (int) number(market.stocks.containsKey(id) ? market.stocks.get(id).getOrDefault("lotSize", 100) : 100);
                double enable = number(Json.map(user.get("cash")).getOrDefault(currency(id), 0))
                        - frozenCash((String) user.get("userId"), currency(id));
                String amount = Market.fmt(Math.max(0, Math.floor(enable / (price * lot))) * lot, 0);
                return Json.obj("cash_enable_amount", amount, "margin_enable_amount", amount);
            });
        }
    }

    // ---- quote push (the line protocol of com.qiniu.SocketUtil) ----

    /** Push ids a channel sends (data/push.json: channel type -> event, or market -> event). */
    Map<String, Object> pushEvents() {
        return Json.map(data("push.json"));
    }

    class PushClient implements Runnable {
        final Socket socket;
        final Writer out;
        /** channel type -> asset ids, and WHOLE while the channel is subscribed as a whole. */
        final Map<String, Set<String>> subscriptions = new ConcurrentHashMap<>();
        /** A channel subscribed as a whole (a line with no codes) is held apart from the codes of the same channel. */
        static final String WHOLE = "";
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
                    for (Object code : codes.isEmpty() ? Collections.singletonList((Object) WHOLE) : codes) {
                        if ("sub".equals(msg.get("op"))) {
                            held.add((String) code);
                        } else {
                            held.remove(code);
                        }
                    }
                    if (held.isEmpty()) {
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
                if (event instanceof Map) {
                    event = Json.map(event).get(marketName);
                }
                if (event == null) {
                    continue;
                }
                if (sub.getValue().contains(WHOLE)) {
                    lines.append(Json.write(Json.obj("event", event, "data", Json.obj("idxs", market.indexes(marketName),
                            "induLabs", market.industries(marketName)), "ts", now))).append('\n');
                }
                for (String id : sub.getValue()) {
                    Map<String, Object> panel = WHOLE.equals(id) ? null : market.panel(id);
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
        // the app's clients send no request twice (retryOnConnectionFailure(false)): an idle connection is kept
        // open longer than their pools keep it (5 minutes), so the server never closes one as a request arrives on it
        System.setProperty("sun.net.httpserver.idleInterval", "600");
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
