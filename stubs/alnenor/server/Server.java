// Stand-in for the app's backend (the real server can't be had): a small working server written from
// the app's own calls (map/server-api.md), on the JDK's HttpServer with Gson, in-memory state seeded
// from seed.json. This file: start/stop, routing, the envelope, sessions, SMS codes, uploads and the
// web pages.
package alnenor.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

/**
 * Start with {@code Server.start(0)} (0 = a free port); {@link #baseUrl()} is what the app is pointed at.
 *
 * Envelope: every answer is the model's fields at the top level beside "error_code" and "error_msg".
 * Codes (the app's ErrorCode matches these):
 *   000000 success              100001 no data (success-like: body still parsed)
 *   100002 session unknown (token invalid)   100003 session expired (login timeout)
 *   100004 no sessionid on a call that needs login
 *   200001 missing/bad parameter   200002 wrong or expired SMS code   200003 wrong account/password
 *   200004 no such object          200005 not allowed (not yours)     200006 already done / taken
 *   200007 not enough coins        404 unknown path (error_code "404")
 */
public final class Server {

    public static final String OK = "000000";
    public static final String NO_DATA = "100001";
    public static final String TOKEN_INVALID = "100002";
    public static final String LOGIN_TIMEOUT = "100003";
    public static final String NO_SESSION = "100004";
    public static final String BAD_PARAM = "200001";
    public static final String BAD_CODE = "200002";
    public static final String BAD_LOGIN = "200003";
    public static final String NOT_FOUND = "200004";
    public static final String FORBIDDEN = "200005";
    public static final String CONFLICT = "200006";
    public static final String NO_COINS = "200007";

    /** An error answered in the envelope. */
    public static final class ApiError extends RuntimeException {
        final String code;
        final JsonObject body;

        public ApiError(String code, String msg) {
            this(code, msg, null);
        }

        ApiError(String code, String msg, JsonObject body) {
            super(msg);
            this.code = code;
            this.body = body;
        }
    }

    /** One API call: params in, model fields out. */
    interface Handler {
        JsonObject handle(Req req);
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    private final HttpServer http;
    private final ExecutorService pool;
    private final String baseUrl;
    final Store store;
    private final Map<String, Handler> routes = new HashMap<>();
    private final List<String> log = Collections.synchronizedList(new ArrayList<>());

    private Server(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
        store = new Store(this, baseUrl);
        new AccountApi(store).register(routes);
        new PetApi(store).register(routes);
        QaApi qa = new QaApi(store);
        new DiscoverApi(store, qa).register(routes);
        new SocialApi(store).register(routes);
        qa.register(routes);
        new CatServiceApi(store).register(routes);
        http.createContext("/", this::serve);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "server-stand-in");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.start();
        log("[server] listening on " + baseUrl);
    }

