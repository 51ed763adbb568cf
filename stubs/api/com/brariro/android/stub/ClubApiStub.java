/*
 * Runs a loopback HTTP server on the given port, started at most once and only after the seed data
 * is loaded, and answers each request by calling route while holding the class lock, so the member
 * data and the token map change only under that lock. route removes the /api/1.0/ prefix and picks
 * the case by method plus path; a few paths are answered without a login, and every other path
 * needs an "Authorization: Bearer" token that login mapped to a member, or it gets 401. A JSON
 * result is sent inside {"data": [...]}, byte arrays go out as PNG or JPEG depending on their
 * first byte, and strings go out as HTML. An exception becomes a JSON clientMessage, with the Fail
 * code or else 400. reset reloads stubs/club-data.json from the working directory and drops all
 * tokens.
 */
package com.brariro.android.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stands in for the club's REST API (api_url): a loopback HTTP server over the data seeded from
 * stubs/club-data.json. It checks logins and bearer tokens, stores new members, their photos,
 * main devices and push keys, and answers refusals with {"clientMessage": ...}.
 */
public final class ClubApiStub {
    private static final String API = "/api/1.0/";
    private static final Map<String, String> tokens = new HashMap<>();
    private static HttpServer server;
    private static JsonObject data;

    private static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    public static synchronized void start(int port) {
        if (server != null) return;
        data();
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", ClubApiStub::handle);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    public static synchronized JsonObject data() {
        if (data == null) reset();
        return data;
    }

    public static synchronized void reset() {
        try (Reader r = Files.newBufferedReader(Paths.get("stubs/club-data.json"))) {
            data = new JsonParser().parse(r).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        tokens.clear();
    }

    private static void handle(HttpExchange x) throws IOException {
        int code = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        try {
            Object r;
            synchronized (ClubApiStub.class) {
                r = route(x);
            }
            if (r instanceof byte[]) {
                out = (byte[]) r;
                type = out[0] == (byte) 0x89 ? "image/png" : "image/jpeg";
            } else if (r instanceof String) {
                out = ((String) r).getBytes(UTF_8);
                type = "text/html; charset=utf-8";
            } else {
                JsonArray list = new JsonArray();
                if (r instanceof JsonArray) list = (JsonArray) r;
                else list.add((JsonElement) r);
                JsonObject o = new JsonObject();
                o.add("data", list);
                out = o.toString().getBytes(UTF_8);
            }
        } catch (Exception e) {
            Fail f = e instanceof Fail ? (Fail) e : new Fail(400, "Bad request: " + e);
            code = f.code;
            JsonObject o = new JsonObject();
            o.addProperty("clientMessage", f.getMessage());
            out = o.toString().getBytes(UTF_8);
        }
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, out.length);
        x.getResponseBody().write(out);
        x.close();
    }

    private static Object route(HttpExchange x) {
        String path = x.getRequestURI().getPath();
        String key = x.getRequestMethod() + " " + (path.startsWith(API) ? path.substring(API.length()) : path);
        JsonElement parsed = new JsonParser().parse(new InputStreamReader(x.getRequestBody(), UTF_8));
        JsonObject b = parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
        Map<String, String> q = new HashMap<>();
        String query = x.getRequestURI().getQuery();
        if (query != null) {
            for (String p : query.split("&")) {
                String[] kv = p.split("=", 2);
                q.put(kv[0], kv.length > 1 ? kv[1] : "");
            }
        }
        JsonObject r = new JsonObject();
        switch (key) {
            case "GET /members":
                return "<html><body><h1>" + str(data.getAsJsonObject("settings"), "membersSectionTitle")
                        + "</h1><p>News and offers for the club's members.</p></body></html>";
            case "GET club/settings":
                return data.get("settings");
            case "GET club/terms":
                r.add("content", data.get("termsAndConditions"));
                return r;
            case "GET gdpr/agreements":
                r.add("agreements", data.get("gdprAgreements"));
                return r;
            case "POST login":
                JsonObject who = find("login", str(b, "login"));
                if (who == null || !str(who, "password").equals(str(b, "password"))) {
                    throw new Fail(400, "Wrong login or password.");
                }
                String token = UUID.randomUUID().toString();
                tokens.put(token, str(who, "login"));
                r.addProperty("token", token);
                r.add("user", user(who));
                return r;
            case "POST users":
                return register(b);
        }
        String auth = x.getRequestHeaders().getFirst("Authorization");
        String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : "";
        JsonObject m = find("login", tokens.get(token));
        if (m == null) throw new Fail(401, "Your session has expired. Please log in again.");
        switch (key) {
            case "POST logout":
                tokens.remove(token);
                return new JsonArray();
            case "GET dashboard":
                r.add("deposit", arr(m, "deposit"));
                r.add("newsStoryList", data.get("news"));
                r.addProperty("unreadPushNotifications", m.has("unreadPushNotifications") ? m.get("unreadPushNotifications").getAsInt() : 0);
                return r;
            case "GET reservations/my/actual":
                return page(arr(m, "reservations"), q);
            case "GET substitute/my/actual":
                return page(arr(m, "substitutes"), q);
            case "GET tabs/day":
                return data.get("tabs");
            case "GET club/help":
                r.add("content", data.get("help"));
                return r;
            case "GET timeline/day":
                return terms(q.get("date"), 1, "true".equals(q.get("full")) ? null : q.get("tabIndex"));
            case "GET timeline/week":
                JsonArray week = new JsonArray();
                Map<String, JsonArray> sports = new HashMap<>();
                for (JsonElement e : terms(q.get("date"), 7, q.get("activityId"))) {
                    sports.computeIfAbsent(str(e.getAsJsonObject(), "name"), name -> {
                        JsonObject sport = new JsonObject();
                        sport.addProperty("name", name);
                        sport.add("terms", new JsonArray());
                        week.add(sport);
                        return sport.getAsJsonArray("terms");
                    }).add(e);
                }
                return week;
            case "POST push-key":
                m.addProperty("pushKey", need(b, "key"));
                return new JsonArray();
            case "GET qr-access":
                String main = str(m, "mainDevice");
                r.addProperty("qrAccessCodeIsOk", main != null && main.equals(q.get("deviceId")));
                r.addProperty("qrAccessCodeIsSet", main != null);
                r.addProperty("canChangeNow", bool(m, "canChangeDevice"));
                r.addProperty("userHasProfilePhotoSet", photo(m) != null);
                return r;
            case "POST qr-access/main-device":
                String device = need(b, "deviceId");
                if (!bool(m, "canChangeDevice")) throw new Fail(400, "The main device cannot be changed now.");
                m.addProperty("mainDevice", device);
                return new JsonArray();
            case "GET users/me/photo":
                byte[] photo = photo(m);
                if (photo == null) throw new Fail(404, "No profile photo.");
                return photo;
            case "POST users/me/photo":
                if (photo(b) == null) throw new Fail(400, "Missing value: photo");
                m.add("photo", b.get("photo"));
                return new JsonArray();
        }
        throw new Fail(404, "Not found: " + key);
    }

