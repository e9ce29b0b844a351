// A stand-in for the app's server, which can't be had here: the "healthapp/" root (APIInterface's api/... and
// oauth/token paths, the MetamugClientNew side, and the gotev uploads) and the "medimetry/" root (the
// e-consult patients of getPatientsFromMM). Answers use the field names of the app's DTOs.
package com.evsaren.patient.backend;

import static com.evsaren.patient.backend.BackendServer.on;
import static com.evsaren.patient.backend.BackendServer.state;
import static com.evsaren.patient.backend.State.m;
import static com.evsaren.patient.backend.State.s;

import com.evsaren.patient.backend.BackendServer.HttpError;
import com.evsaren.patient.backend.BackendServer.Reply;
import com.evsaren.patient.backend.BackendServer.Req;
import com.evsaren.patient.backend.State.User;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class HealthApi {

    private static final String A = "healthapp/api/";

    static void register() {
        on("POST", "healthapp/oauth/token", HealthApi::oauthToken);
        on("GET", A + "otp-password-new/([^/]+)/([^/]+)", HealthApi::otpPassword);
        on("GET", A + "patient-public-details", r -> config());
        on("GET", A + "patient-login-with-firebaseid/([^/]+)", HealthApi::login);
        on("GET", A + "patient-login/([^/]+)", r -> {
            User u = r.user();
            if (!State.digits(r.p(1)).equals(u.phone)) throw new HttpError(403, "Forbidden");
            return String.valueOf(u.id);
        });
        on("POST", A + "check-and-update-firebaseid", HealthApi::firebaseId);
        on("GET", A + "current-server-time", r -> {
            r.user();
            long now = System.currentTimeMillis() + state.clockSkew;
            return m("currentDate", State.fmt(new Date(now)), "currentDateMillis", String.valueOf(now));
        });
        on("POST", A + "convert-date-to-epoch", HealthApi::epoch);
        // notifications
        on("POST", A + "retrive-notification/([^/]+)/1", r -> r.user(r.p(1)).notifications);
        on("POST", A + "read-notification", HealthApi::readNotifications);
        on("GET", A + "delete-notification/([^/]+)/([^/]+)/1", r -> {
            User u = r.user(r.p(1));
            if (!u.notifications.removeIf(n -> String.valueOf(n.get("id")).equals(r.p(2)))) throw new HttpError(404, "Notification not found");
            return null;
        });
        // profile tags
        on("GET", A + "all-exclusive-features-patient/1", r -> {
            r.user();
            return tags(null);
        });
        on("GET", A + "all-exclusive-features/text-search-patient/1/(.+)", r -> {
            r.user();
            return tags(r.p(1));
        });
        on("GET", A + "all-exclusive-features/userId-appId/([^/]+)/1", r -> {
            User u = r.user(r.p(1));
            List<Object> mine = new ArrayList<>();
            for (JsonObject t : state.tags) if (u.tags.contains(t.get("id").getAsLong())) mine.add(tag(t));
            return mine;
        });
        on("POST", A + "all-exclusive-features/add-delete-mapping/1", HealthApi::mapTags);
        on("GET", A + "profile-picture/([^/]+)/1", r -> {
            User u = r.user(r.p(1));
            return u.img == null ? "https://profilepicnotfound.com" : u.img;
        });
        // providers and doctors
        on("GET", A + "econsult-speciality", r -> {
            r.user();
            return specialities();
        });
        on("GET", A + "all-exclusive-features-partner/([^/]+)/2", HealthApi::partnerFeatures);
        on("POST", A + "partner-details-parameters/count", r -> count(providers(r)));
        on("POST", A + "partner-details-parameters/1\\.0", HealthApi::providers);
        on("POST", A + "econsultdoctortdetails/count", r -> count(doctors(r)));
        on("POST", A + "econsultdoctortdetails", HealthApi::doctors);
        on("POST", A + "persist-initial-sender-receiver", HealthApi::call);
        on("POST", A + "biography-text-audio", HealthApi::biography);
        // invites and referrals
        on("POST", A + "(referus|referuspartnerconsumer|refer-for-vaccination|inviteproviders)/?(update|updatebulk)?", HealthApi::invite);
        // emergency contacts
        on("GET", A + "all-emergency-contact/([^/]+)", r -> r.user(r.p(1)).contacts);
        on("POST", A + "all-emergency-contact/register/1", HealthApi::registerContacts);
        on("GET", A + "all-emergency-contact/contact/([^/]+)/1", HealthApi::sos);
        // health records and uploads
        on("POST", A + "upload/([^/]+)/([^/]+)", HealthApi::upload);
        on("POST", A + "healthcarerecords/update", HealthApi::saveRecord);
        on("GET", A + "healthcareRecords/([^/]+)", r -> m("healthcareDataList", records(r.user(r.p(1)))));
        // transactions
        on("GET", A + "transaction/([^/]+)", HealthApi::transactions);
        on("POST", A + "patientleadreorder", HealthApi::reorder);
        // vaccination
        on("GET", A + "vaccination/registration", HealthApi::vaccination);
        on("POST", A + "vaccination/registration/createEdit", HealthApi::saveVaccination);
        // e-consults and payments
        on("POST", A + "orderpayment/placeorder", HealthApi::placeOrder);
        on("POST", A + "orderpayment/savepaymentinfo", HealthApi::savePayment);
        on("GET", A + "medimetry/userConsultation/([^/]+)", HealthApi::upcoming);
        on("GET", A + "medimetry/cancelEconsultation/([^/]+)", HealthApi::cancel);
        on("GET", "medimetry/(.*/)?patients", r -> mmPatients(r.user()));
        on("POST", "medimetry/(.*/)?patients", HealthApi::addMmPatient);
    }

    private static Map<String, Object> result(boolean ok, Object message) {
        return m("status", ok ? "success" : "failure", "message", String.valueOf(message));
    }

    // ---- sign-in and session ----

    /** Checks the OTP the user verified on "patientapi/v1.0/otp" and issues the auth token of the "healthapp/" calls. */
    private static Object otpPassword(Req r) {
        User u = state.user(r.p(1));
        if (u == null || u.loginOtp == null || !u.loginOtp.equals(r.p(2))) throw new HttpError(401, "Invalid login or OTP");
        u.loginOtp = null;
        return m("login", u.phone, "token", state.issue(u), "status", "success", "message", "Auth token generated");
    }

    /** Password grant: the password is a token the user holds, which is exchanged for a new one. */
    private static Object oauthToken(Req r) {
        Map<String, String> f = r.form();
        User u = state.user(f.get("username"));
        String password = String.valueOf(f.get("password")).replaceFirst("(?i)^bearer\\s+", "");
        if (u == null || !"password".equals(f.get("grant_type")) || !u.phone.equals(state.tokens.get(password)))
            return Reply.json(401, m("error", "invalid_grant", "error_description", "Bad credentials"));
        return m("access_token", state.issue(u), "refresh_token", state.issue(u));
    }

    private static Object config() {
        List<Object> banners = new ArrayList<>(), types = new ArrayList<>(), relations = new ArrayList<>(), cities = new ArrayList<>();
        for (JsonElement e : state.list("banners")) banners.add(banner(e.getAsJsonObject()));
        for (JsonElement e : state.list("partnerTypes")) {
            JsonObject t = e.getAsJsonObject();
            types.add(m("id", t.get("id").getAsInt(), "name", s(t, "name"), "typeCode", s(t, "typeCode"), "displayName", s(t, "displayName"),
                    "displayNameFormatted", s(t, "displayName").replace(' ', '\n'), "serviceIcon", state.url(s(t, "icon")),
                    "econsultEnabled", t.has("econsult") && t.get("econsult").getAsBoolean(), "sortNumber", t.get("sort").getAsInt()));
        }
        for (JsonElement e : state.list("relations")) relations.add(m("id", e.getAsJsonObject().get("id").getAsInt(), "name", s(e.getAsJsonObject(), "name")));
        for (JsonElement e : state.list("cities"))
            cities.add(m("cityName", s(e.getAsJsonObject(), "name"), "id", s(e.getAsJsonObject(), "id"), "stateCountryId", s(e.getAsJsonObject(), "stateId")));
        return m("adsList", banners, "partnerTypeList", types, "placesApiKey", s(state.seed, "placesApiKey"), "relationshipList", relations,
                "specialityList", specialities(), "cityList", cities);
    }

    private static Map<String, Object> banner(JsonObject b) {
        return m("id", b.get("id").getAsInt(), "url", state.url(s(b, "key")), "module", s(b, "module"));
    }

    private static List<Object> specialities() {
        List<Object> list = new ArrayList<>();
        for (JsonElement e : state.list("specialities")) {
            JsonObject sp = e.getAsJsonObject();
            list.add(m("id", sp.get("id").getAsInt(), "name", s(sp, "name"), "acronyms", s(sp, "acronyms"), "displayName", s(sp, "name"),
                    "displayNameFormatted", s(sp, "name").replace(' ', '\n'), "icon", state.url(s(sp, "icon"))));
        }
        return list;
    }

    /** Signs a registered patient in by number: the user id and the e-consult (MediMetry) token; a plain null for others. */
    private static Object login(Req r) {
        User u = r.user();
        if (!State.digits(r.p(1)).equals(u.phone)) throw new HttpError(403, "Forbidden");
        if (!u.registered) return Reply.json(200, null);
        if (r.q("firebaseId") != null && !r.q("firebaseId").isEmpty()) u.firebaseId = r.q("firebaseId");
        if (u.mmToken == null) u.mmToken = state.issue(u);
        return m("userId", u.id, "token", u.mmToken, "mmId", u.mmId, "fireBaseIdReceived", u.firebaseId != null);
    }

    private static Object firebaseId(Req r) {
        JsonObject o = r.json();
        User u = r.user(s(o, "userId"));
        String id = s(o, "fireBaseId");
        if (id == null || id.isEmpty()) throw new HttpError(400, "fireBaseId is required");
        u.firebaseId = id;
        return m("userId", u.id, "appId", 1, "fireBaseId", u.firebaseId);
    }

    private static Object epoch(Req r) {
        r.user();
        Date d = State.day(r.q("date"));
        if (d == null) throw new HttpError(400, "Bad date");
        return d.getTime() + ("true".equals(r.q("isFirstHalf")) ? 10 : "true".equals(r.q("isSecondHalf")) ? 14 : 0) * 3_600_000L;
    }

    private static Object readNotifications(Req r) {
        JsonObject o = r.json();
        User u = r.user(s(o, "userId"));
        List<String> ids = new ArrayList<>();
        if (o.has("notificationReadIdList")) for (JsonElement e : o.getAsJsonArray("notificationReadIdList")) ids.add(e.getAsString());
        for (Map<String, Object> n : u.notifications) if (ids.contains(String.valueOf(n.get("id")))) n.put("read", true);
        return null;
    }

    // ---- profile tags ----

    private static Map<String, Object> tag(JsonObject t) {
        return m("id", t.get("id").getAsInt(), "featureName", s(t, "featureName"), "partnerTypeId", null, "createdOn", s(t, "createdOn"));
    }

    private static List<Object> tags(String text) {
        List<Object> list = new ArrayList<>();
        for (JsonObject t : state.tags)
            if (text == null || s(t, "featureName").toLowerCase(Locale.ROOT).contains(text.trim().toLowerCase(Locale.ROOT))) list.add(tag(t));
        return list;
    }

    private static Object mapTags(Req r) {
        JsonObject o = r.json();
        User u = r.user(s(o, "userId"));
        if (o.has("selectedFeatureList")) for (JsonElement e : o.getAsJsonArray("selectedFeatureList")) u.tags.add(e.getAsLong());
        if (o.has("deSelectedFeatureList")) for (JsonElement e : o.getAsJsonArray("deSelectedFeatureList")) u.tags.remove(e.getAsLong());
        if (o.has("newFeatureNameList")) for (JsonElement e : o.getAsJsonArray("newFeatureNameList")) {
            String name = e.getAsString().trim();
            if (name.isEmpty()) continue;
            JsonObject t = null;
            for (JsonObject x : state.tags) if (s(x, "featureName").equalsIgnoreCase(name)) t = x;
            if (t == null) {
                t = new JsonObject();
                t.addProperty("id", state.id());
                t.addProperty("featureName", name);
                t.addProperty("createdOn", State.now());
                state.tags.add(t);
            }
            u.tags.add(t.get("id").getAsLong());
        }
        return null;
    }

    // ---- providers and doctors ----

    private static Object partnerFeatures(Req r) {
        r.user();
        List<Object> list = new ArrayList<>();
        for (JsonElement e : state.list("features")) {
            JsonObject f = e.getAsJsonObject();
            if (s(f, "partnerTypeId").equals(r.p(1))) list.add(m("id", f.get("id").getAsInt(), "featureName", s(f, "featureName"),
                    "partnerTypeId", f.get("partnerTypeId").getAsInt(), "checked", false));
        }
        return list;
    }

    private static Map<String, Object> count(List<?> rows) {
        return result(true, rows.size());
    }

    /** Partners (and doctors, type 14) by type, speciality, query, features and distance band from the given position. */
    private static List<Object> providers(Req r) {
        User u = r.user();
        JsonObject f = r.json();
        if (f.has("userId") && !f.get("userId").isJsonNull() && f.get("userId").getAsLong() != u.id) throw new HttpError(403, "Forbidden");
        Long type = State.lng(s(f, "partnerTypeId")), speciality = State.lng(s(f, "specialityId"));
        List<Long> features = new ArrayList<>();
        if (f.has("featureIds") && f.get("featureIds").isJsonArray()) for (JsonElement e : f.getAsJsonArray("featureIds")) features.add(e.getAsLong());
        List<Object[]> found = new ArrayList<>();
        for (JsonObject p : state.providers()) {
            if (type != null && type != 0 && p.get("typeId").getAsLong() != type) continue;
            if (speciality != null && speciality != 0 && (!State.isDoctor(p) || p.get("specialityId").getAsLong() != speciality)) continue;
            if (!state.matches(p, s(f, "partnerSearchQuery"))) continue;
            List<Long> has = new ArrayList<>();
            if (p.has("features")) for (JsonElement e : p.getAsJsonArray("features")) has.add(e.getAsLong());
            if (State.isDoctor(p)) has.add(7L);
            if (!has.containsAll(features)) continue;
            Double km = State.km(p, s(f, "lat"), s(f, "lng"));
            if (!State.within(km, s(f, "minRadius"), s(f, "maxRadius"))) continue;
            found.add(new Object[]{km == null ? 0.0 : km, p});
        }
        found.sort(Comparator.comparingDouble(a -> (Double) a[0]));
        List<Object> rows = new ArrayList<>();
        for (Object[] x : found) {
            JsonObject p = (JsonObject) x[1];
            boolean doctor = State.isDoctor(p);
            rows.add(m("partnerId", s(p, "id"), "partnerName", s(p, "name"), "companyName", s(p, "company"), "doctorName", doctor ? s(p, "name") : null,
                    "partnerType", state.typeName(p), "partnerTypeId", p.get("typeId").getAsLong(), "phoneNumber", s(p, "phone"), "service", doctor ? "Doctor" : "Partner",
                    "distance", Math.round((Double) x[0] * 100) / 100.0, "address", address(p)));
        }
        return rows;
    }

    private static Map<String, Object> address(JsonObject p) {
        return m("line1", s(p, "line1"), "area", s(p, "area"), "city", state.cityName(p), "pincode", s(p, "pincode"),
                "lat", p.get("lat").getAsFloat(), "lng", p.get("lng").getAsFloat());
    }

    /** Doctors by city, speciality, query and distance band from the given position, nearest first. */
    private static List<Object> doctors(Req r) {
        User u = r.user();
        JsonObject f = r.json();
        if (f.has("userId") && !f.get("userId").isJsonNull() && f.get("userId").getAsLong() != u.id) throw new HttpError(403, "Forbidden");
        Long city = State.lng(s(f, "cityId")), speciality = State.lng(s(f, "specialityId"));
        List<Object[]> found = new ArrayList<>();
        for (JsonObject d : state.doctors) {
            if (city != null && city != 0 && d.get("cityId").getAsLong() != city) continue;
            if (speciality != null && speciality != 0 && d.get("specialityId").getAsLong() != speciality) continue;
            if (!state.matches(d, s(f, "partnerSearchQuery"))) continue;
            Double km = State.km(d, s(f, "lat"), s(f, "lng"));
            if (!State.within(km, s(f, "minRadius"), s(f, "maxRadius"))) continue;
            found.add(new Object[]{km, d});
        }
        found.sort(Comparator.comparingDouble(a -> a[0] == null ? 0.0 : (Double) a[0]));
        List<Object> rows = new ArrayList<>();
        for (Object[] x : found) rows.add(doctor((JsonObject) x[1], (Double) x[0]));
        return rows;
    }

    /** A doctor in the shape of EConsultDoctorDetail. */
    static Map<String, Object> doctor(JsonObject d, Double km) {
        JsonObject c = d.getAsJsonObject("charges");
        JsonObject spec = state.find("specialities", "id", s(d, "specialityId"));
        long userId = d.get("userId").getAsLong();
        return m("userId", userId, "partnerId", s(d, "partnerId"), "partnerName", s(d, "name"), "profilePictureUrl", state.url(s(d, "picture")),
                "companyName", s(d, "company"), "phoneNumber", s(d, "phone"), "specialityId", d.get("specialityId").getAsLong(),
                "speciality", s(spec, "name"), "degree", s(d, "degree"), "education", s(d, "education"), "experience", s(d, "experience"),
                "hospitalAttachedTo", s(d, "hospital"), "languagesKnown", s(d, "languages"), "gender", s(d, "gender"),
                "viewCount", state.doctorViews.getOrDefault(userId, 0L), "distance", km == null ? null : Math.round(km * 100) / 100.0,
                "address", address(d), "doctorCharges", m("id", c.get("id").getAsLong(),
                        "chatConsultationCharges", c.get("chat").getAsDouble(), "chatConsultationDiscount", 0.0,
                        "teleCharges", c.get("tele").getAsDouble(), "teleConsultationDiscount", 0.0,
                        "videoCharges", c.get("video").getAsDouble(), "videoConsultationDiscount", 0.0,
                        "emergencyConsultationCharges", c.get("emergency").getAsDouble(), "emergencyConsultationDiscount", 0.0));
    }

    /** The number to dial for a provider (its own number, when the server knows it), with the call logged. */
    private static Object call(Req r) {
        User u = r.user();
        JsonObject c = r.json();
        String to = State.digits(s(c, "callToNumber"));
        JsonObject p = state.partner(String.valueOf(s(c, "callToId")));
        for (JsonObject x : state.providers()) if (p == null && !to.isEmpty() && State.digits(s(x, "phone")).equals(to)) p = x;
        if (p == null) return result(false, "Number not reachable");
        u.calls.add(m("partnerId", s(p, "id", "partnerId"), "number", s(p, "phone"), "type", s(c, "callRequestTypeId"), "on", State.now()));
        return result(true, s(p, "phone"));
    }

    private static Object biography(Req r) {
        r.user();
        JsonObject o = r.json();
        JsonObject d = state.doctor(o.has("targetUserId") ? o.get("targetUserId").getAsLong() : -1);
        if (d == null) throw new HttpError(404, "Doctor not found");
        state.doctorViews.merge(d.get("userId").getAsLong(), 1L, Long::sum);
        return m("biographyText", s(d, "bio"), "biographyAudioUrl", s(d, "bioAudio") == null ? "" : state.url(s(d, "bioAudio")));
    }

    // ---- invites, referrals, emergency contacts ----

    private static Object invite(Req r) {
        User u = r.user();
        JsonObject o = r.json();
        List<String[]> contacts = PatientApi.contacts(o);
        if (contacts.isEmpty()) throw new HttpError(400, "No contacts given");
        String kind = r.p(1).equals("inviteproviders") ? String.valueOf(s(o, "inviteType")) : r.p(1).toUpperCase(Locale.ROOT);
        for (String[] c : contacts) {
            if (r.p(1).equals("inviteproviders")) {
                state.invites.add(m("by", u.id, "name", c[0], "phone", c[1], "email", s(o, "email"), "partnerTypeId", s(o, "partnerTypeId"),
                        "inviteType", kind, "on", State.now()));
                state.sendSms(c[1], (u.name == null ? "A patient" : u.name) + " invites you to join EvsaRen as a provider.");
            } else {
                PatientApi.refer(u, c, kind);
            }
        }
        return null;
    }

    private static Object registerContacts(Req r) {
        User u = r.user();
        JsonObject o = r.json();
        List<String[]> add = PatientApi.contacts(o.get("emergencyContactsList")), remove = PatientApi.contacts(o.get("emergencyContactsDeList"));
        List<Map<String, Object>> next = new ArrayList<>(u.contacts);
        for (String[] c : remove) next.removeIf(x -> State.digits((String) x.get("contactNumber")).endsWith(last10(c[1])));
        for (String[] c : add) {
            boolean known = false;
            for (Map<String, Object> x : next) known |= State.digits((String) x.get("contactNumber")).endsWith(last10(c[1]));
            long id = state.id();
            if (!known) next.add(m("id", id, "contactName", c[0], "contactNumber", c[1], "registerEmergencyContactsId", id, "userId", u.id));
        }
        if (next.size() > 5) throw new HttpError(400, "At most five emergency contacts");
        u.contacts.clear();
        u.contacts.addAll(next);
        return null;
    }

    private static String last10(String phone) {
        String d = State.digits(phone);
        return d.length() > 10 ? d.substring(d.length() - 10) : d;
    }

    private static Object sos(Req r) {
        User u = r.user(r.p(1));
        if (u.contacts.isEmpty()) throw new HttpError(400, "No emergency contacts registered");
        for (Map<String, Object> c : u.contacts)
            state.sendSms((String) c.get("contactNumber"), "SOS: " + (u.name == null ? u.phone : u.name) + " (+" + u.countryCode + " " + u.phone
                    + ") needs help. Please call now.");
        state.notify(u, "SOS sent", "Your " + u.contacts.size() + " emergency contact(s) were alerted by SMS.");
        return null;
    }

    // ---- uploads and health records ----

    /** Stores a multipart upload (part "media", or the first file part) and answers its media id and URL. */
    private static Object upload(Req r) {
        User u = r.user(r.p(2));
        Req.Part p = r.parts().containsKey("media") ? r.parts().get("media") : r.file();
        if (p == null || p.data().length == 0) throw new HttpError(400, "No file in part \"media\"");
        long id = state.id();
        String name = p.filename() == null ? "upload" : p.filename().replaceAll(".*[/\\\\]", "");
        String url = state.put(r.p(1) + "/" + u.id + "/" + id + "-" + name, p.data(), p.type());
        state.media.add(m("id", id, "userId", u.id, "url", url, "name", name, "type", p.type(), "uploadType", r.p(1)));
        if (r.p(1).equalsIgnoreCase("wrx_patient_profile")) u.img = url;
        return m("serverId", String.valueOf(id), "url", url, "path", url, "fileName", name);
    }

    private static Object saveRecord(Req r) {
        JsonObject o = r.json();
        User u = r.user(s(o, "userId"));
        Map<String, Object> media = null;
        for (Map<String, Object> x : state.media) if (String.valueOf(x.get("id")).equals(s(o, "mediaId")) && x.get("userId").equals(u.id)) media = x;
        if (media == null) throw new HttpError(400, "Unknown mediaId");
        String type = recordEnum(s(o, "healthcareRecordType"), "PRESCRIPTIONS_TYPE_HEATH_RECORD", "DIAGNOSTIC_TYPE_HEALTH_RECORD",
                "ANY_OTHER_HEALTH_RECORD", "AUDIO_HEALTH_RECORD", "VIDEO_HEALTH_RECORD");
        String linked = s(o, "linkedRecordId"), linkedSource = recordEnum(s(o, "linkedRecordSourceType"), "PRESCRIPTION",
                "ECONSULT_PRESCRIPTION", "PERSONAL_UPLOADED_HEALTH_RECORDS");
        if (type == null) type = "ANY_OTHER_HEALTH_RECORD";
        String now = State.now(), label = s(o, "label");
        u.records.add(m("id", String.valueOf(state.id()), "path", media.get("url"), "displayName", label == null || label.isEmpty() ? media.get("name") : label,
                "notes", s(o, "notes"), "displayDate", now, "date", State.iso(now), "healthcareRecordType", type,
                "sourceType", "PERSONAL_UPLOADED_HEALTH_RECORDS", "mediaId", String.valueOf(media.get("id")), "isDefaultRecord", false,
                "linkedRecordId", linked, "linkedRecordSourceType", linkedSource));
        return null;
    }

    /** An enum sent by name or by its 1-based id. */
    private static String recordEnum(String v, String... names) {
        if (v == null) return null;
        if (v.matches("\\d+")) return Integer.parseInt(v) >= 1 && Integer.parseInt(v) <= names.length ? names[Integer.parseInt(v) - 1] : null;
        for (String n : names) if (n.equalsIgnoreCase(v)) return n;
        return null;
    }

    /**
     * The user's records as HealthcareData, newest first. A record linked to another one carries a short copy of it
     * as parentRecord, and is one of that record's childRecords (short copies: id, path, name and types).
     */
    private static List<Object> records(User u) {
        List<Object> all = new ArrayList<>();
        for (int i = u.records.size() - 1; i >= 0; i--) {
            Map<String, Object> rec = u.records.get(i);
            Map<String, Object> row = new java.util.LinkedHashMap<>(rec);
            Map<String, Object> parent = PatientApi.find(u.records, (String) rec.get("linkedRecordId"));
            if (parent != null) row.put("parentRecord", brief(parent));
            List<Object> children = new ArrayList<>();
            for (Map<String, Object> c : u.records) if (String.valueOf(rec.get("id")).equals(c.get("linkedRecordId"))) children.add(brief(c));
            row.put("childRecords", children);
            all.add(row);
        }
        return all;
    }

    private static Map<String, Object> brief(Map<String, Object> rec) {
        return m("id", rec.get("id"), "path", rec.get("path"), "displayName", rec.get("displayName"),
                "healthcareRecordType", rec.get("healthcareRecordType"), "sourceType", rec.get("sourceType"));
    }

    /** Stores a file a doctor or lab files for the patient and adds it to the patient's records; answers the record id. */
    static String fileRecord(User u, String type, String source, String name, byte[] data, String contentType) {
        long media = state.id();
        String url = state.put("HEALTHCARE_RECORD/" + u.id + "/" + media + "-" + name, data, contentType);
        String id = String.valueOf(state.id()), now = State.now();
        u.records.add(m("id", id, "path", url, "displayName", name, "notes", null, "displayDate", now, "date", State.iso(now),
                "healthcareRecordType", type, "sourceType", source, "mediaId", String.valueOf(media), "isDefaultRecord", false,
                "linkedRecordId", null, "linkedRecordSourceType", null));
        return id;
    }

    // ---- transactions ----

    @SuppressWarnings("unchecked")
    private static Object transactions(Req r) {
        User u = r.user(r.p(1));
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> o : PatientApi.orders(u)) {
            if (o.get("partner_id") == null) continue;
            JsonObject p = state.partner((String) o.get("partner_id"));
            List<String> urls = new ArrayList<>();
            for (Map<String, Object> rx : (List<Map<String, Object>>) o.get("prescription"))
                for (Map<String, Object> img : (List<Map<String, Object>>) rx.get("images")) urls.add((String) img.get("url"));
            rows.add(m("id", String.valueOf(o.get("id")), "companyName", s(p, "company"), "line1", s(p, "line1"), "sharedOn", o.get("shared_on"),
                    "leadStatus", o.get("leadStatus"), "rxImageUrlList", urls, "partnerId", o.get("partner_id"), "source", o.get("orderSource"),
                    "patientNotes", o.get("patient_note"), "partnerType", state.typeName(p), "patientDocumentList", List.of(),
                    "patientAudioList", List.of(), "doctorDocumentList", List.of(), "doctorAudioList", List.of()));
        }
        for (Map<String, Object> c : state.consults.values()) {
            if (!c.get("userId").equals(u.id) || !(Boolean) c.get("paid")) continue;
            JsonObject d = state.doctor((Long) c.get("doctorUserId"));
            List<Object> docs = new ArrayList<>(), audio = new ArrayList<>(), drDocs = new ArrayList<>(), drAudio = new ArrayList<>();
            for (Map<String, Object> rec : u.records) {
                if (!c.get("code").equals(rec.get("linkedRecordId"))) continue;
                boolean doctor = "ECONSULT_PRESCRIPTION".equals(rec.get("sourceType")), sound = "AUDIO_HEALTH_RECORD".equals(rec.get("healthcareRecordType"));
                (doctor ? (sound ? drAudio : drDocs) : (sound ? audio : docs)).add(rec);
            }
            rows.add(m("id", c.get("code"), "companyName", s(d, "name"), "line1", s(d, "company"), "sharedOn", c.get("booked"),
                    "leadStatus", "CANCELLED".equals(c.get("status")) ? "CANCEL" : c.get("status"), "rxImageUrlList", List.of(),
                    "partnerId", s(d, "partnerId"), "source", "ECONSULTATION", "patientNotes", c.get("notes"), "partnerType", "Doctor",
                    "patientDocumentList", docs, "patientAudioList", audio, "doctorDocumentList", drDocs, "doctorAudioList", drAudio));
        }
        return rows;
    }

    private static Object reorder(Req r) {
        User u = r.user();
        JsonObject o = r.json();
        if (o.has("patientUserId") && !o.get("patientUserId").isJsonNull() && o.get("patientUserId").getAsLong() != u.id) throw new HttpError(403, "Forbidden");
        Map<String, Object> lead = PatientApi.find(u.orders, s(o, "leadId"));
        String partnerId = s(o, "partnerId") == null ? (lead == null ? null : (String) lead.get("partner_id")) : s(o, "partnerId");
        if (lead == null || partnerId == null || state.partner(partnerId) == null) throw new HttpError(404, "Order not found");
        u.orders.add(PatientApi.reorder(u, lead, partnerId, s(o, "orderType"), s(o, "notes"), lead.get("address_id")));
        state.notify(u, "Reordered", "Your order was sent again to " + s(state.partner(partnerId), "company") + ".");
        return null;
    }

    // ---- vaccination ----

    private static Object vaccination(Req r) {
        User u = r.user(r.q("userId"));
        List<Object> banners = new ArrayList<>();
        for (JsonElement e : state.list("banners")) if ("VACCINATION".equals(s(e.getAsJsonObject(), "module"))) banners.add(banner(e.getAsJsonObject()));
        return m("registration", u.vaccination, "bannerList", banners);
    }

    /** Saves the registration with its full list of recipients: new ones get ids, missing ones are removed. */
    private static Object saveVaccination(Req r) {
        JsonObject o = r.json();
        User u = r.user(s(o, "userId"));
        if (!"true".equals(s(o, "isTncAgreed"))) return result(false, "Please accept the terms and conditions");
        List<Object> recipients = new ArrayList<>();
        if (o.has("recipientsList") && o.get("recipientsList").isJsonArray()) for (JsonElement e : o.getAsJsonArray("recipientsList")) {
            JsonObject x = e.getAsJsonObject();
            String name = s(x, "name");
            if (name == null || name.trim().isEmpty()) return result(false, "Every member needs a name");
            JsonObject rel = state.find("relations", "id", s(x, "relationshipTypeId"));
            long id = State.lng(s(x, "id")) == null || State.lng(s(x, "id")) == 0 ? state.id() : State.lng(s(x, "id"));
            recipients.add(m("id", id, "name", name.trim(), "age", State.lng(s(x, "age")), "gender", s(x, "gender"),
                    "cityId", State.lng(s(x, "cityId")), "relationshipTypeId", State.lng(s(x, "relationshipTypeId")),
                    "relationshipType", rel == null ? s(x, "relationshipType") : s(rel, "name")));
        }
        Object id = u.vaccination == null ? state.id() : u.vaccination.get("id");
        u.vaccination = m("id", id, "userId", u.id, "application", s(o, "application"), "mobileNumber", u.phone,
                "email", s(o, "email") == null ? u.email : s(o, "email"), "module", s(o, "module"), "isTncAgreed", true, "recipientsList", recipients);
        return result(true, "Registration saved");
    }

    // ---- e-consults ----

    /** Starts a booking: checks the doctor, the charge of the type and the date, and answers the payment order id. */
    private static Object placeOrder(Req r) {
        JsonObject o = r.json();
        User u = r.user(s(o, "userId"));
        JsonObject d = state.doctor(State.lng(s(o, "doctorUserId")) == null ? -1 : State.lng(s(o, "doctorUserId")));
        if (d == null) return result(false, "Doctor not found");
        String type = String.valueOf(s(o, "consultationType"));
        String key = Map.of("CHAT", "chat", "TELECALL", "tele", "VIDEO", "video", "EMERGENCY", "emergency").get(type);
        if (key == null) return result(false, "Unknown consultation type");
        JsonObject charges = d.getAsJsonObject("charges");
        if (!String.valueOf(charges.get("id").getAsLong()).equals(s(o, "doctorChargesId"))) return result(false, "Charges have changed");
        Double amount = State.num(s(o, "amount"));
        if (amount == null || Math.abs(amount - charges.get(key).getAsDouble()) > 0.001) return result(false, "Amount does not match the doctor's charge");
        Date day = State.day(s(o, "consultationDate"));
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        if (!type.equals("EMERGENCY") && (day == null || day.before(today.getTime()))) return result(false, "Please choose a date from today on");
        if (day == null) day = new Date();
        String orderId = "order_" + State.hex(7), code = String.valueOf(state.id());
        Calendar at = Calendar.getInstance();
        at.setTime(day);
        at.set(Calendar.HOUR_OF_DAY, type.equals("EMERGENCY") ? Calendar.getInstance().get(Calendar.HOUR_OF_DAY) : "true".equals(s(o, "secondHalf")) ? 14 : 10);
        state.consults.put(code, m("code", code, "userId", u.id, "doctorUserId", d.get("userId").getAsLong(), "orderId", orderId,
                "type", Map.of("CHAT", "chat", "TELECALL", "tele", "VIDEO", "video", "EMERGENCY", "priority").get(type),
                "patientName", s(o, "patientName"), "age", s(o, "age"), "gender", s(o, "gender"), "notes", s(o, "notes"),
                "fees", String.valueOf(Math.round(amount)), "currency", s(o, "currency"), "consultDate", State.fmt(at.getTime()),
                "consultExpiry", State.fmt(new Date(at.getTimeInMillis() + 86_400_000L)), "paid", false, "status", "PAYMENT_PENDING",
                "booked", State.now()));
        state.orderToConsult.put(orderId, code);
        return result(true, orderId);
    }

    /** Records a payment as the app posts it; only a successful payment of a placed order books the consult. */
    @SuppressWarnings("unchecked")
    private static Object savePayment(Req r) {
        User u = r.user();
        JsonObject o = r.json();
        Map<String, Object> c = state.consults.get(state.orderToConsult.get(s(o, "orderId")));
        if (c == null || !c.get("userId").equals(u.id)) return result(false, "Order not found");
        String status = String.valueOf(s(o, "status"));
        state.payments.add(m("userId", u.id, "orderId", s(o, "orderId"), "paymentId", s(o, "paymentId"), "status", status,
                "amount", s(o, "amount"), "currency", s(o, "currency"), "consult", c.get("code"), "on", State.now()));
        if (status.equalsIgnoreCase("success") && s(o, "paymentId") != null && !(Boolean) c.get("paid")) {
            c.put("paid", true);
            c.put("status", "QUEUE");
            c.put("paymentId", s(o, "paymentId"));
            JsonObject d = state.doctor((Long) c.get("doctorUserId"));
            state.notify(u, "Consultation booked", "Your consultation with " + s(d, "name") + " is booked for " + c.get("consultDate") + ".");
        }
        return result(true, c.get("code"));
    }

    /** An attachment's kind as MediMetry comments it: rx, dx and hx are documents, anything else is audio. */
    private static final Map<String, String> KINDS = Map.of("PRESCRIPTIONS_TYPE_HEATH_RECORD", "rx", "DIAGNOSTIC_TYPE_HEALTH_RECORD", "dx",
            "ANY_OTHER_HEALTH_RECORD", "hx");

    private static Object upcoming(Req r) {
        User u = r.user(r.p(1));
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> c : state.consults.values()) {
            if (!c.get("userId").equals(u.id) || !(Boolean) c.get("paid") || "CANCELLED".equals(c.get("status"))) continue;
            List<Object> attachments = new ArrayList<>();
            for (Map<String, Object> rec : u.records)
                if (c.get("code").equals(rec.get("linkedRecordId"))) attachments.add(m("url", rec.get("path"), "download", rec.get("path"),
                        "comment", KINDS.getOrDefault((String) rec.get("healthcareRecordType"), "audio"), "role", "patient", "attachmentInfo", m("id", rec.get("id"), "path", rec.get("path"),
                                "displayName", rec.get("displayName"), "notes", rec.get("notes"), "mediaId", rec.get("mediaId"),
                                "linkedRecordId", c.get("code"), "isDefault", false)));
            rows.add(m("code", c.get("code"), "patient", m("id", u.mmId, "user_id", u.id, "name", c.get("patientName"), "gender", c.get("gender"),
                            "mobile_number", u.phone), "consultDate", c.get("consultDate"), "consultExpiry", c.get("consultExpiry"),
                    "patientChatUrl", state.root + "medimetry/chat/" + c.get("code") + "/patient", "type", c.get("type"), "fees", c.get("fees"),
                    "billId", c.get("orderId"), "paymentSettled", 1L, "updatedStatus", c.get("status"), "objStatus", "ACTIVE",
                    "patientNotes", c.get("notes"), "attachments", attachments, "doctor", doctor(state.doctor((Long) c.get("doctorUserId")), null),
                    "consultationBookedDate", c.get("booked"), "lastModifiedDate", c.get("booked")));
        }
        return rows;
    }

    /** The doctor confirms the patient's latest paid consult for a time; answers the push the server sends for it. */
    static Map<String, String> confirm(User u, long at) {
        Map<String, Object> c = null;
        for (Map<String, Object> x : state.consults.values()) if (x.get("userId").equals(u.id) && (Boolean) x.get("paid")) c = x;
        if (c == null || "CANCELLED".equals(c.get("status"))) throw new IllegalStateException("no consult to confirm");
        c.put("status", "CONFIRM");
        c.put("consultDate", State.fmt(new Date(at)));
        JsonObject d = state.doctor((Long) c.get("doctorUserId"));
        String body = s(d, "name") + " confirmed your eConsult for " + c.get("consultDate") + ".";
        state.notify(u, "eConsult confirmed", body);
        return Map.of("type", "ConfirmedEconsultMessage", "title", "eConsult confirmed", "body", body, "code", (String) c.get("code"),
                "doctorname", s(d, "name"), "doctorUserId", String.valueOf(c.get("doctorUserId")), "patientUserId", String.valueOf(u.id),
                "confirmedEconsultTime", String.valueOf(at));
    }

    /** The doctor calls the patient into the consult's video room; answers the push of the call. */
    static Map<String, String> call(String code) {
        Map<String, Object> c = state.consults.get(code);
        if (c == null || !(Boolean) c.get("paid")) throw new IllegalStateException("no consult " + code);
        JsonObject d = state.doctor((Long) c.get("doctorUserId"));
        JsonObject message = new JsonObject();
        message.addProperty("type", "meetMedimetryVideoCall");
        message.addProperty("code", code);
        message.addProperty("expiryOn", System.currentTimeMillis() + 45_000L);
        message.addProperty("userComment", s(d, "name") + " is calling");
        return Map.of("message", message.toString());
    }

    private static Object cancel(Req r) {
        User u = r.user();
        Map<String, Object> c = state.consults.get(r.p(1));
        if (c == null || !c.get("userId").equals(u.id) || !(Boolean) c.get("paid")) return result(false, "Consultation not found");
        if ("CANCELLED".equals(c.get("status"))) return result(false, "Consultation is already cancelled");
        c.put("status", "CANCELLED");
        state.notify(u, "Consultation cancelled", "Your consultation " + c.get("code") + " was cancelled.");
        return result(true, "Consultation cancelled");
    }

    // ---- medimetry: the patients a user can book for (self and family) ----

    private static Object mmPatients(User u) {
        List<Object> list = new ArrayList<>();
        // A MediMetry patient has a gender: the user is one once the profile gives it.
        if (u.registered && u.genderId != null) list.add(m("id", u.mmId, "user_id", u.id, "name", u.name, "gender", u.genderId == 1 ? "male" : u.genderId == 2 ? "female" : "other",
                "date_of_birth", u.dob, "mobile_number", u.phone, "relation", "Self", "profile_pic", u.img, "created_at", State.now()));
        list.addAll(u.family);
        return m("success", 1, "message", "Patients", "timestamp", State.now(), "patients", list);
    }

    private static Object addMmPatient(Req r) {
        User u = r.user();
        JsonObject o = r.json();
        String name = s(o, "name");
        if (name == null || name.trim().isEmpty()) return m("success", 0, "message", "Name is required", "timestamp", State.now());
        Date dob = State.day(s(o, "date_of_birth", "dob"));
        u.family.add(m("id", state.id(), "user_id", u.id, "name", name.trim(), "gender", s(o, "gender"),
                "date_of_birth", dob == null ? null : new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(dob),
                "mobile_number", s(o, "mobile_number"), "relation", s(o, "relation"), "created_at", State.now()));
        return mmPatients(u);
    }
}
