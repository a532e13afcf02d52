// Stands in for the app's REST server: HTTP on loopback, routing, auth, errors, images.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.DateTimeException;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Serves the endpoints of the app's api/CarrotApi on 127.0.0.1. {@link #start(int)} runs it in
 * process (port 0 picks a free port); {@link #main(String[])} serves on the port given (8765).
 * State lives in {@link ApiState}; its seed data is read from seed.json beside this file.
 */
public final class ApiServer {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** An error answer: HTTP status plus the body the app parses into its ApiError. */
    static final class ApiException extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        final JsonObject body = new JsonObject();

        ApiException(int status, String id, String message) {
            super(message);
            this.status = status;
            body.addProperty("id", id);
            body.addProperty("message", message);
        }

        /** Adds a field error: errors: {field: [message]}. */
        ApiException field(String field, String message) {
            if (!body.has("errors")) body.add("errors", new JsonObject());
            JsonArray list = new JsonArray();
            list.add(message);
            body.getAsJsonObject("errors").add(field, list);
            return this;
        }
    }

    /** One request as the handlers see it. */
    static final class Req {
        String method;
        String path;
        final Map<String, String> params = new HashMap<>();
        final Map<String, String> query = new HashMap<>();
        JsonElement body = JsonNull.INSTANCE;
        String token;
        Integer uid;
        String base;
        /** A page to answer with (text/html) in place of JSON, set by a handler that serves one. */
        String html;
        /** The app's version (X-App-Version), null when the caller sends none. */
        String version;
        /** The app's own offset (X-Timezone-Offset), so "today" is the user's day. */
        ZoneId zone = ZoneOffset.UTC;

        JsonObject obj() {
            return body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        }

        int intParam(String name) {
            try {
                return Integer.parseInt(params.get(name));
            } catch (NumberFormatException e) {
                throw new ApiException(404, "resource_not_found", "Not found");
            }
        }
    }

    interface Handler {
        JsonElement handle(Req r);
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final List<String> names = new ArrayList<>();
        final boolean open;
        final Handler handler;

        Route(String method, String path, boolean open, Handler handler) {
            this.method = method;
            this.open = open;
            this.handler = handler;
            Matcher m = Pattern.compile("\\{(\\w+)}").matcher(path);
            StringBuffer sb = new StringBuffer();
            while (m.find()) {
                names.add(m.group(1));
                m.appendReplacement(sb, "([^/]+)");
            }
            m.appendTail(sb);
            pattern = Pattern.compile(sb.toString());
        }
    }

    private final List<Route> mRoutes = new ArrayList<>();
    private final HttpServer mHttp;
    private final ExecutorService mExecutor;
    final ApiState state;
    private String mSeedText;

    private ApiServer(int port) throws IOException {
        state = new ApiState(loadSeed());
        state.register(this);
        mHttp = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mExecutor = Executors.newCachedThreadPool();
        mHttp.setExecutor(mExecutor);
        mHttp.createContext("/", this::serve);
    }

    /** Starts serving on 127.0.0.1:port (0 = any free port) and returns the running server. */
    public static ApiServer start(int port) throws IOException {
        ApiServer server = new ApiServer(port);
        server.mHttp.start();
        return server;
    }

    /** Stops serving at once and frees the port. */
    public void stop() {
        mHttp.stop(0);
        mExecutor.shutdownNow();
    }

    public int getPort() {
        return mHttp.getAddress().getPort();
    }

    /** http://127.0.0.1:port/ as the app's base_url names it. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        ApiServer server = start(port);
        System.out.println("REST server stand-in on " + server.getBaseUrl());
    }

    void on(String method, String path, Handler handler) {
        mRoutes.add(new Route(method, path, false, handler));
    }

    /** A route that needs no signed-in user. */
    void open(String method, String path, Handler handler) {
        mRoutes.add(new Route(method, path, true, handler));
    }

    /** seed.json: the classpath copy (server/seed.json) or the file beside this source. */
    private static JsonObject loadSeed() throws IOException {
        InputStream in = ApiServer.class.getResourceAsStream("seed.json");
        if (in == null) {
            String prop = System.getProperty("server.seed");
            Path file = prop != null ? Paths.get(prop) : Paths.get("stubs", "server", "seed.json");
            if (!Files.exists(file)) throw new IOException("seed.json not found: " + file.toAbsolutePath());
            in = Files.newInputStream(file);
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    /**
     * The seed file that the server.seed property names, taken up again whenever it changes, as a
     * running server takes up new settings; without the property, the seed it started with.
     */
    private void followSeed() throws IOException {
        String file = System.getProperty("server.seed");
        String text = file == null ? null : new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
        if (!Objects.equals(text, mSeedText)) {
            mSeedText = text;
            state.seed(text == null ? loadSeed() : JsonParser.parseString(text).getAsJsonObject());
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        int status = 200;
        byte[] out;
        String type = "application/json; charset=utf-8";
        try {
            Req r = new Req();
            r.method = ex.getRequestMethod();
            r.path = ex.getRequestURI().getRawPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            r.base = "http://" + (host != null ? host : "127.0.0.1:" + getPort()) + "/";
            parseQuery(ex.getRequestURI().getRawQuery(), r.query);
            if (r.method.equals("GET") && r.path.startsWith("/images/") && r.path.endsWith(".png")) {
                out = png(r.path.substring(8, r.path.length() - 4));
                type = "image/png";
            } else {
                byte[] raw = readAll(ex.getRequestBody());
                String text = new String(raw, StandardCharsets.UTF_8).trim();
                if (!text.isEmpty()) r.body = JsonParser.parseString(text);
                r.version = ex.getRequestHeaders().getFirst("X-App-Version");
                String auth = ex.getRequestHeaders().getFirst("Authorization");
                if (auth != null && auth.startsWith("JWT ")) r.token = auth.substring(4).trim();
                String offset = ex.getRequestHeaders().getFirst("X-Timezone-Offset");
                if (offset != null) {
                    try {
                        r.zone = ZoneOffset.of(offset.trim());
                    } catch (DateTimeException ignored) {
                        // an unreadable offset leaves UTC
                    }
                }
                JsonElement result = dispatch(r);
                if (r.html != null) type = "text/html; charset=utf-8";
                out = (r.html != null ? r.html : GSON.toJson(absolute(result, r.base, null))).getBytes(StandardCharsets.UTF_8);
            }
        } catch (ApiException e) {
            status = e.status;
            out = GSON.toJson(e.body).getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            // unreadable JSON, numbers, dates or wrong JSON types in the request are the caller's fault
            boolean bad = e instanceof com.google.gson.JsonParseException || e instanceof IllegalArgumentException
                    || e instanceof DateTimeException || e instanceof IllegalStateException
                    || e instanceof ClassCastException || e instanceof UnsupportedOperationException;
            status = bad ? 400 : 500;
            ApiException err = new ApiException(status, status == 400 ? "invalid_parameters" : "server_error",
                    String.valueOf(e.getMessage()));
            out = GSON.toJson(err.body).getBytes(StandardCharsets.UTF_8);
            if (status == 500) e.printStackTrace();
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private JsonElement dispatch(Req r) throws IOException {
        synchronized (state) {
            followSeed();
            state.service(r);
        }
        boolean pathKnown = false;
        for (Route route : mRoutes) {
            Matcher m = route.pattern.matcher(r.path);
            if (!m.matches()) continue;
            pathKnown = true;
            if (!route.method.equals(r.method)) continue;
            for (int i = 0; i < route.names.size(); i++) {
                r.params.put(route.names.get(i), URLDecoder.decode(m.group(i + 1).replace("+", "%2B"), StandardCharsets.UTF_8));
            }
            synchronized (state) {
                r.uid = state.userForToken(r.token);
                if (!route.open && r.uid == null) {
                    throw new ApiException(401, "unauthorized", "Please sign in again.");
                }
                JsonElement result = route.handler.handle(r);
                return result == null ? new JsonObject() : result;
            }
        }
        throw pathKnown ? new ApiException(405, "method_not_allowed", r.method + " not allowed on " + r.path)
                : new ApiException(404, "resource_not_found", "No such endpoint: " + r.path);
    }

    /** Seed URLs are relative to this server: "images/x.png" and other "*_url" paths get the base. */
    private static JsonElement absolute(JsonElement e, String base, String key) {
        if (e == null) return JsonNull.INSTANCE;
        if (e.isJsonObject()) {
            JsonObject copy = new JsonObject();
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                // A text in several languages ({"default": ...}) under a *_url key is a URL too.
                copy.add(en.getKey(), absolute(en.getValue(), base, en.getKey().equals("default") ? key : en.getKey()));
            }
            return copy;
        }
        if (e.isJsonArray()) {
            JsonArray copy = new JsonArray();
            for (JsonElement item : e.getAsJsonArray()) copy.add(absolute(item, base, key));
            return copy;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String s = e.getAsString();
            boolean relative = !s.contains(":") && !s.startsWith("/") && !s.isEmpty();
            if (relative && (s.startsWith("images/") || (key != null && (key.equals("url") || key.endsWith("_url"))))) {
                return new JsonPrimitive(base + s);
            }
        }
        return e;
    }

    /** A small PNG of one solid shape, in the colour the seed gives the name; 404 for other names. */
    private byte[] png(String name) throws IOException {
        String colour = state.imageColour(name);
        if (colour == null) throw new ApiException(404, "resource_not_found", "No image " + name);
        Color c = Color.decode(colour);
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < 96; y++) {
            for (int x = 0; x < 96; x++) {
                int dx = x - 48, dy = y - 48;
                img.setRGB(x, y, dx * dx + dy * dy <= 44 * 44 ? c.getRGB() : 0);
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(img, "png", bytes);
        return bytes.toByteArray();
    }

    private static void parseQuery(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) into.put(decode(pair), "");
            else into.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        return in.readAllBytes();
    }
}
