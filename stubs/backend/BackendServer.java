// Stand-in for the app's backend: a JDK HTTP server on 127.0.0.1 answering the paths the app calls, from a Store.
package backend;

import com.foolchen.volley.util.EncryptUtil;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Serves each registered path (relative to the host, e.g. "app/start/launchAds") for any method. A path's handler
 * returns the "data" of the app's answer shape {"status":1,"msg":"","data":...}; a {@link Failure} answers status 0
 * with its message. "static/&lt;name&gt;" serves the store's files. A request that carries a "token" header must carry
 * the lower-case hex MD5 of its full address (as the app signs it), or of its sorted parameters (as it signs a form).
 * In served text, "${host}" stands for this server's address, so that seeds can point at its files, and "${chat}"
 * for the address of the live chat's socket ({@link ChatSocketServer}, started when first named).
 */
public final class BackendServer {
    /** A path's work: returns the answer's data (null for none). */
    public interface Handler {
        JsonElement handle(Call call) throws Failure;
    }

    /** Ends a call with status 0 and a message, as the backend refuses a request. */
    public static final class Failure extends Exception {
        public Failure(String message) {
            super(message);
        }
    }

    private static final Gson GSON = new Gson();

    private final Store store;
    private final Map<String, Handler> paths = new ConcurrentHashMap<>();
    private final List<String> served = Collections.synchronizedList(new ArrayList<>());
    private final java.util.Set<String> bare = ConcurrentHashMap.newKeySet();
    private HttpServer server;

    public BackendServer(Store store) {
        this.store = store;
        StartPaths.register(this);
        CommunityPaths.register(this);
        PostPaths.register(this);
        MePaths.register(this);
        AccountPaths.register(this);
        CarsPaths.register(this);
        NewsPaths.register(this);
        SearchPaths.register(this);
        CompPaths.register(this);
        SharePaths.register(this);
        UseCarPaths.register(this);
    }

    public Store store() {
        return store;
    }

    public BackendServer path(String path, Handler handler) {
        paths.put(path, handler);
        return this;
    }

    /** A path of the older API, whose answer is the handler's object itself (no status wrapper). */
    /** The handler registered for the path, or null. */
    public Handler handler(String path) {
        return paths.get(path);
    }

    public BackendServer barePath(String path, Handler handler) {
        bare.add(path);
        return path(path, handler);
    }

