/*
 * The first start waits for both ports to be free, runs the server as a child java process with
 * its output in a log file, and returns only once the push port accepts a connection. Later calls
 * return at once because the process field is already set. waitFor and settle drive the
 * Robolectric main looper so app callbacks posted from network threads run.
 */
package com.wl.trade;

import static org.junit.Assert.assertTrue;

import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.net.URI;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Starts stubs/server/TradeServer once for the test run, on the ports that the build's
 * trade.server and trade.quote.port properties name, and stops it when the JVM ends.
 */
public final class ReplacementServer {
    private static Process process;

    public static synchronized void start() throws IOException, InterruptedException {
        // Checked under the class lock, so concurrent first callers start one process.
        if (process != null) {
            return;
        }
        int httpPort = URI.create(System.getProperty("trade.server")).getPort();
        int pushPort = Integer.parseInt(System.getProperty("trade.quote.port"));
        // the server of the test class before this one may still be stopping: wait until its port is free
        long deadline = System.currentTimeMillis() + 60_000;
        // The 60 s deadline is shared with the start-up wait below, so time spent here shortens
        // it; past it the start goes ahead anyway.
        while ((answers(httpPort) || answers(pushPort)) && System.currentTimeMillis() < deadline) {
            Thread.sleep(200);
        }
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        // The running JDK's launcher runs the server's single source file directly, with the data
        // folder and both ports as arguments; paths are relative to the working directory.
        process = new ProcessBuilder(java, "stubs/server/TradeServer.java", "stubs/server/data",
                String.valueOf(httpPort), String.valueOf(pushPort))
                .redirectErrorStream(true).redirectOutput(new File("target/replacement-server.log")).start();
        // A local copy is captured so the hook stops exactly this process and waits up to 20 s for
        // it to exit.
        Process started = process;
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            started.destroy();
            try {
                started.waitFor(20, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
                Thread.currentThread().interrupt();
            }
        }));
        while (process.isAlive() && System.currentTimeMillis() < deadline) {
            // Only the push port is probed for readiness.
            if (answers(pushPort)) {
                return;
            }
            Thread.sleep(200);
        }
        throw new IllegalStateException("the replacement server did not start: see target/replacement-server.log");
    }

    private static boolean answers(int port) {
        try (Socket ignored = new Socket("127.0.0.1", port)) {
            return true;
        } catch (IOException notListening) {
            return false;
        }
    }

    /** Runs the main looper until the condition holds (the app's calls answer on other threads). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20_000;
        // Polls every 50 ms for up to 20 s. The condition is read once more at the end, so one
        // that turned true on the last pass still passes.
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Runs the main looper for a second, so that the answers to every call sent have come. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    private ReplacementServer() {
    }
}
