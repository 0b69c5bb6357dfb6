// Stand-in for the intercom's backend server: the REST API behind repository/ApiInterface.kt
// (users, tokens, verification, SIP credentials, terms, monitors, plates, invites, recordings,
// push token, PBX status, plate calls) and the host of the terms PDF. In memory, served with the
// JDK's com.sun.net.httpserver on 127.0.0.1; replies follow the app's models (ApiResponse, *Response).
package com.norlavan.intercom.stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * In-memory backend. Paths: {@code /api/...} (the Retrofit base URL is {@link #baseUrl()}),
 * {@code /terms_and_conditions.pdf} ({@link #termsUrl()}) and {@code /media/...} (images and
 * videos, behind the bearer token but recording images). All state sits behind this object's monitor.
 */
public final class BackendServer {

    public static final String API_PATH = "/api/";
    public static final String TERMS_PATH = "/terms_and_conditions.pdf";
    public static final String MEDIA_PATH = "/media/";

    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX");
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    // ---------------------------------------------------------------- state

    private static final class UserRec {
        int id;
        String name, email, password;
        boolean verified;
        String verificationCode;
        String firebaseToken;
        String pbxStatus;
        String sipExtension, sipPassword;
    }

    private static final class MonitorRec {
        int id;
        String mac, pin, name, sipExtension;
        Integer ownerId;
        final Set<Integer> members = new LinkedHashSet<>();
        int muted = 0, microphone = 1, videoCall = 1;
        byte[] image;
        String imageType;
        int imageVersion;
    }

    private static final class PlateRec {
        int id, monitorId;
        String number, name;
        byte[] image;
        String imageType;
        int imageVersion;
    }

    private static final class RecordingRec {
        int id, plateId;
        boolean video;
        OffsetDateTime createdAt;
        byte[] bytes;
    }

    /** A mail the server "sent": kind is {@code verify} or {@code password_reset}. */
    public static final class SentMail {
        public final String to, kind, code;

        SentMail(String to, String kind, String code) {
            this.to = to;
            this.kind = kind;
            this.code = code;
        }

        @Override
        public String toString() {
            return kind + " to " + to + " (" + code + ")";
        }
    }

    /** The last {@code PUT monitor/{monitorId}/plate_call}: who, which monitor (as in the path), which plate. */
    public static final class PlateCall {
        public final String userEmail, monitorId, plateNumber;

        PlateCall(String userEmail, String monitorId, String plateNumber) {
            this.userEmail = userEmail;
            this.monitorId = monitorId;
            this.plateNumber = plateNumber;
        }

        @Override
        public String toString() {
            return "PlateCall(" + userEmail + ", monitor " + monitorId + ", plate " + plateNumber + ")";
        }
    }

    /** Snapshot of a monitor for assertions. */
    public static final class MonitorInfo {
        public final int id, muted, microphone, videoCall;
        public final String mac, pin, name, sipExtension, ownerEmail;
        public final List<String> memberEmails;
        public final List<Integer> plateIds;
        public final boolean hasImage;

        MonitorInfo(BackendServer s, MonitorRec m) {
            id = m.id;
            muted = m.muted;
            microphone = m.microphone;
            videoCall = m.videoCall;
            mac = m.mac;
            pin = m.pin;
            name = m.name;
            sipExtension = m.sipExtension;
            ownerEmail = m.ownerId == null ? null : s.users.get(m.ownerId).email;
            List<String> emails = new ArrayList<>();
            for (int uid : m.members) {
                emails.add(s.users.get(uid).email);
            }
            memberEmails = Collections.unmodifiableList(emails);
            plateIds = Collections.unmodifiableList(s.plateIdsOf(m.id));
            hasImage = m.image != null;
        }
    }

    /** Snapshot of a plate for assertions. */
    public static final class PlateInfo {
        public final int id, monitorId;
        public final String number, name;
        public final boolean hasImage;
        public final List<Integer> recordingIds;

        PlateInfo(BackendServer s, PlateRec p) {
            id = p.id;
            monitorId = p.monitorId;
            number = p.number;
            name = p.name;
            hasImage = p.image != null;
            List<Integer> ids = new ArrayList<>();
            for (RecordingRec r : s.recordings.values()) {
                if (r.plateId == p.id) {
                    ids.add(r.id);
                }
            }
            recordingIds = Collections.unmodifiableList(ids);
        }
    }

    private final Map<Integer, UserRec> users = new LinkedHashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<Integer, MonitorRec> monitors = new LinkedHashMap<>();
    private final Map<Integer, PlateRec> plates = new LinkedHashMap<>();
    private final Map<Integer, RecordingRec> recordings = new LinkedHashMap<>();
    private final List<SentMail> mails = new ArrayList<>();
    private final List<String> requestLog = new ArrayList<>();
    private PlateCall lastPlateCall;
    private int nextUserId = 1, nextMonitorId = 1, nextPlateId = 1, nextRecordingId = 1;
    private String termsText = "Terms and conditions of use.\n\n"
        + "1. The service lets you see and answer calls from your door panels.\n"
        + "2. Recordings are kept for the owner of the monitor and the users invited to it.\n"
        + "3. You keep your password secret.";
    private String sipDomain = "127.0.0.1";
    private int maxUsersPerMonitor = 4;
    private final SecureRandom random = new SecureRandom();

    private HttpServer http;

    // ---------------------------------------------------------------- lifecycle

    /** Starts on a free port of 127.0.0.1. */
    public BackendServer start() throws IOException {
        return start(0);
    }

    /** Starts on the given port of 127.0.0.1 (0 = a free one). */
    public synchronized BackendServer start(int port) throws IOException {
        if (http != null) {
            throw new IllegalStateException("already started");
        }
        http = serve(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), "backend-stand-in", this::handle);
        return this;
    }

    /** An HTTP server on daemon threads named after the stand-in, already started. */
    static HttpServer serve(InetSocketAddress address, String threadName, HttpHandler handler) throws IOException {
        HttpServer server = HttpServer.create(address, 0);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, threadName);
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", handler);
        server.start();
        return server;
    }

    static void halt(HttpServer server) {
        server.stop(0);
        ((ExecutorService) server.getExecutor()).shutdownNow();
    }

    public synchronized void stop() {
        if (http != null) {
            halt(http);
            http = null;
        }
    }

    public synchronized int port() {
        if (http == null) {
            throw new IllegalStateException("not started");
        }
        return http.getAddress().getPort();
    }

    /** {@code http://127.0.0.1:<port>} */
    public String rootUrl() {
        return "http://127.0.0.1:" + port();
    }

    /** The Retrofit base URL, {@code http://127.0.0.1:<port>/api/} (value for {@code intercom.api.url}). */
    public String baseUrl() {
        return rootUrl() + API_PATH;
    }

    /** The terms PDF, {@code http://127.0.0.1:<port>/terms_and_conditions.pdf} (value for {@code intercom.terms.url}). */
    public String termsUrl() {
        return rootUrl() + TERMS_PATH;
    }

    // ---------------------------------------------------------------- public API for tests: setup

    /** Adds a verified user; returns its id. */
    public synchronized int addUser(String name, String email, String password) {
        UserRec u = newUser(name, email, password);
        u.verified = true;
        return u.id;
    }

    /** Adds a user that still has to verify its e-mail (a code is pending); returns its id. */
    public synchronized int addUnverifiedUser(String name, String email, String password) {
        UserRec u = newUser(name, email, password);
        u.verificationCode = newCode();
        mails.add(new SentMail(u.email, "verify", u.verificationCode));
        return u.id;
    }

    /** A new valid session token for the user, as if it had logged in. */
    public synchronized String issueToken(String email) {
        return newToken(requireUser(email));
    }

    /**
     * Registers a monitor device that no user owns yet; a user assigns it with {@code POST monitor}
     * (MAC = this mac or the returned id, Code = pin). Returns the monitor id.
     */
    public synchronized int registerDevice(String mac, String pin, String name) {
        return newMonitor(mac, pin, name).id;
    }

    /** Adds a monitor owned by the user (no plates); returns its id. */
    public synchronized int addMonitor(String ownerEmail, String name) {
        UserRec u = requireUser(ownerEmail);
        MonitorRec m = newMonitor(randomMac(), String.format("%04d", random.nextInt(10000)), name);
        m.ownerId = u.id;
        m.members.add(u.id);
        return m.id;
    }

    /**
     * Adds a monitor owned by the user with plates numbered 1..plateCount (named "Plate n") and
     * recordingsPerPlate recordings each (every second one a video); returns the monitor id.
     */
    public synchronized int addMonitor(String ownerEmail, String name, int plateCount, int recordingsPerPlate) {
        int monitorId = addMonitor(ownerEmail, name);
        for (int n = 1; n <= plateCount; n++) {
            int plateId = addPlate(monitorId, String.valueOf(n), "Plate " + n);
            for (int r = 0; r < recordingsPerPlate; r++) {
                addRecording(plateId, r % 2 == 1);
            }
        }
        return monitorId;
    }

    /** Makes the user a member of the monitor (as an accepted invite would). */
    public synchronized void addMember(int monitorId, String email) {
        requireMonitor(monitorId).members.add(requireUser(email).id);
    }

    /** Adds a plate (door panel) behind the monitor; name may be null. Returns the plate id. */
    public synchronized int addPlate(int monitorId, String number, String name) {
        requireMonitor(monitorId);
        PlateRec p = new PlateRec();
        p.id = nextPlateId++;
        p.monitorId = monitorId;
        p.number = number;
        p.name = name;
        plates.put(p.id, p);
        return p.id;
    }

    /** Adds a recording of the plate: a PNG snapshot, or a (track-less) MP4 when video. Returns its id. */
    public synchronized int addRecording(int plateId, boolean video) {
        if (!plates.containsKey(plateId)) {
            throw new IllegalArgumentException("no plate " + plateId);
        }
        RecordingRec r = new RecordingRec();
        r.id = nextRecordingId++;
        r.plateId = plateId;
        r.video = video;
        r.createdAt = OffsetDateTime.now(ZoneOffset.UTC).truncatedTo(ChronoUnit.SECONDS);
        r.bytes = video ? SampleFiles.mp4() : SampleFiles.png(160, 120, r.id);
        recordings.put(r.id, r);
        return r.id;
    }

    public synchronized void setTermsText(String text) {
        termsText = text;
    }

    public synchronized void setSipDomain(String domain) {
        sipDomain = domain;
    }

    /** Members a monitor may have before an invite fails with 409 / code 2 (default 4). */
    public synchronized void setMaxUsersPerMonitor(int max) {
        maxUsersPerMonitor = max;
    }

    // ---------------------------------------------------------------- public API for tests: state

    /** The code of the user's pending e-mail verification, or null when none is pending. */
    public synchronized String pendingVerificationCode(String email) {
        UserRec u = findUser(email);
        return u == null ? null : u.verificationCode;
    }

    public synchronized boolean userExists(String email) {
        return findUser(email) != null;
    }

    public synchronized boolean isVerified(String email) {
        return requireUser(email).verified;
    }

    public synchronized boolean checkPassword(String email, String password) {
        return requireUser(email).password.equals(password);
    }

    public synchronized String userName(String email) {
        return requireUser(email).name;
    }

    /** Number of session tokens of the user that are still valid. */
    public synchronized int activeTokenCount(String email) {
        int id = requireUser(email).id;
        int n = 0;
        for (int uid : tokens.values()) {
            if (uid == id) {
                n++;
            }
        }
        return n;
    }

    public synchronized boolean isTokenValid(String token) {
        return tokens.containsKey(token);
    }

    /** The user's last Firebase token (from login/register/verify forms or {@code PUT token}). */
    public synchronized String firebaseToken(String email) {
        return requireUser(email).firebaseToken;
    }

    /** The user's last {@code PUT pbx/connection/status} value ("1"/"0"), null if never sent. */
    public synchronized String pbxStatus(String email) {
        return requireUser(email).pbxStatus;
    }

    public synchronized String sipExtension(String email) {
        return requireUser(email).sipExtension;
    }

    public synchronized String sipPassword(String email) {
        return requireUser(email).sipPassword;
    }

    public synchronized PlateCall lastPlateCall() {
        return lastPlateCall;
    }

    /** Mails sent to the address, oldest first. */
    public synchronized List<SentMail> sentMails(String email) {
        List<SentMail> out = new ArrayList<>();
        for (SentMail m : mails) {
            if (m.to.equalsIgnoreCase(email)) {
                out.add(m);
            }
        }
        return out;
    }

    /** Ids of the monitors the user is a member of. */
    public synchronized List<Integer> monitorIds(String email) {
        int uid = requireUser(email).id;
        List<Integer> out = new ArrayList<>();
        for (MonitorRec m : monitors.values()) {
            if (m.members.contains(uid)) {
                out.add(m.id);
            }
        }
        return out;
    }

    /** Snapshot of the monitor, or null when it does not exist. */
    public synchronized MonitorInfo monitor(int monitorId) {
        MonitorRec m = monitors.get(monitorId);
        return m == null ? null : new MonitorInfo(this, m);
    }

    /** Snapshot of the plate, or null when it does not exist. */
    public synchronized PlateInfo plate(int plateId) {
        PlateRec p = plates.get(plateId);
        return p == null ? null : new PlateInfo(this, p);
    }

    public synchronized boolean recordingExists(int recordingId) {
        return recordings.containsKey(recordingId);
    }

    /** Every request served so far as "METHOD /path?query", oldest first. */
    public synchronized List<String> requests() {
        return new ArrayList<>(requestLog);
    }

    // ---------------------------------------------------------------- internals: records

    private UserRec newUser(String name, String email, String password) {
        if (findUser(email) != null) {
            throw new IllegalArgumentException("e-mail already used: " + email);
        }
        UserRec u = new UserRec();
        u.id = nextUserId++;
        u.name = name;
        u.email = email;
        u.password = password;
        u.sipExtension = String.valueOf(1000 + u.id);
        u.sipPassword = randomString(12);
        users.put(u.id, u);
        return u;
    }

    private MonitorRec newMonitor(String mac, String pin, String name) {
        MonitorRec m = new MonitorRec();
        m.id = nextMonitorId++;
        m.mac = mac;
        m.pin = pin;
        m.name = name;
        m.sipExtension = String.valueOf(2000 + m.id);
        monitors.put(m.id, m);
        return m;
    }

    private UserRec findUser(String email) {
        if (email == null) {
            return null;
        }
        for (UserRec u : users.values()) {
            if (u.email.equalsIgnoreCase(email.trim())) {
                return u;
            }
        }
        return null;
    }

    private UserRec requireUser(String email) {
        UserRec u = findUser(email);
        if (u == null) {
            throw new IllegalArgumentException("no user " + email);
        }
        return u;
    }

    private MonitorRec requireMonitor(int id) {
        MonitorRec m = monitors.get(id);
        if (m == null) {
            throw new IllegalArgumentException("no monitor " + id);
        }
        return m;
    }

    private List<Integer> plateIdsOf(int monitorId) {
        List<Integer> ids = new ArrayList<>();
        for (PlateRec p : plates.values()) {
            if (p.monitorId == monitorId) {
                ids.add(p.id);
            }
        }
        return ids;
    }

    private String newToken(UserRec u) {
        String token = randomString(40);
        tokens.put(token, u.id);
        return token;
    }

    private String newCode() {
        return String.format("%04d", random.nextInt(10_000)); // the app reads the code in four one-digit fields
    }

    private String randomString(int len) {
        String alphabet = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz23456789";
        StringBuilder b = new StringBuilder(len);
        for (int i = 0; i < len; i++) {
            b.append(alphabet.charAt(random.nextInt(alphabet.length())));
        }
        return b.toString();
    }

    private String randomMac() {
        StringBuilder b = new StringBuilder("02");
        for (int i = 0; i < 5; i++) {
            b.append(':').append(String.format("%02X", random.nextInt(256)));
        }
        return b.toString();
    }

    private static String normalizeMac(String s) {
        return s == null ? "" : s.replaceAll("[^0-9A-Fa-f]", "").toLowerCase(Locale.ROOT);
    }

    // ---------------------------------------------------------------- internals: JSON shapes

    private JsonObject userJson(UserRec u) {
        JsonObject o = new JsonObject();
        o.addProperty("UserID", u.id);
        o.addProperty("Name", u.name);
        o.addProperty("Email", u.email);
        return o;
    }

    private JsonObject sipJson(String extension, String password) {
        JsonObject o = new JsonObject();
        o.addProperty("Extension", extension);
        if (password != null) {
            o.addProperty("Password", password);
        }
        o.addProperty("Domain", sipDomain);
        return o;
    }

    private JsonObject monitorJson(MonitorRec m) {
        JsonObject o = new JsonObject();
        o.addProperty("MonitorID", m.id);
        o.addProperty("Name", m.name);
        o.addProperty("Image", m.image == null ? null : rootUrl() + MEDIA_PATH + "monitor/" + m.id + "?v=" + m.imageVersion);
        o.addProperty("Plates", plateIdsOf(m.id).size());
        o.add("SIP", sipJson(m.sipExtension, null));
        o.addProperty("Muted", m.muted);
        o.addProperty("Microphone", m.microphone);
        o.addProperty("VideoCall", m.videoCall);
        return o;
    }

    private JsonObject plateJson(PlateRec p) {
        JsonObject o = new JsonObject();
        o.addProperty("PlateID", p.id);
        o.addProperty("Name", p.name);
        o.addProperty("Image", p.image == null ? null : rootUrl() + MEDIA_PATH + "plate/" + p.id + "?v=" + p.imageVersion);
        o.addProperty("Number", p.number);
        o.add("Monitor", monitorJson(monitors.get(p.monitorId)));
        return o;
    }

    private JsonObject recordingJson(RecordingRec r) {
        PlateRec p = plates.get(r.plateId);
        MonitorRec m = monitors.get(p.monitorId);
        JsonObject o = new JsonObject();
        o.addProperty("FileID", r.id);
        o.addProperty("CreatedAt", DATE.format(r.createdAt));
        o.addProperty("MonitorName", m.name);
        o.addProperty("PlateName", p.name);
        o.addProperty("PlateNumber", p.number);
        o.addProperty("URL", rootUrl() + MEDIA_PATH + "file/" + r.id + (r.video ? ".mp4" : ".png"));
        o.addProperty("IsVideo", r.video ? 1 : 0);
        return o;
    }

    private static JsonObject wrap(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    // ---------------------------------------------------------------- internals: HTTP

    /** A reply: HTTP status, ApiResponse code, messages, response object, total. */
    private static final class Reply {
        final int status;
        int code;
        final List<String> messages = new ArrayList<>();
        JsonElement response;
        int total;
        byte[] raw;
        String rawType;

        Reply(int status) {
            this.status = status;
            this.code = status;
        }

        static Reply ok(JsonElement response) {
            Reply r = new Reply(200);
            r.response = response;
            return r;
        }

        static Reply error(int status, String message) {
            Reply r = new Reply(status);
            r.messages.add(message);
            return r;
        }

        static Reply error(int status, int code, String message) {
            Reply r = error(status, message);
            r.code = code;
            return r;
        }

        static Reply file(byte[] bytes, String type) {
            Reply r = new Reply(200);
            r.raw = bytes;
            r.rawType = type;
            return r;
        }
    }

    /** A parsed request. */
    private static final class Req {
        String method;
        List<String> path;     // segments after /api/ (or after / for other paths)
        Map<String, String> query = new HashMap<>();
        Map<String, String> fields = new HashMap<>();
        Map<String, Multipart.Part> files = new HashMap<>();
        String bearer;

        String field(String name) {
            return fields.get(name);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Req req = parse(ex);
            synchronized (this) {
                requestLog.add(ex.getRequestMethod() + " " + ex.getRequestURI());
                reply = route(ex.getRequestURI().getRawPath(), req);
            }
        } catch (Exception e) {
            reply = Reply.error(500, "Server error: " + e);
        }
        try {
            if (reply.raw != null) {
                ex.getResponseHeaders().set("Content-Type", reply.rawType);
                ex.sendResponseHeaders(200, reply.raw.length);
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(reply.raw);
                }
            } else if (reply.status == 204) {
                ex.sendResponseHeaders(204, -1);
            } else {
                JsonObject body = new JsonObject();
                body.addProperty("timestamp", DATE.format(OffsetDateTime.now(ZoneOffset.UTC)));
                JsonArray messages = new JsonArray();
                reply.messages.forEach(messages::add);
                body.add("messages", messages);
                body.addProperty("code", reply.code);
                if (reply.response != null) {
                    body.add("response", reply.response);
                }
                body.addProperty("total", reply.total);
                byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                ex.sendResponseHeaders(reply.status, bytes.length);
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(bytes);
                }
            }
        } finally {
            ex.close();
        }
    }

    private Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
        String raw = ex.getRequestURI().getRawPath();
        String rest = raw.startsWith(API_PATH) ? raw.substring(API_PATH.length()) : raw.substring(1);
        r.path = new ArrayList<>();
        for (String s : rest.split("/")) {
            if (!s.isEmpty()) {
                r.path.add(URLDecoder.decode(s, StandardCharsets.UTF_8));
            }
        }
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) {
            parseUrlEncoded(q, r.query);
        }
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth != null) {
            String[] parts = auth.trim().split("\\s+", 2);
            if (parts.length == 2 && parts[0].equalsIgnoreCase("bearer")) {
                r.bearer = parts[1];
            }
        }
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            body = in.readAllBytes();
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String lower = type == null ? "" : type.toLowerCase(Locale.ROOT);
        if (body.length > 0) {
            if (lower.startsWith("multipart/")) {
                for (Multipart.Part p : Multipart.parse(type, body)) {
                    if (p.filename != null) {
                        r.files.put(p.name, p);
                    } else {
                        r.fields.put(p.name, new String(p.data, StandardCharsets.UTF_8));
                    }
                }
            } else if (lower.startsWith("application/x-www-form-urlencoded")) {
                parseUrlEncoded(new String(body, StandardCharsets.UTF_8), r.fields);
            } else {
                // JSON (the app's PUT bodies); anything that is not a JSON object is ignored
                try {
                    JsonElement json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                    if (json.isJsonObject()) {
                        for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                            JsonElement v = e.getValue();
                            r.fields.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.isJsonNull() ? null : v.toString());
                        }
                    }
                } catch (RuntimeException ignored) {
                    // not JSON
                }
            }
        }
        return r;
    }

    private static void parseUrlEncoded(String s, Map<String, String> into) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private Reply route(String rawPath, Req r) {
        List<String> p = r.path;
        if (rawPath.equals(TERMS_PATH)) {
            return r.method.equals("GET") ? Reply.file(SampleFiles.pdf(termsText), "application/pdf") : notAllowed();
        }
        if (rawPath.startsWith(MEDIA_PATH)) {
            return r.method.equals("GET") ? media(r) : notAllowed();
        }
        if (!rawPath.startsWith(API_PATH) || p.isEmpty()) {
            return Reply.error(404, "Not found");
        }
        String m = r.method;
        String head = p.get(0);
        int n = p.size();
        // endpoints open without a session
        if (n == 1 && head.equals("login")) {
            return m.equals("POST") ? login(r) : notAllowed();
        }
        if (n == 1 && head.equals("register")) {
            return m.equals("POST") ? register(r) : notAllowed();
        }
        if (n == 2 && head.equals("email") && p.get(1).equals("verify")) {
            return m.equals("POST") ? verify(r) : notAllowed();
        }
        if (n == 3 && head.equals("email") && p.get(1).equals("verify") && p.get(2).equals("resend")) {
            return m.equals("POST") ? resend(r) : notAllowed();
        }
        if (n == 2 && head.equals("password") && p.get(1).equals("email")) {
            return m.equals("POST") ? passwordEmail(r) : notAllowed();
        }
        if (n == 1 && head.equals("legal_conditions")) {
            return m.equals("GET") ? Reply.ok(wrap("Text", GSON.toJsonTree(termsText))) : notAllowed();
        }
        // everything else needs the bearer token
        UserRec u = r.bearer == null ? null : users.get(tokens.get(r.bearer));
        boolean known = isKnownPath(p);
        if (!known) {
            return Reply.error(404, "Not found");
        }
        if (u == null) {
            return Reply.error(401, "Unauthenticated");
        }
        switch (head) {
            case "user":
                return m.equals("GET") ? Reply.ok(userJson(u)) : notAllowed();
            case "logout":
                if (!m.equals("POST")) {
                    return notAllowed();
                }
                tokens.remove(r.bearer);
                return new Reply(204);
            case "password":
                return m.equals("POST") ? changePassword(r, u) : notAllowed();
            case "SIP": {
                if (!m.equals("GET")) {
                    return notAllowed();
                }
                JsonObject o = userJson(u);
                o.add("SIP", sipJson(u.sipExtension, u.sipPassword));
                return Reply.ok(o);
            }
            case "token":
                if (!m.equals("PUT")) {
                    return notAllowed();
                }
                u.firebaseToken = emptyToNull(r.field("FirebaseToken"));
                return Reply.ok(null);
            case "pbx":
                if (!m.equals("PUT")) {
                    return notAllowed();
                }
                if (r.field("Status") == null) {
                    return Reply.error(422, "Status is required");
                }
                u.pbxStatus = r.field("Status");
                return Reply.ok(new JsonArray());
            case "monitor":
                return monitorRoutes(r, u);
            case "plate":
                return plateRoutes(r, u);
            case "file":
                return fileRoutes(r, u);
            default:
                return Reply.error(404, "Not found");
        }
    }

    private static boolean isKnownPath(List<String> p) {
        String head = p.get(0);
        int n = p.size();
        switch (head) {
            case "user":
            case "logout":
            case "SIP":
            case "token":
                return n == 1;
            case "password":
                return n == 2 && p.get(1).equals("change");
            case "pbx":
                return n == 3 && p.get(1).equals("connection") && p.get(2).equals("status");
            case "monitor":
                return n == 1 || n == 2
                    || (n == 3 && (p.get(2).equals("plate") || p.get(2).equals("invite") || p.get(2).equals("plate_call")))
                    || (n == 4 && p.get(1).equals("sip") && p.get(3).equals("name"));
            case "plate":
            case "file":
                return n == 1 || n == 2;
            default:
                return false;
        }
    }

    private static Reply notAllowed() {
        return Reply.error(405, "Method not allowed");
    }

    private static String emptyToNull(String s) {
        return s == null || s.isEmpty() ? null : s;
    }

    private static Integer parseId(String s) {
        try {
            return Integer.valueOf(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    // ---------------------------------------------------------------- session endpoints

    private Reply register(Req r) {
        String email = emptyToNull(r.field("Email"));
        String password = emptyToNull(r.field("Password"));
        String name = emptyToNull(r.field("Name"));
        if (email == null || password == null || name == null) {
            return Reply.error(422, "Email, Password and Name are required");
        }
        if (!"1".equals(r.field("LegalConditions"))) {
            return Reply.error(422, "The legal conditions must be accepted");
        }
        if (findUser(email) != null) {
            return Reply.error(409, "The e-mail is already registered");
        }
        UserRec u = newUser(name, email.trim(), password);
        String firebase = emptyToNull(r.field("FirebaseToken"));
        if (firebase != null) {
            u.firebaseToken = firebase;
        }
        u.verificationCode = newCode();
        mails.add(new SentMail(u.email, "verify", u.verificationCode));
        Reply reply = new Reply(201);
        reply.response = userJson(u);
        return reply;
    }

    private Reply login(Req r) {
        UserRec u = findUser(r.field("Email"));
        if (u == null || !u.password.equals(r.field("Password"))) {
            return Reply.error(401, "Invalid credentials");
        }
        if (!u.verified) {
            return Reply.error(409, "The e-mail is not verified");
        }
        return session(u, r);
    }

    private Reply verify(Req r) {
        UserRec u = findUser(r.field("Email"));
        if (u == null) {
            return Reply.error(404, "Unknown e-mail");
        }
        if (u.verified) {
            return Reply.error(409, "The e-mail is already verified");
        }
        if (u.verificationCode == null || !u.verificationCode.equals(r.field("Code"))) {
            return Reply.error(403, "Wrong verification code");
        }
        u.verified = true;
        u.verificationCode = null;
        return session(u, r);
    }

    /** A new session for the user, who may send the Firebase token along with the request. */
    private Reply session(UserRec u, Req r) {
        String firebase = emptyToNull(r.field("FirebaseToken"));
        if (firebase != null) {
            u.firebaseToken = firebase;
        }
        JsonObject o = userJson(u);
        o.addProperty("Token", newToken(u));
        return Reply.ok(o);
    }

    private Reply resend(Req r) {
        UserRec u = findUser(r.field("Email"));
        if (u == null) {
            return Reply.error(403, "Unknown e-mail");
        }
        if (u.verified) {
            return new Reply(204);
        }
        u.verificationCode = newCode();
        mails.add(new SentMail(u.email, "verify", u.verificationCode));
        return Reply.ok(null);
    }

    private Reply passwordEmail(Req r) {
        UserRec u = findUser(r.field("Email"));
        if (u == null) {
            return Reply.error(403, "Unknown e-mail");
        }
        mails.add(new SentMail(u.email, "password_reset", randomString(24)));
        return Reply.ok(null);
    }

    private Reply changePassword(Req r, UserRec u) {
        if (!u.password.equals(r.field("OldPassword"))) {
            return Reply.error(409, "The current password is wrong");
        }
        String newPassword = emptyToNull(r.field("NewPassword"));
        if (newPassword == null) {
            return Reply.error(422, "NewPassword is required");
        }
        u.password = newPassword;
        return Reply.ok(null);
    }

    // ---------------------------------------------------------------- monitors

    /** The monitor if the user may use it, else the error reply in err[0]. */
    private MonitorRec accessibleMonitor(Integer id, UserRec u, Reply[] err) {
        MonitorRec m = id == null ? null : monitors.get(id);
        if (m == null) {
            err[0] = Reply.error(404, "Monitor not found");
            return null;
        }
        if (!m.members.contains(u.id)) {
            err[0] = Reply.error(403, "The monitor is not yours");
            return null;
        }
        return m;
    }

    private Reply monitorRoutes(Req r, UserRec u) {
        List<String> p = r.path;
        String m = r.method;
        int n = p.size();
        Reply[] err = new Reply[1];
        if (n == 1) {
            if (m.equals("GET")) {
                JsonArray list = new JsonArray();
                for (MonitorRec mon : monitors.values()) {
                    if (mon.members.contains(u.id)) {
                        list.add(monitorJson(mon));
                    }
                }
                Reply reply = Reply.ok(wrap("Monitors", list));
                reply.total = list.size();
                return reply;
            }
            return m.equals("POST") ? assignMonitor(r, u) : notAllowed();
        }
        if (n == 4) { // monitor/sip/{sipNumber}/name
            if (!m.equals("GET")) {
                return notAllowed();
            }
            MonitorRec mon = null;
            for (MonitorRec candidate : monitors.values()) {
                if (candidate.sipExtension.equals(p.get(2)) && candidate.members.contains(u.id)) {
                    mon = candidate;
                }
            }
            if (mon == null) {
                return Reply.error(404, "No monitor with that SIP number");
            }
            String plateNumber = r.query.get("PlateNumber");
            String plateName = null;
            if (plateNumber != null) {
                for (PlateRec plate : plates.values()) {
                    if (plate.monitorId == mon.id && plate.number.equals(plateNumber)) {
                        plateName = plate.name;
                    }
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("MonitorID", mon.id);
            o.addProperty("MonitorName", mon.name);
            o.addProperty("PlateName", plateName);
            return Reply.ok(o);
        }
        if (n == 3 && p.get(2).equals("plate_call")) {
            if (!m.equals("PUT")) {
                return notAllowed();
            }
            Integer id = parseId(p.get(1));
            MonitorRec mon = id == null ? null : monitors.get(id);
            if (mon == null) { // the path may also carry the monitor's SIP number
                for (MonitorRec candidate : monitors.values()) {
                    if (candidate.sipExtension.equals(p.get(1))) {
                        mon = candidate;
                    }
                }
            }
            mon = accessibleMonitor(mon == null ? null : mon.id, u, err);
            if (mon == null) {
                return err[0];
            }
            lastPlateCall = new PlateCall(u.email, p.get(1), r.field("PlateCall"));
            return Reply.ok(null);
        }
        MonitorRec mon = accessibleMonitor(parseId(p.get(1)), u, err);
        if (mon == null) {
            return err[0];
        }
        if (n == 2) {
            switch (m) {
                case "GET":
                    return Reply.ok(wrap("Monitor", monitorJson(mon)));
                case "POST":
                case "PUT":
                    return updateMonitor(r, mon);
                case "DELETE":
                    mon.members.remove(u.id);
                    if (Integer.valueOf(u.id).equals(mon.ownerId)) {
                        Iterator<Integer> next = mon.members.iterator();
                        mon.ownerId = next.hasNext() ? next.next() : null;
                    }
                    return Reply.ok(null);
                default:
                    return notAllowed();
            }
        }
        if (p.get(2).equals("plate")) {
            return m.equals("POST") ? newPlate(r, mon) : notAllowed();
        }
        return m.equals("POST") ? invite(r, u, mon) : notAllowed(); // invite
    }

    private Reply assignMonitor(Req r, UserRec u) {
        String mac = normalizeMac(r.field("MAC"));
        String raw = r.field("MAC") == null ? "" : r.field("MAC").trim();
        MonitorRec mon = null;
        for (MonitorRec candidate : monitors.values()) {
            if ((!mac.isEmpty() && normalizeMac(candidate.mac).equals(mac)) || String.valueOf(candidate.id).equals(raw)) {
                mon = candidate;
            }
        }
        if (mon == null) {
            return Reply.error(404, 1, "Not a valid device");
        }
        if (mon.pin == null || !mon.pin.equals(r.field("Code"))) {
            return Reply.error(403, 1, "Wrong device code");
        }
        if (mon.ownerId != null || !mon.members.isEmpty()) {
            return Reply.error(409, 2, "The device is already assigned");
        }
        mon.ownerId = u.id;
        mon.members.add(u.id);
        return Reply.ok(null);
    }

    private Reply updateMonitor(Req r, MonitorRec mon) {
        Integer muted = null, microphone = null, videoCall = null;
        try {
            if (r.field("Muted") != null) {
                muted = Integer.valueOf(r.field("Muted").trim());
            }
            if (r.field("Microphone") != null) {
                microphone = Integer.valueOf(r.field("Microphone").trim());
            }
            if (r.field("VideoCall") != null) {
                videoCall = Integer.valueOf(r.field("VideoCall").trim());
            }
        } catch (NumberFormatException e) {
            return Reply.error(422, "Muted, Microphone and VideoCall are numbers");
        }
        if (r.fields.containsKey("Name")) {
            mon.name = emptyToNull(r.field("Name"));
        }
        if (muted != null) {
            mon.muted = muted;
        }
        if (microphone != null) {
            mon.microphone = microphone;
        }
        if (videoCall != null) {
            mon.videoCall = videoCall;
        }
        Multipart.Part image = r.files.get("Image");
        if (image != null) {
            mon.image = image.data;
            mon.imageType = image.contentType;
            mon.imageVersion++;
        }
        return Reply.ok(wrap("Monitor", monitorJson(mon)));
    }

    private Reply newPlate(Req r, MonitorRec mon) {
        String number = emptyToNull(r.field("Number"));
        if (number == null || number.equals("-1")) {
            return Reply.error(422, "Number is required");
        }
        for (PlateRec plate : plates.values()) {
            if (plate.monitorId == mon.id && plate.number.equals(number)) {
                return Reply.error(409, "The monitor already has plate " + number);
            }
        }
        PlateRec plate = plates.get(addPlate(mon.id, number, null));
        Multipart.Part image = r.files.get("Image");
        if (image != null) {
            plate.image = image.data;
            plate.imageType = image.contentType;
            plate.imageVersion++;
        }
        return new Reply(201); // the app reads this reply as ApiResponse<Unit>
    }

    private Reply invite(Req r, UserRec u, MonitorRec mon) {
        if (!Integer.valueOf(u.id).equals(mon.ownerId)) {
            return Reply.error(403, "Only the owner of the monitor can invite");
        }
        UserRec invitee = findUser(r.field("Email"));
        if (invitee == null) {
            return Reply.error(404, "No user with that e-mail");
        }
        if (mon.members.contains(invitee.id)) {
            return Reply.error(409, 1, "The user already has the monitor");
        }
        if (mon.members.size() >= maxUsersPerMonitor) {
            return Reply.error(409, 2, "The monitor has the maximum number of users");
        }
        mon.members.add(invitee.id);
        return Reply.ok(null);
    }

    // ---------------------------------------------------------------- plates

    private Reply plateRoutes(Req r, UserRec u) {
        String m = r.method;
        if (r.path.size() == 1) {
            if (!m.equals("GET")) {
                return notAllowed();
            }
            JsonArray list = new JsonArray();
            for (MonitorRec mon : monitors.values()) {
                if (mon.members.contains(u.id)) {
                    for (int id : plateIdsOf(mon.id)) {
                        list.add(plateJson(plates.get(id)));
                    }
                }
            }
            Reply reply = Reply.ok(wrap("Plates", list));
            reply.total = list.size();
            return reply;
        }
        Reply[] err = new Reply[1];
        PlateRec plate = accessiblePlate(parseId(r.path.get(1)), u, err);
        if (plate == null) {
            return err[0];
        }
        switch (m) {
            case "GET":
                return Reply.ok(wrap("Plate", plateJson(plate)));
            case "POST":
            case "PUT":
                if (r.fields.containsKey("Name")) {
                    plate.name = emptyToNull(r.field("Name"));
                }
                Multipart.Part image = r.files.get("Image");
                if (image != null) {
                    plate.image = image.data;
                    plate.imageType = image.contentType;
                    plate.imageVersion++;
                }
                return Reply.ok(wrap("Plate", plateJson(plate)));
            case "DELETE":
                recordings.values().removeIf(rec -> rec.plateId == plate.id);
                plates.remove(plate.id);
                return Reply.ok(null);
            default:
                return notAllowed();
        }
    }

    private PlateRec accessiblePlate(Integer id, UserRec u, Reply[] err) {
        PlateRec plate = id == null ? null : plates.get(id);
        if (plate == null) {
            err[0] = Reply.error(404, "Plate not found");
            return null;
        }
        if (!monitors.get(plate.monitorId).members.contains(u.id)) {
            err[0] = Reply.error(403, "The plate is not yours");
            return null;
        }
        return plate;
    }

    // ---------------------------------------------------------------- recordings and media

    private Reply fileRoutes(Req r, UserRec u) {
        Reply[] err = new Reply[1];
        if (r.path.size() == 1) {
            if (!r.method.equals("GET")) {
                return notAllowed();
            }
            String plateParam = r.query.get("PlateID");
            Integer plateId = null;
            if (plateParam != null) {
                if (accessiblePlate(parseId(plateParam), u, err) == null) {
                    return err[0];
                }
                plateId = parseId(plateParam);
            }
            List<RecordingRec> found = new ArrayList<>();
            for (RecordingRec rec : recordings.values()) {
                PlateRec plate = plates.get(rec.plateId);
                if ((plateId == null || rec.plateId == plateId) && monitors.get(plate.monitorId).members.contains(u.id)) {
                    found.add(rec);
                }
            }
            found.sort((a, b) -> b.createdAt.equals(a.createdAt) ? b.id - a.id : b.createdAt.compareTo(a.createdAt));
            JsonArray list = new JsonArray();
            found.forEach(rec -> list.add(recordingJson(rec)));
            Reply reply = Reply.ok(wrap("Files", list));
            reply.total = list.size();
            return reply;
        }
        if (!r.method.equals("DELETE")) {
            return notAllowed();
        }
        RecordingRec rec = accessibleRecording(parseId(r.path.get(1)), u, err);
        if (rec == null) {
            return err[0];
        }
        recordings.remove(rec.id);
        return Reply.ok(null);
    }

    private RecordingRec accessibleRecording(Integer id, UserRec u, Reply[] err) {
        RecordingRec rec = id == null ? null : recordings.get(id);
        if (rec == null) {
            err[0] = Reply.error(404, "File not found");
            return null;
        }
        if (accessiblePlate(rec.plateId, u, err) == null) {
            return null;
        }
        return rec;
    }

    /** GET /media/file/{id}.png|.mp4, /media/monitor/{id}, /media/plate/{id}; bearer token required but for recording images. */
    private Reply media(Req r) {
        UserRec u = r.bearer == null ? null : users.get(tokens.get(r.bearer));
        if (r.path.size() != 3) {
            return Reply.error(404, "Not found");
        }
        RecordingRec image = r.path.get(1).equals("file") ? recordings.get(parseId(r.path.get(2).replaceFirst("\\.png$", ""))) : null;
        if (image != null && !image.video) { // ImageDetailActivity loads a recording's image without the token
            return Reply.file(image.bytes, "image/png");
        }
        if (u == null) {
            return Reply.error(401, "Unauthenticated");
        }
        Reply[] err = new Reply[1];
        String kind = r.path.get(1);
        String idPart = r.path.get(2).replaceFirst("\\.[A-Za-z0-9]+$", "");
        Integer id = parseId(idPart);
        switch (kind) {
            case "file": {
                RecordingRec rec = accessibleRecording(id, u, err);
                return rec == null ? err[0] : Reply.file(rec.bytes, rec.video ? "video/mp4" : "image/png");
            }
            case "monitor": {
                MonitorRec mon = accessibleMonitor(id, u, err);
                if (mon == null) {
                    return err[0];
                }
                return mon.image == null ? Reply.error(404, "No image") : Reply.file(mon.image, mediaType(mon.imageType));
            }
            case "plate": {
                PlateRec plate = accessiblePlate(id, u, err);
                if (plate == null) {
                    return err[0];
                }
                return plate.image == null ? Reply.error(404, "No image") : Reply.file(plate.image, mediaType(plate.imageType));
            }
            default:
                return Reply.error(404, "Not found");
        }
    }

    private static String mediaType(String declared) {
        return declared == null || declared.isEmpty() ? "application/octet-stream" : declared;
    }

    // ---------------------------------------------------------------- multipart/form-data

    /** Minimal multipart/form-data reader (what OkHttp's MultipartBody writes). */
    static final class Multipart {
        static final class Part {
            String name, filename, contentType;
            byte[] data;
        }

        static List<Part> parse(String contentType, byte[] body) {
            String boundary = null;
            for (String param : contentType.split(";")) {
                String t = param.trim();
                if (t.toLowerCase(Locale.ROOT).startsWith("boundary=")) {
                    boundary = t.substring("boundary=".length()).replace("\"", "");
                }
            }
            List<Part> parts = new ArrayList<>();
            if (boundary == null) {
                return parts;
            }
            byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delimiter, 0);
            while (pos >= 0) {
                int start = pos + delimiter.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                    break; // closing delimiter
                }
                start = skipLineBreak(body, start);
                int next = indexOf(body, delimiter, start);
                if (next < 0) {
                    break;
                }
                int end = next;
                if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') {
                    end -= 2;
                }
                byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
                int headerEnd = indexOf(body, crlf2, start);
                if (headerEnd >= 0 && headerEnd <= end) {
                    Part part = new Part();
                    String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
                    for (String line : headers.split("\r\n")) {
                        int colon = line.indexOf(':');
                        if (colon < 0) {
                            continue;
                        }
                        String hName = line.substring(0, colon).trim().toLowerCase(Locale.ROOT);
                        String hValue = line.substring(colon + 1).trim();
                        if (hName.equals("content-disposition")) {
                            part.name = dispositionParam(hValue, "name");
                            part.filename = dispositionParam(hValue, "filename");
                        } else if (hName.equals("content-type")) {
                            part.contentType = hValue;
                        }
                    }
                    int dataStart = headerEnd + crlf2.length;
                    part.data = java.util.Arrays.copyOfRange(body, dataStart, Math.max(dataStart, end));
                    if (part.name != null) {
                        parts.add(part);
                    }
                }
                pos = next;
            }
            return parts;
        }

        private static String dispositionParam(String header, String key) {
            for (String piece : header.split(";")) {
                String t = piece.trim();
                if (t.startsWith(key + "=")) {
                    String v = t.substring(key.length() + 1);
                    return v.startsWith("\"") && v.endsWith("\"") && v.length() >= 2 ? v.substring(1, v.length() - 1) : v;
                }
            }
            return null;
        }

        private static int skipLineBreak(byte[] b, int i) {
            if (i < b.length && b[i] == '\r') {
                i++;
            }
            if (i < b.length && b[i] == '\n') {
                i++;
            }
            return i;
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
}
