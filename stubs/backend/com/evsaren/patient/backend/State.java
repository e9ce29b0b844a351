// A stand-in for the app's server, which can't be had here: the in-memory state of the backend stand-in,
// seeded from stubs/backend/seed.json, and the helpers its handlers share.
package com.evsaren.patient.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Holds the whole in-memory data of a mock backend, shared by its handlers: patients keyed by the
 * digits of their phone number, issued tokens mapped to phones, pending OTPs, captured SMS texts,
 * stored object bytes keyed by bucket and key, consults and payments, plus partners, doctors and
 * profile tags copied from the seed JSON when it is constructed. The id() method hands out every
 * new id from one counter, so the first is 1001 and each later call adds one. The put() method
 * replaces characters outside letters, digits, dot, underscore, slash and hyphen with underscores,
 * stores the bytes, and returns a URL built from root, so root must be set before any URL is made.
 * Seed look-ups scan their arrays in order and match case-insensitively. The km() method gives
 * great-circle distance on a 6371 km sphere, and within() accepts every provider when no position
 * was given.
 */
final class State {

    /** A patient, keyed by phone number. Row collections hold maps in the wire shape they are served in. */
    static final class User {
        final long id, mmId;
        final String phone;
        String countryCode = "91", name, email, altPhone, dob, img, regType, fcm, firebaseId, loginOtp, mmToken;
        Integer genderId;
        boolean registered;
        final List<Map<String, Object>> addresses = new ArrayList<>(), orders = new ArrayList<>(), records = new ArrayList<>(),
                notifications = new ArrayList<>(), contacts = new ArrayList<>(), referrals = new ArrayList<>(),
                calls = new ArrayList<>(), family = new ArrayList<>(), ptps = new ArrayList<>();
        final Set<Long> tags = new LinkedHashSet<>();
        Map<String, Object> vaccination;

        User(long id, String phone) {
            this.id = id;
            this.mmId = id + 700000;
            this.phone = phone;
        }
    }

    final JsonObject seed;
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> tokens = new HashMap<>();              // token -> phone
    final Map<String, String[]> otps = new HashMap<>();              // phone -> {otp, expiry millis}
    final Map<String, List<String>> sms = new LinkedHashMap<>();     // phone -> texts sent to it
    final Map<String, byte[]> objects = new LinkedHashMap<>();       // "<bucket>/<key>" -> bytes
    final Map<String, String> objectTypes = new HashMap<>();
    final Map<String, Map<String, Object>> consults = new LinkedHashMap<>(); // by consult code
    final Map<String, String> orderToConsult = new HashMap<>();     // payment order id -> consult code
    final List<Map<String, Object>> payments = new ArrayList<>(), invites = new ArrayList<>(), media = new ArrayList<>();
    final List<JsonObject> partners = new ArrayList<>(), doctors = new ArrayList<>(), tags = new ArrayList<>();
    final Map<Long, Long> doctorViews = new HashMap<>();
    final String awsAccess = "AKSTANDIN" + hex(6).toUpperCase(Locale.ROOT), awsSecret = hex(20), bucket;
    long nextId = 1000;
    long clockSkew;                                                  // how far the server's clock is from the device's
    String root;

    static final SecureRandom RANDOM = new SecureRandom();

