package bin.power.nct;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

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
}
