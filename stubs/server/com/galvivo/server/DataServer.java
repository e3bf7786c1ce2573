// Part of the replacement for the app's data server (stubs/server), written for this project:
// the HTTP plumbing and the router of the data server (8090), the image server (9999) and the chat.
package com.galvivo.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * The data server: every call of stubs/server/ENDPOINTS.md, answered from {@link State}, plus the
 * cloud config document at GET api/config/get, the captcha image, HTML pages, media playlists and
 * POST|GET __stub/reset. The image server answers uploaded files and, for any other path, a PNG of
 * one colour (pages and media paths as on the data server). Both bind 127.0.0.1 only.
 * {@code main} starts them on 8090, 9999 and the chat on 8091 until the process ends.
 */
public class DataServer {

    public static final int DATA_PORT = 8090, RES_PORT = 9999, CHAT_PORT = 8091;
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String JSON = "application/json; charset=utf-8";

    /** A call's handler: returns the body (an object written as JSON, or a {@link Raw}). */
    interface Handler {
        Object handle(Call c) throws Exception;
    }

    /** A body that is not JSON. */
    static final class Raw {
        final int status;
        final String type;
        final byte[] bytes;
        final Map<String, String> headers = new HashMap<>();

        Raw(int status, String type, byte[] bytes) {
            this.status = status;
            this.type = type;
            this.bytes = bytes;
        }

        Raw(int status, String type, String text) {
            this(status, type, text.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Answered as the HTTP status with an envelope of the same code. */
    static final class HttpError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** One request: its path (no leading slash), query and form parameters, body and user. */
    static final class Call {
        final HttpExchange ex;
        final String path;
        final Map<String, String> params = new LinkedHashMap<>();
        final byte[] body;
        final State state;
        final DataServer server;

        Call(HttpExchange ex, DataServer server) throws IOException {
            this.ex = ex;
            this.server = server;
            this.state = server.state;
            // from the request target as sent: "//static/x" is a path here, not an authority
            String target = ex.getRequestURI().toString().replaceFirst("^[a-zA-Z][a-zA-Z0-9+.-]*://[^/]*", "");
            int q = target.indexOf('?');
            String p = URLDecoder.decode((q < 0 ? target : target.substring(0, q)).replace("+", "%2B"), StandardCharsets.UTF_8);
            p = p.replaceAll("/+", "/");
            path = p.startsWith("/") ? p.substring(1) : p;
            try (InputStream in = ex.getRequestBody()) {
                body = in.readAllBytes();
            }
            parseForm(q < 0 ? null : target.substring(q + 1).replaceFirst("#.*", ""));
            String type = header("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8));
            }
        }

        private void parseForm(String raw) {
            if (raw == null || raw.isEmpty()) {
                return;
            }
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                params.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }

        String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        /** The parameter, null when absent or blank. */
        String p(String... names) {
            for (String n : names) {
                String v = params.get(n);
                if (v != null && !v.trim().isEmpty()) {
                    return v.trim();
                }
            }
            return null;
        }

        int i(String name, int def) {
            String v = p(name);
            try {
                return v == null ? def : (int) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                throw new HttpError(400, "参数错误：" + name);
            }
        }

        /** A required integer parameter; answers code 400 when it is missing. */
        int need(String name) {
            if (p(name) == null) {
                throw new HttpError(400, "缺少参数：" + name);
            }
            return i(name, 0);
        }

        boolean b(String name) {
            return "true".equalsIgnoreCase(p(name)) || "1".equals(p(name));
        }

        JsonObject json() {
            try {
                JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                if (e.isJsonObject()) {
                    return e.getAsJsonObject();
                }
            } catch (RuntimeException ignored) {
                // answered below
            }
            throw new HttpError(400, "请求体不是 JSON 对象");
        }

        String token() {
            return header("token");
        }

        /** The user of the token header, null without a valid one. */
        State.User user() {
            return state.userByToken(token());
        }

        /** The user of the token header; HTTP 401 (the app logs in again) without one. */
        State.User requireUser() {
            State.User u = user();
            if (u == null) {
                throw new HttpError(401, "请先登录");
            }
            return u;
        }
    }

    final State state;
    final String dataBase, resBase;
    private final int dataPort, resPort, chatPort;
    private final Map<String, Handler> routes = new HashMap<>();
    private HttpServer data, res;
    private ChatServer chat;
    private ExecutorService executor;

    public DataServer(State state) {
        this(state, DATA_PORT, RES_PORT, CHAT_PORT);
    }

    public DataServer(State state, int dataPort, int resPort, int chatPort) {
        this.state = state;
        this.dataPort = dataPort;
        this.resPort = resPort;
        this.chatPort = chatPort;
        dataBase = "http://data-server.example:" + dataPort + "/";
        resBase = "http://res-server.example:" + resPort + "/";
        UserHandlers.register(this);
        DramaHandlers.register(this);
        AccountHandlers.register(this);
        TranslateHandlers.register(this);
        route("api/config/get", c -> ok(state.config));
        route("__stub/reset", c -> {
            state.reset();
            return ok("reset");
        });
        route("__stub/ping", c -> ok("galvivo-stub"));
    }

    void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    public State state() {
        return state;
    }

    /** Binds the three servers on 127.0.0.1; the chat is accepting when this returns. */
    public synchronized void start() throws IOException {
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-http");
            t.setDaemon(true);
            return t;
        });
        try {
            data = HttpServer.create(new InetSocketAddress(loopback, dataPort), 0);
            data.createContext("/", ex -> serve(ex, false));
            data.setExecutor(executor);
            data.start();
            res = HttpServer.create(new InetSocketAddress(loopback, resPort), 0);
            res.createContext("/", ex -> serve(ex, true));
            res.setExecutor(executor);
            res.start();
            chat = new ChatServer(new InetSocketAddress(loopback, chatPort), state);
            chat.startAndWait();
        } catch (IOException | RuntimeException e) {
            stop();
            throw e;
        }
    }

