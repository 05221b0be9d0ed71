/*
 * Keeps the remote addresses the app uses and builds the Retrofit client for NCTApi. Every
 * address, the client's endpoint included, goes through server(), so one system property can point
 * them all at another host.
 */
package bin.power.nct.Helpers;

import bin.power.nct.Interfaces.NCTApi;

import retrofit.RestAdapter;

public class ApiHelper {
    /**
     * These constants are worked out once, when the class is first loaded, so nct.server must be
     * set before then. Each %s slot is left for String.format, and ROUTE_SEGMENTS has two.
     */
    public static final String STOP_SEARCH = server("https://api.nctx.co.uk/api/v1/geo/search?q=%s");
    public static final String REAL_TIME_DEPARTURES = server("https://api.nctx.co.uk/api/v1/departures/%s/realtime");
    public static final String SERVICES_SERVING_STOP = server("https://api.nctx.co.uk/api/v1/services/served-by-stop/%s");
    public static final String ROUTE_PDF = server("https://www.nctx.co.uk/wp-content/assets/services/%s-timetable.pdf");
    public static final String ROUTE_STOPS = server("http://siri.nctx.co.uk/data/routes/route_%s.json");
    public static final String ROUTE_SEGMENTS = server("https://api.nctx.co.uk/api/v1/services/%s/route/%s");

    public static final String PARAM_DIRECTION_INBOUND = "inbound";
    public static final String PARAM_DIRECTION_OUTBOUND = "outbound";

    public static NCTApi getApi() {

        // A new adapter is built on each call, and FULL logging prints whole requests and
        // responses.
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(server("https://api.nctx.co.uk"))
                .setLogLevel(RestAdapter.LogLevel.FULL)
                .build();
        NCTApi api = restAdapter.create(NCTApi.class);
        return api;
    }

    /**
     * The one server setting: when the system property nct.server is set (for example
     * http://127.0.0.1:8080), it takes the place of the scheme and host in the given address.
     */
    private static String server(String url) {
        String server = System.getProperty("nct.server");
        return server == null ? url : url.replaceFirst("^https?://[^/]+", server);
    }
}
