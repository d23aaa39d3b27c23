// Stand-in for the app's backend (the real server can't be had): one request's parameters, read
// from the query string, a form body or a multipart body, and its session.
package alnenor.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Req {

    static final class Part {
        final String filename;
        final byte[] data;

        Part(String filename, byte[] data) {
            this.filename = filename;
            this.data = data;
        }
    }

    private final Map<String, String> params;
    private final Map<String, Part> files;
    final byte[] rawBody;
    private final Store store;

    private Req(Map<String, String> params, Map<String, Part> files, byte[] rawBody, Store store) {
        this.params = params;
        this.files = files;
        this.rawBody = rawBody;
        this.store = store;
    }

    static Req read(HttpExchange ex, Store store) throws IOException {
        Map<String, String> params = parseQuery(ex.getRequestURI().getRawQuery());
        Map<String, Part> files = new HashMap<>();
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            body = in.readAllBytes();
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type;
        if (type.startsWith("application/x-www-form-urlencoded")) {
            // Query-string values win, as the app puts its params on the URL.
            parseQuery(new String(body, StandardCharsets.UTF_8)).forEach(params::putIfAbsent);
        } else if (type.startsWith("multipart/form-data")) {
            int b = type.indexOf("boundary=");
            if (b >= 0) {
                String boundary = type.substring(b + 9).replace("\"", "");
                int semi = boundary.indexOf(';');
                if (semi >= 0) boundary = boundary.substring(0, semi);
                parseMultipart(body, boundary, params, files);
            }
        }
        return new Req(params, files, body, store);
    }

    static Map<String, String> parseQuery(String q) {
        Map<String, String> m = new HashMap<>();
        if (q == null || q.isEmpty()) return m;
        for (String pair : q.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            k = URLDecoder.decode(k, StandardCharsets.UTF_8);
            v = URLDecoder.decode(v, StandardCharsets.UTF_8);
            m.putIfAbsent(k, v);
        }
        return m;
    }

    private static void parseMultipart(byte[] body, String boundary, Map<String, String> params, Map<String, Part> files) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || headerEnd > next) break;
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int dataStart = headerEnd + 4;
            int dataEnd = next - 2; // CRLF before the delimiter
            byte[] data = new byte[Math.max(0, dataEnd - dataStart)];
            System.arraycopy(body, dataStart, data, 0, data.length);
            String name = headerValue(headers, "name");
            String filename = headerValue(headers, "filename");
            if (name != null) {
                if (filename != null) {
                    files.put(name, new Part(filename, data));
                } else {
                    params.putIfAbsent(name, new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String headerValue(String headers, String key) {
        for (String line : headers.split("\r\n")) {
            if (!line.toLowerCase().startsWith("content-disposition")) continue;
            for (String item : line.split(";")) {
                item = item.trim();
                if (item.startsWith(key + "=")) {
                    return item.substring(key.length() + 1).replace("\"", "");
                }
            }
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------- parameters

    Part file(String name) {
        return files.get(name);
    }

    boolean has(String name) {
        String v = params.get(name);
        return v != null && !v.isEmpty() && !"null".equals(v);
    }

    /** A required text parameter. */
    String str(String name) {
        if (!has(name)) throw new Server.ApiError(Server.BAD_PARAM, "缺少参数 " + name);
        return params.get(name);
    }

    String str(String name, String def) {
        return has(name) ? params.get(name) : def;
    }

    long lng(String name) {
        String v = str(name);
        try {
            return (long) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            throw new Server.ApiError(Server.BAD_PARAM, "参数 " + name + " 不是数字");
        }
    }

    long lng(String name, long def) {
        return has(name) ? lng(name) : def;
    }

    int integer(String name) {
        return (int) lng(name);
    }

    int integer(String name, int def) {
        return has(name) ? integer(name) : def;
    }

    double dbl(String name, double def) {
        if (!has(name)) return def;
        try {
            return Double.parseDouble(params.get(name));
        } catch (NumberFormatException e) {
            throw new Server.ApiError(Server.BAD_PARAM, "参数 " + name + " 不是数字");
        }
    }

    /** "true"/"1" are true. */
    boolean bool(String name, boolean def) {
        if (!has(name)) return def;
        String v = params.get(name);
        return "true".equalsIgnoreCase(v) || "1".equals(v);
    }

    /** Comma-joined ids ("1,2,3"); empty list when absent. */
    List<Long> ids(String name) {
        List<Long> out = new ArrayList<>();
        if (!has(name)) return out;
        for (String s : params.get(name).split(",")) {
            s = s.trim();
            if (s.isEmpty()) continue;
            try {
                out.add((long) Double.parseDouble(s));
            } catch (NumberFormatException e) {
                throw new Server.ApiError(Server.BAD_PARAM, "参数 " + name + " 不是数字列表");
            }
        }
        return out;
    }

    /** Page number: pageNo, page or pageNum; 0 and 1 both mean the first page. */
    int pageNo() {
        if (has("pageNo")) return integer("pageNo");
        if (has("page")) return integer("page");
        return integer("pageNum", 1);
    }

    int pageSize() {
        int s = integer("pageSize", 20);
        return s <= 0 ? 20 : s;
    }

    // ---------------------------------------------------------------- session

    /** The logged-in user, or null when the call carries no valid session (never throws). */
    Long viewer() {
        if (!has("sessionid")) return null;
        Store.SessionInfo s = store.sessions.get(params.get("sessionid"));
        if (s == null || s.expired()) return null;
        return s.userId;
    }

    /** The logged-in user; a call that needs login fails with no-session / token-invalid / timeout. */
    long me() {
        if (!has("sessionid")) throw new Server.ApiError(Server.NO_SESSION, "请先登录");
        Store.SessionInfo s = store.sessions.get(params.get("sessionid"));
        if (s == null) throw new Server.ApiError(Server.TOKEN_INVALID, "登录已失效，请重新登录");
        if (s.expired()) {
            store.sessions.remove(params.get("sessionid"));
            throw new Server.ApiError(Server.LOGIN_TIMEOUT, "登录超时，请重新登录");
        }
        if (!store.users.containsKey(s.userId)) throw new Server.ApiError(Server.TOKEN_INVALID, "登录已失效，请重新登录");
        return s.userId;
    }

    String sessionId() {
        return str("sessionid", "");
    }
}
