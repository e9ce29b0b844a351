// A stand-in for the app's server, which can't be had here: the "patientapi/" root (APIInterface's v1.0/ and
// v1.1/ paths, the MetamugClient side): app version, OTP sign-in, user, profile, addresses, partners, orders,
// shared prescriptions. Answers use the {status, message, timestamp, data} wrappers of the app's Parameters/.
package com.evsaren.patient.backend;

import static com.evsaren.patient.backend.BackendServer.on;
import static com.evsaren.patient.backend.BackendServer.state;
import static com.evsaren.patient.backend.State.m;
import static com.evsaren.patient.backend.State.s;

import com.evsaren.patient.backend.BackendServer.HttpError;
import com.evsaren.patient.backend.BackendServer.Req;
import com.evsaren.patient.backend.State.User;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

final class PatientApi {

    private static final String V = "patientapi/v1\\.0/";

    static void register() {
        on("GET", V + "app", r -> ok("App details", List.of(app())));
        on("GET", V + "otp", PatientApi::sendOtp);
        on("POST", V + "otp", PatientApi::verifyOtp);
        on("PUT", V + "user", PatientApi::refreshToken);
        on("POST", V + "user", PatientApi::registerUser);
        on("GET", V + "user", r -> details(r.user()));
        on("POST", V + "user/1", PatientApi::profile);
        on("POST", V + "fcm", r -> {
            r.user().fcm = r.form().get("firebaseKey");
            return ok("Firebase key updated", null);
        });
        on("GET", V + "info", PatientApi::info);
        on("GET", "patientapi/v1\\.1/info", r -> ok("Services", m("service", services())));
        on("GET", V + "address", r -> active(r.user().addresses).isEmpty() ? fail("No address found") : ok("Addresses", active(r.user().addresses)));
        on("GET", V + "address/(\\d+)", r -> address(r.user(), Long.parseLong(r.p(1))));
        on("POST", V + "address", r -> saveAddress(r, null));
        on("POST", V + "address/(\\d+)", r -> saveAddress(r, Long.valueOf(r.p(1))));
        on("GET", V + "partner", PatientApi::partners);
        on("GET", V + "partner/([^/]+)", PatientApi::partner);
        on("POST", V + "call/([^/]+)", PatientApi::logCall);
        on("GET", V + "search", PatientApi::search);
        on("POST", V + "order", PatientApi::placeOrder);
        on("PUT", V + "order", PatientApi::repeatOrder);
        on("GET", V + "order", r -> ok("Orders", page(r, orders(r.user()))));
        on("GET", V + "order/(\\d+)", PatientApi::order);
        on("GET", V + "ptp", r -> ok("Shared prescriptions", page(r, r.user().ptps)));
        on("GET", V + "ptp/([^/]+)", PatientApi::ptp);
        on("GET", V + "file", PatientApi::files);
        on("GET", V + "youtube", r -> {
            r.user();
            return ok("Videos", state.list("videos"));
        });
        on("POST", V + "refer", PatientApi::refer);
    }

    static Map<String, Object> ok(String message, Object data) {
        return m("status", true, "message", message, "timestamp", BackendServer.now(), "data", data);
    }

    static Map<String, Object> fail(String message) {
        return m("status", false, "message", message, "timestamp", BackendServer.now(), "data", List.of());
    }

    private static Map<String, Object> app() {
        Map<String, Object> a = new java.util.LinkedHashMap<>(state.seed.getAsJsonObject("app").asMap());
        a.put("active", true);
        a.put("api_base_url", state.root + "patientapi/");
        return a;
    }

    // ---- sign-in ----

