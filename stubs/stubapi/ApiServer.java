// Stand-in for the app's server API (ClientConfig.API_BASE): every call of WhiteLabelMobileService served from
// memory, seeded from stubs/stubapi/seed.json. Start it alone from the project folder with
//   java -cp <compiled stubs>:<gson jar> stubapi.ApiServer 8089
package stubapi;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * The app's REST API in one class: OAuth tokens, members, offers, rewards, gift cards, transfers, messages,
 * notification settings and PayPal billing, all on JSON trees kept in memory. Requests run on a small executor
 * and are served one at a time under one lock.
 */
public class ApiServer {

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final String EMAIL = "[^@\\s]+@[^@\\s]+\\.[^@\\s]+";
    private static final String[] LISTS = {"branches", "offers", "catalog_items", "giftcards", "products",
            "social_media", "referral_programs"};

    private final HttpServer http;
    private final ExecutorService pool;
    private final Object lock = new Object();
    private final SecureRandom random = new SecureRandom();
    private final long tokenSeconds = Long.getLong("stubapi.tokenSeconds", 3600L);

    private final JsonObject client, settings;
    private final JsonArray countries, businesses, members, transfers;
    private final JsonArray payments = new JsonArray();
    private final Map<String, long[]> accessTokens = new HashMap<>();   // token -> {member id, expiry millis}
    private final Map<String, Integer> refreshTokens = new HashMap<>();
    private final Map<String, String> pairs = new HashMap<>();          // refresh token -> its access token
    private final Map<Integer, String[]> codes = new HashMap<>();       // member id -> {code, expiry millis}
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<String, byte[]> placeholders = new HashMap<>();
    private int nextId = 10000;

