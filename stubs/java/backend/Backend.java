package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's servers (config discovery, city API, transport API, wallet API, messenger
 * APIs, file server): one small HTTP server on this machine, state kept in memory for real.
 * Each part registers its endpoints in its own Routes class, listed in {@link #start}.
 */
public final class Backend {

    /** One part's endpoints. */
    public interface Routes {
        void register(Backend backend);
    }

    /** Answers one request; returns the object written as JSON (a String is written as is). */
    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    /** An answer with its own status code. */
    public static final class Status {
        public final int code;
        public final Object body;

        public Status(int code, Object body) {
            this.code = code;
            this.body = body;
        }
    }

    /** One request as a handler sees it. */
    public static final class Call {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final String rawQuery;
        public final Map<String, String> headers = new LinkedHashMap<>();
        public final byte[] body;
        final Matcher matcher;
        public final Backend backend;

        Call(Backend backend, HttpExchange exchange, Matcher matcher, byte[] body) {
            this.backend = backend;
            this.method = exchange.getRequestMethod();
            this.path = exchange.getRequestURI().getPath();
            this.query = parseForm(exchange.getRequestURI().getRawQuery());
            this.rawQuery = exchange.getRequestURI().getRawQuery();
            exchange.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), v.isEmpty() ? "" : v.get(0)));
            this.matcher = matcher;
            this.body = body;
        }

        /** The n-th group of the route's pattern. */
        public String param(int n) {
            return matcher.group(n);
        }

        public String header(String name) {
            return headers.get(name.toLowerCase());
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** The body as a JSON object (an empty one when there is none). */
        public JsonObject json() {
            String text = text().trim();
            if (text.isEmpty()) return new JsonObject();
            JsonElement e = JsonParser.parseString(text);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }

        /** A form-encoded body as a map. */
        public Map<String, String> form() {
            return parseForm(text());
        }
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final Handler handler;

        Route(String method, Pattern pattern, Handler handler) {
            this.method = method;
            this.pattern = pattern;
            this.handler = handler;
        }
    }

    public static final Gson GSON = new Gson();
    private static Backend running;

    private final HttpServer server;
    private final List<Route> routes = new ArrayList<>();
    /** Signed-in sessions: token to user id, shared by every part. */
    public final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** Requests seen, "METHOD path" each, for a look at what the app called. */
    public final List<String> log = new ArrayList<>();

    private Backend(HttpServer server) {
        this.server = server;
    }

    /** Starts the server on a free port of this machine once per process, with every part's routes. */
    public static synchronized Backend start() {
        if (running != null) return running;
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            Backend backend = new Backend(server);
            server.createContext("/", backend::serve);
            server.setExecutor(Executors.newCachedThreadPool());
            for (Routes part : new Routes[] {
                    new MessengerRoutes(),
                    new DriverRoutes(),
                    new ScreensRoutes(),
                    new WalletRoutes(),
                    new TransportRoutes(),
                    new MoneyRoutes(),
                    new CityRoutes(),
            }) {
                part.register(backend);
            }
            server.start();
            running = backend;
            return backend;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The server's address, ending in a slash. */
    public String url() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    /** Adds an endpoint; the path is a regular expression whose groups a handler reads with param(n). */
    public void route(String method, String pathRegex, Handler handler) {
        synchronized (routes) {
            routes.add(new Route(method, Pattern.compile(pathRegex), handler));
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        byte[] body = readAll(exchange.getRequestBody());
        String path = exchange.getRequestURI().getPath();
        String host = exchange.getRequestHeaders().getFirst("X-Original-Host");
        synchronized (log) {
            log.add(exchange.getRequestMethod() + " " + path);
        }
        Route found = null;
        Matcher matcher = null;
        synchronized (routes) {
            for (Route r : routes) {
                Matcher m = r.pattern.matcher(path);
                // A pattern may also name the host a request was meant for: "host/path" (X-Original-Host).
                if (!m.matches() && host != null) m = r.pattern.matcher(host + path);
                if (r.method.equalsIgnoreCase(exchange.getRequestMethod()) && m.matches()) {
                    found = r;
                    matcher = m;
                    break;
                }
            }
        }
        int code = 200;
        Object answer;
        if (found == null) {
            code = 404;
            answer = "{\"message\":\"no such endpoint\"}";
        } else {
            try {
                answer = found.handler.handle(new Call(this, exchange, matcher, body));
            } catch (Exception e) {
                code = 500;
                answer = "{\"message\":" + GSON.toJson(String.valueOf(e)) + "}";
            }
        }
        if (answer instanceof Status) {
            code = ((Status) answer).code;
            answer = ((Status) answer).body;
        }
        byte[] out;
        String type = "application/json; charset=utf-8";
        if (answer instanceof byte[]) {
            out = (byte[]) answer;
            type = "application/octet-stream";
        } else {
            out = (answer instanceof String ? (String) answer : GSON.toJson(answer)).getBytes(StandardCharsets.UTF_8);
            if (answer instanceof String && ((String) answer).startsWith("<!DOCTYPE html>")) type = "text/html; charset=utf-8";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static Map<String, String> parseForm(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }
}
