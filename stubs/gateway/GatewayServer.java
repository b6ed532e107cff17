/*
 * Stand-in for the bank's gateway server, which can't be had: a small HTTP server on this machine
 * (JDK com.sun.net.httpserver) that the app's base URL (string gateway_base_url) points at. It keeps
 * the bank's data in memory, seeded from seed.json beside this file, and answers the app's calls.
 */
package gateway;

import com.sun.net.httpserver.HttpContext;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The gateway stand-in. {@link #start(int)} loads a fresh copy of the seed and listens on the
 * loopback address; {@link #stop()} ends it. Calls are routes: a method and a path template whose
 * {name} segments are parameters, e.g. route("GET", "/v1/fis/{fiid}/configuration/unsecured", h).
 * Routes whose templates begin with the same literal prefix (up to the last '/' before the first
 * parameter) share one HttpContext for that prefix. Requests are handled one at a time.
 * <p>
 * The seed (stubs/gateway/seed.json, or the file named by system property gateway.seed, or the class
 * path resource /gateway/seed.json) is one JSON object of sections: "fiid" (the bank's id) and
 * "configuration" (the unsecured configuration document) so far; later sections hold the users,
 * accounts and so on. In strings served, ${gateway_base_url} becomes this server's base URL.
 */
public final class GatewayServer {
    public static final int DEFAULT_PORT = 8089;
    public static final String SEED_PATH = "stubs/gateway/seed.json";
    public static final String BASE_URL_PLACEHOLDER = "${gateway_base_url}";

    /** One gateway call. */
    public interface Route {
        void handle(Call call) throws IOException;
    }

    private final HttpServer http;
    private final Map<String, List<RouteEntry>> contexts = new LinkedHashMap<String, List<RouteEntry>>();
    /** The seed's sections, in memory; the routes read and change them. */
    final Map<String, Object> data;
    private boolean stopped;

    private GatewayServer(int port, Map<String, Object> data) throws IOException {
        this.data = data;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(null);
        routes();
    }

    /** The gateway's calls: one line each. */
    private void routes() {
        route("GET", "/v1/fis/{fiid}/configuration/unsecured", this::unsecuredConfiguration);
    }

    /**
     * Starts a server with a fresh copy of the seed; port 0 picks a free port. Throws
     * UncheckedIOException when the port is taken or the seed can't be read.
     */
    public static GatewayServer start(int port) {
        try {
            GatewayServer server = new GatewayServer(port, loadSeed());
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public synchronized void stop() {
        if (!stopped) {
            stopped = true;
            http.stop(0);
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The URL the app must use as its base URL, e.g. http://localhost:8089/. */
    public String getBaseUrl() {
        return "http://localhost:" + getPort() + "/";
    }

    /** Starts the server on the port given as the first argument (default 8089) until the JVM ends. */
    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        final GatewayServer server = start(port);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("Gateway stand-in listening at " + server.getBaseUrl());
        try {
            Thread.currentThread().join();
        } catch (InterruptedException e) {
            server.stop();
        }
    }

    // ---------------------------------------------------------------- calls

    /** The unsecured (pre-login) configuration of the bank, as JSON. */
    private void unsecuredConfiguration(Call call) throws IOException {
        if (!call.param("fiid").equals(String.valueOf(data.get("fiid")))) {
            call.respond(404, "text/plain", "unknown FI " + call.param("fiid"));
            return;
        }
        call.respond(200, "application/json; charset=utf-8", Json.write(data.get("configuration")));
    }

    // ---------------------------------------------------------------- routing

    /** Adds a call: method (GET, POST, …) and path template with {name} parameters. */
    public void route(String method, String template, Route handler) {
        int firstParameter = template.indexOf('{');
        String literal = firstParameter < 0 ? template : template.substring(0, firstParameter);
        String prefix = literal.substring(0, literal.lastIndexOf('/') + 1);
        List<String> names = new ArrayList<String>();
        StringBuilder regex = new StringBuilder("^");
        Matcher m = Pattern.compile("\\{([^}/]+)\\}").matcher(template);
        int last = 0;
        while (m.find()) {
            regex.append(Pattern.quote(template.substring(last, m.start()))).append("([^/]+)");
            names.add(m.group(1));
            last = m.end();
        }
        regex.append(Pattern.quote(template.substring(last))).append("/?$");
        List<RouteEntry> entries = contexts.get(prefix);
        if (entries == null) {
            final List<RouteEntry> list = new ArrayList<RouteEntry>();
            contexts.put(prefix, list);
            HttpContext context = http.createContext(prefix);
            context.setHandler(exchange -> dispatch(exchange, list));
            entries = list;
        }
        entries.add(new RouteEntry(method, Pattern.compile(regex.toString()), names, handler));
    }

    private void dispatch(HttpExchange exchange, List<RouteEntry> entries) throws IOException {
        String path = exchange.getRequestURI().getPath();
        boolean pathKnown = false;
        try {
            for (RouteEntry entry : entries) {
                Matcher m = entry.pattern.matcher(path);
                if (!m.matches()) {
                    continue;
                }
                pathKnown = true;
                if (entry.method.equalsIgnoreCase(exchange.getRequestMethod())) {
                    Map<String, String> params = new HashMap<String, String>();
                    for (int i = 0; i < entry.names.size(); i++) {
                        params.put(entry.names.get(i), URLDecoder.decode(m.group(i + 1), "UTF-8"));
                    }
                    entry.handler.handle(new Call(exchange, params));
                    return;
                }
            }
            new Call(exchange, new HashMap<String, String>()).respond(pathKnown ? 405 : 404, "text/plain",
                    (pathKnown ? "method not allowed: " : "not found: ") + path);
        } catch (RuntimeException e) {
            new Call(exchange, new HashMap<String, String>()).respond(500, "text/plain", String.valueOf(e));
        } finally {
            exchange.close();
        }
    }

    private static final class RouteEntry {
        final String method;
        final Pattern pattern;
        final List<String> names;
        final Route handler;

        RouteEntry(String method, Pattern pattern, List<String> names, Route handler) {
            this.method = method;
            this.pattern = pattern;
            this.names = names;
            this.handler = handler;
        }
    }

    /** A request being answered: its path parameters, query, body, and the ways to reply. */
    public final class Call {
        public final HttpExchange exchange;
        private final Map<String, String> params;

        Call(HttpExchange exchange, Map<String, String> params) {
            this.exchange = exchange;
            this.params = params;
        }

        /** A {name} parameter of the path. */
        public String param(String name) {
            return params.get(name);
        }

        /** A request header, or null. */
        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        /** A parameter of the query string, or null. */
        public String query(String name) throws IOException {
            String query = exchange.getRequestURI().getRawQuery();
            if (query != null) {
                for (String pair : query.split("&")) {
                    int eq = pair.indexOf('=');
                    String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                    if (key.equals(name)) {
                        return eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                    }
                }
            }
            return null;
        }

        /** The request body as UTF-8 text. */
        public String body() throws IOException {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }

        /** Replies; ${gateway_base_url} in the text becomes this server's base URL. */
        public void respond(int status, String contentType, String text) throws IOException {
            respond(status, contentType, text.replace(BASE_URL_PLACEHOLDER, getBaseUrl()).getBytes(StandardCharsets.UTF_8));
        }

        /** Replies with the bytes as they are (e.g. an image). */
        public void respond(int status, String contentType, byte[] bytes) throws IOException {
            exchange.getResponseHeaders().set("Content-Type", contentType);
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            if (bytes.length > 0) {
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        }

        /** Replies 200 with an XML body (the gateway's replies are XML written with Simple XML in the app). */
        public void xml(String body) throws IOException {
            respond(200, "application/xml; charset=utf-8", body);
        }
    }

    // ---------------------------------------------------------------- seed

    static Map<String, Object> loadSeed() throws IOException {
        String named = System.getProperty("gateway.seed");
        Path file = Paths.get(named != null ? named : SEED_PATH);
        if (Files.isRegularFile(file)) {
            return Json.parseObject(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
        }
        InputStream in = GatewayServer.class.getResourceAsStream("/gateway/seed.json");
        if (in == null) {
            throw new FileNotFoundException("gateway seed: no " + file.toAbsolutePath() + " and no class path /gateway/seed.json");
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return Json.parseObject(out.toString("UTF-8"));
        } finally {
            in.close();
        }
    }
}
