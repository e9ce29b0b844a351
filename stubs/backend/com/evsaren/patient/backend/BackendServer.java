// A stand-in for the app's server, which can't be had here: a small HTTP server on the loopback address that
// serves APIInterface's paths under the roots of the server address contract (patientapi/, healthapp/,
// medimetry/, s3/), keeps its state in memory and computes every answer from that state and the request.
package com.evsaren.patient.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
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
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public final class BackendServer {

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    record Route(String method, Pattern pattern, Handler handler) {
    }

    /** A complete answer: status, content type, body and extra headers. */
    record Reply(int code, String type, byte[] body, Map<String, String> headers) {
        static Reply json(int code, Object body) {
            return new Reply(code, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8), Map.of());
        }
    }

    static final class HttpError extends RuntimeException {
        final int code;

        HttpError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final List<Route> ROUTES = new ArrayList<>();
    private static HttpServer server;
    static State state;

    static {
        on("GET", "s3/([^/]+)/(.+)", BackendServer::getObject);
        on("HEAD", "s3/([^/]+)/(.+)", BackendServer::getObject);
        on("PUT", "s3/([^/]+)/(.+)", BackendServer::putObject);
        PatientApi.register();
        HealthApi.register();
    }

    private BackendServer() {
    }

    /**
     * Starts the server on a free port of the loopback address with fresh state from the seed file
     * (system property {@code evsaren.seed}, default {@code stubs/backend/seed.json}), sets the system
     * property {@code evsaren.server} to its root URL and answers that URL.
     */
    public static synchronized String start() throws Exception {
        if (server != null) return state.root;
        State s = new State(System.getProperty("evsaren.seed", "stubs/backend/seed.json"));
        HttpServer h = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        s.root = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + h.getAddress().getPort() + "/";
        placeholders(s);
        h.createContext("/", BackendServer::exchange);
        h.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        }));
        h.start();
        state = s;
        server = h;
        System.setProperty("evsaren.server", s.root);
        return s.root;
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
        state = null;
    }

    /** The root URL of the running server (ends with "/"), or null when it is stopped. */
    public static String root() {
        return state == null ? null : state.root;
    }

    /** The texts the server has "sent by SMS" to a phone number, oldest first. */
    public static synchronized List<String> sms(String phone) {
        synchronized (state) {
            return new ArrayList<>(state.sms.getOrDefault(State.digits(phone), Collections.emptyList()));
        }
    }

    /** The last OTP the server generated and sent to a phone number, as its SMS delivers it; null if none. */
    public static String otp(String phone) {
        List<String> texts = sms(phone);
        for (int i = texts.size() - 1; i >= 0; i--) {
            Matcher m = Pattern.compile("code is: (\\d{6})").matcher(texts.get(i));
            if (m.find()) return m.group(1);
        }
        return null;
    }

    /** The calls the server has logged for the patient of that phone number: the partner ids called, oldest first. */
    public static List<String> calls(String phone) {
        synchronized (state) {
            List<String> ids = new ArrayList<>();
            State.User u = state.user(phone);
            if (u != null) for (Map<String, Object> c : u.calls) ids.add(String.valueOf(c.get("partnerId")));
            return ids;
        }
    }

    /**
     * The push keys the server holds for the user of that phone number: the one the app sent to
     * "v1.0/fcm" and the Firebase id of "check-and-update-firebaseid" (null where none came).
     */
    public static String[] pushKeys(String phone) {
        synchronized (state) {
            State.User u = state.user(phone);
            return u == null ? null : new String[]{u.fcm, u.firebaseId};
        }
    }

    /** Publishes a new app version, as the server's operators would on a release. */
    public static void publishAppVersion(String version, boolean forceUpdate) {
        synchronized (state) {
            state.seed.getAsJsonObject("app").addProperty("app_version", version);
            state.seed.getAsJsonObject("app").addProperty("force_update", forceUpdate);
        }
    }

    /**
     * A doctor shares a prescription image with the patient of that phone number, as the doctors' side of
     * the server would; answers the share id (the app's links carry it Base64-encoded).
     */
    public static String sharePrescription(String phone, String doctorName, String doctorNumber, byte[] image, String... partnerIds) {
        synchronized (state) {
            State.User u = state.user(phone);
            if (u == null) throw new IllegalArgumentException("no user with phone " + phone);
            return PatientApi.sharePrescription(u, doctorName, doctorNumber, image, null, partnerIds);
        }
    }

    /** As {@link #sharePrescription(String, String, String, byte[], String...)}, with the doctor's recorded advice. */
    public static String sharePrescription(String phone, String doctorName, String doctorNumber, byte[] image, byte[] audio, String... partnerIds) {
        synchronized (state) {
            State.User u = state.user(phone);
            if (u == null) throw new IllegalArgumentException("no user with phone " + phone);
            return PatientApi.sharePrescription(u, doctorName, doctorNumber, image, audio, partnerIds);
        }
    }

    /**
     * A doctor or lab files a record for the patient of that phone number (type and source as HealthcareData names
     * them, e.g. AUDIO_HEALTH_RECORD and ECONSULT_PRESCRIPTION), as the providers' side of the server would; the
     * file is stored and served back by the record's path. Answers the record id.
     */
    public static String fileHealthRecord(String phone, String type, String source, String name, byte[] data, String contentType) {
        synchronized (state) {
            State.User u = state.user(phone);
            if (u == null) throw new IllegalArgumentException("no user with phone " + phone);
            return HealthApi.fileRecord(u, type, source, name, data, contentType);
        }
    }

    /** The health records the server keeps for the patient of that phone number, newest first (copies). */
    public static List<Map<String, Object>> healthRecords(String phone) {
        synchronized (state) {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> r : state.user(phone).records) out.add(0, new LinkedHashMap<>(r));
            return out;
        }
    }

    /** The notifications the server keeps for the patient of that phone number, newest first (copies). */
    public static List<Map<String, Object>> notifications(String phone) {
        synchronized (state) {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> n : state.user(phone).notifications) out.add(new LinkedHashMap<>(n));
            return out;
        }
    }

    /** The orders the patient of that phone number has placed or been shared, newest first (copies). */
    public static List<Map<String, Object>> orders(String phone) {
        synchronized (state) {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> o : PatientApi.orders(state.user(phone))) out.add(new LinkedHashMap<>(o));
            return out;
        }
    }

    /** The patient's saved (active) addresses as the server keeps them (copies). */
    public static List<Map<String, Object>> addresses(String phone) {
        synchronized (state) {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> a : PatientApi.active(state.user(phone).addresses)) out.add(new LinkedHashMap<>(a));
            return out;
        }
    }

    /** The bytes the server serves at that URL of its S3 store, or null when it has none there. */
    public static byte[] object(String url) {
        synchronized (state) {
            String prefix = state.root + "s3/";
            return url != null && url.startsWith(prefix) ? state.objects.get(url.substring(prefix.length())) : null;
        }
    }

    /**
     * The doctor confirms the latest paid e-consult of the patient of that phone number for the given
     * time, as the doctors' side of the server would; answers the FCM data message the server sends the
     * patient for it ("ConfirmedEconsultMessage").
     */
    public static Map<String, String> confirmConsult(String phone, long atMillis) {
        synchronized (state) {
            State.User u = state.user(phone);
            if (u == null) throw new IllegalArgumentException("no user with phone " + phone);
            return HealthApi.confirm(u, atMillis);
        }
    }

    /** The doctor starts the video call of a paid e-consult; answers the FCM data message of the call. */
    public static Map<String, String> videoCall(String consultCode) {
        synchronized (state) {
            return HealthApi.call(consultCode);
        }
    }

    /** Sets the server's clock that far (ms) from the device's, as current-server-time reports it. */
    public static void skewClock(long millis) {
        synchronized (state) {
            state.clockSkew = millis;
        }
    }

    static void on(String method, String regex, Handler h) {
        ROUTES.add(new Route(method, Pattern.compile(regex), h));
    }

    private static void exchange(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Req r = new Req(ex);
            reply = dispatch(r);
        } catch (HttpError e) {
            reply = Reply.json(e.code, State.m("status", false, "message", e.getMessage(), "timestamp", now()));
        } catch (Exception e) {
            reply = Reply.json(500, State.m("status", false, "message", String.valueOf(e), "timestamp", now()));
        }
        reply.headers().forEach((k, v) -> ex.getResponseHeaders().add(k, v));
        if (reply.type() != null) ex.getResponseHeaders().set("Content-Type", reply.type());
        boolean empty = reply.body() == null || "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(reply.code(), empty ? -1 : reply.body().length);
        if (!empty) try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body());
        }
        ex.close();
    }

    private static Reply dispatch(Req r) throws Exception {
        for (Route route : ROUTES) {
            Matcher m = route.pattern().matcher(r.path);
            if (route.method().equals(r.method) && m.matches()) {
                r.m = m;
                Object out;
                synchronized (state) {
                    out = route.handler().handle(r);
                }
                if (out instanceof Reply) return (Reply) out;
                if (out == null) return new Reply(200, null, null, Map.of());
                if (out instanceof String || out instanceof Number)
                    return new Reply(200, "text/plain; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8), Map.of());
                return Reply.json(200, out);
            }
        }
        throw new HttpError(404, "No such path: " + r.method + " /" + r.path);
    }

    static double now() {
        return System.currentTimeMillis() / 1000.0;
    }

    // ---- S3, path-style: /s3/<bucket>/<key> ----

    private static Object getObject(Req r) throws Exception {
        String name = r.p(1) + "/" + r.p(2);
        byte[] b = state.objects.get(name);
        if (b == null) return new Reply(404, "application/xml",
                ("<Error><Code>NoSuchKey</Code><Key>" + r.p(2) + "</Key></Error>").getBytes(StandardCharsets.UTF_8), Map.of());
        Map<String, String> h = new LinkedHashMap<>(Map.of("ETag", etag(b), "Accept-Ranges", "bytes"));
        Matcher range = Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(String.valueOf(r.header("Range")));
        if (range.matches() && Integer.parseInt(range.group(1)) < b.length) {
            int from = Integer.parseInt(range.group(1));
            int to = range.group(2).isEmpty() ? b.length - 1 : Math.min(b.length - 1, Integer.parseInt(range.group(2)));
            h.put("Content-Range", "bytes " + from + "-" + to + "/" + b.length);
            byte[] part = new byte[to - from + 1];
            System.arraycopy(b, from, part, 0, part.length);
            return new Reply(206, state.objectTypes.get(name), part, h);
        }
        return new Reply(200, state.objectTypes.get(name), b, h);
    }

    private static Object putObject(Req r) throws Exception {
        if (!r.bucketOk(r.p(1))) throw new HttpError(404, "NoSuchBucket");
        byte[] b = r.body;
        String sha = r.header("x-amz-content-sha256");
        if (sha != null && sha.startsWith("STREAMING-")) b = unchunk(b);  // aws-chunked upload
        state.put(r.p(2), b, r.header("Content-Type"));
        return new Reply(200, null, null, Map.of("ETag", etag(b)));
    }

    private static byte[] unchunk(byte[] in) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int i = 0;
        while (i < in.length) {
            int eol = indexOf(in, "\r\n".getBytes(StandardCharsets.US_ASCII), i);
            int size = Integer.parseInt(new String(in, i, eol - i, StandardCharsets.US_ASCII).split(";")[0].trim(), 16);
            if (size == 0) break;
            out.write(in, eol + 2, size);
            i = eol + 2 + size + 2;
        }
        return out.toByteArray();
    }

    static String etag(byte[] b) throws Exception {
        StringBuilder sb = new StringBuilder("\"");
        for (byte x : MessageDigest.getInstance("MD5").digest(b)) sb.append(String.format("%02x", x));
        return sb.append('"').toString();
    }

    static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** Fills the S3 store with the seed's pictures (a plain coloured square each) and audio (a short silence). */
    private static void placeholders(State s) throws IOException {
        List<String> keys = new ArrayList<>();
        for (String list : new String[]{"partnerTypes", "specialities", "banners", "doctors"})
            for (JsonElement e : s.list(list)) {
                JsonObject o = e.getAsJsonObject();
                for (String k : new String[]{"icon", "key", "picture", "bioAudio"}) if (o.has(k)) keys.add(o.get(k).getAsString());
            }
        for (String key : keys) {
            if (key.endsWith(".png")) {
                BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
                Color c = Color.getHSBColor((key.hashCode() & 0xff) / 255f, 0.5f, 0.85f);
                for (int x = 0; x < 48; x++) for (int y = 0; y < 48; y++) img.setRGB(x, y, c.getRGB());
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(img, "png", png);
                s.put(key, png.toByteArray(), "image/png");
            } else {
                s.put(key, silence(), "audio/wav");
            }
        }
    }

    private static byte[] silence() {
        int samples = 8000;
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44 + samples).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples);
        for (int i = 0; i < samples; i++) b.put((byte) 128);
        return b.array();
    }

    /** One request: path (without the leading "/", trimmed), query, headers, body and what they parse into. */
    static final class Req {
        final String method, path;
        final Map<String, String> query;
        final HttpExchange ex;
        final byte[] body;
        Matcher m;
        private Map<String, Part> parts;

        record Part(String name, String filename, String type, byte[] data) {
            String text() {
                return new String(data, StandardCharsets.UTF_8);
            }
        }

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getPath().substring(1).trim();
            query = decode(ex.getRequestURI().getRawQuery());
            try (InputStream in = ex.getRequestBody()) {
                body = in.readAllBytes();
            }
        }

        String p(int group) {
            return m.group(group);
        }

        String q(String name) {
            return query.get(name);
        }

        String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        boolean bucketOk(String bucket) {
            return state.bucket.equals(bucket);
        }

        Map<String, String> form() {
            return decode(new String(body, StandardCharsets.UTF_8));
        }

        JsonObject json() {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (text.isEmpty()) return new JsonObject();
            JsonElement e = JsonParser.parseString(text);
            if (!e.isJsonObject()) throw new HttpError(400, "A JSON object was expected");
            return e.getAsJsonObject();
        }

        /** The multipart/form-data parts by name. */
        Map<String, Part> parts() {
            if (parts != null) return parts;
            parts = new LinkedHashMap<>();
            String type = String.valueOf(header("Content-Type"));
            Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
            if (!type.startsWith("multipart/") || !bm.find()) throw new HttpError(400, "A multipart body was expected");
            byte[] delim = ("--" + bm.group(1)).getBytes(StandardCharsets.US_ASCII);
            byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.US_ASCII);
            int at = indexOf(body, delim, 0);
            while (at >= 0) {
                int start = at + delim.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
                int headEnd = indexOf(body, crlf2, start);
                int next = indexOf(body, delim, headEnd);
                if (headEnd < 0 || next < 0) break;
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                byte[] data = new byte[Math.max(0, next - 2 - (headEnd + 4))];
                System.arraycopy(body, headEnd + 4, data, 0, data.length);
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
                Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
                Matcher ct = Pattern.compile("(?i)content-type:\\s*([^\\r\\n]+)").matcher(head);
                if (name.find()) parts.put(name.group(1), new Part(name.group(1), file.find() ? file.group(1) : null,
                        ct.find() ? ct.group(1).trim() : null, data));
                at = next;
            }
            return parts;
        }

        String part(String name) {
            Part p = parts().get(name);
            return p == null ? null : p.text().trim();
        }

        /** The first part that carries a file, or null. */
        Part file() {
            for (Part p : parts().values()) if (p.filename() != null) return p;
            return null;
        }

        /** The user whose token the Authorization header carries ("Bearer " optional); 401 for any other token. */
        State.User user() {
            String auth = header("Authorization");
            String token = auth == null ? null : auth.replaceFirst("(?i)^bearer\\s+", "").trim();
            State.User u = token == null ? null : state.user(state.tokens.get(token));
            if (u == null) throw new HttpError(401, "Unauthorized");
            return u;
        }

        /** The token's user, who must be the one the request names (403 otherwise). */
        State.User user(String userId) {
            State.User u = user();
            if (userId != null && !userId.equals("null") && !State.digits(userId).equals(String.valueOf(u.id)))
                throw new HttpError(403, "Forbidden");
            return u;
        }

        private static Map<String, String> decode(String raw) {
            Map<String, String> map = new LinkedHashMap<>();
            if (raw == null || raw.isEmpty()) return map;
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
                map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
            return map;
        }
    }
}
