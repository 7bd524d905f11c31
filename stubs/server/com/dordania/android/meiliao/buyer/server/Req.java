package com.dordania.android.meiliao.buyer.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One request to the stand-in server: the route (path without trailing id segments), the id
 * segments, and the parameters from the query, a form body or a JSON body, merged.
 */
final class Req {

    final String method;
    /** Path without leading/trailing '/' and without trailing id segments ("product/12/5" → "product"). */
    final String route;
    final List<String> args = new ArrayList<String>();
    final JsonObject p = new JsonObject();

    private Req(String method, String path) {
        this.method = method;
        String[] seg = path.split("/");
        int end = seg.length;
        while (end > 1 && (seg[end - 1].matches("-?\\d+") || seg[end - 1].equals("null"))) {
            end--;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < seg.length; i++) {
            if (i < end) {
                sb.append(i > 0 ? "/" : "").append(seg[i]);
            } else {
                args.add(seg[i]);
            }
        }
        route = sb.toString();
    }

    static Req parse(String path, String rawQuery, String contentType, byte[] body, String method) {
        Req r = new Req(method, path);
        for (Map.Entry<String, String> e : decodeForm(rawQuery).entrySet()) {
            r.p.addProperty(e.getKey(), e.getValue());
        }
        String text = new String(body, StandInServer.UTF8).trim();
        if (text.startsWith("{")) {
            try {
                JsonObject o = new JsonParser().parse(text).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                    r.p.add(e.getKey(), e.getValue());
                }
            } catch (RuntimeException ignored) {
                // not JSON after all
            }
        } else if (contentType != null && contentType.toLowerCase().startsWith("multipart/form-data")) {
            for (Map.Entry<String, byte[]> e : multipart(contentType, body).entrySet()) {
                r.p.addProperty(e.getKey(), new String(e.getValue(), StandInServer.UTF8));
            }
        } else if (text.length() > 0) {
            for (Map.Entry<String, String> e : decodeForm(text).entrySet()) {
                r.p.addProperty(e.getKey(), e.getValue());
            }
        }
        return r;
    }

    /** Text value, or null when absent, empty or "null". */
    String s(String key) {
        JsonElement e = p.get(key);
        if (e == null || e.isJsonNull()) {
            return null;
        }
        String v = e.isJsonPrimitive() ? e.getAsString() : e.toString();
        return v.length() == 0 || v.equals("null") ? null : v;
    }

    /** Text value or a default. */
    String s(String key, String def) {
        String v = s(key);
        return v == null ? def : v;
    }

    /** Integer value, or null when absent or not a number. */
    Integer i(String key) {
        String v = s(key);
        if (v == null) {
            return null;
        }
        try {
            return (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Integer value, else the id segment at the given index, else null. */
    Integer i(String key, int argIndex) {
        Integer v = i(key);
        if (v == null && argIndex < args.size() && args.get(argIndex).matches("-?\\d+")) {
            v = Integer.valueOf(args.get(argIndex));
        }
        return v;
    }

    double d(String key, double def) {
        String v = s(key);
        if (v == null) {
            return def;
        }
        try {
            return Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** A JSON array parameter (sent as an array in a JSON body, or as its text in a form). */
    JsonArray arr(String key) {
        JsonElement e = p.get(key);
        if (e != null && e.isJsonArray()) {
            return e.getAsJsonArray();
        }
        String v = s(key);
        if (v != null && v.trim().startsWith("[")) {
            try {
                return new JsonParser().parse(v).getAsJsonArray();
            } catch (RuntimeException ignored) {
                // falls through
            }
        }
        return new JsonArray();
    }

    int page() {
        Integer v = i("page");
        return v == null || v < 1 ? 1 : v;
    }

    int pageSize() {
        Integer v = i("pageSize");
        return v == null || v < 1 ? 20 : v;
    }

    static Map<String, String> decodeForm(String raw) {
        Map<String, String> m = new LinkedHashMap<String, String>();
        if (raw == null || raw.length() == 0) {
            return m;
        }
        for (String pair : raw.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                m.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                m.put(k, v);
            }
        }
        return m;
    }

    /** Fields of a multipart/form-data body by name (file fields give their bytes). */
    static Map<String, byte[]> multipart(String contentType, byte[] body) {
        Map<String, byte[]> out = new HashMap<String, byte[]>();
        int b = contentType.indexOf("boundary=");
        if (b < 0) {
            return out;
        }
        String boundary = contentType.substring(b + 9).replace("\"", "").split(";")[0].trim();
        byte[] delim = ("--" + boundary).getBytes(StandInServer.UTF8);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandInServer.UTF8), start);
            int next = indexOf(body, delim, start);
            if (headEnd < 0 || next < 0) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandInServer.UTF8);
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (m.find()) {
                int from = headEnd + 4, to = next - 2; // CRLF before the delimiter
                byte[] v = new byte[Math.max(0, to - from)];
                System.arraycopy(body, from, v, 0, v.length);
                out.put(m.group(1), v);
            }
            pos = next;
        }
        return out;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
