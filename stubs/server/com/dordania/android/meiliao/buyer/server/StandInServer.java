package com.dordania.android.meiliao.buyer.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Plain stand-in of the app's own HTTP server: JDK HttpServer on 127.0.0.1, data in memory
 * (seeded from seed.json), the endpoints the services call. The port is the setting
 * {@code standin.port} (system property), else the port of {@code http.host} in
 * src/main/assets/p_produce.properties, else 18080. One instance per JVM.
 */
public final class StandInServer {

    static final Charset UTF8 = Charset.forName("UTF-8");
    /** App id and secret as the app's HLConstant gives them. */
    static final String APP_ID = "YOUR_APP_ID";
    static final String APP_SECRET = "YOUR_APP_SECRET";
    static final long TOKEN_SECONDS = 7200;
    private static final String JVM_KEY = "meiliao.standin.server";

    private static StandInServer instance;

    private final HttpServer http;
    private final ExecutorService pool;
    private final Front front;
    private final int port;
    final Store store;
    private final Api[] apis;
    /** access token → expiry (ms); qiniu upload token → "bucket". */
    private final Map<String, Long> tokens = new HashMap<String, Long>();
    private final Map<String, Long> upTokens = new HashMap<String, Long>();

    /** One group of endpoints; answers null for a path it does not serve. */
    interface Api {
        JsonObject handle(Req r);
    }

