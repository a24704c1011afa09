/*
 * JSON helpers of the stand-in server (see StubServer): build objects and arrays, read fields,
 * page lists, and format times and money the way the app's beans read them.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class J {
    private J() {}

    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], el(kv[i + 1]));
        return o;
    }

    static JsonElement el(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof String) return new JsonPrimitive((String) v);
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Iterable) {
            JsonArray a = new JsonArray();
            for (Object x : (Iterable<?>) v) a.add(el(x));
            return a;
        }
        if (v instanceof Map) {
            JsonObject o = new JsonObject();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) o.add(String.valueOf(e.getKey()), el(e.getValue()));
            return o;
        }
        return new JsonPrimitive(v.toString());
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        if (e == null || e.isJsonNull()) return "";
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int i(JsonObject o, String k) { return (int) d(o, k); }

    static double d(JsonObject o, String k) {
        try { String s = s(o, k); return s.isEmpty() ? 0 : Double.parseDouble(s); } catch (NumberFormatException e) { return 0; }
    }

    static JsonObject obj(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    static List<JsonObject> objs(JsonObject o, String k) {
        List<JsonObject> out = new ArrayList<>();
        JsonElement e = o.get(k);
        if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) out.add(x.getAsJsonObject());
        return out;
    }

    static List<String> strs(JsonObject o, String k) {
        List<String> out = new ArrayList<>();
        JsonElement e = o.get(k);
        if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) out.add(x.getAsString());
        return out;
    }

    /** A copy of o holding only these keys (those o has). */
    static JsonObject pick(JsonObject o, String... keys) {
        JsonObject out = new JsonObject();
        for (String k : keys) if (o.has(k)) out.add(k, o.get(k).deepCopy());
        return out;
    }

    /** Sets every k,v pair on o and returns o. */
    static JsonObject put(JsonObject o, Object... kv) {
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], el(kv[i + 1]));
        return o;
    }

    /** One page of rows: {total, per_page, current_page, last_page, data}. */
    static JsonObject page(List<JsonObject> rows, int page, int limit) {
        int from = Math.min(rows.size(), (page - 1) * limit), to = Math.min(rows.size(), from + limit);
        return o("total", rows.size(), "per_page", limit, "current_page", page,
                "last_page", Math.max(1, (rows.size() + limit - 1) / limit), "data", rows.subList(from, to));
    }

    /** A comma-separated list ("1,2, 3") as its non-blank parts. */
    static List<String> split(String s) {
        List<String> out = new ArrayList<>();
        for (String x : s.split(",")) if (!x.trim().isEmpty()) out.add(x.trim());
        return out;
    }

    static String money(double v) { return String.format(Locale.ROOT, "%.2f", v); }

    /** Unix seconds; Instant (not System.currentTimeMillis, which Robolectric fakes in code it loads). */
    static long now() { return java.time.Instant.now().getEpochSecond(); }

    static String time(long sec) {
        return sec <= 0 ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date(sec * 1000));
    }

    static String day(long sec) { return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date(sec * 1000)); }
}
