/*
 * Runs a loopback HTTP server whose single root context hands every request to serve. serve parses
 * the request into a Request, logs it as "METHOD path?query" in requests, and picks a handler by
 * exact path or else by the longest "*"-ended prefix. It then writes that handler's Reply, a 404
 * JSON body when no handler answers or one returns null, or a 500 with the exception text when
 * parsing or the handler throws. The static initializer has the endpoint classes fill the shared
 * routes map, so routes exist once the class is loaded, before start runs. Bodies go out in
 * 8192-byte pieces paced by rate, and small JSON, form and hash helpers serve the endpoint
 * classes.
 */
package stubs.server;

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
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * STAND-IN, not part of the app: a plain HTTP server on 127.0.0.1 in place of the game's servers
 * (the game API, the login/pay SDK server, the hall/file/CDN hosts, and later the log, news, ad
 * and chat servers). The app reaches it through app.config.ServerSettings, e.g.
 * {@code -Dzww.server.all=http://127.0.0.1:PORT}.
 *
 * Endpoints are a map from path to handler ({@link #handle}); a key ending in "*" matches every
 * path under it. Each issue registers its own endpoints (see {@link StartEndpoints}). Every request
 * is kept in {@link #requests} as "METHOD path?query".
 *
 * Run alone: {@code java stubs.server.GameServer [port]} (0 or none = any free port; prints it).
 */
public final class GameServer {

    public interface Handler {
        Reply handle(Request request) throws Exception;
    }

    /** One request: the parameters of the query, a form body and a flat JSON body, and the headers. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, String> form;
        public final Map<String, Object> json;
        public final Map<String, String> headers = new LinkedHashMap<>();
        public final String body;
        /** "http://host:port" as the client addressed this server. */
        public final String base;

        Request(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getRawPath();
            query = parseForm(exchange.getRequestURI().getRawQuery());
            for (Map.Entry<String, List<String>> e : exchange.getRequestHeaders().entrySet()) {
                if (!e.getValue().isEmpty()) {
                    headers.put(e.getKey().toLowerCase(), e.getValue().get(0));
                }
            }
            body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            String type = header("content-type");
            form = type.contains("x-www-form-urlencoded") ? parseForm(body) : new LinkedHashMap<>();
            Object parsed = type.contains("json") && !body.trim().isEmpty() ? parseJson(body) : null;
            json = parsed instanceof Map ? castMap(parsed) : new LinkedHashMap<>();
            String host = header("host");
            base = "http://" + (host.isEmpty() ? "127.0.0.1:" + port() : host);
        }

        public String header(String name) {
            String value = headers.get(name.toLowerCase());
            return value == null ? "" : value;
        }

        /** A parameter from the form body, the query or the JSON body, in that order; "" when absent. */
        public String param(String name) {
            if (form.containsKey(name)) return form.get(name);
            if (query.containsKey(name)) return query.get(name);
            Object value = json.get(name);
            return value == null ? "" : String.valueOf(value);
        }

        /** All parameters of the request as strings (query, then form, then JSON). */
        public Map<String, String> params() {
            Map<String, String> all = new LinkedHashMap<>(query);
            all.putAll(form);
            for (Map.Entry<String, Object> e : json.entrySet()) {
                all.put(e.getKey(), e.getValue() == null ? "" : String.valueOf(e.getValue()));
            }
            return all;
        }
    }

    public static final class Reply {
        public final int status;
        public final String type;
        public final byte[] body;

        public Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        public static Reply json(Object value) {
            return new Reply(200, "application/json;charset=utf-8", toJson(value).getBytes(StandardCharsets.UTF_8));
        }

        public static Reply html(String text) {
            return new Reply(200, "text/html;charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }

        public static Reply text(String text) {
            return new Reply(200, "text/plain;charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static final Map<String, Handler> routes = new ConcurrentHashMap<>();
    public static final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    public static boolean verbose;
    /** Bytes a second bodies are sent at, in 8 KB pieces, as over a slow network (0: at once). */
    public static volatile int rate;
    private static HttpServer server;
    private static ExecutorService executor;

    static {
        StartEndpoints.register();
        NewsEndpoints.register();
        SdkEndpoints.register();
        LoginEndpoints.register();
        WxEndpoints.register();
        BridgeEndpoints.register();
        AdEndpoints.register();
        UpdateEndpoints.register();
        ChatServer.register();
        PayEndpoints.register();
        SvcEndpoints.register();
    }

    private GameServer() {
    }

    public static void handle(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** Starts on 127.0.0.1 (port 0 = any free port) and returns the port. */
    public static synchronized int start(int port) throws IOException {
        if (server != null) return port();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", GameServer::serve);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.start();
        return port();
    }

    public static synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        executor.shutdownNow();
        server = null;
    }

    public static synchronized int port() {
        return server == null ? -1 : server.getAddress().getPort();
    }

    public static String base() {
        return "http://127.0.0.1:" + port();
    }

    public static void main(String[] args) throws IOException {
        verbose = true;
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(port);
        System.out.flush();
    }

    private static void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Request request = new Request(exchange);
            String query = exchange.getRequestURI().getRawQuery();
            String line = request.method + " " + request.path + (query == null ? "" : "?" + query);
            requests.add(line);
            if (verbose) System.out.println(line);
            Handler handler = route(request.path);
            reply = handler != null ? handler.handle(request) : null;
            if (reply == null) {
                Map<String, Object> missing = new LinkedHashMap<>();
                missing.put("code", 404);
                missing.put("msg", "no stand-in for " + request.path);
                missing.put("message", "no stand-in for " + request.path);
                Reply json = Reply.json(missing);
                reply = new Reply(404, json.type, json.body);
                if (verbose) System.out.println("  -> 404");
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = new Reply(500, "text/plain;charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.getResponseHeaders().set("Access-Control-Allow-Origin", "*");
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(reply.status, head ? -1 : reply.body.length == 0 ? -1 : reply.body.length);
        if (!head && reply.body.length > 0) {
            OutputStream out = exchange.getResponseBody();
            for (int at = 0; at < reply.body.length; at += 8192) {
                if (at > 0 && rate > 0) java.util.concurrent.locks.LockSupport.parkNanos(8192 * 1_000_000_000L / rate);
                out.write(reply.body, at, Math.min(8192, reply.body.length - at));
                out.flush();
            }
            out.close();
        }
        exchange.close();
    }

    private static Handler route(String path) {
        Handler handler = routes.get(path);
        if (handler != null) return handler;
        String best = null;
        for (String key : routes.keySet()) {
            if (key.endsWith("*") && path.startsWith(key.substring(0, key.length() - 1))
                    && (best == null || key.length() > best.length())) {
                best = key;
            }
        }
        return best == null ? null : routes.get(best);
    }

    // ---- small helpers shared by the endpoint classes ----

    /** {"code":0,"msg":..,"message":..,"data":data} — the own server reads msg, the SDK reads message. */
    public static Reply ok(Object data) {
        return result(0, "ok", data);
    }

    public static Reply fail(int code, String message) {
        return result(code, message, "");
    }

    public static Reply result(int code, String message, Object data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", code);
        reply.put("msg", message);
        reply.put("message", message);
        reply.put("data", data);
        return Reply.json(reply);
    }

    public static String hash(String algorithm, String text) {
        try {
            byte[] digest = MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) hex.append(String.format("%02x", b & 0xff));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) > 0) out.write(buffer, 0, read);
        return out.toByteArray();
    }

    /** "a=1&b=2" (URL-encoded); a pair without "=" is a name with the value "". */
    public static Map<String, String> parseForm(String text) {
        Map<String, String> map = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) return map;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(decode(name), decode(value));
        }
        return map;
    }

    /** URL-decoded (UTF-8); text that does not decode is kept as it is. */
    public static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> castMap(Object value) {
        return (Map<String, Object>) value;
    }

    // ---- JSON without a library: maps, lists, strings, numbers, booleans, null ----

    public static String toJson(Object value) {
        StringBuilder out = new StringBuilder();
        writeJson(out, value);
        return out.toString();
    }

    private static void writeJson(StringBuilder out, Object value) {
        if (value == null) {
            out.append("null");
        } else if (value instanceof Map) {
            out.append('{');
            boolean first = true;
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                if (!first) out.append(',');
                first = false;
                writeJson(out, String.valueOf(e.getKey()));
                out.append(':');
                writeJson(out, e.getValue());
            }
            out.append('}');
        } else if (value instanceof Iterable) {
            out.append('[');
            boolean first = true;
            for (Object item : (Iterable<?>) value) {
                if (!first) out.append(',');
                first = false;
                writeJson(out, item);
            }
            out.append(']');
        } else if (value instanceof Number || value instanceof Boolean) {
            // A Double that is NaN or infinite is appended as Java prints it (NaN, Infinity),
            // which standard JSON does not allow.
            out.append(value);
        } else {
            out.append('"');
            for (char c : value.toString().toCharArray()) {
                switch (c) {
                    case '"': out.append("\\\""); break;
                    case '\\': out.append("\\\\"); break;
                    case '\n': out.append("\\n"); break;
                    case '\r': out.append("\\r"); break;
                    case '\t': out.append("\\t"); break;
                    default:
                        if (c < 0x20) out.append(String.format("\\u%04x", (int) c));
                        else out.append(c);
                }
            }
            out.append('"');
        }
    }

    public static Object parseJson(String text) {
        int[] at = {0};
        Object value = readValue(text, at);
        skipSpace(text, at);
        if (at[0] != text.length()) throw new IllegalArgumentException("trailing text in JSON at " + at[0]);
        return value;
    }

    private static Object readValue(String s, int[] at) {
        skipSpace(s, at);
        char c = s.charAt(at[0]);
        if (c == '{') {
            Map<String, Object> map = new LinkedHashMap<>();
            at[0]++;
            skipSpace(s, at);
            if (s.charAt(at[0]) == '}') { at[0]++; return map; }
            while (true) {
                skipSpace(s, at);
                // A key that is not a JSON string, such as {1:2}, fails this cast with
                // ClassCastException rather than a parse error.
                String key = (String) readValue(s, at);
                skipSpace(s, at);
                expect(s, at, ':');
                map.put(key, readValue(s, at));
                skipSpace(s, at);
                if (s.charAt(at[0]) == ',') { at[0]++; continue; }
                expect(s, at, '}');
                return map;
            }
        }
        if (c == '[') {
            List<Object> list = new ArrayList<>();
            at[0]++;
            skipSpace(s, at);
            if (s.charAt(at[0]) == ']') { at[0]++; return list; }
            while (true) {
                list.add(readValue(s, at));
                skipSpace(s, at);
                if (s.charAt(at[0]) == ',') { at[0]++; continue; }
                expect(s, at, ']');
                return list;
            }
        }
        if (c == '"') {
            StringBuilder out = new StringBuilder();
            at[0]++;
            while (true) {
                char ch = s.charAt(at[0]++);
                if (ch == '"') return out.toString();
                if (ch != '\\') { out.append(ch); continue; }
                char esc = s.charAt(at[0]++);
                switch (esc) {
                    case 'n': out.append('\n'); break;
                    case 'r': out.append('\r'); break;
                    case 't': out.append('\t'); break;
                    case 'b': out.append('\b'); break;
                    case 'f': out.append('\f'); break;
                    case 'u': out.append((char) Integer.parseInt(s.substring(at[0], at[0] + 4), 16)); at[0] += 4; break;
                    // An escape that JSON does not define, such as \x, yields the character itself
                    // here, where standard JSON rejects the text.
                    default: out.append(esc);
                }
            }
        }
        int start = at[0];
        while (at[0] < s.length() && ",}] \t\r\n".indexOf(s.charAt(at[0])) < 0) at[0]++;
        String word = s.substring(start, at[0]);
        if (word.equals("true")) return Boolean.TRUE;
        if (word.equals("false")) return Boolean.FALSE;
        if (word.equals("null")) return null;
        // Any other word is taken as a number without checking JSON's number grammar, so
        // Long.valueOf accepts forms such as "+5" or "01" that JSON rejects. An integer beyond the
        // long range throws NumberFormatException, which serve turns into a 500 when it comes from
        // a request body.
        if (word.contains(".") || word.contains("e") || word.contains("E")) return Double.valueOf(word);
        return Long.valueOf(word);
    }

    private static void skipSpace(String s, int[] at) {
        while (at[0] < s.length() && Character.isWhitespace(s.charAt(at[0]))) at[0]++;
    }

    private static void expect(String s, int[] at, char c) {
        if (s.charAt(at[0]) != c) throw new IllegalArgumentException("expected '" + c + "' in JSON at " + at[0]);
        at[0]++;
    }
}