    State(String seedPath) throws Exception {
        seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement e : seed.getAsJsonArray("partners")) partners.add(e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("doctors")) doctors.add(e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("profileTags")) tags.add(e.getAsJsonObject());
        bucket = seed.getAsJsonObject("aws").get("bucket").getAsString();
    }

    long id() {
        return ++nextId;
    }

    User user(String phone) {
        return phone == null ? null : users.get(digits(phone));
    }

    User userById(long id) {
        for (User u : users.values()) if (u.id == id) return u;
        return null;
    }

    /** Issues a new token for the user; every issued token stays valid while the server runs. */
    String issue(User u) {
        String t = hex(24);
        tokens.put(t, u.phone);
        return t;
    }

    static String b64(String s) {
        return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }

    void sendSms(String phone, String text) {
        sms.computeIfAbsent(digits(phone), k -> new ArrayList<>()).add(text);
    }

    void notify(User u, String title, String body) {
        u.notifications.add(0, m("id", id(), "userId", u.id, "applicationId", 1, "title", title, "body", body,
                "createdOn", now(), "read", false, "active", true));
    }

    /** Stores an object and answers the URL that serves it back (path-style S3 under the root). */
    String put(String key, byte[] bytes, String type) {
        key = key.replaceAll("[^A-Za-z0-9._/-]", "_");
        objects.put(bucket + "/" + key, bytes);
        objectTypes.put(bucket + "/" + key, type);
        return url(key);
    }

    String url(String key) {
        return key == null ? null : root + "s3/" + bucket + "/" + key;
    }

    // ---- seed look-ups ----

    JsonArray list(String name) {
        return seed.getAsJsonArray(name);
    }

    JsonObject find(String list, String key, String value) {
        if (value == null) return null;
        for (JsonElement e : seed.getAsJsonArray(list)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && o.get(key).getAsString().equalsIgnoreCase(value)) return o;
        }
        return null;
    }

    String cityName(JsonObject o) {
        JsonObject c = find("cities", "id", s(o, "cityId"));
        return c == null ? null : s(c, "name");
    }

    JsonObject partner(String id) {
        for (JsonObject p : partners) if (s(p, "id").equalsIgnoreCase(id)) return p;
        for (JsonObject d : doctors) if (s(d, "partnerId").equalsIgnoreCase(id) || s(d, "userId").equals(id)) return d;
        return null;
    }

    JsonObject doctor(long userId) {
        for (JsonObject d : doctors) if (d.get("userId").getAsLong() == userId) return d;
        return null;
    }

    /** Partners and doctors as one searchable list; doctors are partners of the e-consult type. */
    List<JsonObject> providers() {
        List<JsonObject> all = new ArrayList<>(partners);
        for (JsonObject d : doctors) {
            JsonObject p = d.deepCopy();
            p.addProperty("id", s(d, "partnerId"));
            p.addProperty("typeId", 14);
            all.add(p);
        }
        return all;
    }

    static boolean isDoctor(JsonObject p) {
        return p.has("specialityId");
    }

    String typeName(JsonObject p) {
        JsonObject t = find("partnerTypes", "id", s(p, "typeId"));
        return t == null ? null : s(t, "name");
    }

    boolean matches(JsonObject p, String query) {
        if (query == null || query.trim().isEmpty()) return true;
        JsonObject spec = find("specialities", "id", s(p, "specialityId"));
        String text = String.join(" ", s(p, "name"), s(p, "company"), s(p, "area"), typeName(p), spec == null ? "" : s(spec, "name"));
        return text.toLowerCase(Locale.ROOT).contains(query.trim().toLowerCase(Locale.ROOT));
    }

    /** Distance in km from the given position, or null when no position was given. */
    static Double km(JsonObject p, String lat, String lng) {
        Double la = num(lat), ln = num(lng);
        if (la == null || ln == null) return null;
        double dLat = Math.toRadians(p.get("lat").getAsDouble() - la), dLng = Math.toRadians(p.get("lng").getAsDouble() - ln);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(la)) * Math.cos(Math.toRadians(p.get("lat").getAsDouble())) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    static boolean within(Double km, String min, String max) {
        if (km == null) return true;
        Double lo = num(min), hi = num(max);
        return (lo == null || km >= lo) && (hi == null || km <= hi);
    }

    // ---- small helpers ----

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    static String s(JsonObject o, String... keys) {
        if (o == null) return null;
        for (String k : keys) if (o.has(k) && !o.get(k).isJsonNull()) {
            JsonElement e = o.get(k);
            return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }
        return null;
    }

    static Double num(String v) {
        try {
            return v == null || v.trim().isEmpty() ? null : Double.valueOf(v.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static Long lng(String v) {
        Double d = num(v);
        return d == null ? null : d.longValue();
    }

    static String digits(String v) {
        return v == null ? "" : v.replaceAll("\\D", "");
    }

    static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    /** The server's date format: "yyyy-MM-dd HH:mm:ss", date and time split by a space. */
    static String now() {
        return fmt(new Date());
    }

    static String fmt(Date d) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(d);
    }

    static String iso(String serverDate) {
        try {
            Date d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(serverDate);
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.US).format(d);
        } catch (Exception e) {
            return null;
        }
    }

    /** Reads a day in the forms the app sends (yyyy-MM-dd, dd/MM/yyyy, dd-MM-yyyy); null if none fits. */
    static Date day(String v) {
        if (v == null) return null;
        for (String p : new String[]{"yyyy-MM-dd", "dd/MM/yyyy", "dd-MM-yyyy"}) {
            try {
                SimpleDateFormat f = new SimpleDateFormat(p, Locale.US);
                f.setLenient(false);
                return f.parse(v.trim().split("\\s+")[0]);
            } catch (Exception ignored) {
            }
        }
        return null;
    }
}
