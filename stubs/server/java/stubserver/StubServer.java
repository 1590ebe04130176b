/* Local server stand-in for the app's backend (the real servers can't be reached here): one
 * HTTP server on this machine that answers every path the app posts to, the web pages and the
 * media the story data points at. It serves by path whatever host a request was meant for.
 * business_data arrives as plain JSON or, AES-encrypted like the app's AesUtils does it, with
 * the key derived from the Package-Name header the app sends. Answers are computed from the
 * request, stubserver/data.json and each user's state. Orders stay unpaid unless a test calls
 * markOrderPaid or markAllOrdersPaid.
 *
 * Use: String base = StubServer.start(); System.setProperty("appbox.server", base); ...
 * StubServer.reset() between tests; StubServer.stop() at the end. Standalone:
 * java -cp <classes>:<resources>:<gson> stubserver.StubServer [port] */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class StubServer {

    private static final StoryData data = StoryData.load();
    private static final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d*)-(\\d*)");

    private static HttpServer server;
    private static ExecutorService executor;
    private static String baseUrl;
    private static Api api = new Api(data);
    private static final Map<String, Recorded> lastRequests = new HashMap<>();
    private static final Map<String, Integer> requestCounts = new HashMap<>();

    private StubServer() {
    }

    /** What the server understood of one API request. */
    public static final class Recorded {
        public final String path;
        /** Query and form fields. */
        public final Map<String, String> params;
        /** business_data as JSON after decryption ("{}" if absent or unreadable). */
        public final String businessData;
        /** Whether business_data came AES-encrypted. */
        public final boolean encrypted;
        /** The yid cookie (or yid query field) the request carried, null if none. */
        public final String yid;

        Recorded(Incoming in) {
            this.path = in.path;
            this.params = Collections.unmodifiableMap(in.params);
            this.businessData = in.business.toString();
            this.encrypted = in.encrypted;
            this.yid = in.yid;
        }
    }

    /** One request as the API sees it. */
    static final class Incoming {
        String path;
        Map<String, String> params;
        JsonObject business;
        boolean encrypted;
        String yid;
    }

    // ---- public API for tests -----------------------------------------------------------------

    /** Starts the server on a free port of 127.0.0.1 (once) and returns its base URL. */
    public static String start() {
        return start(0);
    }

    /** Starts the server on the given port (0 for a free one) and returns its base URL. */
    public static synchronized String start(int port) {
        if (server == null) {
            try {
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            } catch (IOException e) {
                throw new IllegalStateException("cannot start the server stand-in on port " + port, e);
            }
            listen();
        }
        return baseUrl;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
            executor = null;
            baseUrl = null;
        }
    }

    /** The base URL while running (e.g. "http://127.0.0.1:40123"), else null. */
    public static synchronized String baseUrl() {
        return baseUrl;
    }

    /** Forgets every user, session, order, config override and recorded request. */
    public static void reset() {
        synchronized (StubServer.class) {
            api = new Api(data);
            lastRequests.clear();
            requestCounts.clear();
        }
    }

    /** Marks an order paid, as the payment provider would. False if there is no such order. */
    public static boolean markOrderPaid(String orderId) {
        Api current = currentApi();
        synchronized (current) {
            return current.markOrderPaid(orderId);
        }
    }

    /** Marks every unpaid order paid and returns how many there were. */
    public static int markAllOrdersPaid() {
        Api current = currentApi();
        synchronized (current) {
            return current.markAllOrdersPaid();
        }
    }

    /** The id of the newest order, or null. */
    public static String lastOrderId() {
        Api current = currentApi();
        synchronized (current) {
            return current.lastOrderId();
        }
    }

    /** Overrides one field of the /config answer's data (e.g. "match_tf", 0) until reset. */
    public static void setConfig(String key, Object value) {
        Api current = currentApi();
        synchronized (current) {
            current.setConfig(key, value);
        }
    }

    /** Publishes a version (its apk served under /media/apk/) that /app/upgrade offers until reset. */
    public static void publishVersion(int versionCode, String versionName) {
        Api current = currentApi();
        synchronized (current) {
            current.publishVersion(versionCode, versionName);
        }
    }

    /** The last request to an API path (e.g. "/video/detail"), or null. */
    public static synchronized Recorded lastRequest(String path) {
        return lastRequests.get(path);
    }

    /** How many requests came to a path since the last reset. */
    public static synchronized int requestCount(String path) {
        return requestCounts.getOrDefault(path, 0);
    }

    public static void main(String[] args) {
        String base = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Server stand-in listening at " + base);
    }

    // ---- HTTP ---------------------------------------------------------------------------------

    private static synchronized Api currentApi() {
        return api;
    }

    private static void listen() {
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "stub-server");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/", StubServer::handle);
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            String host = exchange.getRequestHeaders().getFirst("Host");
            String base = host != null ? "http://" + host : baseUrl;
            if (path.startsWith("/media/")) {
                serveMedia(exchange, path, method);
            } else if (data.pages.containsKey(path)) {
                servePage(exchange, path, method);
            } else {
                serveApi(exchange, path, method, base);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain; charset=utf-8", ("server error: " + e).getBytes(StandardCharsets.UTF_8), "GET");
        } finally {
            exchange.close();
        }
    }

    private static void serveApi(HttpExchange exchange, String path, String method, String base) throws IOException {
        if (!"POST".equals(method)) {
            sendJson(exchange, 405, Api.map("code", 405, "message", "use POST"), base);
            return;
        }
        Incoming in = parse(exchange, path);
        Object answer;
        Api current = currentApi();
        synchronized (current) {
            answer = current.answer(in);
        }
        synchronized (StubServer.class) {
            lastRequests.put(path, new Recorded(in));
            requestCounts.merge(path, 1, Integer::sum);
        }
        if (answer == null) {
            sendJson(exchange, 404, Api.map("code", 404, "message", "no such path " + path), base);
        } else {
            sendJson(exchange, 200, answer, base);
        }
    }

    private static Incoming parse(HttpExchange exchange, String path) throws IOException {
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        String encoding = exchange.getRequestHeaders().getFirst("Content-Encoding");
        boolean gzipMagic = body.length >= 2 && (body[0] & 0xff) == 0x1f && (body[1] & 0xff) == 0x8b;
        if (gzipMagic || (encoding != null && encoding.toLowerCase().contains("gzip"))) {
            try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(body))) {
                body = in.readAllBytes();
            }
        }
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        parseForm(new String(body, StandardCharsets.UTF_8), params);

        Incoming incoming = new Incoming();
        incoming.path = path;
        incoming.params = params;
        incoming.yid = cookie(exchange.getRequestHeaders().getFirst("Cookie"), "yid");
        if (incoming.yid == null) {
            incoming.yid = params.get("yid");
        }
        incoming.business = new JsonObject();
        String businessData = params.get("business_data");
        if (businessData != null && !businessData.isEmpty()) {
            JsonObject plain = asObject(businessData);
            if (plain != null) {
                incoming.business = plain;
            } else {
                String packageName = exchange.getRequestHeaders().getFirst("Package-Name");
                String decrypted = decrypt(businessData, packageName != null ? packageName : data.package_name);
                JsonObject object = decrypted == null ? null : asObject(decrypted);
                if (object != null) {
                    incoming.business = object;
                    incoming.encrypted = true;
                }
            }
        }
        return incoming;
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            } catch (IllegalArgumentException e) {
                into.put(key, value);
            }
        }
    }

    private static String cookie(String header, String name) {
        if (header == null) {
            return null;
        }
        for (String part : header.split(";")) {
            String trimmed = part.trim();
            if (trimmed.startsWith(name + "=")) {
                return trimmed.substring(name.length() + 1);
            }
        }
        return null;
    }

    private static JsonObject asObject(String json) {
        try {
            JsonElement element = JsonParser.parseString(json);
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Reverses AesUtils.encrypt: Base64 of a 16-byte IV and AES/CBC/PKCS5 cipher text, the key
     * being the MD5 of the package name. Null if it does not decrypt.
     */
    static String decrypt(String text, String packageName) {
        try {
            byte[] raw = Base64.getMimeDecoder().decode(text.trim());
            if (raw.length < 32) {
                return null;
            }
            byte[] key = MessageDigest.getInstance("MD5").digest(packageName.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"),
                    new IvParameterSpec(Arrays.copyOfRange(raw, 0, 16)));
            return new String(cipher.doFinal(raw, 16, raw.length - 16), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    private static void sendJson(HttpExchange exchange, int status, Object answer, String base) throws IOException {
        JsonElement json = withMediaUrls(gson.toJsonTree(answer), base);
        send(exchange, status, "application/json; charset=utf-8", gson.toJson(json).getBytes(StandardCharsets.UTF_8), "POST");
    }

    /** Turns every "/media/..." string into a URL on the server the request came to. */
    private static JsonElement withMediaUrls(JsonElement element, String base) {
        if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                entry.setValue(withMediaUrls(entry.getValue(), base));
            }
        } else if (element.isJsonArray()) {
            for (int i = 0; i < element.getAsJsonArray().size(); i++) {
                element.getAsJsonArray().set(i, withMediaUrls(element.getAsJsonArray().get(i), base));
            }
        } else if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()
                && element.getAsString().startsWith("/media/")) {
            return new JsonPrimitive(base + element.getAsString());
        }
        return element;
    }

    // ---- pages and media ----------------------------------------------------------------------

    private static void servePage(HttpExchange exchange, String path, String method) throws IOException {
        if (!"GET".equals(method) && !"HEAD".equals(method)) {
            send(exchange, 405, "text/plain; charset=utf-8", "use GET".getBytes(StandardCharsets.UTF_8), method);
            return;
        }
        String title = data.pages.get(path);
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head>"
                + "<body><h1>" + title + "</h1><p>" + title + "（本地页面）</p></body></html>";
        send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8), method);
    }

    private static void serveMedia(HttpExchange exchange, String path, String method) throws IOException {
        if (!"GET".equals(method) && !"HEAD".equals(method)) {
            send(exchange, 405, "text/plain; charset=utf-8", "use GET".getBytes(StandardCharsets.UTF_8), method);
            return;
        }
        Media.Item item = Media.forPath(path, data);
        if (item == null) {
            send(exchange, 404, "text/plain; charset=utf-8", ("no media " + path).getBytes(StandardCharsets.UTF_8), method);
            return;
        }
        byte[] bytes = item.bytes;
        if (path.startsWith("/media/v/")) {
            Api current = currentApi();
            synchronized (current) {
                if (current.videoBytes()) {
                    bytes = Media.encoded(bytes);
                }
            }
        }
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        String range = exchange.getRequestHeaders().getFirst("Range");
        Matcher matcher = range == null ? null : RANGE.matcher(range.trim());
        if (matcher != null && matcher.matches() && !(matcher.group(1).isEmpty() && matcher.group(2).isEmpty())) {
            long from;
            long to;
            if (matcher.group(1).isEmpty()) {
                from = Math.max(0, bytes.length - Long.parseLong(matcher.group(2)));
                to = bytes.length - 1;
            } else {
                from = Long.parseLong(matcher.group(1));
                to = matcher.group(2).isEmpty() ? bytes.length - 1 : Math.min(bytes.length - 1, Long.parseLong(matcher.group(2)));
            }
            if (from >= bytes.length || from > to) {
                exchange.getResponseHeaders().set("Content-Range", "bytes */" + bytes.length);
                send(exchange, 416, item.contentType, new byte[0], method);
                return;
            }
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + bytes.length);
            send(exchange, 206, item.contentType, Arrays.copyOfRange(bytes, (int) from, (int) to + 1), method);
            return;
        }
        send(exchange, 200, item.contentType, bytes, method);
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body, String method) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        if ("HEAD".equals(method)) {
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            exchange.sendResponseHeaders(status, -1);
            return;
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