    /** Starts the server on 127.0.0.1; port 0 takes a free port. */
    public static Server start(int port) {
        try {
            return new Server(port);
        } catch (IOException e) {
            throw new IllegalStateException("server stand-in could not start on port " + port, e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The last SMS code "sent" to this phone (also written to the log), or null. */
    public String lastCode(String phone) {
        synchronized (store) {
            return store.lastCodes.get(phone);
        }
    }

    /** The log lines so far (SMS codes and the like). */
    public List<String> log() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    void log(String line) {
        log.add(line);
        System.out.println(line);
    }

    // ---------------------------------------------------------------- dispatch

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            String method = ex.getRequestMethod();
            if (path.startsWith("/files/") && ("GET".equals(method) || "HEAD".equals(method))) {
                serveFile(ex, path.substring("/files/".length()));
                return;
            }
            if (path.endsWith(".html")) {
                String html;
                synchronized (store) {
                    html = Pages.page(store, path.substring(path.lastIndexOf('/') + 1), Req.parseQuery(ex.getRequestURI().getRawQuery()));
                }
                if (html == null) {
                    send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                }
                return;
            }
            Req req = Req.read(ex, store);
            if (path.equals("/upload") || (path.equals("/") && req.file("file") != null)) {
                upload(ex, req);
                return;
            }
            Handler h = routes.get(path);
            log("[server] " + method + " " + path);
            JsonObject out;
            if (h == null) {
                out = new JsonObject();
                out.addProperty("error_code", "404");
                out.addProperty("error_msg", "接口不存在: " + path);
                sendJson(ex, 404, out);
                return;
            }
            try {
                JsonObject body;
                synchronized (store) {
                    body = h.handle(req);
                }
                out = new JsonObject();
                out.addProperty("error_code", OK);
                out.addProperty("error_msg", "");
                if (body != null) {
                    for (Map.Entry<String, JsonElement> e : body.entrySet()) {
                        out.add(e.getKey(), e.getValue());
                    }
                }
            } catch (ApiError e) {
                out = new JsonObject();
                out.addProperty("error_code", e.code);
                out.addProperty("error_msg", e.getMessage());
                if (e.body != null) {
                    for (Map.Entry<String, JsonElement> en : e.body.entrySet()) {
                        out.add(en.getKey(), en.getValue());
                    }
                }
            }
            sendJson(ex, 200, out);
        } catch (RuntimeException e) {
            log("[server] " + ex.getRequestURI() + " failed: " + e);
            JsonObject out = new JsonObject();
            out.addProperty("error_code", "500");
            out.addProperty("error_msg", "服务器错误: " + e.getMessage());
            sendJson(ex, 500, out);
        } finally {
            ex.close();
        }
    }

    private static void sendJson(HttpExchange ex, int status, JsonObject out) throws IOException {
        send(ex, status, "application/json; charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.sendResponseHeaders(status, -1);
            return;
        }
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    // ---------------------------------------------------------------- uploads and files

    /**
     * POST /upload (or a multipart POST to "/", as the upload client sends it): the file is the
     * multipart part "file" or the raw body; optional "key" names it; a "token" given must be one
     * /publish/token issued. Answers {"key": name, "hash": sha1}; the bytes are then at /files/name.
     */
    private void upload(HttpExchange ex, Req req) throws IOException {
        JsonObject out = new JsonObject();
        byte[] data;
        String key;
        String token;
        Req.Part part = req.file("file");
        data = part != null ? part.data : req.rawBody;
        key = req.str("key", "");
        token = req.str("token", "");
        synchronized (store) {
            if (!token.isEmpty() && !store.uploadTokens.contains(token)) {
                out.addProperty("error", "invalid upload token");
                sendJson(ex, 401, out);
                return;
            }
            if (data == null || data.length == 0) {
                out.addProperty("error", "no file");
                sendJson(ex, 400, out);
                return;
            }
            String hash = Store.sha1(data);
            if (key.isEmpty()) {
                String ext = "";
                String fn = part != null ? part.filename : "";
                if (fn != null && fn.lastIndexOf('.') > 0) {
                    ext = fn.substring(fn.lastIndexOf('.')).toLowerCase();
                }
                key = hash + ext;
            }
            key = key.replaceAll("[^A-Za-z0-9._-]", "_");
            store.files.put(key, data);
            out.addProperty("key", key);
            out.addProperty("hash", hash);
        }
        sendJson(ex, 200, out);
    }

    private static final Pattern PLACEHOLDER = Pattern.compile("ph-[A-Za-z0-9]+-(\\d{1,4})x(\\d{1,4})\\.png");

    /** GET /files/name: an uploaded file, or placeholder art for seed pictures named ph-word-WxH.png. */
    private void serveFile(HttpExchange ex, String name) throws IOException {
        byte[] data;
        synchronized (store) {
            data = store.files.get(name);
        }
        if (data == null) {
            Matcher m = PLACEHOLDER.matcher(name);
            if (m.matches()) {
                data = placeholder(name, Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)));
                synchronized (store) {
                    store.files.put(name, data);
                }
            }
        }
        if (data == null) {
            send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = URLConnection.guessContentTypeFromName(name);
        if (type == null) {
            try (InputStream in = new java.io.ByteArrayInputStream(data)) {
                type = URLConnection.guessContentTypeFromStream(in);
            }
        }
        send(ex, 200, type != null ? type : "application/octet-stream", data);
    }

    /** A plain picture: one colour taken from the name, with a lighter band, in the size asked for. */
    private static byte[] placeholder(String name, int w, int h) throws IOException {
        w = Math.max(1, Math.min(w, 2000));
        h = Math.max(1, Math.min(h, 2000));
        Color c = Color.getHSBColor((name.hashCode() & 0xffff) / 65535f, 0.35f, 0.85f);
        Color band = c.brighter();
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) {
            int rgb = (y > h / 3 && y < 2 * h / 3) ? band.getRGB() : c.getRGB();
            for (int x = 0; x < w; x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ImageIO.write(img, "png", bos);
        return bos.toByteArray();
    }
}