    private StandInServer(int port) throws IOException {
        this.port = port;
        this.store = Store.seeded(filesBase(port));
        this.apis = new Api[]{new ShopApi(store), new OrderApi(store), new StockApi(store), new AccountApi(store)};
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        pool = Executors.newSingleThreadExecutor(new java.util.concurrent.ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "stand-in-server");
                t.setDaemon(true);
                return t;
            }
        });
        http.setExecutor(pool);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                try {
                    serve(ex);
                } catch (Exception e) {
                    e.printStackTrace();
                    send(ex, 500, "application/json;charset=UTF-8",
                            Store.fail(500, "服务器错误").toString().getBytes(UTF8));
                } finally {
                    ex.close();
                }
            }
        });
        http.start();
        try {
            front = new Front(port, http.getAddress().getPort());
        } catch (IOException e) {
            http.stop(0);
            pool.shutdownNow();
            throw e;
        }
    }

    /** Stops this server; registered JVM-wide so that a copy from another class loader can stop it. */
    private final java.io.Closeable shutdown = new java.io.Closeable() {
        @Override
        public void close() {
            front.close();
            http.stop(0);
            pool.shutdownNow();
        }
    };

    /** Starts the server (once per JVM); later calls do nothing while it runs. */
    public static synchronized void start() {
        if (instance != null && System.getProperties().get(JVM_KEY) == instance.shutdown) {
            return;
        }
        // A copy from another class loader may have stopped this one meanwhile: start anew.
        instance = null;
        // A copy loaded by another class loader (e.g. another Robolectric sandbox) holds the port:
        // hand the port over to this one.
        Object other = System.getProperties().get(JVM_KEY);
        if (other instanceof java.io.Closeable) {
            try {
                ((java.io.Closeable) other).close();
            } catch (IOException ignored) {
                // already stopped
            }
        }
        try {
            instance = new StandInServer(configuredPort());
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server cannot listen on " + configuredPort(), e);
        }
        System.getProperties().put(JVM_KEY, instance.shutdown);
    }

    public static synchronized void stop() {
        if (instance == null) {
            return;
        }
        try {
            instance.shutdown.close();
        } catch (IOException ignored) {
            // cannot happen
        }
        if (System.getProperties().get(JVM_KEY) == instance.shutdown) {
            System.getProperties().remove(JVM_KEY);
        }
        instance = null;
    }

    public static synchronized boolean isRunning() {
        return instance != null;
    }

    /** The data of the running server (for tests' assertions). */
    public static synchronized Store store() {
        return instance == null ? null : instance.store;
    }

    public static int port() {
        return instance == null ? configuredPort() : instance.port;
    }

    /** Base URL of this server, ending in '/', as the app's http.host. */
    public static String host() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /**
     * Marks an order paid, as the payment provider's notification would. Only tests call it: the
     * WeChat pay stand-in itself answers unpaid.
     */
    public static synchronized boolean notifyPaid(int orderId) {
        if (instance == null) {
            return false;
        }
        synchronized (instance) {
            return OrderApi.markPaid(instance.store, orderId);
        }
    }

    static int configuredPort() {
        String p = System.getProperty("standin.port");
        if (p != null && p.trim().length() > 0) {
            return Integer.parseInt(p.trim());
        }
        File f = new File("src/main/assets/p_produce.properties");
        if (f.isFile()) {
            Properties props = new Properties();
            try {
                InputStream in = new FileInputStream(f);
                try {
                    props.load(in);
                } finally {
                    in.close();
                }
                String host = props.getProperty("http.host", "");
                java.util.regex.Matcher m = java.util.regex.Pattern.compile(":(\\d+)").matcher(host.replaceFirst("^\\w+://", ""));
                if (m.find()) {
                    return Integer.parseInt(m.group(1));
                }
            } catch (IOException ignored) {
                // falls back to the default port
            }
        }
        return 18080;
    }

    static String filesBase(int port) {
        return "http://127.0.0.1:" + port + "/files";
    }

    // ------------------------------------------------------------------ dispatch

    private synchronized void serve(HttpExchange ex) throws IOException {
        String raw = ex.getRequestURI().getRawPath();
        String path = raw.replaceAll("^/+", "").replaceAll("/+$", "");
        String method = ex.getRequestMethod();
        if (path.startsWith("files/") && ("GET".equals(method) || "HEAD".equals(method))) {
            serveFile(ex, path.substring("files/".length()));
            return;
        }
        byte[] body = readAll(ex.getRequestBody());
        if (path.equals("qiniu/upload")) {
            JsonObject up = upload(ex, body);
            json(ex, !up.has("error") ? 200 : up.get("error").getAsString().equals("bad token") ? 401 : 400, up);
            return;
        }
        Req r = Req.parse(path, ex.getRequestURI().getRawQuery(), ex.getRequestHeaders().getFirst("Content-Type"), body, method);
        if (path.equals("getToken")) {
            JsonObject reply = getToken(r);
            json(ex, reply.get("code").getAsInt() == 1 ? 200 : 401, reply);
            return;
        }
        if (!tokenValid(tokenOf(r, ex))) {
            json(ex, 401, Store.fail(401, "非法令牌"));
            return;
        }
        JsonObject reply = null;
        if (r.route.equals("qiNiu/CreateUploadToken")) {
            reply = uploadToken(r);
        }
        for (int i = 0; reply == null && i < apis.length; i++) {
            reply = apis[i].handle(r);
        }
        if (reply == null) {
            json(ex, 404, Store.fail(404, "接口不存在: " + path));
            return;
        }
        json(ex, reply);
    }

    // ------------------------------------------------------------------ token

    /**
     * getToken?appid&nonce&signature&timestamp: the signature is the SHA-1 (hex) of the app secret,
     * timestamp and nonce sorted in dictionary order and joined, as HLApplication.getToken builds it.
     */
    private JsonObject getToken(Req r) {
        String appid = r.s("appid"), nonce = r.s("nonce"), timestamp = r.s("timestamp"), signature = r.s("signature");
        if (!APP_ID.equals(appid) || nonce == null || timestamp == null || signature == null) {
            return Store.fail(0, "参数错误");
        }
        if (!signature.equalsIgnoreCase(signature(APP_SECRET, timestamp, nonce))) {
            return Store.fail(0, "签名错误");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, System.currentTimeMillis() + TOKEN_SECONDS * 1000);
        JsonObject o = Store.ok();
        o.addProperty("access_token", token);
        o.addProperty("expires_in", TOKEN_SECONDS);
        return o;
    }

    /** SHA-1 hex of the three values sorted and joined (the app's signature rule). */
    public static String signature(String secret, String timestamp, String nonce) {
        String[] parts = {secret, timestamp, nonce};
        Arrays.sort(parts);
        try {
            byte[] d = MessageDigest.getInstance("SHA-1").digest((parts[0] + parts[1] + parts[2]).getBytes(UTF8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private String tokenOf(Req r, HttpExchange ex) {
        String t = r.s("access_token");
        if (t == null) {
            t = ex.getRequestHeaders().getFirst("access_token");
        }
        if (t == null) {
            t = ex.getRequestHeaders().getFirst("Authorization");
            if (t != null) {
                t = t.replaceFirst("(?i)^bearer\\s+", "");
            }
        }
        return t;
    }

    private boolean tokenValid(String token) {
        Long exp = token == null ? null : tokens.get(token);
        return exp != null && exp > System.currentTimeMillis();
    }

    // ------------------------------------------------------------------ uploads (Qiniu stand-in)

    /** qiNiu/CreateUploadToken(bucketName, imgExtend) → upToken, fileKey, domain. */
    private JsonObject uploadToken(Req r) {
        String bucket = r.s("bucketName");
        if (bucket == null || !bucket.matches("[A-Za-z0-9_-]+")) {
            return Store.fail(0, "bucketName 无效");
        }
        String ext = r.s("imgExtend");
        if (ext == null || !ext.matches("[A-Za-z0-9]{1,5}")) {
            ext = "jpg";
        }
        String token = "up-" + UUID.randomUUID().toString().replace("-", "");
        upTokens.put(token, System.currentTimeMillis() + 3600 * 1000L);
        JsonObject o = Store.ok();
        // The Qiniu stand-in posts the file to the token itself (see /work/tools/qiniu-upload.md).
        o.addProperty("upToken", host() + "qiniu/upload?token=" + token);
        o.addProperty("fileKey", bucket + "/" + UUID.randomUUID().toString().replace("-", "") + "." + ext);
        o.addProperty("domain", filesBase(port));
        return o;
    }

    /**
     * POST qiniu/upload?token=..&key=..: the raw file bytes as the body (or multipart/form-data
     * with fields token, key and file, as Qiniu's form upload). Answers {key, hash}; 401 for a
     * bad token, 400 without key or bytes.
     */
    private JsonObject upload(HttpExchange ex, byte[] body) {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Map<String, byte[]> parts = new HashMap<String, byte[]>();
        if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
            parts = Req.multipart(type, body);
        } else {
            Map<String, String> q = Req.decodeForm(ex.getRequestURI().getRawQuery());
            for (Map.Entry<String, String> e : q.entrySet()) {
                parts.put(e.getKey(), e.getValue().getBytes(UTF8));
            }
            parts.put("file", body);
        }
        String token = parts.containsKey("token") ? new String(parts.get("token"), UTF8) : null;
        String key = parts.containsKey("key") ? new String(parts.get("key"), UTF8) : null;
        Long exp = token == null ? null : upTokens.get(token);
        JsonObject o = new JsonObject();
        if (exp == null || exp < System.currentTimeMillis()) {
            o.addProperty("error", "bad token");
            return o;
        }
        byte[] data = parts.get("file");
        // Qiniu stores a form upload that has no key under the file's hash, or under the policy's
        // saveKey. This stub answers 400 instead.
        if (key == null || key.length() == 0 || data == null || data.length == 0) {
            o.addProperty("error", "file or key missing");
            return o;
        }
        store.uploads.put(key, data);
        o.addProperty("key", key);
        // Qiniu answers with the file's qetag, a SHA-1 based hash, in this field. This stub gives
        // the hex of Java's Arrays.hashCode instead, so its values never match a real Qiniu hash.
        o.addProperty("hash", Integer.toHexString(Arrays.hashCode(data)));
        return o;
    }

    /** Bytes of an uploaded file (for tests), or null. */
    public static synchronized byte[] uploaded(String key) {
        return instance == null ? null : instance.store.uploads.get(key);
    }

    private void serveFile(HttpExchange ex, String key) throws IOException {
        byte[] data = store.file(key);
        String type = key.endsWith(".png") ? "image/png" : key.endsWith(".amr") ? "audio/amr" : "image/jpeg";
        if (data == null) {
            send(ex, 404, "text/plain", "not found".getBytes(UTF8));
            return;
        }
        send(ex, 200, type, data);
    }

    // ------------------------------------------------------------------ io

    private static void json(HttpExchange ex, JsonObject o) throws IOException {
        json(ex, 200, o);
    }

    private static void json(HttpExchange ex, int status, JsonObject o) throws IOException {
        send(ex, status, "application/json;charset=UTF-8", o.toString().getBytes(UTF8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head ? -1 : data.length);
        if (!head) {
            OutputStream out = ex.getResponseBody();
            out.write(data);
            out.close();
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