    /** Starts on the port (0: any free one). */
    public BackendServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        return this;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    /** The address the app takes as its host, ending with "/". */
    public String host() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The paths served so far, in order. */
    public List<String> served() {
        synchronized (served) {
            return new ArrayList<>(served);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getRawPath().substring(1);
            served.add(path);
            String token = exchange.getRequestHeaders().getFirst("token");
            Call call = new Call(this, exchange, path);
            if (token != null && !signed(exchange, token) && !token.equals(EncryptUtil.MD5(call.signedText()))) {
                send(exchange, 403, "text/plain", "bad token".getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (path.startsWith("static/")) {
                byte[] bytes = store.file(decode(path.substring(7)));
                if (bytes == null) {
                    send(exchange, 404, "text/plain", new byte[0]);
                } else {
                    send(exchange, 200, contentType(path), bytes);
                }
                return;
            }
            Handler handler = paths.get(path);
            if (handler == null) {
                send(exchange, 404, "text/plain", ("no path " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (bare.contains(path)) {
                try {
                    JsonElement data = handler.handle(new Call(this, exchange, path));
                    send(exchange, 200, "application/json; charset=utf-8",
                            filled(GSON.toJson(data)).getBytes(StandardCharsets.UTF_8));
                } catch (Failure f) {
                    send(exchange, 500, "text/plain", f.getMessage().getBytes(StandardCharsets.UTF_8));
                }
                return;
            }
            JsonObject answer = new JsonObject();
            try {
                JsonElement data = handler.handle(call);
                answer.addProperty("status", 1);
                answer.addProperty("msg", "");
                if (data != null) {
                    answer.add("data", data);
                }
            } catch (Failure f) {
                answer.addProperty("status", 0);
                answer.addProperty("msg", f.getMessage());
            }
            String text = filled(GSON.toJson(answer));
            send(exchange, 200, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The served text with this server's address for "${host}" and the chat socket's for "${chat}". */
    private String filled(String text) {
        text = text.replace("${host}", host());
        return text.contains("${chat}") ? text.replace("${chat}", ChatSocketServer.get().address()) : text;
    }

    /** The app signs the address it asked for; the wire may carry it percent-encoded. */
    private boolean signed(HttpExchange exchange, String token) {
        String raw = "http://" + exchange.getRequestHeaders().getFirst("Host") + exchange.getRequestURI().toString();
        return token.equals(EncryptUtil.MD5(raw)) || token.equals(EncryptUtil.MD5(decode(raw)));
    }

    private static String contentType(String path) {
        if (path.endsWith(".png")) return "image/png";
        if (path.endsWith(".jpg") || path.endsWith(".jpeg")) return "image/jpeg";
        if (path.endsWith(".gif")) return "image/gif";
        if (path.endsWith(".zip")) return "application/zip";
        if (path.endsWith(".html")) return "text/html; charset=utf-8";
        return "application/octet-stream";
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    /** One request: its parameters (query and URL-encoded form), headers and the user its cookie names. */
    public static final class Call {
        public final BackendServer server;
        public final String method;
        public final String path;
        private final Map<String, String> params = new LinkedHashMap<>();
        private final HttpExchange exchange;

        Call(BackendServer server, HttpExchange exchange, String path) throws IOException {
            this.server = server;
            this.exchange = exchange;
            this.method = exchange.getRequestMethod();
            this.path = path;
            parse(exchange.getRequestURI().getRawQuery());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
            }
        }

        private void parse(String encoded) {
            if (encoded == null || encoded.isEmpty()) return;
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                String key = decode(eq < 0 ? pair : pair.substring(0, eq));
                params.put(key, eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }

        public Store store() {
            return server.store;
        }

        /** The parameters as a form signs them: "k=v" pairs sorted by key, joined by "&". */
        String signedText() {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> e : new java.util.TreeMap<>(params).entrySet()) {
                sb.append(sb.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
            }
            return sb.toString();
        }

        public String param(String name) {
            return params.get(name);
        }

        public int intParam(String name, int fallback) {
            try {
                return Integer.parseInt(params.get(name));
            } catch (RuntimeException e) {
                return fallback;
            }
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        /** The request's body as sent (a multipart upload's, which is not read as a form). */
        public byte[] body() throws IOException {
            return readAll(exchange.getRequestBody());
        }

        /** The file parts of the request's multipart body, in order; a refusal where it has none. */
        public List<byte[]> files() throws Failure {
            byte[] body;
            try {
                body = body();
            } catch (IOException e) {
                throw new Failure(e.getMessage());
            }
            String type = header("Content-Type");
            int b = type == null ? -1 : type.indexOf("boundary=");
            List<byte[]> files = new ArrayList<>();
            if (b >= 0) {
                String boundary = "\r\n--" + type.substring(b + 9).replace("\"", "");
                String text = new String(body, StandardCharsets.ISO_8859_1);
                for (int at = text.indexOf("filename="); at >= 0; at = text.indexOf("filename=", at + 1)) {
                    int start = text.indexOf("\r\n\r\n", at) + 4;
                    at = start < 4 ? -1 : text.indexOf(boundary, start);
                    if (at < 0) {
                        throw new Failure("no file");
                    }
                    files.add(java.util.Arrays.copyOfRange(body, start, at));
                }
            }
            if (files.isEmpty()) {
                throw new Failure("no file");
            }
            return files;
        }

        /** The user whose stored "cookie" is the request's Cookie header, or null. */
        public JsonObject user() {
            String cookie = header("Cookie");
            return cookie == null || cookie.isEmpty() ? null : store().find("users", "cookie", cookie);
        }

        /** The signed-in user, or a refusal. */
        public JsonObject requireUser() throws Failure {
            JsonObject user = user();
            if (user == null) {
                throw new Failure("not signed in");
            }
            return user;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Runs the stand-in alone: [port (8080)] [seed folder]. */
    public static void main(String[] args) throws IOException {
        Store store = new Store();
        if (args.length > 1) {
            store.loadFolder(new File(args[1]));
        }
        BackendServer server = new BackendServer(store).start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend stand-in at " + server.host());
    }
}