    private static Object sendOtp(Req r) {
        String phone = State.digits(r.q("phone")), cc = r.q("countryCode") == null ? "91" : State.digits(r.q("countryCode"));
        boolean valid = cc.equals("91") ? phone.matches("[1-9]\\d{9}") : phone.matches("[1-9]\\d{5,13}");
        if (!valid) return fail("Please enter a valid mobile number");
        String otp = String.format("%06d", State.RANDOM.nextInt(1_000_000));
        state.otps.put(phone, new String[]{otp, String.valueOf(System.currentTimeMillis() + 10 * 60_000), cc});
        state.sendSms(phone, "<#> Your EvsaRen code is: " + otp);
        return ok("OTP sent to +" + cc + " " + phone, List.of());
    }

    private static Object verifyOtp(Req r) {
        Map<String, String> f = r.form();
        String phone = State.digits(f.get("phone")), otp = String.valueOf(f.get("otp")).trim();
        String[] sent = state.otps.get(phone);
        if (sent == null || Long.parseLong(sent[1]) < System.currentTimeMillis()) return fail("OTP has expired, please request a new one");
        if (!sent[0].equals(otp)) return fail("Invalid OTP, please try again");
        state.otps.remove(phone);
        User u = state.users.computeIfAbsent(phone, p -> new User(state.id(), p));
        u.countryCode = sent[2];
        if (f.get("firebaseKey") != null) u.fcm = f.get("firebaseKey");
        u.loginOtp = otp;
        String token = state.issue(u), token64 = State.b64(token);
        state.tokens.put(token64, u.phone);
        JsonObject aws = state.seed.getAsJsonObject("aws");
        return ok("OTP verified", List.of(m("token_Access", token, "token_Access_Base64", token64, "token_type", "Bearer",
                "expires_at", State.fmt(new Date(System.currentTimeMillis() + 30L * 86_400_000)), "phone", u.phone, "otp", otp,
                "isValid", true, "configuration", m("sqsAccessKey", state.awsAccess, "sqsSecretKey", state.awsSecret,
                        "s3BucketName", state.bucket, "sqsRegion", s(aws, "region")))));
    }

    private static Object refreshToken(Req r) {
        User u = r.user();
        String token = state.issue(u), token64 = State.b64(token);
        state.tokens.put(token64, u.phone);
        return ok("Token refreshed", List.of(m("isActiveUser", true, "isRegistered", u.registered, "isMobileVerified", true,
                "token", token, "token_Base64", token64)));
    }

    private static Object registerUser(Req r) {
        User u = r.user();
        Map<String, String> f = r.form();
        String name = String.valueOf(f.get("name")).trim(), email = String.valueOf(f.get("email")).trim();
        if (f.get("phone") != null && !State.digits(f.get("phone")).equals(u.phone)) return fail("Phone number does not match the signed-in user");
        if (!name.matches("[A-Za-z][A-Za-z ]*")) return fail("Please enter a valid name");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[A-Za-z]{2,}")) return fail("Please enter a valid email address");
        boolean first = !u.registered;
        u.name = name;
        u.email = email;
        u.regType = f.get("reg_type");
        u.registered = true;
        if (first) state.notify(u, "Welcome to EvsaRen", "Hello " + name + ", your account is ready.");
        return m("status", true, "message", first ? "User registered successfully" : "User details updated", "timestamp", BackendServer.now());
    }

    static Object details(User u) {
        if (!u.registered) return fail("User is not registered");
        List<Map<String, Object>> addresses = active(u.addresses);
        return ok("User details", List.of(m("patient_name", u.name, "patient_email", u.email, "mobile_number", u.phone,
                "alternate_phone", u.altPhone, "img", u.img, "date_of_birth", u.dob == null ? "0000-00-00" : u.dob, "gender_id", u.genderId,
                "address", addresses.isEmpty() ? null : addresses.get(0))));
    }

