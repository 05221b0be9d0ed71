package bin.power.nct;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.ApiServer;

/**
 * Points the app at one stand-in server for the whole test run, through the nct.server setting,
 * and waits for the app's background calls to come back to the main looper.
 */
public final class TestServer {
    static {
        if (System.getProperty("nct.server") == null) {
            System.setProperty("nct.server", ApiServer.start(0).url());
        }
    }

    public static String url() {
        return System.getProperty("nct.server");
    }

    /** Runs the check with the setting pointed at a stopped server, so the app's calls fail. */
    public static void whileDown(Callable<Void> check) throws Exception {
        String saved = url();
        ApiServer dead = ApiServer.start(0);
        dead.stop();
        System.setProperty("nct.server", dead.url());
        try {
            check.call();
        } finally {
            System.setProperty("nct.server", saved);
        }
    }

    /** Idles the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            Thread.sleep(10);
        }
    }

    /**
     * Passes the app's calls on to the server, with the setting pointed at it until closed. It
     * records each query and holds back the answer to any query that contains held until release.
     */
    static final class Proxy implements AutoCloseable {
        final List<String> queries = Collections.synchronizedList(new ArrayList<String>());
        private final String target = url();
        private final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        private volatile CountDownLatch gate = new CountDownLatch(1);
        private final AtomicInteger answered = new AtomicInteger();

        Proxy(String held) throws IOException {
            server.createContext("/", ex -> {
                String q = String.valueOf(ex.getRequestURI().getRawQuery());
                queries.add(q);
                CountDownLatch g = gate;
                try {
                    if (q.contains(held)) g.await();
                    byte[] body;
                    try (InputStream in = new URL(target + ex.getRequestURI()).openStream()) {
                        body = in.readAllBytes();
                    }
                    ex.sendResponseHeaders(200, body.length);
                    ex.getResponseBody().write(body);
                } catch (InterruptedException e) {
                    ex.sendResponseHeaders(500, -1);
                } finally {
                    ex.close();
                    answered.incrementAndGet();
                }
            });
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
            System.setProperty("nct.server", "http://127.0.0.1:" + server.getAddress().getPort());
        }

        long count(String query) {
            return new ArrayList<>(queries).stream().filter(query::equals).count();
        }

        /** Lets the held answers go, waits until every query is answered and idles the main looper a while longer. */
        void release() throws Exception {
            CountDownLatch g = gate;
            gate = new CountDownLatch(1);
            g.countDown();
            waitFor(() -> answered.get() == queries.size());
            for (int i = 0; i < 30; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }

        @Override
        public void close() {
            System.setProperty("nct.server", target);
            server.stop(0);
        }
    }
}
