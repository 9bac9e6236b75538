/*
 * Serves files from ROOT over HTTP on a fixed local port, and records the path, headers and body
 * of each request for tests to inspect. Files written by override() go into a temporary directory
 * and win over ROOT files at the same path. The constructor already starts the server, so a test
 * builds it, optionally overrides replies, and must call stop() before another instance can bind
 * the port. waitFor is the polling helper tests use to let the main looper deliver network
 * callbacks.
 */
package com.obroto.booklog;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * Serves the stand-in server's files (stubs/server) on 127.0.0.1:8765, where url_s3 and url_api
 * point. A file under overrides/ of the same path answers instead, so a test can change a reply.
 */
public class StubServer {

    /**
     * Fixed, so only one StubServer can be bound at a time; a second create fails with a bind
     * error.
     */
    public static final int PORT = 8765;
    /**
     * Relative to the working directory of the test run.
     */
    public static final File ROOT = new File("stubs/server");

    private final HttpServer mServer;
    /**
     * Stays null until the first override, and then a lookup only ever checks ROOT.
     */
    private File mOverrides;
    /**
     * The server thread appends to this while the test thread reads it; copy-on-write lets it be
     * read during appends.
     */
    public final List<String> served = new CopyOnWriteArrayList<String>();
    /**
     * Overwritten by every request, so these hold only the most recent one.
     */
    public volatile Headers lastHeaders;
    public volatile String lastBody;
    /** Headers added to every reply. */
    public final Map<String, String> replyHeaders = new ConcurrentHashMap<String, String>();

    public StubServer() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        // The root context receives every path.
        mServer.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            lastHeaders = exchange.getRequestHeaders();
            // Read before replying; a request with no body gives an empty string.
            lastBody = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
            served.add(path);
            // An override wins only where a file exists. After override("/css/site.css", …), that
            // path comes from the temporary directory while /img/web_icon.png still comes from
            // ROOT.
            File file = mOverrides != null && new File(mOverrides, path).isFile()
                    ? new File(mOverrides, path) : new File(ROOT, path);
            // A missing file gets this text as its body and a 404 status below.
            byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : "not found".getBytes("UTF-8");
            if (path.endsWith(".css")) exchange.getResponseHeaders().set("Content-Type", "text/css; charset=euc-kr");
            if (path.endsWith(".png")) exchange.getResponseHeaders().set("Content-Type", "image/png");
            // Paths under /ad/ are declared JSON whatever their suffix.
            if (path.endsWith(".json") || path.startsWith("/ad/")) exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            // Applied last, so an entry here replaces a Content-Type chosen above.
            for (Map.Entry<String, String> header : replyHeaders.entrySet()) {
                exchange.getResponseHeaders().set(header.getKey(), header.getValue());
            }
            // For HttpServer, -1 means no response body, so an empty file gets none and any other
            // gets a fixed length.
            exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        mServer.start();
    }

    /** Answers path with body instead of the stubs/server file. */
    public void override(String path, String body) throws IOException {
        // One temporary directory per server, made on the first override.
        if (mOverrides == null) mOverrides = Files.createTempDirectory("stub-overrides").toFile();
        File file = new File(mOverrides, path);
        // Creates nested folders such as android/live.
        file.getParentFile().mkdirs();
        // A later override of the same path replaces the earlier body.
        Files.write(file.toPath(), body.getBytes("UTF-8"));
    }

    public void stop() {
        // Zero delay: open exchanges are not waited for.
        mServer.stop(0);
    }

    /** Runs the main looper, its clock going with real time, until done holds, for at most ten seconds. */
    public static boolean waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Each pass moves the looper's clock 20 ms and runs due tasks, then sleeps 20 ms so
            // network threads can post their results. A condition that is already true returns
            // after the first idle.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) return true;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Interruption ends the wait as if it had timed out.
                return false;
            }
        }
        // Callers either assert this result or go on regardless.
        return false;
    }
}