    private ApiServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        String seed = new String(Files.readAllBytes(Paths.get(System.getProperty("stubapi.seed", "stubs/stubapi/seed.json"))),
                StandardCharsets.UTF_8).replace("http://localhost:8089", "http://localhost:" + http.getAddress().getPort());
        JsonObject s = new JsonParser().parse(seed).getAsJsonObject();
        client = s.getAsJsonObject("client");
        settings = s.getAsJsonObject("business_settings");
        countries = s.getAsJsonArray("countries");
        businesses = s.getAsJsonArray("businesses");
        members = s.getAsJsonArray("members");
        transfers = s.getAsJsonArray("transfers");
        pool = Executors.newFixedThreadPool(4);
        http.setExecutor(pool);
        http.createContext("/", this::handle);
    }

    /** Loads the seed (stubs/stubapi/seed.json, or the system property stubapi.seed) and listens on localhost:port (0: any free port). */
    public static ApiServer start(int port) throws IOException {
        ApiServer s = new ApiServer(port);
        s.http.start();
        return s;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("[stubapi] listening on http://localhost:" + s.port() + "/");
    }

    // ---- for the test harness: what a person at the server would do or see ----

    /** The person pays at PayPal: the payment turns paid, and the app's next purchase call credits the gift card. */
    public void markPaid(String paymentId) {
        synchronized (lock) {
            JsonObject p = byKey(payments, "id", paymentId);
            if (p == null) throw new IllegalArgumentException("no payment " + paymentId);
            p.addProperty("paid", true);
            p.addProperty("payer_id", "PAYER" + hex(4).toUpperCase(Locale.US));
        }
    }

    /** The last verification code issued for this email or phone (also logged), or null. */
    public String lastCode(String emailOrPhone) {
        synchronized (lock) {
            JsonObject m = findMember(emailOrPhone, null);
            String[] c = m == null ? null : codes.get(m.get("id").getAsInt());
            return c == null ? null : c[0];
        }
    }

    /** A copy of the member's record (PIN, balances, transactions, messages, notifications, settings), or null. */
    public JsonObject member(String emailOrPhone) {
        synchronized (lock) {
            JsonObject m = findMember(emailOrPhone, null);
            return m == null ? null : m.deepCopy();
        }
    }

    /** A copy of all the data: businesses, members, pending transfers and payments. */
    public JsonObject state() {
        synchronized (lock) {
            JsonObject o = new JsonObject();
            o.add("business_settings", settings.deepCopy());
            o.add("businesses", businesses.deepCopy());
            o.add("members", members.deepCopy());
            o.add("transfers", transfers.deepCopy());
            o.add("payments", payments.deepCopy());
            return o;
        }
    }

    // ---- HTTP ----

    private static final class Fail extends RuntimeException {
        final int status;
        final JsonObject body;

        Fail(int status, JsonObject body) {
            super(null, null, false, false);
            this.status = status;
            this.body = body;
        }
    }

    private static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private static final class Req {
        final String method, path, base;
        final Map<String, String> query = new HashMap<>();
        final HttpExchange ex;
        final byte[] body;

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            method = ex.getRequestMethod().toUpperCase(Locale.US);
            String p = ex.getRequestURI().getPath().replaceAll("/+", "/");
            path = p.length() > 1 && p.endsWith("/") ? p.substring(0, p.length() - 1) : p;
            String host = ex.getRequestHeaders().getFirst("Host");
            base = "http://" + (host != null ? host : "localhost:" + ex.getLocalAddress().getPort());
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) for (String kv : q.split("&")) {
                int i = kv.indexOf('=');
                if (kv.isEmpty()) continue;
                query.put(dec(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : dec(kv.substring(i + 1)));
            }
            InputStream in = ex.getRequestBody();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            body = out.toByteArray();
        }

        String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        JsonElement json() {
            String s = new String(body, StandardCharsets.UTF_8).trim();
            if (s.isEmpty()) return new JsonObject();
            try {
                return new JsonParser().parse(s);
            } catch (RuntimeException e) {
                throw fail(400, "The request body is not valid JSON.");
            }
        }

        JsonObject obj() {
            JsonElement e = json();
            if (!e.isJsonObject()) throw fail(400, "The request body must be a JSON object.");
            return e.getAsJsonObject();
        }

        boolean is(String m) {
            return method.equals(m);
        }

        private static String dec(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (Exception e) {
                return s;
            }
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply rep;
        String line = ex.getRequestMethod() + " " + ex.getRequestURI();
        try {
            Req r = new Req(ex);
            synchronized (lock) {
                rep = route(r);
            }
        } catch (Fail f) {
            rep = json(f.status, f.body);
        } catch (Exception e) {
            e.printStackTrace();
            rep = json(500, message("Server error: " + e));
        }
        System.out.println("[stubapi] " + line + " -> " + rep.status);
        ex.getResponseHeaders().set("Content-Type", rep.type);
        if (rep.status == 401) ex.getResponseHeaders().set("WWW-Authenticate", "Bearer");
        ex.sendResponseHeaders(rep.status, rep.body.length == 0 ? -1 : rep.body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(rep.body);
        }
    }

    private static Reply json(int status, JsonElement body) {
        return new Reply(status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static Reply ok(JsonElement body) {
        return json(200, body);
    }

    private static JsonObject data(JsonElement d) {
        JsonObject o = new JsonObject();
        o.add("data", d);
        return o;
    }

    private static JsonObject message(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("message", text);
        return o;
    }

    /** An error with a description, as {error:{code, description}, message}. */
    private static Fail fail(int status, String description) {
        JsonObject e = new JsonObject();
        e.addProperty("code", status);
        e.addProperty("description", description);
        JsonObject b = message(description);
        b.add("error", e);
        return new Fail(status, b);
    }

    /** Validation errors, as {message, field:[text]} with status 422. */
    private static Fail invalid(Map<String, String> errors) {
        JsonObject b = message("The given data was invalid.");
        for (Map.Entry<String, String> e : errors.entrySet()) {
            JsonArray a = new JsonArray();
            a.add(e.getValue());
            b.add(e.getKey(), a);
        }
        return new Fail(422, b);
    }

    private static Fail invalid(String field, String text) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put(field, text);
        return invalid(m);
    }

    private static Fail notAllowed() {
        return new Fail(405, message("Method not allowed."));
    }

    private Reply route(Req r) {
        String p = r.path;
        if (p.startsWith("/img/") && r.is("GET")) return image(p.substring(5));
        switch (p) {
            case "/cgi-bin/webscr":
                if (r.is("GET")) return checkout(r);
                throw notAllowed();
            case "/oauth/token":
                if (r.is("POST")) return token(r);
                throw notAllowed();
            case "/public/business-settings":
                if (!r.is("GET")) throw notAllowed();
                appKey(r);
                JsonObject d = new JsonObject();
                d.add("colors", settings.get("colors").deepCopy());
                d.add("business", businessData(mainBusiness()));
                return ok(data(d));
            case "/countries":
                if (!r.is("GET")) throw notAllowed();
                return ok(data(countries.deepCopy()));
            case "/users":
                if (r.is("POST")) return signUp(r);
                throw notAllowed();
            case "/users/pincode/reset-request":
                if (r.is("POST")) return resetRequest(r);
                throw notAllowed();
            case "/users/pincode/reset":
                if (r.is("POST")) return reset(r);
                throw notAllowed();
            default:
                if (p.equals("/users/me") || p.startsWith("/users/me/")) return me(r, auth(r), p.substring(9));
                throw fail(404, "Not found.");
        }
    }

    private Reply me(Req r, JsonObject m, String rest) {
        String[] s = rest.isEmpty() ? new String[0] : rest.substring(1).split("/");
        if (s.length == 0) {
            if (r.is("GET")) return ok(profileReply(r, m));
            if (r.is("PATCH")) return updateProfile(r, m);
            throw notAllowed();
        }
        String what = s[0];
        if (s.length == 1) {
            switch (what) {
                case "offers":
                    if (r.is("GET")) return ok(page(r, offersOf(m, mainBusiness())));
                    break;
                case "giftcards":
                    if (r.is("GET")) return ok(page(r, copies(mainBusiness(), "giftcards")));
                    break;
                case "my-rewards":
                    if (r.is("GET")) return ok(page(r, myRewards(m)));
                    break;
                case "rewards":
                    if (r.is("GET")) {
                        JsonObject d = new JsonObject();
                        d.add("catalog_items", catalog(mainBusiness()));
                        return ok(data(d));
                    }
                    break;
                case "transactions":
                    if (r.is("GET")) return ok(data(newestFirst(m.getAsJsonArray("transactions"))));
                    if (r.is("POST")) return transaction(r, m);
                    break;
                case "messages":
                    if (r.is("GET")) return ok(data(newestFirst(m.getAsJsonArray("messages"))));
                    break;
                case "notifications":
                    if (r.is("GET")) return ok(data(newestFirst(m.getAsJsonArray("notifications"))));
                    break;
                case "businesses":
                    if (r.is("GET")) {
                        JsonArray a = new JsonArray();
                        for (JsonElement b : m.getAsJsonArray("balances"))
                            a.add(businessData(business(b.getAsJsonObject().get("business_id").getAsString())));
                        return ok(data(a));
                    }
                    break;
                case "payments":
                    if (r.is("POST")) return payment(r, m);
                    break;
                case "purchases":
                    if (r.is("POST")) return purchase(r, m);
                    break;
                case "images":
                    if (r.is("POST")) return upload(r, m);
                    break;
                default:
                    throw fail(404, "Not found.");
            }
            throw notAllowed();
        }
        if (what.equals("settings") && s.length == 2 && s[1].equals("notifications")) {
            if (r.is("GET")) return ok(page(r, notificationSettings(m)));
            if (r.is("PUT")) return updateNotificationSettings(r, m);
            throw notAllowed();
        }
        if (what.equals("offers") && s.length == 2) {
            JsonObject[] bo = offer(m, s[1]);
            if (r.is("GET")) return ok(data(renderOffer(m, bo[0], bo[1])));
            if (r.is("PATCH")) return coupon(r, m, bo[0], bo[1]);
            throw notAllowed();
        }
        if (what.equals("offers") && s.length == 3 && s[2].equals("actions")) {
            JsonObject[] bo = offer(m, s[1]);
            if (r.is("POST")) return share(r, m, bo[0], bo[1]);
            throw notAllowed();
        }
        if (what.equals("messages") && s.length == 2) {
            if (r.is("PATCH")) return updateMessage(r, m, s[1]);
            throw notAllowed();
        }
        if (what.equals("businesses") && s.length == 2) {
            if (!r.is("GET")) throw notAllowed();
            JsonObject b = business(s[1]);
            if (b == null || balance(m, b) == null) throw fail(404, "Business not found.");
            JsonObject o = data(businessData(b));
            o.add("included", includes(r.query.get("include"), m, b));
            return ok(o);
        }
        throw fail(404, "Not found.");
    }

    // ---- authentication ----

    private void appKey(Req r) {
        String k = r.header("X-Application-Key");
        if (k != null && !k.equals(client.get("application_key").getAsString()))
            throw fail(403, "Invalid application key.");
    }

    private JsonObject auth(Req r) {
        String h = r.header("Authorization");
        String t = h != null && h.startsWith("Bearer ") ? h.substring(7).trim() : null;
        long[] e = t == null ? null : accessTokens.get(t);
        if (e != null && e[1] < System.currentTimeMillis()) {
            accessTokens.remove(t);
            e = null;
        }
        JsonObject m = e == null ? null : byKey(members, "id", String.valueOf(e[0]));
        if (m == null) throw new Fail(401, message("Unauthenticated."));
        return m;
    }

    private static JsonObject oauthError(String error, String text) {
        JsonObject o = new JsonObject();
        o.addProperty("error", error);
        o.addProperty("error_description", text);
        o.addProperty("message", text);
        return o;
    }

    private Reply token(Req r) {
        JsonObject b = r.obj();
        if (!client.get("client_id").getAsString().equals(str(b, "client_id"))
                || !client.get("client_secret").getAsString().equals(str(b, "client_secret")))
            throw new Fail(401, oauthError("invalid_client", "Client authentication failed"));
        String grant = str(b, "grant_type");
        if ("password".equals(grant)) {
            if (!client.get("application_key").getAsString().equals(str(b, "application_key")))
                throw new Fail(401, oauthError("invalid_client", "Client authentication failed"));
            String user = str(b, "username"), pin = str(b, "password");
            if (blank(user) || blank(pin))
                throw new Fail(400, oauthError("invalid_request", "The username and PIN are required."));
            JsonObject m = findMember(user, null);
            if (m == null || !pin.equals(str(m, "pin_code")))
                throw new Fail(400, oauthError("invalid_grant", "The user credentials were incorrect."));
            return ok(issue(m.get("id").getAsInt()));
        }
        if ("refresh_token".equals(grant)) {
            String old = str(b, "refresh_token");
            Integer id = old == null ? null : refreshTokens.remove(old);
            if (id == null) throw new Fail(401, oauthError("invalid_request", "The refresh token is invalid."));
            accessTokens.remove(pairs.remove(old));
            return ok(issue(id));
        }
        throw new Fail(400, oauthError("unsupported_grant_type", "The authorization grant type is not supported."));
    }

    private JsonObject issue(int memberId) {
        String access = hex(20), refresh = hex(20);
        accessTokens.put(access, new long[]{memberId, System.currentTimeMillis() + tokenSeconds * 1000});
        refreshTokens.put(refresh, memberId);
        pairs.put(refresh, access);
        JsonObject o = new JsonObject();
        o.addProperty("token_type", "Bearer");
        o.addProperty("expires_in", tokenSeconds);
        o.addProperty("access_token", access);
        o.addProperty("refresh_token", refresh);
        return o;
    }

    // ---- sign up, PIN reset ----

    private Reply signUp(Req r) {
        appKey(r);
        JsonObject b = r.obj();
        String email = str(b, "email"), phone = str(b, "phone"), cc = str(b, "country_code");
        Map<String, String> errors = new LinkedHashMap<>();
        JsonObject m = new JsonObject();
        if (!blank(email)) {
            checkEmail(email.trim(), null, errors);
            m.addProperty("email", email.trim());
            m.add("phone", JsonNull.INSTANCE);
            m.add("country_code", JsonNull.INSTANCE);
        } else if (!blank(phone)) {
            String digits = checkPhone(phone, cc, null, errors);
            m.add("email", JsonNull.INSTANCE);
            m.addProperty("phone", digits);
            m.addProperty("country_code", cc == null ? null : cc.toUpperCase(Locale.US));
        } else {
            errors.put("email", "The email field is required when phone is not present.");
            errors.put("phone", "The phone field is required when email is not present.");
        }
        if (!errors.isEmpty()) throw invalid(errors);
        int id = nextId++;
        String pin = digits(4);
        String qr;
        do qr = "1" + digits(8); while (byKey(members, "qrcode", qr) != null);
        String main = mainBusiness().get("id").getAsString();
        m.addProperty("id", id);
        m.addProperty("first_name", "");
        m.addProperty("last_name", "");
        m.addProperty("pin_code", pin);
        m.add("birth_date", JsonNull.INSTANCE);
        m.add("gender", JsonNull.INSTANCE);
        m.addProperty("language", "en");
        m.addProperty("qrcode", qr);
        m.add("profile_photo", JsonNull.INSTANCE);
        m.add("android_device_token", JsonNull.INSTANCE);
        m.add("address", JsonNull.INSTANCE);
        m.addProperty("created_at", now());
        JsonArray bal = new JsonArray();
        bal.add(newBalance(main));
        m.add("balances", bal);
        for (String k : new String[]{"coupons", "shared_offers", "purchases", "transactions", "messages", "notifications"})
            m.add(k, new JsonArray());
        JsonObject ns = new JsonObject();
        ns.addProperty("id", nextId++);
        ns.addProperty("business_id", main);
        ns.addProperty("allow_sms", true);
        ns.addProperty("allow_push", true);
        ns.addProperty("allow_email", true);
        JsonArray nsa = new JsonArray();
        nsa.add(ns);
        m.add("notification_settings", nsa);
        members.add(m);
        System.out.println("[stubapi] new member " + (blank(email) ? cc + " " + phone : email) + " gets PIN " + pin);
        return json(201, data(profile(m)));
    }

    private JsonObject lookup(JsonObject b, Map<String, String> errors, boolean report) {
        String email = str(b, "email"), phone = str(b, "phone");
        JsonObject m = null;
        if (!blank(email)) {
            m = findMember(email, null);
            if (m == null && report) errors.put("email", "We can't find a member with that email address.");
        } else if (!blank(phone)) {
            m = findMember(phone, str(b, "country_code"));
            if (m == null && report) errors.put("phone", "We can't find a member with that phone number.");
        } else if (report) {
            errors.put("email", "The email field is required when phone is not present.");
            errors.put("phone", "The phone field is required when email is not present.");
        }
        return m;
    }

    private Reply resetRequest(Req r) {
        appKey(r);
        JsonObject b = r.obj();
        Map<String, String> errors = new LinkedHashMap<>();
        JsonObject m = lookup(b, errors, true);
        if (m == null) throw invalid(errors);
        String code = digits(6);
        codes.put(m.get("id").getAsInt(), new String[]{code, String.valueOf(System.currentTimeMillis() + 30 * 60 * 1000L)});
        System.out.println("[stubapi] verification code for " + username(m) + ": " + code);
        return ok(message("A verification code was sent."));
    }

    private Reply reset(Req r) {
        appKey(r);
        JsonObject b = r.obj();
        Map<String, String> errors = new LinkedHashMap<>();
        JsonObject m = lookup(b, errors, false);
        String code = str(b, "verification_code"), pin = str(b, "pin_code");
        String[] issued = m == null ? null : codes.get(m.get("id").getAsInt());
        if (blank(code)) errors.put("verification_code", "The verification code field is required.");
        else if (issued == null || !issued[0].equals(code.trim()) || Long.parseLong(issued[1]) < System.currentTimeMillis())
            errors.put("verification_code", "The verification code is invalid.");
        checkPin(pin, errors);
        if (!errors.isEmpty()) throw invalid(errors);
        codes.remove(m.get("id").getAsInt());
        m.addProperty("pin_code", pin);
        System.out.println("[stubapi] PIN reset for " + username(m));
        return ok(message("The PIN was changed."));
    }

    // ---- profile ----

    private JsonObject profile(JsonObject m) {
        JsonObject p = new JsonObject();
        for (String k : new String[]{"id", "first_name", "last_name", "email", "phone", "country_code", "birth_date",
                "gender", "language", "qrcode", "profile_photo", "address", "created_at"})
            p.add(k, m.has(k) ? m.get(k).deepCopy() : JsonNull.INSTANCE);
        return p;
    }

    private JsonObject profileReply(Req r, JsonObject m) {
        JsonObject o = data(profile(m));
        if (r.query.containsKey("include")) o.add("included", includes(r.query.get("include"), m, mainBusiness()));
        return o;
    }

    private Reply updateProfile(Req r, JsonObject m) {
        JsonObject b = r.obj();
        Map<String, String> errors = new LinkedHashMap<>();
        String email = str(b, "email"), phone = str(b, "phone"), pin = str(b, "pin_code"), digits = null;
        if (b.has("email")) checkEmail(email == null ? "" : email.trim(), m, errors);
        if (b.has("phone")) digits = checkPhone(phone == null ? "" : phone, str(b, "country_code"), m, errors);
        if (b.has("pin_code")) checkPin(pin, errors);
        if (!errors.isEmpty()) throw invalid(errors);
        if (b.has("email")) m.addProperty("email", email.trim());
        if (b.has("phone")) {
            m.addProperty("phone", digits);
            m.addProperty("country_code", str(b, "country_code").toUpperCase(Locale.US));
        }
        if (b.has("pin_code")) m.addProperty("pin_code", pin);
        for (String k : new String[]{"first_name", "last_name", "birth_date", "gender", "language", "profile_photo",
                "address", "android_device_token"})
            if (b.has(k)) m.add(k, b.get(k));
        return ok(data(profile(m)));
    }

    private void checkEmail(String email, JsonObject self, Map<String, String> errors) {
        if (!email.matches(EMAIL)) errors.put("email", "The email must be a valid email address.");
        else {
            JsonObject other = findMember(email, null);
            if (other != null && other != self) errors.put("email", "The email has already been taken.");
        }
    }

    /** The phone's national digits, or null with an error in phone[]. */
    private String checkPhone(String phone, String cc, JsonObject self, Map<String, String> errors) {
        JsonObject c = cc == null ? null : byKey(countries, "code", cc.toUpperCase(Locale.US));
        if (c == null) {
            errors.put("phone", "The selected country code is invalid.");
            return null;
        }
        String pc = c.get("phone_code").getAsString();
        String d = phone.replaceAll("\\D", "");
        if (phone.trim().startsWith("+") && d.startsWith(pc)) d = d.substring(pc.length());
        boolean ok;
        if (pc.equals("1")) {
            if (d.length() == 11 && d.startsWith("1")) d = d.substring(1);
            ok = d.matches("[2-9]\\d{9}");
        } else {
            if (d.startsWith("0")) d = d.substring(1);
            ok = d.length() >= 8 && d.length() <= 12;
        }
        if (!ok) {
            errors.put("phone", "The phone format is invalid.");
            return null;
        }
        JsonObject other = findMember(d, cc);
        if (other != null && other != self) {
            errors.put("phone", "The phone has already been taken.");
            return null;
        }
        return d;
    }

    private static void checkPin(String pin, Map<String, String> errors) {
        if (blank(pin)) errors.put("pin_code", "The pin code field is required.");
        else if (!pin.matches("\\d{4}")) errors.put("pin_code", "The pin code must be 4 digits.");
    }

    private Reply upload(Req r, JsonObject m) {
        String type = r.header("Content-Type");
        int bi = type == null ? -1 : type.indexOf("boundary=");
        if (bi < 0) throw invalid("image", "The image must be sent as multipart/form-data.");
        String boundary = "--" + type.substring(bi + 9).replace("\"", "").split(";")[0].trim();
        String all = new String(r.body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0 || !part.substring(0, h).toLowerCase(Locale.US).contains("filename=")) continue;
            String head = part.substring(0, h).toLowerCase(Locale.US);
            String content = part.substring(h + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            String ext = head.contains("image/png") ? "png" : head.contains("image/gif") ? "gif" : "jpg";
            String name = "upload-" + (nextId++) + "." + ext;
            uploads.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
            m.addProperty("profile_photo", r.base + "/img/" + name);
            JsonObject d = new JsonObject();
            d.addProperty("profile_photo", r.base + "/img/" + name);
            d.addProperty("size", content.length());
            return json(201, data(d));
        }
        throw invalid("image", "The image field is required.");
    }

    // ---- businesses and what they hold ----

    private JsonObject mainBusiness() {
        return business(settings.get("business_id").getAsString());
    }

    private JsonObject business(String id) {
        return byKey(businesses, "id", id);
    }

    private JsonObject businessData(JsonObject b) {
        JsonObject d = b.deepCopy();
        for (String k : LISTS) d.remove(k);
        return d;
    }

    private JsonObject includes(String include, JsonObject m, JsonObject b) {
        JsonObject inc = new JsonObject();
        if (include == null) return inc;
        for (String k : include.split(",")) {
            switch (k.trim()) {
                case "balance":
                    JsonObject bal = balance(m, b);
                    JsonObject o = new JsonObject();
                    o.add("points", bal == null ? new JsonPrimitive(0) : bal.get("points"));
                    o.add("giftcard", bal == null ? new JsonPrimitive(0) : bal.get("giftcard"));
                    inc.add("balance", o);
                    break;
                case "offers":
                    inc.add("offers", offersOf(m, b));
                    break;
                case "catalog_items":
                    inc.add("catalog_items", catalog(b));
                    break;
                case "rules":
                    inc.add("rules", b.get("rules").deepCopy());
                    break;
                case "branches":
                case "giftcards":
                case "products":
                case "social_media":
                case "referral_programs":
                    inc.add(k.trim(), copies(b, k.trim()));
                    break;
                default:
            }
        }
        return inc;
    }

    private static JsonArray copies(JsonObject b, String list) {
        return b.getAsJsonArray(list).deepCopy();
    }

    private JsonArray offersOf(JsonObject m, JsonObject b) {
        JsonArray a = new JsonArray();
        for (JsonElement o : b.getAsJsonArray("offers")) a.add(renderOffer(m, b, o.getAsJsonObject()));
        return a;
    }

    private JsonObject renderOffer(JsonObject m, JsonObject b, JsonObject offer) {
        JsonObject o = offer.deepCopy();
        JsonArray ids = (JsonArray) o.remove("branch_ids");
        JsonArray br = new JsonArray();
        for (JsonElement e : b.getAsJsonArray("branches"))
            if (ids == null || ids.contains(e.getAsJsonObject().get("id"))) br.add(e.deepCopy());
        o.add("branches", br);
        if (m.getAsJsonArray("coupons").contains(offer.get("id"))) {
            JsonArray act = new JsonArray();
            JsonObject claim = new JsonObject();
            claim.addProperty("type", "claim_coupon");
            act.add(claim);
            o.add("actions", act);
        }
        JsonObject inc = new JsonObject();
        inc.add("rules", (o.has("rules") ? o.remove("rules") : b.get("rules")).deepCopy());
        o.add("included", inc);
        return o;
    }

    private JsonArray catalog(JsonObject b) {
        JsonArray a = new JsonArray();
        for (JsonElement e : b.getAsJsonArray("catalog_items")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            JsonElement bid = c.remove("branch_id");
            JsonObject br = bid == null ? null : byKey(b.getAsJsonArray("branches"), "id", bid.getAsString());
            c.add("branch", br != null ? br.deepCopy() : b.getAsJsonArray("branches").get(0).deepCopy());
            a.add(c);
        }
        return a;
    }

    private JsonArray myRewards(JsonObject m) {
        JsonArray a = new JsonArray();
        for (JsonElement be : m.getAsJsonArray("balances")) {
            JsonObject bal = be.getAsJsonObject();
            JsonObject b = business(bal.get("business_id").getAsString());
            for (JsonElement c : catalog(b)) {
                JsonObject item = c.getAsJsonObject();
                item.add("balance_points", bal.get("points"));
                JsonObject biz = new JsonObject();
                biz.add("id", b.get("id"));
                biz.add("name", b.get("name"));
                item.add("business", biz);
                a.add(item);
            }
        }
        return a;
    }

    /** {business, offer} for an offer of one of the member's businesses. */
    private JsonObject[] offer(JsonObject m, String id) {
        for (JsonElement be : m.getAsJsonArray("balances")) {
            JsonObject b = business(be.getAsJsonObject().get("business_id").getAsString());
            JsonObject o = byKey(b.getAsJsonArray("offers"), "id", id);
            if (o != null) return new JsonObject[]{b, o};
        }
        throw fail(404, "Offer not found.");
    }

    private Reply coupon(Req r, JsonObject m, JsonObject b, JsonObject offer) {
        JsonObject body = r.obj();
        if (!"get_coupon".equals(str(body, "intent"))) throw fail(422, "The selected intent is invalid.");
        JsonArray act = offer.getAsJsonArray("actions");
        if (act == null || act.size() == 0 || !"get_coupon".equals(str(act.get(0).getAsJsonObject(), "type")))
            throw fail(422, "This offer has no coupon.");
        if (m.getAsJsonArray("coupons").contains(offer.get("id"))) throw fail(422, "You already have this coupon.");
        m.getAsJsonArray("coupons").add(offer.get("id"));
        return ok(renderOffer(m, b, offer));
    }

    private Reply share(Req r, JsonObject m, JsonObject b, JsonObject offer) {
        JsonObject body = r.obj();
        if (blank(str(body, "type"))) throw invalid("type", "The type field is required.");
        if (m.getAsJsonArray("shared_offers").contains(offer.get("id")))
            throw fail(422, "You have already shared this offer.");
        JsonObject sm = (offer.has("rules") ? offer : b).getAsJsonObject("rules").getAsJsonObject("earning")
                .getAsJsonObject("social_media");
        int points = sm.get("active").getAsBoolean() ? sm.get("reward_points_max").getAsInt() : 0;
        m.getAsJsonArray("shared_offers").add(offer.get("id"));
        if (points > 0) {
            JsonObject bal = balance(m, b);
            bal.addProperty("points", bal.get("points").getAsInt() + points);
            addTransaction(m, b, "Shared on Facebook: " + str(offer, "title"), 0, points);
        }
        JsonObject d = new JsonObject();
        d.addProperty("type", str(body, "type"));
        d.addProperty("offer_id", offer.get("id").getAsInt());
        d.addProperty("points", points);
        return json(201, data(d));
    }

    // ---- balances, transactions, transfers, messages ----

    private static JsonObject balance(JsonObject m, JsonObject b) {
        return byKey(m.getAsJsonArray("balances"), "business_id", b.get("id").getAsString());
    }

    private static JsonObject newBalance(String businessId) {
        JsonObject o = new JsonObject();
        o.addProperty("business_id", Integer.parseInt(businessId));
        o.addProperty("points", 0);
        o.add("giftcard", money(0));
        return o;
    }

    private JsonObject addTransaction(JsonObject m, JsonObject b, String name, double amount, int points) {
        JsonObject t = new JsonObject();
        t.addProperty("id", nextId++);
        t.add("business_id", b.get("id"));
        t.addProperty("name", name);
        t.addProperty("amount", money(amount).getAsString());
        t.addProperty("points", points);
        t.addProperty("created_at", now());
        m.getAsJsonArray("transactions").add(t);
        return t;
    }

    private Reply transaction(Req r, JsonObject m) {
        JsonObject b = r.obj();
        String intent = str(b, "intent");
        if ("redeem".equals(intent)) return redeem(b, m);
        if (!"transfer_points".equals(intent) && !"transfer_amount".equals(intent))
            throw fail(422, "The selected intent is invalid.");
        boolean pts = intent.equals("transfer_points");
        String bid = str(b, "business_id");
        JsonObject biz = blank(bid) || "null".equals(bid) ? mainBusiness() : business(bid);
        JsonObject bal = biz == null ? null : balance(m, biz);
        if (bal == null) throw fail(422, "You are not a member of this business.");
        JsonObject to = b.has("to") && b.get("to").isJsonObject() ? b.getAsJsonObject("to") : new JsonObject();
        JsonObject from = b.has("from") && b.get("from").isJsonObject() ? b.getAsJsonObject("from") : new JsonObject();
        String email = str(to, "email"), phone = str(to, "phone");
        JsonObject receiver;
        if (!blank(email)) {
            if (!email.trim().matches(EMAIL)) throw invalid("to.email", "The to.email must be a valid email address.");
            receiver = findMember(email.trim(), null);
        } else if (!blank(phone)) {
            receiver = findMember(phone, str(to, "country_code"));
        } else throw fail(422, "The receiver's email or phone is required.");
        if (receiver == null) throw fail(422, "No member was found with this email or phone.");
        if (receiver == m) throw fail(422, "You can't transfer to yourself.");
        String raw = str(b, pts ? "points" : "amount");
        int points = 0;
        double amount = 0;
        if (pts) {
            if (raw == null || !raw.trim().matches("\\d{1,9}") || (points = Integer.parseInt(raw.trim())) == 0)
                throw fail(422, "The points must be a whole number above zero.");
            if (bal.get("points").getAsInt() < points) throw fail(422, "You don't have enough points for this transfer.");
            bal.addProperty("points", bal.get("points").getAsInt() - points);
        } else {
            if (raw == null || !raw.trim().matches("\\d{1,7}([.,]\\d{1,2})?")
                    || (amount = Double.parseDouble(raw.trim().replace(',', '.'))) == 0)
                throw fail(422, "The amount must be a number above zero.");
            if (bal.get("giftcard").getAsDouble() + 1e-9 < amount)
                throw fail(422, "Your gift card balance is too low for this transfer.");
            bal.add("giftcard", money(bal.get("giftcard").getAsDouble() - amount));
        }
        String fromName = blank(str(from, "name")) ? fullName(m) : str(from, "name").trim();
        String toName = blank(str(to, "name")) ? fullName(receiver) : str(to, "name").trim();
        String what = pts ? points + (points == 1 ? " point" : " points")
                : symbol(biz) + (amount == Math.rint(amount) ? String.valueOf((long) amount)
                : String.format(Locale.US, "%.2f", amount)) + " gift card";
        JsonObject t = new JsonObject();
        t.addProperty("id", nextId++);
        t.addProperty("type", pts ? "POINTS_TRANSFER" : "GIFTCARD_TRANSFER");
        t.add("business_id", biz.get("id"));
        t.add("from_member", m.get("id"));
        t.add("to_member", receiver.get("id"));
        t.addProperty("from_name", fromName);
        t.addProperty("to_name", toName);
        t.add("amount", money(amount));
        t.addProperty("points", points);
        t.addProperty("language", str(b, "language"));
        t.addProperty("created_at", now());
        transfers.add(t);
        addMessage(receiver, t, fromName + " sent you " + (pts ? what : "a " + what) + ".", "accept_giftcard");
        addMessage(m, t, "You sent " + (pts ? what : "a " + what) + " to " + toName + ". It is waiting to be accepted.",
                "recall_giftcard");
        addTransaction(m, biz, "Transfer to " + toName, -amount, -points);
        System.out.println("[stubapi] transfer " + t.get("id") + ": " + what + " from " + username(m) + " to " + username(receiver));
        JsonObject d = new JsonObject();
        d.add("id", t.get("id"));
        d.addProperty("intent", intent);
        d.addProperty("status", "pending");
        d.add("amount", t.get("amount"));
        d.addProperty("points", points);
        return json(201, data(d));
    }

    private void addMessage(JsonObject m, JsonObject t, String text, String action) {
        JsonObject msg = new JsonObject();
        msg.addProperty("id", nextId++);
        msg.add("transfer_id", t.get("id"));
        msg.add("type", t.get("type"));
        msg.addProperty("description", text);
        msg.addProperty("hidden", false);
        msg.add("amount", t.get("amount"));
        msg.add("points", t.get("points"));
        JsonArray act = new JsonArray();
        JsonObject a = new JsonObject();
        a.addProperty("type", action);
        act.add(a);
        msg.add("actions", act);
        msg.add("created_at", t.get("created_at"));
        m.getAsJsonArray("messages").add(msg);
    }

    private Reply updateMessage(Req r, JsonObject m, String id) {
        JsonObject msg = byKey(m.getAsJsonArray("messages"), "id", id);
        if (msg == null) throw fail(404, "Message not found.");
        String intent = str(r.obj(), "intent");
        JsonObject t = msg.has("transfer_id") ? byKey(transfers, "id", msg.get("transfer_id").getAsString()) : null;
        if (t == null) throw fail(422, "This transfer is no longer pending.");
        boolean accept = "accept_giftcard".equals(intent);
        if (!accept && !"recall_giftcard".equals(intent)) throw fail(422, "The selected intent is invalid.");
        String who = (accept ? t.get("to_member") : t.get("from_member")).getAsString();
        if (!who.equals(m.get("id").getAsString()))
            throw fail(422, accept ? "Only the receiver can accept this transfer." : "Only the sender can recall this transfer.");
        JsonObject biz = business(t.get("business_id").getAsString());
        JsonObject bal = balance(m, biz);
        if (bal == null) m.getAsJsonArray("balances").add(bal = newBalance(biz.get("id").getAsString()));
        double amount = t.get("amount").getAsDouble();
        int points = t.get("points").getAsInt();
        bal.addProperty("points", bal.get("points").getAsInt() + points);
        bal.add("giftcard", money(bal.get("giftcard").getAsDouble() + amount));
        addTransaction(m, biz, accept ? "Transfer from " + str(t, "from_name") : "Transfer recalled from " + str(t, "to_name"),
                amount, points);
        transfers.remove(t);
        for (JsonElement e : members) {
            Iterator<JsonElement> it = e.getAsJsonObject().getAsJsonArray("messages").iterator();
            while (it.hasNext()) {
                JsonObject x = it.next().getAsJsonObject();
                if (x.has("transfer_id") && x.get("transfer_id").equals(t.get("id"))) it.remove();
            }
        }
        System.out.println("[stubapi] transfer " + t.get("id") + (accept ? " accepted by " : " recalled by ") + username(m));
        return ok(data(msg));
    }

    private Reply redeem(JsonObject b, JsonObject m) {
        JsonArray items = b.has("catalog_items") && b.get("catalog_items").isJsonArray() ? b.getAsJsonArray("catalog_items") : null;
        if (items == null || items.size() == 0) throw invalid("catalog_items", "The catalog items field is required.");
        JsonObject biz = null;
        int total = 0;
        StringBuilder titles = new StringBuilder();
        for (JsonElement e : items) {
            JsonObject want = e.getAsJsonObject();
            String id = str(want, "id");
            JsonObject item = null, owner = null;
            for (JsonElement be : m.getAsJsonArray("balances")) {
                JsonObject bb = business(be.getAsJsonObject().get("business_id").getAsString());
                JsonObject c = id == null ? null : byKey(bb.getAsJsonArray("catalog_items"), "id", id);
                if (c != null) {
                    item = c;
                    owner = bb;
                }
            }
            if (item == null) throw fail(404, "Reward not found.");
            if (biz != null && biz != owner) throw fail(422, "All rewards must come from one business.");
            biz = owner;
            int qty = want.has("quantity") ? want.get("quantity").getAsInt() : 1;
            if (qty < 1) throw invalid("catalog_items.quantity", "The quantity must be at least 1.");
            total += qty * item.get("points").getAsInt();
            titles.append(titles.length() == 0 ? "" : ", ").append(qty > 1 ? qty + " x " : "").append(str(item, "title"));
        }
        String branch = str(b, "branch_id");
        if (!blank(branch) && byKey(biz.getAsJsonArray("branches"), "id", branch) == null)
            throw fail(422, "The selected branch is invalid.");
        JsonObject bal = balance(m, biz);
        if (bal.get("points").getAsInt() < total) throw fail(422, "You don't have enough points for this reward.");
        bal.addProperty("points", bal.get("points").getAsInt() - total);
        JsonObject t = addTransaction(m, biz, "Redeemed: " + titles, 0, -total);
        System.out.println("[stubapi] " + username(m) + " redeemed " + titles + " for " + total + " points");
        return json(201, data(t.deepCopy()));
    }

    // ---- notification settings ----

    private JsonArray notificationSettings(JsonObject m) {
        JsonArray a = new JsonArray();
        for (JsonElement e : m.getAsJsonArray("notification_settings")) {
            JsonObject s = e.getAsJsonObject().deepCopy();
            JsonElement bid = s.remove("business_id");
            s.add("business", businessData(business(bid.getAsString())));
            a.add(s);
        }
        return a;
    }

    private Reply updateNotificationSettings(Req r, JsonObject m) {
        JsonElement body = r.json();
        if (!body.isJsonArray()) throw fail(400, "The request body must be a JSON array.");
        JsonArray list = m.getAsJsonArray("notification_settings");
        for (JsonElement e : body.getAsJsonArray()) {
            JsonObject u = e.getAsJsonObject();
            String bid = u.has("business") && u.get("business").isJsonObject() ? str(u.getAsJsonObject("business"), "id") : null;
            JsonObject b = blank(bid) ? null : business(bid);
            if (b == null || balance(m, b) == null) throw fail(422, "The selected business is invalid.");
            String id = str(u, "id");
            JsonObject s = blank(id) || "null".equals(id) ? null : byKey(list, "id", id);
            if (s == null) s = byKey(list, "business_id", bid);
            if (s == null) {
                s = new JsonObject();
                s.addProperty("id", nextId++);
                s.add("business_id", b.get("id"));
                list.add(s);
            }
            for (String k : new String[]{"allow_sms", "allow_push", "allow_email"})
                if (u.has(k) && !u.get(k).isJsonNull()) s.addProperty(k, u.get(k).getAsBoolean());
                else if (!s.has(k)) s.addProperty(k, false);
        }
        return ok(data(notificationSettings(m)));
    }

    // ---- PayPal billing ----

    private JsonObject giftcard(JsonObject m, String id, JsonObject[] owner) {
        for (JsonElement be : m.getAsJsonArray("balances")) {
            JsonObject b = business(be.getAsJsonObject().get("business_id").getAsString());
            JsonObject g = id == null ? null : byKey(b.getAsJsonArray("giftcards"), "id", id);
            if (g != null) {
                owner[0] = b;
                return g;
            }
        }
        throw fail(404, "Gift card not found.");
    }

    private Reply payment(Req r, JsonObject m) {
        JsonObject b = r.obj();
        if (!"buy_giftcard".equals(str(b, "intent"))) throw fail(422, "The selected intent is invalid.");
        if (!"paypal".equals(str(b, "provider"))) throw fail(422, "The selected provider is invalid.");
        Map<String, String> errors = new LinkedHashMap<>();
        if (blank(str(b, "paypal_return_url"))) errors.put("paypal_return_url", "The paypal return url field is required.");
        if (blank(str(b, "paypal_cancel_url"))) errors.put("paypal_cancel_url", "The paypal cancel url field is required.");
        if (!errors.isEmpty()) throw invalid(errors);
        JsonObject[] owner = new JsonObject[1];
        JsonObject g = giftcard(m, str(b, "giftcard_id"), owner);
        JsonObject p = new JsonObject();
        p.addProperty("id", "PAY-" + hex(12).toUpperCase(Locale.US));
        p.addProperty("token", "EC-" + hex(8).toUpperCase(Locale.US));
        p.add("member_id", m.get("id"));
        p.add("giftcard_id", g.get("id"));
        p.add("business_id", owner[0].get("id"));
        p.add("price", g.get("price"));
        p.addProperty("return_url", str(b, "paypal_return_url"));
        p.addProperty("cancel_url", str(b, "paypal_cancel_url"));
        p.addProperty("paid", false);
        p.addProperty("credited", false);
        p.addProperty("created_at", now());
        payments.add(p);
        // PayPal's shape on this machine: browsers, Android's WebView among them, send *.localhost here.
        String approval = "http://paypal.localhost:" + port() + "/cgi-bin/webscr?cmd=_express-checkout&token="
                + str(p, "token") + "&paymentId=" + str(p, "id");
        System.out.println("[stubapi] payment " + str(p, "id") + " for " + str(g, "title") + " created; approval " + approval);
        JsonObject d = new JsonObject();
        d.add("id", p.get("id"));
        d.addProperty("status", "created");
        d.addProperty("approval_url", approval);
        return json(201, data(d));
    }

    private Reply purchase(Req r, JsonObject m) {
        JsonObject b = r.obj();
        if (!"buy_giftcard".equals(str(b, "intent"))) throw fail(422, "The selected intent is invalid.");
        if (!"paypal".equals(str(b, "provider"))) throw fail(422, "The selected provider is invalid.");
        JsonObject pp = b.has("paypal_payment") && b.get("paypal_payment").isJsonObject() ? b.getAsJsonObject("paypal_payment") : new JsonObject();
        String pid = str(pp, "payment_id");
        JsonObject p = pid == null ? null : byKey(payments, "id", pid);
        if (p == null || !p.get("member_id").equals(m.get("id"))) throw fail(404, "Payment not found.");
        String gid = str(b, "giftcard_id");
        if (gid != null && !gid.equals(p.get("giftcard_id").getAsString()))
            throw fail(422, "The gift card does not match the payment.");
        String status = "unpaid";
        if (p.get("paid").getAsBoolean()) {
            status = "paid";
            if (!p.get("credited").getAsBoolean()) {
                JsonObject biz = business(p.get("business_id").getAsString());
                JsonObject g = byKey(biz.getAsJsonArray("giftcards"), "id", p.get("giftcard_id").getAsString());
                JsonObject bal = balance(m, biz);
                double value = g.get("value").getAsDouble();
                bal.add("giftcard", money(bal.get("giftcard").getAsDouble() + value));
                addTransaction(m, biz, "Gift card purchase: " + str(g, "title"), value, 0);
                JsonObject bought = new JsonObject();
                bought.add("payment_id", p.get("id"));
                bought.add("giftcard_id", g.get("id"));
                bought.add("title", g.get("title"));
                bought.add("value", money(value));
                bought.addProperty("created_at", now());
                m.getAsJsonArray("purchases").add(bought);
                p.addProperty("credited", true);
                System.out.println("[stubapi] " + username(m) + " bought " + str(g, "title"));
            }
        }
        JsonObject d = new JsonObject();
        d.add("payment_id", p.get("id"));
        d.add("giftcard_id", p.get("giftcard_id"));
        d.addProperty("status", status);
        return ok(data(d));
    }

    private Reply checkout(Req r) {
        JsonObject p = byKey(payments, "id", r.query.get("paymentId"));
        if (p == null || !str(p, "token").equals(r.query.get("token")))
            return new Reply(404, "text/html; charset=utf-8", "<html><body><p>Unknown payment.</p></body></html>".getBytes(StandardCharsets.UTF_8));
        JsonObject g = byKey(business(p.get("business_id").getAsString()).getAsJsonArray("giftcards"), "id",
                p.get("giftcard_id").getAsString());
        String back = str(p, "return_url"), cancel = str(p, "cancel_url");
        String q = "paymentId=" + str(p, "id") + "&token=" + str(p, "token") + "&PayerID="
                + (p.has("payer_id") ? str(p, "payer_id") : "PAYER");
        // Unlike PayPal, where the buyer must sign in and approve before being sent to the return
        // URL, this page offers Continue at once. Only markPaid makes the payment paid, and until
        // then the PayerID is the fixed value PAYER.
        String html = "<html><head><meta name=\"viewport\" content=\"width=device-width\"><title>Checkout</title></head><body>"
                + "<h2>" + esc(str(g, "title")) + "</h2><p>Total: " + esc(money(p.get("price").getAsDouble()).getAsString())
                + "</p><p>Payment " + esc(str(p, "id")) + " is " + (p.get("paid").getAsBoolean() ? "paid" : "not paid yet") + ".</p>"
                + "<p><a href=\"" + esc(back + (back.contains("?") ? "&" : "?") + q) + "\">Continue</a></p>"
                + "<p><a href=\"" + esc(cancel + (cancel.contains("?") ? "&" : "?") + "token=" + str(p, "token")) + "\">Cancel</a></p>"
                + "</body></html>";
        return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    // ---- images ----

    private Reply image(String name) {
        byte[] up = uploads.get(name);
        if (up != null) return new Reply(200, name.endsWith(".png") ? "image/png" : name.endsWith(".gif") ? "image/gif" : "image/jpeg", up);
        byte[] png = placeholders.get(name);
        if (png == null) placeholders.put(name, png = png(0x404040 | (name.hashCode() & 0xBFBFBF), 96, 96));
        return new Reply(200, "image/png", png);
    }

    /** A solid-colour RGB PNG. */
    private static byte[] png(int rgb, int w, int h) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                for (int y = 0; y < h; y++) {
                    z.write(0);
                    for (int x = 0; x < w; x++) z.write(new byte[]{(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(ihdr);
            d.writeInt(w);
            d.writeInt(h);
            d.write(new byte[]{8, 2, 0, 0, 0});
            chunk(out, "IHDR", ihdr.toByteArray());
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(body);
        d.writeInt(body.length);
        d.write(t);
        d.write(body);
        d.writeInt((int) crc.getValue());
    }

    // ---- small helpers ----

    /** The member with this email, or with this phone (national digits, with or without country or trunk prefix). */
    private JsonObject findMember(String username, String countryCode) {
        if (blank(username)) return null;
        String u = username.trim();
        JsonObject cc = countryCode == null ? null : byKey(countries, "code", countryCode.toUpperCase(Locale.US));
        String d = u.replaceAll("\\D", "");
        for (JsonElement e : members) {
            JsonObject m = e.getAsJsonObject();
            if (u.contains("@")) {
                if (u.equalsIgnoreCase(str(m, "email"))) return m;
                continue;
            }
            String phone = str(m, "phone");
            JsonObject mc = str(m, "country_code") == null ? null : byKey(countries, "code", str(m, "country_code"));
            if (phone == null || mc == null || d.isEmpty()) continue;
            String pc = mc.get("phone_code").getAsString();
            if (cc != null && !cc.get("phone_code").getAsString().equals(pc)) continue;
            if (d.equals(phone) || d.equals(pc + phone) || d.equals("0" + phone)) return m;
        }
        return null;
    }

    private static String username(JsonObject m) {
        return !blank(str(m, "email")) ? str(m, "email") : str(m, "country_code") + " " + str(m, "phone");
    }

    private static String fullName(JsonObject m) {
        String n = ((str(m, "first_name") == null ? "" : str(m, "first_name")) + " "
                + (str(m, "last_name") == null ? "" : str(m, "last_name"))).trim();
        return n.isEmpty() ? username(m) : n;
    }

    private static String symbol(JsonObject b) {
        return b.getAsJsonObject("settings").getAsJsonObject("currency").get("symbol").getAsString();
    }

    private static JsonObject byKey(JsonArray a, String key, String value) {
        if (value == null) return null;
        for (JsonElement e : a) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && !o.get(key).isJsonNull() && value.equals(o.get(key).getAsString())) return o;
        }
        return null;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** Money as a JSON number rounded to cents, written without a trailing ".0" (0 -> 0, 12.5 -> 12.5). */
    private static JsonPrimitive money(double v) {
        double c = Math.round(v * 100) / 100.0;
        return c == Math.rint(c) ? new JsonPrimitive((long) c) : new JsonPrimitive(c);
    }

    private static JsonArray newestFirst(JsonArray a) {
        JsonArray r = new JsonArray();
        for (int i = a.size() - 1; i >= 0; i--) r.add(a.get(i).deepCopy());
        return r;
    }

    /** Laravel-style page of a list: data, links {first, last, prev, next} and meta. */
    private static JsonObject page(Req r, JsonArray all) {
        int per = Math.max(1, Math.min(100, intParam(r, "per_page", 15)));
        int last = Math.max(1, (all.size() + per - 1) / per);
        int page = Math.max(1, intParam(r, "page", 1));
        JsonArray d = new JsonArray();
        for (int i = (page - 1) * per; i < Math.min(all.size(), page * per); i++) d.add(all.get(i));
        String url = r.base + r.path + "?" + (r.query.containsKey("per_page") ? "per_page=" + per + "&" : "") + "page=";
        JsonObject links = new JsonObject();
        links.addProperty("first", url + 1);
        links.addProperty("last", url + last);
        links.addProperty("prev", page > 1 ? url + (page - 1) : null);
        links.addProperty("next", page < last ? url + (page + 1) : null);
        JsonObject meta = new JsonObject();
        meta.addProperty("current_page", page);
        meta.addProperty("last_page", last);
        meta.addProperty("per_page", per);
        meta.addProperty("total", all.size());
        meta.addProperty("path", r.base + r.path);
        JsonObject o = data(d);
        o.add("links", links);
        o.add("meta", meta);
        return o;
    }

    private static int intParam(Req r, String name, int dflt) {
        try {
            return Integer.parseInt(r.query.get(name).trim());
        } catch (RuntimeException e) {
            return dflt;
        }
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    private String digits(int n) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < n; i++) s.append(random.nextInt(10));
        return s.toString();
    }

    private static String now() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date());
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
