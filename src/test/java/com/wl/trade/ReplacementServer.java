package com.wl.trade;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.net.URI;

/**
 * Starts stubs/server/TradeServer once for the test run, on the ports that the build's
 * trade.server and trade.quote.port properties name, and stops it when the JVM ends.
 */
final class ReplacementServer {
    private static Process process;

    static synchronized void start() throws IOException, InterruptedException {
        if (process != null) {
            return;
        }
        int httpPort = URI.create(System.getProperty("trade.server")).getPort();
        int pushPort = Integer.parseInt(System.getProperty("trade.quote.port"));
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        process = new ProcessBuilder(java, "stubs/server/TradeServer.java", "stubs/server/data",
                String.valueOf(httpPort), String.valueOf(pushPort))
                .redirectErrorStream(true).redirectOutput(new File("target/replacement-server.log")).start();
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        long deadline = System.currentTimeMillis() + 60_000;
        while (System.currentTimeMillis() < deadline) {
            try (Socket ignored = new Socket("127.0.0.1", pushPort)) {
                return;
            } catch (IOException notYet) {
                Thread.sleep(200);
            }
        }
        throw new IllegalStateException("the replacement server did not start: see target/replacement-server.log");
    }

    private ReplacementServer() {
    }
}
