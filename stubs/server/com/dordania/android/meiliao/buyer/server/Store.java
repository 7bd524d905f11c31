package com.dordania.android.meiliao.buyer.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * In-memory tables of JSON records (one list per table, integer ids per table), loaded from
 * seed.json at start, with the small helpers the endpoint groups share.
 */
public final class Store {

    private static final String SEED = "com/dordania/android/meiliao/buyer/server/seed.json";

    private final Map<String, List<JsonObject>> tables = new LinkedHashMap<String, List<JsonObject>>();
    private final Map<String, Integer> seq = new HashMap<String, Integer>();
    /** Base URL of served files ("http://127.0.0.1:PORT/files"). */
    final String files;
    /** Uploaded files by key. */
    final Map<String, byte[]> uploads = new HashMap<String, byte[]>();

    private Store(String files) {
        this.files = files;
    }

    /** A store filled from seed.json; "${files}" in its texts becomes the served files' base URL. */
    static Store seeded(String files) {
        Store st = new Store(files);
        String text = readSeed().replace("${files}", files);
        JsonObject seed = new JsonParser().parse(text).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            if (!e.getValue().isJsonArray()) {
                continue;
            }
            List<JsonObject> rows = st.table(e.getKey());
            for (JsonElement row : e.getValue().getAsJsonArray()) {
                rows.add(row.getAsJsonObject());
            }
        }
        return st;
    }

    private static String readSeed() {
        try {
            InputStream in = Store.class.getClassLoader() == null ? null
                    : Store.class.getClassLoader().getResourceAsStream(SEED);
            if (in == null) {
                in = new FileInputStream(new File("stubs/server/" + SEED));
            }
            try {
                return new String(StandInServer.readAll(in), StandInServer.UTF8);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new IllegalStateException("seed.json of the stand-in server not found", e);
        }
    }

    /** Bytes of a served file: an upload, or a generated picture of the seed ("seed/x.png"). */
    synchronized byte[] file(String key) {
        byte[] data = uploads.get(key);
        if (data == null && key.startsWith("seed/") && key.endsWith(".png")) {
            data = Png.picture(key);
        }
        return data;
    }

    /** Bytes behind a URL of this server's files, or null. */
    byte[] fileOfUrl(String url) {
        if (url == null || !url.startsWith(files + "/")) {
            return null;
        }
        return file(url.substring(files.length() + 1));
    }

    // ------------------------------------------------------------------ tables

    /** The rows of a table (live list). */
    public synchronized List<JsonObject> table(String name) {
        List<JsonObject> t = tables.get(name);
        if (t == null) {
            t = new ArrayList<JsonObject>();
            tables.put(name, t);
        }
        return t;
    }

    /** Adds a row, giving it the next id under idKey. */
    synchronized JsonObject add(String table, String idKey, JsonObject row) {
        List<JsonObject> t = table(table);
        Integer last = seq.get(table);
        int max = last == null ? 0 : last;
        for (JsonObject o : t) {
            max = Math.max(max, n(o, idKey));
        }
        row.addProperty(idKey, max + 1);
        seq.put(table, max + 1);
        t.add(row);
        return row;
    }

    /** The row whose idKey equals id, or null. */
    public synchronized JsonObject get(String table, String idKey, Integer id) {
        if (id == null) {
            return null;
        }
        for (JsonObject o : table(table)) {
            if (o.has(idKey) && !o.get(idKey).isJsonNull() && n(o, idKey) == id) {
                return o;
            }
        }
        return null;
    }

    /** Rows matching every key=value pair given; a null value leaves that key unfiltered. */
    public synchronized List<JsonObject> find(String table, Object... kv) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject o : table(table)) {
            boolean ok = true;
            for (int i = 0; ok && i + 1 < kv.length; i += 2) {
                if (kv[i + 1] != null) {
                    ok = same(o.get((String) kv[i]), kv[i + 1]);
                }
            }
            if (ok) {
                out.add(o);
            }
        }
        return out;
    }

    synchronized boolean remove(String table, JsonObject row) {
        return table(table).remove(row);
    }

    private static boolean same(JsonElement e, Object v) {
        if (e == null || e.isJsonNull()) {
            return false;
        }
        String a = e.isJsonPrimitive() ? e.getAsString() : e.toString();
        String b = String.valueOf(v);
        if (a.equals(b)) {
            return true;
        }
        try {
            return Double.parseDouble(a) == Double.parseDouble(b);
        } catch (NumberFormatException ex) {
            return false;
        }
    }

    // ------------------------------------------------------------------ helpers

    static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("code", 1);
        o.addProperty("msg", "操作成功");
        return o;
    }

    static JsonObject ok(String key, JsonElement value) {
        JsonObject o = ok();
        o.add(key, value);
        return o;
    }

    static JsonObject fail(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    static JsonObject fail(String msg) {
        return fail(0, msg);
    }

    /** Text of a field ("" when absent or null). */
    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        if (e == null || e.isJsonNull()) {
            return "";
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** Integer of a field (0 when absent or not a number). */
    static int n(JsonObject o, String k) {
        return (int) d(o, k);
    }

    static double d(JsonObject o, String k) {
        try {
            return Double.parseDouble(s(o, k));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A copy holding only the given keys that the source has. */
    static JsonObject pick(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            if (src != null && src.has(k)) {
                o.add(k, src.get(k));
            }
        }
        return o;
    }

    /** Copies the request parameters named into the row (only those sent). */
    static void put(JsonObject row, Req r, String... keys) {
        for (String k : keys) {
            if (r.p.has(k) && !r.p.get(k).isJsonNull()) {
                row.add(k, r.p.get(k));
            }
        }
    }

    /** One page (1-based) of the rows, as a JSON array. */
    static JsonArray page(List<JsonObject> rows, Req r) {
        JsonArray a = new JsonArray();
        int from = (r.page() - 1) * r.pageSize();
        for (int i = from; i >= 0 && i < rows.size() && i < from + r.pageSize(); i++) {
            a.add(rows.get(i));
        }
        return a;
    }

    static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject o : rows) {
            a.add(o);
        }
        return a;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** "a|b|c" split, empty parts dropped. */
    static List<String> split(String s) {
        List<String> out = new ArrayList<String>();
        if (s != null) {
            for (String part : s.split("[|,]")) {
                if (part.trim().length() > 0) {
                    out.add(part.trim());
                }
            }
        }
        return out;
    }

    /** True when the text contains the keyword (case-insensitive); a null keyword matches. */
    static boolean like(String text, String keyword) {
        return keyword == null || (text != null && text.toLowerCase().contains(keyword.toLowerCase()));
    }
}