    private static Object profile(Req r) {
        User u = r.user();
        JsonObject o = JsonParser.parseString(r.part("jsonObj") == null ? "{}" : r.part("jsonObj")).getAsJsonObject();
        String name = s(o, "patient_name"), email = s(o, "patient_email"), dob = s(o, "dob"), gender = s(o, "gender");
        if (name != null && !name.trim().isEmpty()) u.name = name.trim();
        if (email != null && !email.trim().isEmpty()) u.email = email.trim();
        if (s(o, "alternate_number") != null) u.altPhone = State.digits(s(o, "alternate_number"));
        if (State.day(dob) != null) u.dob = new java.text.SimpleDateFormat("yyyy-MM-dd", Locale.US).format(State.day(dob));
        if (gender != null) u.genderId = gender.matches("\\d+") ? Integer.parseInt(gender)
                : gender.equalsIgnoreCase("male") ? 1 : gender.equalsIgnoreCase("female") ? 2 : 3;
        BackendServer.Req.Part file = r.file();
        if (file != null) u.img = state.put("wrx_patient_profile/" + u.id + "/" + state.id() + "-" + file.filename(), file.data(), file.type());
        List<Map<String, Object>> addresses = active(u.addresses);
        Map<String, Object> answer = ok("Profile updated", List.of(m("path", u.img, "patient_id", String.valueOf(u.id),
                "address_id", addresses.isEmpty() ? null : addresses.get(0).get("id"))));
        answer.putAll(m("patient_name", u.name, "patient_email", u.email, "gender", u.genderId == null ? null : String.valueOf(u.genderId), "dob", u.dob,
                "alternate_number", u.altPhone));
        return answer;
    }

    // ---- reference data ----

    private static Object info(Req r) {
        String on = r.q("infoOn") == null ? "" : r.q("infoOn").toLowerCase(Locale.ROOT);
        List<Object> cities = new ArrayList<>(), states = new ArrayList<>();
        for (JsonElement e : state.list("cities")) {
            JsonObject c = e.getAsJsonObject();
            cities.add(m("city_name", s(c, "name"), "state_country_id", c.get("stateId").getAsInt(), "id", c.get("id").getAsInt()));
        }
        for (JsonElement e : state.list("states"))
            states.add(m("id", e.getAsJsonObject().get("id").getAsInt(), "state_name", s(e.getAsJsonObject(), "name")));
        if (on.equals("city")) return ok("Cities", m("city", cities));
        if (on.equals("state")) return ok("States", m("state", states));
        return ok("Cities and states", m("city", cities, "state", states));
    }

    static List<Object> services() {
        List<Object> list = new ArrayList<>();
        for (JsonElement e : state.list("partnerTypes")) {
            JsonObject t = e.getAsJsonObject();
            boolean doctor = t.has("econsult") && t.get("econsult").getAsBoolean();
            list.add(m("partnerTypeCD", t.get("id").getAsInt(), "service", doctor ? "doctor" : "partner", "service_id", t.get("id").getAsInt(),
                    "service_img", state.url(s(t, "icon")), "service_name", s(t, "name"), "sortNumber", t.get("sort").getAsInt(),
                    "typeName", s(t, "typeCode")));
        }
        return list;
    }

    // ---- addresses ----