    private static JsonObject register(JsonObject b) {
        for (String k : new String[]{"login", "password", "surname", "email"}) need(b, k);
        JsonObject s = data.getAsJsonObject("settings");
        String[][] byClub = {{"name", "Name"}, {"streetName", "Street"}, {"houseNumber", "No"}, {"city", "City"}, {"zipCode", "Zip"},
                {"phone", "Phone"}, {"birthDate", "BirthDay"}, {"registrationNumber", "RegistrationNumber"}, {"photo", "ProfilePhoto"}};
        for (String[] f : byClub) {
            String visible = Character.toLowerCase(f[1].charAt(0)) + f[1].substring(1) + "Visible";
            if (bool(s, visible) && bool(s, "obligatory" + f[1])) need(b, f[0]);
        }
        if (!bool(b, "termsAccepted")) throw new Fail(400, "The terms and conditions must be accepted.");
        if (find("login", str(b, "login")) != null) throw new Fail(400, "The login is already taken.");
        JsonArray given = arr(b, "gdprAgreements");
        for (JsonElement e : data.getAsJsonArray("gdprAgreements")) {
            JsonObject g = e.getAsJsonObject();
            if (!bool(g, "optional") && !given.contains(g.get("id"))) {
                throw new Fail(400, "Agreement required: " + str(g, "name"));
            }
        }
        int id = 1000;
        for (JsonElement e : data.getAsJsonArray("members")) {
            id = Math.max(id, Integer.parseInt(str(e.getAsJsonObject(), "customerId")));
        }
        b.remove("passwordAgain");
        b.addProperty("customerId", String.valueOf(id + 1));
        b.addProperty("promoCredit", false);
        b.addProperty("canChangeDevice", true);
        photo(b);
        data.getAsJsonArray("members").add(b);
        return user(b);
    }

    private static JsonObject user(JsonObject m) {
        JsonObject u = new JsonObject();
        for (String k : new String[]{"customerId", "login", "name", "surname", "email", "promoCredit"}) u.add(k, m.get(k));
        return u;
    }

    /** The terms of the days from date on, of one tab unless tab is null; "day" counts from today. */
    private static JsonArray terms(String date, int days, String tab) {
        LocalDate from = LocalDate.parse(date);
        JsonArray r = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("terms")) {
            JsonObject t = e.getAsJsonObject();
            LocalDate day = LocalDate.now().plusDays(t.get("day").getAsInt());
            if (day.isBefore(from) || !day.isBefore(from.plusDays(days)) || tab != null && !tab.equals(str(t, "tabId"))) continue;
            JsonObject term = t.deepCopy();
            term.addProperty("start", day + "T" + str(t, "start") + ":00");
            r.add(term);
        }
        return r;
    }

    private static JsonArray page(JsonArray all, Map<String, String> q) {
        int offset = Integer.parseInt(q.getOrDefault("offset", "0"));
        int end = offset + Integer.parseInt(q.getOrDefault("limit", "1000"));
        JsonArray r = new JsonArray();
        for (int i = offset; i < all.size() && i < end; i++) r.add(all.get(i));
        return r;
    }

    private static JsonObject find(String key, String value) {
        for (JsonElement e : data.getAsJsonArray("members")) {
            if (value != null && value.equals(str(e.getAsJsonObject(), key))) return e.getAsJsonObject();
        }
        return null;
    }

    private static byte[] photo(JsonObject m) {
        String p = str(m, "photo");
        if (p == null || p.trim().isEmpty()) return null;
        try {
            byte[] bytes = Base64.getMimeDecoder().decode(p);
            if (bytes.length > 0) return bytes;
        } catch (IllegalArgumentException ignored) {
        }
        throw new Fail(400, "The photo is not valid base64.");
    }

    private static String need(JsonObject o, String key) {
        String v = str(o, key);
        if (v == null || v.trim().isEmpty()) throw new Fail(400, "Missing value: " + key);
        return v;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static boolean bool(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    private static JsonArray arr(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }
}