    public synchronized void stop() {
        if (data != null) data.stop(0);
        if (res != null) res.stop(0);
        if (chat != null) {
            try {
                chat.stop(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            } catch (RuntimeException ignored) {
                // never started
            }
        }
        if (executor != null) {
            executor.shutdownNow();
            try {
                executor.awaitTermination(2, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        data = res = null;
        chat = null;
    }

    private void serve(HttpExchange ex, boolean resServer) throws IOException {
        Object out;
        try {
            Call c = new Call(ex, this);
            Handler h = resServer ? null : routes.get(c.path);
            out = h != null ? h.handle(c) : resServer ? resource(c) : other(c);
        } catch (HttpError e) {
            out = new Raw(e.status, JSON, GSON.toJson(fail(e.status, e.getMessage())));
        } catch (Exception e) {
            out = new Raw(500, JSON, GSON.toJson(fail(500, "服务器错误：" + e)));
        }
        Raw raw = out instanceof Raw ? (Raw) out : new Raw(200, JSON, GSON.toJson(out));
        ex.getResponseHeaders().set("Content-Type", raw.type);
        raw.headers.forEach((k, v) -> ex.getResponseHeaders().set(k, v));
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(raw.status, head ? -1 : raw.bytes.length == 0 ? -1 : raw.bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            if (!head) os.write(raw.bytes);
        }
    }

    /** Data server paths outside the API: media, HTML pages; anything else is a 404. */
    private Object other(Call c) {
        if (c.path.startsWith("media/")) {
            return media(c);
        }
        if (c.path.endsWith(".html") || c.path.endsWith(".htm")) {
            return page(c);
        }
        throw new HttpError(404, "没有这个接口：" + c.path);
    }

    /** Image server: an uploaded file, a page, media, or a PNG of one colour chosen by the path. */
    private Object resource(Call c) {
        byte[] upload;
        synchronized (state) {
            upload = state.uploads.get(c.path);
        }
        if (upload != null) {
            return new Raw(200, c.path.endsWith(".png") ? "image/png" : "application/octet-stream", upload);
        }
        if (c.path.startsWith("media/")) {
            return media(c);
        }
        if (c.path.endsWith(".html")) {
            return page(c);
        }
        int w = Math.max(1, Math.min(c.i("w", 320), 2048));
        int h = Math.max(1, Math.min(c.i("h", 180), 2048));
        Raw png = new Raw(200, "image/png", Png.solid(w, h, Png.colourOf(c.path)));
        png.headers.put("Cache-Control", "max-age=86400");
        return png;
    }

    /**
     * A media path: ".m3u8" is an HLS playlist (live paths without an end), anything else a few
     * MPEG-TS null packets (no picture: the players of the tests only need an answer).
     */
    private Object media(Call c) {
        if (c.path.endsWith(".m3u8")) {
            boolean live = c.path.contains("/live/") || c.path.contains("/tv/");
            long seq = live ? State.now() / 10000 : 0;
            StringBuilder sb = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n#EXT-X-MEDIA-SEQUENCE:" + seq + "\n");
            for (long i = seq; i < seq + 3; i++) {
                sb.append("#EXTINF:10.0,\nseg").append(i).append(".ts\n");
            }
            if (!live) sb.append("#EXT-X-ENDLIST\n");
            return new Raw(200, "application/vnd.apple.mpegurl", sb.toString());
        }
        byte[] ts = new byte[188 * 8];
        for (int i = 0; i < ts.length; i += 188) {
            ts[i] = 0x47;
            ts[i + 1] = 0x1F;
            ts[i + 2] = (byte) 0xFF;
            ts[i + 3] = 0x10;
        }
        return ranged(c, new Raw(200, "video/mp2t", ts));
    }

    /**
     * A file as a download server sends it: "Range: bytes=from-[to]" is answered 206 with that
     * part and its Content-Range, a range past the end 416; Accept-Ranges tells that ranges work.
     */
    private static Raw ranged(Call c, Raw file) {
        file.headers.put("Accept-Ranges", "bytes");
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(String.valueOf(c.header("Range")));
        if (!m.matches()) {
            return file;
        }
        int len = file.bytes.length;
        long from = Long.parseLong(m.group(1));
        long to = m.group(2).isEmpty() ? len - 1 : Math.min(len - 1, Long.parseLong(m.group(2)));
        if (from >= len || from > to) {
            Raw none = new Raw(416, file.type, new byte[0]);
            none.headers.put("Content-Range", "bytes */" + len);
            return none;
        }
        Raw part = new Raw(206, file.type, java.util.Arrays.copyOfRange(file.bytes, (int) from, (int) to + 1));
        part.headers.putAll(file.headers);
        part.headers.put("Content-Range", "bytes " + from + "-" + to + "/" + len);
        return part;
    }

    /** A small HTML page named by its path (agreement, privacy, sign-in, share, search...). */
    private Object page(Call c) {
        String name = c.path.replaceAll(".*/", "").replaceAll("\\.html?$", "");
        Map<String, String> titles = Map.of("agreement", "用户协议", "privacy", "隐私政策", "sign", "每日签到",
                "index", "邀请你一起看", "search", "搜索", "bbs", "论坛", "invite", "邀请好友");
        String title = titles.getOrDefault(name, name);
        StringBuilder sb = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(esc(title)).append("</title></head><body><h1>").append(esc(title)).append("</h1>");
        if (c.p("name") != null) sb.append("<p>").append(esc(c.p("name"))).append("</p>");
        if (c.p("code") != null) sb.append("<p>邀请码：<b id=\"code\">").append(esc(c.p("code"))).append("</b></p>");
        if (c.p("movieId") != null) {
            JsonObject d = state.dramaById.get(c.i("movieId", 0));
            sb.append("<p id=\"movie\">").append(esc(d == null ? c.p("movieId") : d.get("name").getAsString())).append("</p>");
        }
        if (c.p("q") != null) sb.append("<p>搜索：").append(esc(c.p("q"))).append("</p>");
        return new Raw(200, "text/html; charset=utf-8", sb.append("</body></html>").toString());
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---- envelopes

    static Map<String, Object> env(int code, String message, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("message", message);
        if (data != null) {
            m.put("data", data);
        }
        return m;
    }

    static Map<String, Object> ok(Object data) {
        return env(200, "success", data);
    }

    static Map<String, Object> fail(int code, String message) {
        return env(code, message, null);
    }

    /** The envelope with an extra top-level key (for beans that read fields beside code/data). */
    static Map<String, Object> with(Map<String, Object> env, String key, Object value) {
        env.put(key, value);
        return env;
    }

    /** Runs the servers on 8090, 9999 and 8091 (args: the data file) until the process ends. */
    public static void main(String[] args) throws Exception {
        File file = args.length > 0 ? new File(args[0]) : State.findDataFile();
        DataServer server = new DataServer(State.load(file));
        server.start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("stub servers on 127.0.0.1:" + DATA_PORT + ", " + RES_PORT + ", chat " + CHAT_PORT + " from " + file);
        Thread.currentThread().join();
    }
}
