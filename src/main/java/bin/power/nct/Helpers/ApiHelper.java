package bin.power.nct.Helpers;

import bin.power.nct.Interfaces.NCTApi;

import retrofit.RestAdapter;

/**
 * Holds the URL templates for the transport API and builds the Retrofit client; each %s template
 * expects String.format with one argument per placeholder.
 */
public class ApiHelper {
    public static final String STOP_SEARCH = "https://api.nctx.co.uk/api/v1/geo/search?q=%s";
    public static final String REAL_TIME_DEPARTURES = "https://api.nctx.co.uk/api/v1/departures/%s/realtime";
    public static final String SERVICES_SERVING_STOP = "https://api.nctx.co.uk/api/v1/services/served-by-stop/%s";
    public static final String ROUTE_PDF = "https://www.nctx.co.uk/wp-content/assets/services/%s-timetable.pdf";
    public static final String ROUTE_STOPS = "http://siri.nctx.co.uk/data/routes/route_%s.json";
    /**
     * Takes two arguments in order: service first, then route.
     */
    public static final String ROUTE_SEGMENTS = "https://api.nctx.co.uk/api/v1/services/%s/route/%s";

    public static final String PARAM_DIRECTION_INBOUND = "inbound";
    public static final String PARAM_DIRECTION_OUTBOUND = "outbound";

    public static NCTApi getApi() {

        // A new adapter is built on every call, with full logging of requests and responses.
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint("https://api.nctx.co.uk")
                .setLogLevel(RestAdapter.LogLevel.FULL)
                .build();
        NCTApi api = restAdapter.create(NCTApi.class);
        return api;
    }
}