    static List<Map<String, Object>> active(List<Map<String, Object>> rows) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : rows) if (!Boolean.FALSE.equals(row.get("active"))) out.add(row);
        return out;
    }

    private static Object address(User u, long id) {
        for (Map<String, Object> a : active(u.addresses)) if (((Number) a.get("id")).longValue() == id) return ok("Address", List.of(a));
        return fail("Address not found");
    }

    private static Object saveAddress(Req r, Long id) {
        User u = r.user();
        JsonObject o = JsonParser.parseString(r.part("jsonObj") == null ? "{}" : r.part("jsonObj")).getAsJsonObject();
        String line1 = s(o, "addressLine1"), city = s(o, "city");
        if (line1 == null || line1.trim().isEmpty() || city == null) return m("status", false, "message", "Address line and city are required",
                "timestamp", BackendServer.now());
        Map<String, Object> a = null;
        for (Map<String, Object> row : active(u.addresses)) if (id != null && ((Number) row.get("id")).longValue() == id) a = row;
        if (id != null && a == null) return m("status", false, "message", "Address not found", "timestamp", BackendServer.now());
        if (a == null) {
            a = m("id", (int) state.id(), "active", true, "created_on", System.currentTimeMillis(), "created_by_id", (int) u.id);
            u.addresses.add(a);
        }
        JsonObject known = city.matches("\\d+") ? state.find("cities", "id", city) : state.find("cities", "name", city);
        a.putAll(m("line_1", line1.trim(), "line_2", s(o, "addressLine2"), "landmark", s(o, "landmark"),
                "pincode", s(o, "pincode"), "address_type", s(o, "addressType"),
                "city", known == null ? city : s(known, "name"), "city_id", known == null ? null : s(known, "id"),
                "state_country_id", s(o, "state"),
                "lat", State.num(s(o, "lat")), "lng", State.num(s(o, "lng")), "modified_on", State.now(), "modified_by_id", String.valueOf(u.id)));
        return m("status", true, "message", id == null ? "Address saved" : "Address updated", "timestamp", BackendServer.now(),
                "data", List.of(m("address_id", a.get("id"))));
    }

    // ---- partners ----

    /** A partner or doctor in the union of the v1.0 partner shapes (PartnerDetailsParameters, DoctorHospitalDetailsParameters). */
    static Map<String, Object> partnerRow(JsonObject p, Double km) {
        boolean doctor = State.isDoctor(p);
        JsonObject st = null;
        JsonObject city = state.find("cities", "id", s(p, "cityId"));
        if (city != null) st = state.find("states", "id", s(city, "stateId"));
        Map<String, Object> address = m("id", Integer.parseInt(State.digits(s(p, doctor ? "partnerId" : "id"))) + (doctor ? 1000 : 0), "addressid", null,
                "line_1", s(p, "line1"), "line_2", s(p, "area"), "landmark", null, "locality", s(p, "area"), "city", state.cityName(p),
                "pincode", s(p, "pincode"), "state_name", st == null ? null : s(st, "name"), "lat", p.get("lat").getAsDouble(),
                "lng", p.get("lng").getAsDouble(), "distance_in_meter", km == null ? null : Math.round(km * 1000.0) * 1.0);
        String id = doctor ? s(p, "partnerId") : s(p, "id");
        return m("partnerId", id, "partner_name", s(p, "name"), "company_name", s(p, "company"), "phone_number", s(p, "phone"),
                "partnerType", state.typeName(p) == null ? "Doctor" : state.typeName(p), "service", doctor ? "doctor" : "partner",
                "address", address, "doctorId", doctor ? s(p, "userId") : null, "clinic_name", s(p, "company"),
                "doctor_name", doctor ? s(p, "name") : null, "contact_number", s(p, "phone"));
    }

    private static Object partners(Req r) {
        r.user();
        String type = r.q("typeName"), service = r.q("service");
        Double radius = State.num(r.q("radius"));
        List<Object[]> found = new ArrayList<>();
        for (JsonObject p : state.providers()) {
            JsonObject t = state.find("partnerTypes", "id", s(p, "typeId"));
            if (type != null && !type.isEmpty() && !(type.equalsIgnoreCase(s(t, "typeCode")) || type.equalsIgnoreCase(s(t, "name")))) continue;
            if (service != null && !service.isEmpty() && service.equalsIgnoreCase("doctor") != State.isDoctor(p)) continue;
            Double km = State.km(p, r.q("lat"), r.q("lng"));
            if (km != null && radius != null && km > radius) continue;
            found.add(new Object[]{km == null ? 0.0 : km, p});
        }
        found.sort(Comparator.comparingDouble(a -> (Double) a[0]));
        List<Object> rows = new ArrayList<>();
        for (Object[] f : found) rows.add(partnerRow((JsonObject) f[1], (Double) f[0]));
        return rows.isEmpty() ? fail("No partners found near you") : ok("Partners", rows);
    }

    private static Object partner(Req r) {
        r.user();
        JsonObject p = state.partner(r.p(1));
        if (p == null) return fail("Partner not found");
        for (JsonObject x : state.providers()) if (s(x, "id").equals(State.isDoctor(p) ? s(p, "partnerId") : s(p, "id"))) p = x;
        return ok("Partner", List.of(partnerRow(p, null)));
    }

    private static Object logCall(Req r) {
        User u = r.user();
        JsonObject p = state.partner(r.p(1));
        if (p == null) return m("status", false, "message", "Partner not found", "timestamp", BackendServer.now());
        u.calls.add(m("partnerId", r.p(1), "service", r.form().get("service"), "number", s(p, "phone"), "on", State.now()));
        return m("status", true, "message", s(p, "phone"), "timestamp", BackendServer.now());
    }

    private static Object search(Req r) {
        r.user();
        String term = r.q("searchTerm"), locality = r.q("locality");
        List<Object> rows = new ArrayList<>();
        for (JsonObject p : state.providers()) {
            if (!state.matches(p, term)) continue;
            String place = locality == null ? "" : locality.toLowerCase(Locale.ROOT);
            if (!place.isEmpty() && !place.contains(String.valueOf(s(p, "area")).toLowerCase(Locale.ROOT))
                    && !place.contains(String.valueOf(state.cityName(p)).toLowerCase(Locale.ROOT))) continue;
            Map<String, Object> row = partnerRow(p, null);
            @SuppressWarnings("unchecked") Map<String, Object> a = (Map<String, Object>) row.get("address");
            rows.add(m("id", row.get("partnerId"), "name", s(p, "name"), "companyName", s(p, "company"), "type", row.get("partnerType"),
                    "service", row.get("service"), "address", m("line_1", a.get("line_1"), "line_2", a.get("line_2"), "area", s(p, "area"),
                            "locality", s(p, "area"), "city", a.get("city"), "city_id", s(p, "cityId"), "pincode", a.get("pincode"), "active", true)));
        }
        return ok(rows.isEmpty() ? "No match found" : "Search results", rows);
    }

    // ---- orders (prescriptions sent to partners) ----

    static List<Map<String, Object>> orders(User u) {
        List<Map<String, Object>> list = new ArrayList<>(u.orders);
        list.sort((a, b) -> Long.compare(((Number) b.get("id")).longValue(), ((Number) a.get("id")).longValue()));
        return list;
    }

    private static List<Map<String, Object>> page(Req r, List<Map<String, Object>> rows) {
        Long limit = State.lng(r.q("limit")), offset = State.lng(r.q("offset"));
        int from = (int) Math.min(rows.size(), offset == null ? 0 : Math.max(0, offset));
        int to = (int) Math.min(rows.size(), limit == null ? rows.size() : from + Math.max(0, limit));
        return rows.subList(from, to);
    }

    /** An order in the union of StoredPrescriptionsDetailsParameters and PrescriptionDetailsParameters. */
    static Map<String, Object> orderRow(long id, User u, String partnerId, String type, String note, Object addressId, String source,
                                        List<String> images, String audio) {
        List<Object> urls = new ArrayList<>();
        for (String url : images) urls.add(m("url", url, "orderSource", source));
        JsonObject p = partnerId == null ? null : state.partner(partnerId);
        return m("id", (int) id, "order_type", type, "patient_note", note, "shared_on", State.now(), "orderSource", source,
                "partner_id", partnerId, "address_id", addressId, "delivered_on", null, "doctor_phone", null,
                "phone_number", p == null ? null : s(p, "phone"), "audio", audio, "prescription_audio", audio,
                "orderSize", images.size(), "prescription", List.of(m("images", urls)), "leadStatus", "NEW", "userId", u.id);
    }

    private static Object placeOrder(Req r) throws Exception {
        User u = r.user();
        String partnerId = r.part("partnerId"), type = r.part("orderType"), addressId = r.part("address_id");
        BackendServer.Req.Part file = r.file();
        if (partnerId == null || state.partner(partnerId) == null || State.isDoctor(state.partner(partnerId)))
            return m("status", false, "message", "Please choose a partner", "timestamp", BackendServer.now());
        if (file == null || file.data().length == 0) return m("status", false, "message", "No prescription attached", "timestamp", BackendServer.now());
        if (!addressOk(u, addressId)) return m("status", false, "message", "Address not found", "timestamp", BackendServer.now());
        long id = state.id();
        List<String> images = new ArrayList<>();
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(file.data()))) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; )
                if (!e.isDirectory()) images.add(state.put("wrx_patient_prescription_images/" + id + "_" + images.size() + "_"
                        + e.getName().replaceAll(".*/", ""), zip.readAllBytes(), "image/jpeg"));
        }
        if (images.isEmpty()) images.add(state.put("wrx_patient_prescription_images/" + id + "_0_" + file.filename(), file.data(), file.type()));
        u.orders.add(orderRow(id, u, partnerId, type, r.part("note"), addressId, "self", images, null));
        state.notify(u, "Prescription sent", "Your prescription was sent to " + s(state.partner(partnerId), "company") + ".");
        return m("status", true, "message", "Prescription sent to the partner", "timestamp", BackendServer.now());
    }

    private static boolean addressOk(User u, String addressId) {
        if (addressId == null || addressId.isEmpty() || addressId.equals("0") || addressId.equals("null")) return true;
        for (Map<String, Object> a : active(u.addresses)) if (String.valueOf(a.get("id")).equals(addressId)) return true;
        return false;
    }

    /** Sends stored orders again (to the same or another partner); orderId holds one id or a list of them. */
    private static Object repeatOrder(Req r) {
        User u = r.user();
        String partnerId = r.part("partnerId"), addressId = r.part("address_id");
        if (partnerId == null || state.partner(partnerId) == null) return m("status", false, "message", "Please choose a partner", "timestamp", BackendServer.now());
        if (!addressOk(u, addressId)) return m("status", false, "message", "Address not found", "timestamp", BackendServer.now());
        int sent = 0;
        for (String id : String.valueOf(r.part("orderId")).split("\\D+")) {
            Map<String, Object> old = find(u.orders, id);
            if (old == null) continue;
            u.orders.add(reorder(u, old, partnerId, r.part("orderType"), r.part("note"), addressId));
            sent++;
        }
        if (sent == 0) return m("status", false, "message", "Order not found", "timestamp", BackendServer.now());
        return m("status", true, "message", sent + " order(s) sent to the partner", "timestamp", BackendServer.now());
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> reorder(User u, Map<String, Object> old, String partnerId, String type, String note, Object addressId) {
        List<String> images = new ArrayList<>();
        for (Map<String, Object> p : (List<Map<String, Object>>) old.get("prescription"))
            for (Map<String, Object> img : (List<Map<String, Object>>) p.get("images")) images.add((String) img.get("url"));
        return orderRow(state.id(), u, partnerId, type == null ? (String) old.get("order_type") : type,
                note == null ? (String) old.get("patient_note") : note, addressId, (String) old.get("orderSource"), images, (String) old.get("audio"));
    }

    static Map<String, Object> find(List<Map<String, Object>> rows, String id) {
        for (Map<String, Object> row : rows) if (id != null && (id.equals(String.valueOf(row.get("id"))) || id.equals(row.get("ptp_id")))) return row;
        return null;
    }

    private static Object order(Req r) {
        Map<String, Object> o = find(r.user().orders, r.p(1));
        return o == null ? fail("Order not found") : ok("Order", List.of(o));
    }

    // ---- prescriptions shared by doctors ----

    static String sharePrescription(User u, String doctorName, String doctorNumber, byte[] image, byte[] audio, String... partnerIds) {
        long id = state.id();
        String url = state.put("ptp_rx_images/" + id + ".jpg", image, "image/jpeg");
        String audioUrl = audio == null ? null : state.put("ptp_audio_recording/" + id + ".mp3", audio, "audio/mpeg");
        List<Object> partners = new ArrayList<>();
        for (String pid : partnerIds) if (state.partner(pid) != null) partners.add(partnerRow(state.partner(pid), null));
        Map<String, Object> order = orderRow(id, u, null, "PICKUP", null, null, "evsaren", List.of(url), audioUrl);
        order.put("doctor_phone", doctorNumber);
        u.orders.add(order);
        u.ptps.add(0, m("ptp_id", String.valueOf(id), "name", doctorName, "doctor_number", doctorNumber, "shared_on", State.now(),
                "orderSource", "evsaren", "audio", audioUrl, "prescription", order.get("prescription"), "partners", partners));
        state.notify(u, "New prescription", doctorName + " shared a prescription with you.");
        return String.valueOf(id);
    }

    private static Object ptp(Req r) {
        User u = r.user();
        String id = r.p(1), decoded = null;
        try {
            decoded = new String(Base64.getDecoder().decode(id), StandardCharsets.UTF_8).trim();
        } catch (IllegalArgumentException ignored) {
        }
        Map<String, Object> p = find(u.ptps, id);
        if (p == null && decoded != null) p = find(u.ptps, decoded);
        return p == null ? fail("Prescription not found") : ok("Prescription", List.of(p));
    }

    private static Object files(Req r) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> p : r.user().ptps)
            rows.add(m("id", Integer.valueOf((String) p.get("ptp_id")), "doctor_name", p.get("name"), "audio", p.get("audio"),
                    "video", List.of(), "shared_on", p.get("shared_on")));
        return ok("Files", page(r, rows));
    }

    // ---- referrals ----

    private static Object refer(Req r) {
        User u = r.user();
        String json = r.part("jsonObj");
        List<String[]> contacts = contacts(json == null ? null : JsonParser.parseString(json));
        if (contacts.isEmpty()) return m("status", false, "message", "No contacts to refer", "timestamp", BackendServer.now());
        for (String[] c : contacts) refer(u, c, "REFER");
        return m("status", true, "message", contacts.size() + " friend(s) referred", "timestamp", BackendServer.now());
    }

    static void refer(User u, String[] contact, String kind) {
        u.referrals.add(m("id", state.id(), "name", contact[0], "phone", contact[1], "type", kind, "on", State.now()));
        String from = u.name == null ? "A friend" : u.name;
        state.sendSms(contact[1], kind.equals("REFER-FOR-VACCINATION") ? from + " invites you to register your family for vaccination on EvsaRen."
                : from + " invites you to EvsaRen, the app for your family's health.");
    }

    /** The {name, phone} pairs in a JSON body, wherever the sender put its contact list. */
    static List<String[]> contacts(JsonElement e) {
        List<String[]> out = new ArrayList<>();
        if (e == null || e.isJsonNull() || e.isJsonPrimitive()) return out;
        if (e.isJsonArray()) {
            for (JsonElement x : (JsonArray) e) out.addAll(contacts(x));
            return out;
        }
        JsonObject o = e.getAsJsonObject();
        String phone = s(o, "phone", "mobileNumber", "contactNumber");
        if (phone != null && !o.has("contactList") && State.digits(phone).length() >= 6)
            out.add(new String[]{s(o, "name", "contactName"), phone.trim()});
        else for (Map.Entry<String, JsonElement> x : o.entrySet()) if (!x.getValue().isJsonPrimitive()) out.addAll(contacts(x.getValue()));
        return out;
    }
}
