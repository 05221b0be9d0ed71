/*
 * Stand-in for the bus operator's web API, which cannot be reached here. The api, www and siri
 * hosts the app talks to are served as one server on 127.0.0.1. Every response is computed from
 * the small network in /stubserver/network.json (stops and routes with their timetables).
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApiServer {

    // ---- data file model (field names match network.json) ----
    static class StopData { String code, name, locality, direction, naptan, street, landmark; double lat, lng; }
    static class Journey { List<String> stops = new ArrayList<String>(); String first, last; int every; }
    static class Route { long id; String name, description; int minutesBetweenStops; Journey inbound, outbound; }
    static class Network { String updated_at; List<StopData> stops; List<Route> routes; }

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final Pattern LAT_LNG = Pattern.compile("\\s*(-?\\d+(?:\\.\\d+)?)\\s*,\\s*(-?\\d+(?:\\.\\d+)?)\\s*");
    private static final DateTimeFormatter HH_MM = DateTimeFormatter.ofPattern("HH:mm");

    private final Network net;
    private final Map<String, StopData> stopsByCode = new LinkedHashMap<String, StopData>();
    private final HttpServer server;
    private final ExecutorService executor;

    private ApiServer(int port) throws IOException {
        net = loadNetwork();
        for (StopData s : net.stops) stopsByCode.put(s.code, s);
        for (Route r : net.routes) for (Journey j : new Journey[] {r.inbound, r.outbound})
            for (String code : j.stops)
                if (!stopsByCode.containsKey(code)) throw new IllegalStateException("Route " + r.name + ": unknown stop " + code);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newFixedThreadPool(4, r -> { Thread t = new Thread(r, "stub-api"); t.setDaemon(true); return t; });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server on 127.0.0.1; port 0 picks a free port. */
    public static ApiServer start(int port) {
        try {
            return new ApiServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot start stub API server on port " + port, e);
        }
    }

    public String url() { return "http://127.0.0.1:" + server.getAddress().getPort(); }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(s.url());
        Thread.currentThread().join();
    }

    private static Network loadNetwork() throws IOException {
        InputStream in = ApiServer.class.getResourceAsStream("/stubserver/network.json");
        if (in == null) throw new IOException("/stubserver/network.json not on the class path");
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, Network.class);
        }
    }

    // ---- routing ----
    private void handle(HttpExchange ex) throws IOException {
        try {
            if (!"GET".equals(ex.getRequestMethod())) { send(ex, 405, "text/plain", bytes("Method not allowed")); return; }
            String path = ex.getRequestURI().getPath();
            Matcher m;
            if (path.equals("/api/v1/services")) json(ex, services());
            else if ((m = match("/api/v1/fare/stop-labels-for-service/([^/]+)/(inbound|outbound)", path)) != null) json(ex, stopLabels(m.group(1), m.group(2)));
            else if ((m = match("/api/v1/departures/([^/]+)/realtime", path)) != null) json(ex, departures(m.group(1), LocalDateTime.now()));
            else if (path.equals("/api/v1/geo/search")) json(ex, search(queryParam(ex, "q")));
            else if ((m = match("/data/routes/route_([^/]+)\\.json", path)) != null && route(m.group(1)) != null) json(ex, routeFile(route(m.group(1))));
            else if ((m = match("/wp-content/assets/services/([^/]+)-timetable\\.pdf", path)) != null && pdfRoute(m.group(1)) != null)
                send(ex, 200, "application/pdf", timetablePdf(pdfRoute(m.group(1))));
            else send(ex, 404, "application/json", bytes("{\"error\":\"Not found\"}"));
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", bytes(String.valueOf(e)));
        } finally {
            ex.close();
        }
    }

    private static Matcher match(String regex, String path) {
        Matcher m = Pattern.compile(regex).matcher(path);
        return m.matches() ? m : null;
    }

    private static String queryParam(HttpExchange ex, String name) throws UnsupportedEncodingException {
        String raw = ex.getRequestURI().getRawQuery();
        if (raw == null) return null;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            if (key.equals(name)) return eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
        }
        return null;
    }

    private static void json(HttpExchange ex, Object body) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", bytes(GSON.toJson(body)));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);   // sets Content-Length
        try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }

    private static byte[] bytes(String s) { return s.getBytes(StandardCharsets.UTF_8); }

    private Route route(String name) {
        for (Route r : net.routes) if (r.name.equalsIgnoreCase(name)) return r;
        return null;
    }

    // ---- 1. services ----
    private List<Object> services() {
        List<Object> out = new ArrayList<Object>();
        for (Route r : net.routes) {
            Map<String, Object> op = map("status", "normal", "message_text", "Service " + r.name + " is running normally.",
                    "message_html", "<p>Service " + r.name + " is running normally.</p>");
            Map<String, Object> info = map("title", "Timetable", "url", url() + "/wp-content/assets/services/" + pdfName(r.name) + "-timetable.pdf");
            out.add(map("id", r.id, "name", r.name, "description", r.description, "operation", op, "information", Collections.singletonList(info)));
        }
        return out;
    }

    // ---- 2. stop labels ----
    private List<Object> stopLabels(String routeName, String direction) {
        List<Object> out = new ArrayList<Object>();
        Route r = route(routeName);
        if (r == null) return out;
        for (String code : ("inbound".equals(direction) ? r.inbound : r.outbound).stops)
            out.add(map("stop_name", stopsByCode.get(code).name, "atco_code", code));
        return out;
    }

    // ---- 3. departures ----
    private List<Object> departures(String stopCode, LocalDateTime now) {
        final List<Object[]> found = new ArrayList<Object[]>();   // {LocalDateTime, route, destination}
        for (Route r : net.routes) {
            for (Journey j : new Journey[] {r.outbound, r.inbound}) {
                if (j.stops.isEmpty()) continue;
                String destination = stopsByCode.get(j.stops.get(j.stops.size() - 1)).name;
                int first = minutesOfDay(j.first), last = minutesOfDay(j.last);
                if (last < first) last += 24 * 60;   // runs past midnight
                for (int i = 0; i < j.stops.size() - 1; i++) {   // the last stop has no departure
                    if (!j.stops.get(i).equals(stopCode)) continue;
                    for (int day = -1; day <= 1; day++) {
                        LocalDateTime base = now.toLocalDate().plusDays(day).atStartOfDay();
                        for (int t = first; t <= last; t += j.every) {
                            LocalDateTime when = base.plusMinutes(t + i * r.minutesBetweenStops);
                            if (when.isAfter(now)) found.add(new Object[] {when, r.name, destination});
                        }
                    }
                }
            }
        }
        Collections.sort(found, new Comparator<Object[]>() {
            public int compare(Object[] a, Object[] b) { return ((LocalDateTime) a[0]).compareTo((LocalDateTime) b[0]); }
        });
        List<Object> out = new ArrayList<Object>();
        for (Object[] d : found.subList(0, Math.min(10, found.size()))) {
            LocalDateTime when = (LocalDateTime) d[0];
            out.add(map("busService", d[1], "destinationName", d[2], "departureType", "Scheduled",
                    "time", when.format(HH_MM), "minutes", String.valueOf(Duration.between(now, when).toMinutes())));
        }
        return out;
    }

    private static int minutesOfDay(String hhmm) {
        LocalTime t = LocalTime.parse(hhmm, HH_MM);
        return t.getHour() * 60 + t.getMinute();
    }

    // ---- 4. geo search ----
    private Map<String, Object> search(String q) {
        List<Object> stops = new ArrayList<Object>();
        if (q == null || q.trim().isEmpty()) return map("type", "error", "stops", stops);
        q = q.trim();
        Matcher m = LAT_LNG.matcher(q);
        if (m.matches()) {
            final double lat = Double.parseDouble(m.group(1)), lng = Double.parseDouble(m.group(2));
            List<StopData> sorted = new ArrayList<StopData>(net.stops);
            Collections.sort(sorted, new Comparator<StopData>() {
                public int compare(StopData a, StopData b) { return Double.compare(distance(a, lat, lng), distance(b, lat, lng)); }
            });
            for (StopData s : sorted.subList(0, Math.min(10, sorted.size()))) stops.add(stopJson(s));
            return map("type", "nearby", "geometry", map("type", "Point", "coordinates", new double[] {lng, lat}), "stops", stops);
        }
        StopData byCode = null;
        for (StopData s : net.stops) if (s.code.equalsIgnoreCase(q)) byCode = s;
        if (byCode != null) stops.add(stopJson(byCode));
        else {
            String needle = q.toLowerCase(Locale.ROOT);
            for (StopData s : net.stops)
                if (s.name.toLowerCase(Locale.ROOT).contains(needle) || s.locality.toLowerCase(Locale.ROOT).contains(needle))
                    stops.add(stopJson(s));
        }
        return map("type", "stops", "geometry", null, "stops", stops);
    }

    /** Equirectangular approximation; plenty for ordering stops within one city. */
    private static double distance(StopData s, double lat, double lng) {
        double x = (s.lng - lng) * Math.cos(Math.toRadians((s.lat + lat) / 2)), y = s.lat - lat;
        return Math.sqrt(x * x + y * y);
    }

    private static Map<String, Object> stopJson(StopData s) {
        return map("commonname", s.name, "localityname", s.locality, "ref", s.code, "lat", s.lat,
                "lng", String.valueOf(s.lng), "direction", s.direction);
    }

    // ---- 5. route file ----
    private Map<String, Object> routeFile(Route r) {
        return map("route", r.name, "line", r.name, "updated_at", net.updated_at,
                "injourney", routeStops(r.inbound), "outjourney", routeStops(r.outbound));
    }

    private List<Object> routeStops(Journey j) {
        List<Object> out = new ArrayList<Object>();
        for (String code : j.stops) {
            StopData s = stopsByCode.get(code);
            out.add(map("common_name", s.name, "indicator", s.locality, "lat", String.valueOf(s.lat), "long", String.valueOf(s.lng),
                    "atco", s.code, "naptan", s.naptan, "landmark", s.landmark, "street", s.street));
        }
        return out;
    }

    // ---- 6. timetable PDF ----
    /** The page name the app forms from a route name (see RoutesActivity.DownloadTimetableTask). */
    static String pdfName(String route) {
        String q = route.toLowerCase(Locale.ROOT);
        if (q.contains("n")) return q.replace("n", "");
        boolean partial = !(q.startsWith("a") || q.startsWith("l") || q.startsWith("w") || q.startsWith("c"))
                && (q.contains("a") || q.contains("b") || q.contains("c"));
        return partial ? q.replace("a", "").replace("b", "").replace("c", "") : q;
    }

    private Route pdfRoute(String name) {
        for (Route r : net.routes) if (pdfName(r.name).equals(name)) return r;
        return null;
    }

    private byte[] timetablePdf(Route r) {
        List<String> lines = new ArrayList<String>();
        lines.add("Route " + r.name + ": " + r.description);
        lines.add("Timetable valid from " + net.updated_at);
        for (String dir : new String[] {"Outbound", "Inbound"}) {
            Journey j = dir.equals("Outbound") ? r.outbound : r.inbound;
            lines.add("");
            if (j.stops.isEmpty()) { lines.add(dir + ": no journeys"); continue; }
            lines.add(dir + " stops (minutes after leaving the first stop):");
            for (int i = 0; i < j.stops.size(); i++)
                lines.add("  +" + i * r.minutesBetweenStops + "  " + stopsByCode.get(j.stops.get(i)).name + " (" + j.stops.get(i) + ")");
            lines.add(dir + " leaves " + stopsByCode.get(j.stops.get(0)).name + " at:");
            int first = minutesOfDay(j.first), last = minutesOfDay(j.last);
            if (last < first) last += 24 * 60;
            StringBuilder row = new StringBuilder(" ");
            for (int t = first, n = 1; t <= last; t += j.every, n++) {
                row.append(' ').append(LocalTime.of((t / 60) % 24, t % 60).format(HH_MM));
                if (n % 12 == 0) { lines.add(row.toString()); row = new StringBuilder(" "); }
            }
            if (row.length() > 1) lines.add(row.toString());
        }
        StringBuilder content = new StringBuilder("BT /F1 10 Tf 13 TL 40 800 Td\n");
        for (String line : lines)
            content.append('(').append(line.replaceAll("[^\\x20-\\x7E]", "?").replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") Tj T*\n");
        content.append("ET\n");
        String[] objects = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
            "<< /Length " + content.length() + " >>\nstream\n" + content + "endstream",
        };
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {   // ASCII only, so chars == bytes
            offsets[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int off : offsets) pdf.append(String.format("%010d 00000 n \n", off));
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
}
