/*
 * Keeps a reference-counted set of push-channel subscriptions for each market and mirrors it onto
 * one line-based JSON socket. subscribe and unsubscribe update the counts under lock. They queue a
 * sub or unsub line only for ids that were first added or last removed. One sender thread writes
 * those lines, so they leave in the order they were queued. A daemon connection thread connects,
 * replays every held subscription, then reads pushes and reposts them on the main thread; it
 * repeats after a delay while any subscription remains. lock guards the subscription map and the
 * lazily built helpers, and writeLock guards the socket and writer that the connection thread
 * installs and clears.
 */
package com.qiniu;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.wl.trade.quotation.event.QuotationIdEvent;
import com.wl.trade.quotation.event.QuotationTimeEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The quote push client: one connection per market (SINGLETON_HK, SINGLETON_US).
 *
 * <p>Protocol (a replacement server implements it). A plain TCP connection to the host and port
 * of the settings {@code trade.quote.host} (System property, default 127.0.0.1) and
 * {@code trade.quote.port} (default 8687); both directions send UTF-8 lines, one JSON object a
 * line, ended by "\n".
 * <ul>
 * <li>client to server, subscribe:
 *   {@code {"op":"sub","market":"HK","type":"200","codes":["00700.HK","09988.HK"]}}<br>
 *   unsubscribe: {@code {"op":"unsub","market":"HK","type":"200","codes":["00700.HK"]}}<br>
 *   "market" is HK or US (the connection's market), "type" the push channel the callers name
 *   ("200" stock quotes, "201" order book, "203" trade by trade, "204" ETF, "205" index, "102"
 *   bottom indices, "212" market ranks ...), "codes" the asset ids. A channel subscribed as a whole
 *   sends no "codes". Both operations are idempotent on the server: subscribing twice is one
 *   subscription. Right after connecting (and after each reconnect) the client sends one "sub" line
 *   for every channel it still holds.</li>
 * <li>server to client, one push:
 *   {@code {"event":403,"data":[{...},{...}],"assetId":"00700.HK","ts":1700000000000}}<br>
 *   "event" is the push id the screens switch on (401/402 index lists, 403/407/408 panel quotes,
 *   405, 406 trade batches ...); "data" is any JSON value. The client posts
 *   {@code QuotationIdEvent(event, text)} on the EventBus on the main thread, where text is the
 *   JSON text of "data" (the string itself when "data" is a JSON string). When "assetId" and a
 *   non-zero "ts" (epoch milliseconds) are both present, it also posts
 *   {@code QuotationTimeEvent(assetId, ts)}.</li>
 * </ul>
 * The connection is opened by the first subscription and closed when the last one is withdrawn;
 * while subscriptions remain, a lost connection is retried every 3 seconds.
 */
public enum SocketUtil {

    /**
     * Each constant owns its own map, threads and socket; its string goes out as the market field
     * of every line.
     */
    SINGLETON_HK("HK"),
    SINGLETON_US("US");

    private static final String TAG = "SocketUtil";
    /** Code key of a channel subscribed as a whole. */
    private static final String WHOLE_CHANNEL = "";
    /**
     * Bounds only the connect step; reads then block with no timeout, so a silent peer is noticed
     * only when the stream ends or fails.
     */
    private static final int CONNECT_TIMEOUT_MS = 5000;
    /**
     * Pause between a dropped or failed connection and the next attempt, taken only while
     * subscriptions remain.
     */
    private static final long RETRY_DELAY_MS = 3000L;

    private final String market;
    /** channel type -> asset id -> number of callers holding it. */
    private final Map<String, Map<String, Integer>> subscriptions = new LinkedHashMap<>();
    /**
     * Guards subscriptions, connectionThread, sender and mainHandler; it is never held while
     * writing to the socket.
     */
    private final Object lock = new Object();
    /**
     * Keeps a write from overlapping the connection thread installing or clearing socket and
     * writer, and keeps lines from the sender and the replay from interleaving.
     */
    private final Object writeLock = new Object();

    /**
     * A single thread, so queued sub, unsub and close tasks run in the order they were queued; it
     * is created on first use.
     */
    private ExecutorService sender;
    /**
     * The running connection loop; ensureConnection replaces it when it is null or no longer
     * alive.
     */
    private Thread connectionThread;
    /**
     * socket and writer are set only while connected; a null writer makes writeLine drop the line,
     * and the replay on the next connect covers it.
     */
    private Socket socket;
    private BufferedWriter writer;
    private Handler mainHandler;

    SocketUtil(String market) {
        this.market = market;
    }

    /**
     * Subscribes the asset ids to the push channel {@code type}; null or empty codes subscribe the
     * channel as a whole. Opens the connection when needed.
     */
    public void subscribe(String type, List<String> codes) {
        // A null type is ignored and changes no state.
        if (type == null) {
            return;
        }
        List<String> added = new ArrayList<>();
        synchronized (lock) {
            Map<String, Integer> held = subscriptions.get(type);
            if (held == null) {
                held = new LinkedHashMap<>();
                subscriptions.put(type, held);
            }
            // Each distinct id counts once per call, and only ids going from 0 to 1 holder are
            // sent; e.g. two screens each subscribing 00700.HK to "200" give a count of 2 and send
            // one sub line.
            for (String code : keysOf(codes)) {
                Integer count = held.get(code);
                held.put(code, count == null ? 1 : count + 1);
                if (count == null) {
                    added.add(code);
                }
            }
            // Started before the sub line is queued; if the socket is not up yet, writeLine drops
            // the line and the replay in runConnection sends it instead.
            ensureConnection();
        }
        // Nothing is sent when every id was already held by another caller.
        if (!added.isEmpty()) {
            send(message("sub", type, added));
        }
    }

    /**
     * Withdraws what {@link #subscribe} added for the same channel and ids. An id stays subscribed
     * while another caller still holds it. The connection is closed after the last one goes.
     */
    public void unsubscribe(String type, List<String> codes) {
        if (type == null) {
            return;
        }
        List<String> removed = new ArrayList<>();
        boolean nothingLeft;
        synchronized (lock) {
            Map<String, Integer> held = subscriptions.get(type);
            // A type that is not held, or an id never subscribed, is skipped, so an extra
            // unsubscribe cannot drive a count below 1.
            if (held != null) {
                for (String code : keysOf(codes)) {
                    Integer count = held.get(code);
                    if (count == null) {
                        continue;
                    }
                    // For the last holder the id leaves the map and goes into the unsub line; with
                    // a count of 3, the call only lowers it to 2 and sends nothing.
                    if (count <= 1) {
                        held.remove(code);
                        removed.add(code);
                    } else {
                        held.put(code, count - 1);
                    }
                }
                // Dropping an emptied channel lets hasSubscriptions become false, which ends the
                // connection loop.
                if (held.isEmpty()) {
                    subscriptions.remove(type);
                }
            }
            nothingLeft = subscriptions.isEmpty();
        }
        if (!removed.isEmpty()) {
            send(message("unsub", type, removed));
        }
        // The close is queued behind the unsub line on the same sender thread, so the server gets
        // the unsub first; it rechecks the map, so a subscribe that arrives meanwhile keeps the
        // socket open.
        if (nothingLeft) {
            closeWhenSent();
        }
    }

    /**
     * Turns caller ids into map keys: a null or empty list becomes the single whole-channel key;
     * otherwise null and empty ids are dropped, and duplicates keep their first position.
     */
    private static List<String> keysOf(List<String> codes) {
        if (codes == null || codes.isEmpty()) {
            return Collections.singletonList(WHOLE_CHANNEL);
        }
        List<String> keys = new ArrayList<>();
        for (String code : codes) {
            if (code != null && !code.isEmpty() && !keys.contains(code)) {
                keys.add(code);
            }
        }
        return keys;
    }

    /**
     * Builds one protocol line; the whole-channel key is never written into codes, so a
     * whole-channel line carries no codes field.
     */
    private String message(String op, String type, List<String> codeKeys) {
        JsonObject json = new JsonObject();
        json.addProperty("op", op);
        json.addProperty("market", market);
        json.addProperty("type", type);
        JsonArray codes = new JsonArray();
        for (String code : codeKeys) {
            if (!WHOLE_CHANNEL.equals(code)) {
                codes.add(code);
            }
        }
        // A list holding only the whole-channel key leaves the array empty, so the field is left
        // out rather than sent as [].
        if (codes.size() > 0) {
            json.add("codes", codes);
        }
        return json.toString();
    }

    /** Queues one line for the connection; a line sent while offline is covered by the resend on connect. */
    private void send(final String line) {
        // Runs on the sender thread, so callers such as the main thread never block on socket I/O.
        senderExecutor().execute(new Runnable() {
            @Override
            public void run() {
                writeLine(line);
            }
        });
    }

    /**
     * Writes and flushes one line at once, holding writeLock so the connection thread cannot swap
     * or clear writer during the write.
     */
    private void writeLine(String line) {
        synchronized (writeLock) {
            if (writer == null) {
                return;
            }
            try {
                writer.write(line);
                writer.write('\n');
                writer.flush();
            } catch (IOException e) {
                Log.w(TAG, market + " send failed: " + e.getMessage());
                closeSocket();
            }
        }
    }

    /**
     * Created under lock, so concurrent first callers share one executor.
     */
    private ExecutorService senderExecutor() {
        synchronized (lock) {
            if (sender == null) {
                sender = Executors.newSingleThreadExecutor();
            }
            return sender;
        }
    }

    /** Called with {@code lock} held. */
    private void ensureConnection() {
        // A live thread already covers new subscriptions because it replays the whole map on every
        // connect.
        if (connectionThread != null && connectionThread.isAlive()) {
            return;
        }
        connectionThread = new Thread(new Runnable() {
            @Override
            public void run() {
                runConnection();
            }
        }, "quote-socket-" + market);
        // Daemon, so a thread waiting or reading does not keep the process alive.
        connectionThread.setDaemon(true);
        connectionThread.start();
    }

    private boolean hasSubscriptions() {
        synchronized (lock) {
            return !subscriptions.isEmpty();
        }
    }

    /**
     * Body of the connection thread. Each pass connects, publishes the writer, replays
     * subscriptions, then reads until the stream ends or fails. The loop stops when no
     * subscriptions remain or the thread is interrupted.
     */
    private void runConnection() {
        while (hasSubscriptions()) {
            Socket s = new Socket();
            try {
                s.connect(new InetSocketAddress(host(), port()), CONNECT_TIMEOUT_MS);
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
                // Publishing socket and writer under writeLock is what lets queued lines start
                // reaching the server.
                synchronized (writeLock) {
                    socket = s;
                    writer = new BufferedWriter(
                            new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8));
                }
                // A sub queued between publishing and this replay may be written twice; the server
                // treats a repeated subscribe as one.
                resendAll();
                String line;
                // Ends with null at the end of the stream, or with an IOException when closeSocket
                // closes the socket from another thread.
                while ((line = reader.readLine()) != null) {
                    handleLine(line);
                }
            } catch (IOException e) {
                Log.w(TAG, market + " quote connection: " + e.getMessage());
            } finally {
                synchronized (writeLock) {
                    // Clears the fields only if they still point at this pass's socket.
                    if (socket == s) {
                        socket = null;
                        writer = null;
                    }
                }
                try {
                    s.close();
                } catch (IOException ignored) {
                    // already closed
                }
            }
            // Checked again, so losing the last subscription during a connection ends the loop
            // without waiting out the delay.
            if (!hasSubscriptions()) {
                break;
            }
            try {
                Thread.sleep(RETRY_DELAY_MS);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and leaves the loop.
                Thread.currentThread().interrupt();
                break;
            }
        }
        synchronized (lock) {
            // This thread still counts as alive here, so the field must be nulled first for
            // ensureConnection below to start a new thread.
            if (connectionThread == Thread.currentThread()) {
                connectionThread = null;
            }
            // A subscription that came in while this thread was ending needs a new connection.
            if (!subscriptions.isEmpty()) {
                ensureConnection();
            }
        }
    }

    /**
     * Builds the lines under lock and writes them without it. Each channel gets at most two sub
     * lines: one with no codes for a whole-channel hold, and one with all held ids; e.g. type
     * "200" holding both gives two lines.
     */
    private void resendAll() {
        List<String> lines = new ArrayList<>();
        synchronized (lock) {
            for (Map.Entry<String, Map<String, Integer>> entry : subscriptions.entrySet()) {
                List<String> keys = new ArrayList<>(entry.getValue().keySet());
                if (keys.remove(WHOLE_CHANNEL)) {
                    lines.add(message("sub", entry.getKey(), Collections.singletonList(WHOLE_CHANNEL)));
                }
                if (!keys.isEmpty()) {
                    lines.add(message("sub", entry.getKey(), keys));
                }
            }
        }
        for (String line : lines) {
            writeLine(line);
        }
    }

    /**
     * Queued behind pending unsub lines; closing the socket ends the reader, and runConnection
     * then finds no subscriptions and stops.
     */
    private void closeWhenSent() {
        senderExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (!hasSubscriptions()) {
                    closeSocket();
                }
            }
        });
    }

    /**
     * Only closes the socket; socket and writer are cleared by the connection thread's finally
     * block.
     */
    private void closeSocket() {
        synchronized (writeLock) {
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException ignored) {
                    // the reader thread sees the close and ends or reconnects
                }
            }
        }
    }

    /**
     * Turns one push line into EventBus posts; blank lines, non-objects, unparsable JSON and a
     * missing or non-integer event are dropped without ending the read loop.
     */
    private void handleLine(String line) {
        if (line.trim().isEmpty()) {
            return;
        }
        final JsonObject push;
        try {
            JsonElement element = new JsonParser().parse(line);
            if (!element.isJsonObject()) {
                return;
            }
            push = element.getAsJsonObject();
        } catch (JsonParseException e) {
            Log.w(TAG, market + " bad push line: " + e.getMessage());
            return;
        }
        JsonElement event = push.get("event");
        if (event == null || !event.isJsonPrimitive()) {
            return;
        }
        final int eventId;
        try {
            // A numeric string also parses, e.g. "event":"403" gives 403; any other text throws
            // and the line is dropped.
            eventId = event.getAsInt();
        } catch (NumberFormatException e) {
            return;
        }
        JsonElement data = push.get("data");
        final String payload;
        // Missing or null data gives a null payload; a JSON string is unwrapped, e.g.
        // "data":"00700.HK" gives 00700.HK without quotes; any other value is re-serialized as
        // JSON text.
        if (data == null || data.isJsonNull()) {
            payload = null;
        } else if (data.isJsonPrimitive() && data.getAsJsonPrimitive().isString()) {
            payload = data.getAsString();
        } else {
            payload = data.toString();
        }
        JsonElement asset = push.get("assetId");
        JsonElement ts = push.get("ts");
        // Any primitive is accepted, so a numeric assetId becomes its text.
        final String assetId = asset != null && asset.isJsonPrimitive() ? asset.getAsString() : null;
        // ts must be a JSON number; a string ts leaves 0, which suppresses the time event.
        final long timestamp = ts != null && ts.isJsonPrimitive() && ts.getAsJsonPrimitive().isNumber()
                ? ts.getAsLong() : 0L;
        // The values are captured as finals for the main-thread task, which posts the two events
        // in order.
        mainHandler().post(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new QuotationIdEvent(eventId, payload));
                if (assetId != null && timestamp != 0L) {
                    EventBus.getDefault().post(new QuotationTimeEvent(assetId, timestamp));
                }
            }
        });
    }

    /**
     * Bound to the main looper on the first push.
     */
    private Handler mainHandler() {
        synchronized (lock) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
            return mainHandler;
        }
    }

    /**
     * Read on every connect attempt, so a changed property takes effect at the next reconnect.
     */
    private static String host() {
        return System.getProperty("trade.quote.host", "127.0.0.1");
    }

    /**
     * Integer.getInteger falls back to the default when the property is missing or cannot be
     * parsed.
     */
    private static int port() {
        return Integer.getInteger("trade.quote.port", 8687);
    }
}
