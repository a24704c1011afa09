/*
 * State of the stand-in server (see StubServer): tables of JSON rows in memory, seeded from
 * stubserver/seed.json, plus login tokens, SMS codes and the users' seed (种子) ledger.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

final class Db {
    final JsonObject conf;
    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    private final Map<String, Integer> seq = new HashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    /** mobile + "|" + event -> code */
    final Map<String, String> sms = new HashMap<>();
    final Map<String, String> lastSms = new ConcurrentHashMap<>();

    private Db(JsonObject seed) {
        conf = seed.getAsJsonObject("config");
        for (Map.Entry<String, JsonElement> t : seed.getAsJsonObject("tables").entrySet()) {
            List<JsonObject> rows = new ArrayList<>();
            int max = 0;
            for (JsonElement e : t.getValue().getAsJsonArray()) {
                rows.add(e.getAsJsonObject());
                max = Math.max(max, J.i(e.getAsJsonObject(), "id"));
            }
            tables.put(t.getKey(), rows);
            seq.put(t.getKey(), max);
        }
        for (JsonObject u : all("user")) if (!J.s(u, "token").isEmpty()) tokens.put(J.s(u, "token"), J.i(u, "id"));
    }

    /** The seed data, with "${url}" standing for the server's base URL (its pictures are served under it). */
    static Db seeded(String url) throws IOException {
        InputStream in = Db.class.getResourceAsStream("/stubserver/seed.json");
        if (in == null) in = Files.newInputStream(Paths.get("stubs/server/resources/stubserver/seed.json"));
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        try (InputStream i = in) {
            for (int n; (n = i.read(buf)) > 0; ) text.write(buf, 0, n);
        }
        String json = new String(text.toByteArray(), StandardCharsets.UTF_8).replace("${url}", url);
        return new Db(new JsonParser().parse(json).getAsJsonObject());
    }

    List<JsonObject> all(String table) { return tables.computeIfAbsent(table, k -> new ArrayList<>()); }

    /** Adds a row with the next id (and createtime now, unless given). */
    JsonObject add(String table, JsonObject row) {
        int id = seq.merge(table, 1, Integer::sum);
        row.addProperty("id", id);
        if (!row.has("createtime")) row.addProperty("createtime", J.now());
        all(table).add(row);
        return row;
    }

    JsonObject get(String table, int id) { return first(table, r -> J.i(r, "id") == id); }

    JsonObject need(String table, int id, String msg) {
        JsonObject r = get(table, id);
        if (r == null) throw new StubServer.Fail(msg);
        return r;
    }

    JsonObject first(String table, Predicate<JsonObject> p) {
        for (JsonObject r : all(table)) if (p.test(r)) return r;
        return null;
    }

    List<JsonObject> where(String table, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : all(table)) if (p.test(r)) out.add(r);
        return out;
    }

    /** Newest first (by id). */
    List<JsonObject> newest(String table, Predicate<JsonObject> p) {
        List<JsonObject> out = where(table, p);
        out.sort((a, b) -> J.i(b, "id") - J.i(a, "id"));
        return out;
    }

    int remove(String table, Predicate<JsonObject> p) {
        List<JsonObject> rows = all(table);
        int n = rows.size();
        rows.removeIf(p);
        return n - rows.size();
    }

    JsonObject userByToken(String token) {
        Integer id = token.isEmpty() ? null : tokens.get(token);
        return id == null ? null : get("user", id);
    }

    /** Issues a new token for the user (older ones stay valid, as on several devices). */
    String login(JsonObject user) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, J.i(user, "id"));
        user.addProperty("token", token);
        return token;
    }

    /** Changes the user's seeds by amount (+ earned, - spent) and records it in the ledger. */
    void seeds(JsonObject user, int amount, int status, String memo) {
        int before = J.i(user, "send"), after = before + amount;
        if (after < 0) throw new StubServer.Fail("种子不足");
        user.addProperty("send", after);
        add("seed_log", J.o("user_id", J.i(user, "id"), "send", String.valueOf(Math.abs(amount)),
                "before", String.valueOf(before), "after", String.valueOf(after),
                "type", amount >= 0 ? "1" : "2", "status", status, "memo", memo));
    }

    int conf(String key) { return J.i(conf, key); }
}
