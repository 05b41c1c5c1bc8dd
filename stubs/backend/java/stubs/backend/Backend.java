/*
 * Serves one HttpHandler on loopback ports 80 and 443: a POST is read into a Form, checked against
 * any failure queued by failNext, then dispatched on its action to a method that reads or changes
 * the JSON loaded at construction and replies in XML, JSON or plain text, the content type picked
 * from the reply's first character. Other methods get stored upload bytes or a generated
 * one-colour image cached per path. Each answer and image is built under the instance lock, which
 * records, seed and failNext also take, so they need start() first. Sync answers compare the
 * client's ldate with strictly increasing per-section stamps.
 */
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's outlet server, which can't be had: every placeholder host of the app (mapped to 127.0.0.1
 * by src/test/hosts) reaches this one server on ports 80 and 443. POST /xml.php answers each `action` the app posts
 * (form or multipart fields; one that holds a password over https alone) in the shape its readers take: the SAX
 * handlers' elements and attributes, the plain-text codes the screens compare, the JSON of the Retrofit models. GET
 * serves placeholder images for every image path.
 * The outlet's content is read from stubs/backend/data/*.json at start (property backend.data); members and all they
 * do (ledger, punches, scratch cards, receipts, forms, queues) live in memory for the life of the JVM.
 *
 * Demo member: e-mail dana@appserver.example, password dana1234 (also sam@appserver.example / sam12345).
 * Staff password for redeem and punch cards: 4321 (a punch card also takes its QR text, MES-PUNCH-<cpId>);
 * scratch card passcode: 7788. Codes "sent" by SMS or e-mail are printed and kept in {@link #outbox()}.
 */
public final class Backend implements HttpHandler {
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String[] USER = {"Id", "Password", "firstName", "lastName", "emailAddress", "Gender", "ageGroup",
            "Phone", "Address", "Country", "State", "referredBy", "referalcode", "cc", "tags"};
    /** Ledger kind, the points answer's section element and its record element, as PointsHandler reads them. */
    private static final String[][] LEDGER = {{"order", "AnyOrderUpdation", "orders"}, {"referral", "AnyReferralUpdation", "ref"},
            {"redeem", "AnyRedeemUpdation", "redeem"}, {"transferOut", "AnyTransferOutUpdation", "transfer"},
            {"transferIn", "AnyTransferInUpdation", "transfer"}, {"reward", "AnyRewardPointUpdation", "rewardPoint"}};
    private static final List<String> OUTBOX = Collections.synchronizedList(new ArrayList<String>());
    private static Backend running;

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final JsonObject outlet, content, programmes;
    private final JsonArray members;
    private final Map<String, String> stamps = new HashMap<>(), codes = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, List<String>> queues = new HashMap<>();
    private final Map<String, Integer> failures = new HashMap<>();
    private final List<JsonObject> records = new ArrayList<>();
    private final Random random = new Random();
    private LocalDateTime clock = LocalDateTime.MIN;
    private final String born;
    private int nextId = 1000;

    private Backend(Path data) throws IOException {
        outlet = read(data.resolve("outlet.json")).getAsJsonObject();
        content = read(data.resolve("content.json")).getAsJsonObject();
        programmes = read(data.resolve("programmes.json")).getAsJsonObject();
        members = read(data.resolve("members.json")).getAsJsonArray();
        born = stamp();
    }

    /** Starts the stand-in once per JVM on 127.0.0.1:80 (http) and :443 (https, keystore from backend.tls.keystore). */
    public static synchronized void start() {
        if (running != null) return;
        try {
            final Backend backend = new Backend(Paths.get(System.getProperty("backend.data", "stubs/backend/data")));
            InetAddress loopback = InetAddress.getByAddress(new byte[] {127, 0, 0, 1});
            final HttpServer http = HttpServer.create(new InetSocketAddress(loopback, 80), 0);
            final HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(tls(System.getProperty("backend.tls.keystore", "target/test-tls/server.p12"))));
            for (HttpServer server : new HttpServer[] {http, https}) {
                server.createContext("/", backend);
                server.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "backend-stand-in");
                    t.setDaemon(true);
                    return t;
                }));
            }
            // started from a daemon thread, so that the servers' own threads are daemons and never keep a JVM alive
            Thread starter = new Thread(() -> {
                http.start();
                https.start();
            });
            starter.setDaemon(true);
            starter.start();
            starter.join();
            running = backend;
        } catch (Exception e) {
            throw new IllegalStateException("backend stand-in did not start", e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("backend stand-in listening on 127.0.0.1:80 and :443");
        Thread.currentThread().join();
    }

    /** What the stand-in has "sent" (verification codes, passwords, invitations), oldest first. */
    public static List<String> outbox() {
        return new ArrayList<>(OUTBOX);
    }

    /** What the stand-in has recorded (guest devices, push registrations, shares...), oldest first, as JSON text. */
    public static List<String> records() {
        List<String> all = new ArrayList<>();
        synchronized (running) {
            for (JsonObject r : running.records) all.add(r.toString());
        }
        return all;
    }

    /** Seeds the draws (prizes, codes), for a test that must know what the next draw gives. */
    public static void seed(long seed) {
        synchronized (running) {
            running.random.setSeed(seed);
        }
    }

    /** Makes the next post of this action fail: answered with this HTTP status, or with 0 closed unanswered (a network error). */
    public static void failNext(String action, int status) {
        synchronized (running) {
            running.failures.put(action, status);
        }
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String type = "text/plain; charset=UTF-8";
        int status = 200;
        byte[] out;
        try {
            String path = ex.getRequestURI().getPath();
            if (!"POST".equals(ex.getRequestMethod())) {
                synchronized (this) {
                    out = image(path);
                }
                type = path.endsWith(".png") ? "image/png" : path.endsWith(".gif") ? "image/gif" : "image/jpeg";
                if (out == null) {
                    status = 404;
                    type = "text/plain";
                    out = new byte[0];
                }
            } else {
                Form form = Form.read(ex);
                String reply;
                Integer failure;
                synchronized (this) {
                    failure = failures.remove(form.get("action"));
                    // as a server that takes credentials over TLS alone: a password posted over plain http is refused
                    if (failure == null && !(ex instanceof HttpsExchange) && !form.get("password").isEmpty()) failure = 403;
                    reply = failure == null ? answer(form) : "";
                }
                if (failure != null && failure == 0) {
                    ex.close();
                    return;
                }
                status = failure == null ? status : failure;
                type = reply.startsWith("<") ? "text/xml; charset=UTF-8" : reply.startsWith("{") ? "application/json; charset=UTF-8" : type;
                out = reply.getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream body = ex.getResponseBody()) {
            body.write(out);
        }
    }

    private String answer(Form f) {
        String action = f.get("action");
        switch (action) {
            case "": return push(f);
            // start and account
            case "template": return template(f);
            case "loginsettings": return json(outlet.get("loginsettings"));
            case "signupfields": return json(outlet.get("signupfields"));
            case "login": return login(f);
            case "fblogin": return fbLogin(f);
            case "forgetPwd": return forgotPassword(f);
            case "deviceToken": return record(f, "guest", "devToken", "platform");
            case "autopilot": return record(f, "opened", "nid");
            case "register": return register(f);
            case "sendVerificationCode": return sendCode(f);
            case "verifyMobile": return verifyMobile(f);
            case "inviteCode": return inviteCode(f);
            case "tags": return json(obj("code", 1, "taglist", str(outlet, "tags")));
            case "updateProfile": return updateProfile(f);
            case "changePassword": return changePassword(f);
            case "emailChange": return emailChange(f);
            case "logout": return logout(f);
            case "countryList": return countries(null);
            case "stateList": return countries(f.get("countryId"));
            case "dropdownList": return referrers(f);
            // home and navigation
            case "homemultilinkandvideo": return home(f);
            case "menu": return json(outlet.get("menu"));
            case "info": return info(f);
            case "geo": return geo(f);
            // points and rewards
            case "points": return points(f);
            case "redeem": return f.has("rePwd") ? redeemPassword(f) : redeem(f);
            case "search": return search(f);
            case "transfer": return transfer(f);
            case "refer": return refer(f);
            case "refermsg": return json(obj("message", str(outlet, "refermsg")));
            case "location": return locations();
            case "receipt": return receipt(f);
            case "addreceipt": return receiptPhoto(f);
            // loyalty cards and games
            case "punchcards": return punchCards(f);
            case "punchdetail": return punchDetail(f);
            case "validate": return punch(f);
            case "gprscoupons": return gpsCoupons();
            case "scratchcard": return scratch(f, false);
            case "scratchnew": return scratch(f, true);
            case "scratchpercentage": return scratchPercentage(f);
            case "submitpasscode": return scratchPasscode(f);
            case "spinwheel": return spin(f, false);
            case "spinstart": return spin(f, true);
            // content
            case "deal": return feed(f, "deals", content.getAsJsonArray("deals"), new Xml().open("Denim"), "dealDetails", "Deal");
            case "notification": return feed(f, "notifications", content.getAsJsonArray("notifications"), new Xml().open("Denim"),
                    "notificationDetails", "Notification");
            case "review": return testimonials(f);
            case "addtestimonial": return addTestimonial(f);
            case "gallery": return f.has("xtra") ? galleryCategories(f) : gallery(f);
            case "share": return record(f, "share", "medium", "section", "id");
            case "social": return social(f);
            // stores, information and calendar
            case "mapPoints": return stores(f);
            case "storesingle": return store(f);
            case "wordinfo": return words(f);
            case "eventcalendar": return events();
            // forms
            case "form": return form(f);
            case "quee_request": return queue(f);
            case "formsubmit": return submitForm(f);
            default:
                System.out.println("backend stand-in: no such action " + action);
                return "0";
        }
    }

    // ---- start and account -------------------------------------------------------------------------------------

    /** The push server (no action): body regId=<token>, registered, or unregistered with "/unregister" in the query. */
    private String push(Form f) {
        if (f.get("regId").isEmpty()) return "0";
        return record(f, f.has("/unregister") ? "unregister" : "register", "regId");
    }

    private String template(Form f) {
        JsonObject t = outlet.getAsJsonObject("template");
        boolean changed = changed("template", f.get("ldate"));
        Xml x = new Xml().open("Denim").open("settings").record("items", t.getAsJsonObject("items")).close("settings")
                .open("AnyTemplateUpdation").update(changed ? "1" : "0", stampOf("template")).close("AnyTemplateUpdation");
        if (changed) {
            x.record("Outlet", t.getAsJsonObject("outlet")).open("tabs");
            for (JsonElement tab : t.getAsJsonArray("tabs")) x.record("tab", tab.getAsJsonObject());
            x.close("tabs");
        }
        return x.close("Denim").toString();
    }

    /** The member as UpdateHandler, LoginHandler and FacebookLoginHandler read it: one User element. */
    private String user(JsonObject m, String oId, String loginType) {
        Xml x = new Xml().open("Denim");
        List<String> attributes = new ArrayList<>();
        for (String name : USER) Collections.addAll(attributes, name, str(m, name));
        Collections.addAll(attributes, "logintype", loginType, "outid", oId, "mobilevarificationrequire",
                "1".equals(str(m, "mobileVerified")) ? "0" : "1");
        return x.empty("User", attributes.toArray(new String[0])).close("Denim").toString();
    }

    private String login(Form f) {
        JsonObject m = member(f);
        if (m == null) return "0";
        m.addProperty("devToken", f.get("devToken"));
        // the first login after sign-up is told "signup", which leads on to the invite code
        String type = m.has("logintype") ? str(m, "logintype") : "login";
        m.addProperty("logintype", "login");
        return user(m, f.get("oId"), type);
    }

    private String fbLogin(Form f) {
        String fbid = f.get("fbid");
        if (fbid.isEmpty() || fbid.equals("0")) return "0";
        JsonObject m = find(members, "fbid", fbid);
        if (m == null && !f.get("emailAddress").equals("0")) m = byEmail(f.get("emailAddress"));
        if (m == null) {
            m = newMember(f.get("emailAddress"), Long.toString(random.nextLong() & Long.MAX_VALUE, 36));
            m.addProperty("firstName", f.get("firstName"));
            m.addProperty("lastName", f.get("lastName"));
        }
        m.addProperty("fbid", fbid);
        m.addProperty("devToken", f.get("devToken"));
        // FacebookLoginHandler takes the User's Id as the Facebook id that later requests send as fbid
        JsonObject u = m.deepCopy();
        u.addProperty("Id", fbid);
        return user(u, f.get("oId"), "login");
    }

    private String forgotPassword(Form f) {
        JsonObject m = byEmail(f.get("emailAddress"));
        if (m == null) return "0";
        send(str(m, "emailAddress"), "Your password is " + str(m, "Password"));
        return "1";
    }

    /** Both sign-up forms: the dynamic one (firstname, dob, province, refercode...) and the old one (firstName, DOB, referredBy...). */
    private String register(Form f) {
        String email = f.get("emailAddress");
        if (!email.contains("@") || f.get("password").isEmpty()) return "0";
        if (byEmail(email) != null) return "not available";
        JsonObject m = newMember(email, f.get("password"));
        String[][] fields = {{"firstName", "firstname", "firstName"}, {"lastName", "lastname", "lastName"}, {"Gender", "gender"},
                {"ageGroup", "dob", "DOB"}, {"Phone", "phone"}, {"Address", "address"}, {"Country", "country"},
                {"State", "province"}, {"custom1", "custom1"}, {"custom2", "custom2"}};
        for (String[] field : fields) m.addProperty(field[0], f.any(Arrays.copyOfRange(field, 1, field.length)));
        m.addProperty("logintype", "signup");
        // the referrer: named on the form, else the first member who invited this e-mail
        JsonObject referrer = byCode(f.any("refercode", "referredBy"));
        for (JsonElement e : members)
            for (JsonElement i : arr(e.getAsJsonObject(), "invites"))
                if (referrer == null && str(i.getAsJsonObject(), "refFrndEid").equalsIgnoreCase(email)) referrer = e.getAsJsonObject();
        if (referrer != null && referrer != m) credit(referrer, m, f.get("oId"));
        return str(m, "Id");
    }

    private JsonObject newMember(String email, String password) {
        JsonObject m = new JsonObject();
        for (String name : USER) m.addProperty(name, "");
        m.addProperty("Id", Integer.toString(100 + members.size() + 1));
        m.addProperty("Password", password);
        m.addProperty("emailAddress", email);
        m.addProperty("referredBy", "0");
        m.addProperty("referalcode", "MES" + str(m, "Id"));
        m.add("ledger", new JsonArray());
        members.add(m);
        return m;
    }

    /** A new member names an existing one as referrer: the referrer earns the referral points. */
    private void credit(JsonObject referrer, JsonObject friend, String oId) {
        friend.addProperty("referredBy", str(referrer, "Id"));
        book(referrer, obj("kind", "referral", "refId", Integer.toString(nextId++),
                "refFrnd", (str(friend, "firstName") + " " + str(friend, "lastName")).trim(), "refFrndEid", str(friend, "emailAddress"),
                "userId", str(referrer, "Id"), "outId", oId, "Points", str(outlet, "referralPoints"), "refDate", stamp()));
    }

    private String sendCode(Form f) {
        JsonObject m = member(f);
        String phone = f.get("phone").replaceAll("[^0-9+]", "");
        if (m == null || phone.length() < 7) return "0";
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(str(m, "Id"), phone + "/" + code);
        send(phone, "Your verification code is " + code);
        return "1";
    }

    private String verifyMobile(Form f) {
        JsonObject m = member(f);
        String phone = f.get("phone").replaceAll("[^0-9+]", "");
        if (m == null || !(phone + "/" + f.get("code")).equals(codes.get(str(m, "Id")))) return "0";
        m.addProperty("Phone", phone);
        m.addProperty("mobileVerified", "1");
        return "1";
    }

    private String inviteCode(Form f) {
        JsonObject m = member(f), referrer = byCode(f.get("inviteCode"));
        if (m == null || referrer == null || referrer == m) return "0";
        if ("0".equals(str(m, "referredBy")) || str(m, "referredBy").isEmpty()) credit(referrer, m, f.get("oId"));
        return "1";
    }

    private String updateProfile(Form f) {
        JsonObject m = member(f);
        if (m == null) return "0";
        String[][] fields = {{"firstName", "firstName"}, {"lastName", "lastName"}, {"Gender", "gender"}, {"Phone", "phone"},
                {"Address", "address"}, {"Country", "country"}, {"State", "province"}, {"cc", "cc"}, {"tags", "tags"}, {"ageGroup", "DOB"}};
        for (String[] field : fields) m.addProperty(field[0], f.get(field[1]));
        return user(m, f.get("oId"), "login");
    }

    private String changePassword(Form f) {
        JsonObject m = member(f);
        if (m == null || f.get("newPassword").length() < 4) return "0";
        m.addProperty("Password", f.get("newPassword"));
        return "1";
    }

    private String emailChange(Form f) {
        JsonObject m = member(f), owner = byEmail(f.get("emailAddress"));
        if (owner != null && owner != m) return "not available";
        if (m == null || !f.get("emailAddress").contains("@")) return "0";
        m.addProperty("emailAddress", f.get("emailAddress"));
        return "1";
    }

    private String logout(Form f) {
        JsonObject m = member(f);
        if (m == null) return "0";
        m.remove("devToken");
        return "1";
    }

    /** Countries, or the states of one country, as CountryStateHandler reads them. */
    private String countries(String countryId) {
        Xml x = new Xml().open("Denim");
        for (JsonElement c : outlet.getAsJsonArray("countries")) {
            JsonObject country = c.getAsJsonObject();
            if (countryId == null) x.empty("item", "id", str(country, "id"), "name", str(country, "name"));
            else if (str(country, "id").equals(countryId) || str(country, "name").equalsIgnoreCase(countryId))
                for (JsonElement s : country.getAsJsonArray("states")) x.record("item", s.getAsJsonObject());
        }
        return x.close("Denim").toString();
    }

    /** Who can be named as referrer of this e-mail: those who invited it, else every member. */
    private String referrers(Form f) {
        List<JsonObject> found = new ArrayList<>(), all = new ArrayList<>();
        for (JsonElement e : members) {
            JsonObject m = e.getAsJsonObject();
            if (str(m, "emailAddress").equalsIgnoreCase(f.get("emailAddress"))) continue;
            all.add(m);
            for (JsonElement i : arr(m, "invites"))
                if (str(i.getAsJsonObject(), "refFrndEid").equalsIgnoreCase(f.get("emailAddress")) && !found.contains(m)) found.add(m);
        }
        Xml x = new Xml().open("Denim");
        for (JsonObject m : found.isEmpty() ? all : found)
            x.empty("item", "id", str(m, "Id"), "name", (str(m, "firstName") + " " + str(m, "lastName")).trim(), "emailAddress", str(m, "emailAddress"));
        return x.close("Denim").toString();
    }

    // ---- home and navigation -----------------------------------------------------------------------------------

    /** Home rows: a category (xtra), a sub-outlet (its oId) or the main page. */
    private String home(Form f) {
        JsonObject pages = outlet.getAsJsonObject("home");
        String key = !f.get("xtra").isEmpty() ? f.get("xtra") : f.get("oId");
        return json(pages.has(key) ? pages.get(key) : pages.get("main"));
    }

    private String info(Form f) {
        boolean changed = changed("info", f.get("ldate"));
        JsonObject info = outlet.getAsJsonObject("info");
        Xml x = new Xml().open("Denim").open("AnyInfoUpdation").text("status", changed ? "1" : "0").text("dateTime", stampOf("info"))
                .close("AnyInfoUpdation").open("info");
        if (changed) x.text("about", str(info, "about")).text("terms", str(info, "terms")).text("website", str(info, "website"));
        return x.close("info").close("Denim").toString();
    }

    private String geo(Form f) {
        JsonObject geo = content.getAsJsonObject("geo");
        boolean changed = changed("geo", f.get("ldate"));
        Xml x = new Xml().open("Denim").open("AnyUpdation")
                .empty("update", "status", changed ? "1" : "0", "dateTime", stampOf("geo"), "reminder", str(geo, "reminder"))
                .close("AnyUpdation").open("geoDetails");
        if (changed) for (JsonElement e : geo.getAsJsonArray("items")) x.record("item", e.getAsJsonObject());
        return x.close("geoDetails").close("Denim").toString();
    }

    // ---- points and rewards ------------------------------------------------------------------------------------

    /** Each ledger section: status 1 with its full list when it changed since ldate, else 0; dateTime = the newest change. */
    private String points(Form f) {
        JsonObject m = member(f);
        if (m == null) return "0";
        String id = str(m, "Id"), latest = born;
        for (String[] section : LEDGER) if (stampOf(id + "/" + section[0]).compareTo(latest) > 0) latest = stampOf(id + "/" + section[0]);
        Xml x = new Xml().open("Denim");
        for (String[] section : LEDGER) {
            boolean changed = changed(id + "/" + section[0], f.get("ldate"));
            x.open(section[1]).update(changed ? "1" : "0", latest);
            if (changed) for (JsonElement e : arr(m, "ledger"))
                if (str(e.getAsJsonObject(), "kind").equals(section[0])) x.record(section[2], e.getAsJsonObject());
            x.close(section[1]);
        }
        return x.close("Denim").toString();
    }

    private static double balance(JsonObject m) {
        double sum = 0;
        for (JsonElement e : arr(m, "ledger")) {
            JsonObject entry = e.getAsJsonObject();
            switch (str(entry, "kind")) {
                case "order": case "referral": sum += num(str(entry, "Points")); break;
                case "transferIn": sum += num(str(entry, "transPoints")); break;
                case "reward": sum += num(str(entry, "earnedPoints")); break;
                case "redeem": sum -= num(str(entry, "rePoints")); break;
                case "transferOut": sum -= num(str(entry, "transPoints")); break;
                default: break;
            }
        }
        return sum;
    }

    private void book(JsonObject m, JsonObject entry) {
        keep(m, "ledger", entry);
        stamps.put(str(m, "Id") + "/" + str(entry, "kind"), stamp());
    }

    /** MyRedeem's check of the staff password: the redeeming outlet's id, or "invalid". */
    private String redeemPassword(Form f) {
        if (member(f) == null || !f.get("rePwd").equals(str(outlet, "staffPassword"))) return "invalid";
        return f.get("oId").matches("\\d+") ? f.get("oId") : "1";
    }

    /** ReedemForm: books a redeem against the balance. */
    private String redeem(Form f) {
        JsonObject m = member(f);
        int amount = (int) num(f.get("rePoints"));
        if (m == null || amount <= 0 || f.get("orderId").isEmpty()) return "err";
        if (balance(m) < amount) return "insufficent points";
        book(m, obj("kind", "redeem", "reId", Integer.toString(nextId++), "rePoints", Integer.toString(amount), "InvoiceNo", f.get("orderId"),
                "reCdate", f.get("date").isEmpty() ? stamp() : f.get("date"), "status", "1", "_latitude", f.get("latitude"),
                "_longitude", f.get("longitude"), "_outlet", f.get("redeemoid")));
        return "1";
    }

    private String search(Form f) {
        JsonObject caller = member(f);
        String keyword = f.get("keyword").toLowerCase();
        Xml x = new Xml().open("Denim");
        for (JsonElement e : members) {
            JsonObject m = e.getAsJsonObject();
            String name = (str(m, "firstName") + " " + str(m, "lastName")).trim();
            if (caller != null && m != caller && !keyword.isEmpty()
                    && (name.toLowerCase().contains(keyword) || str(m, "emailAddress").toLowerCase().contains(keyword)))
                x.empty("result", "memId", str(m, "Id"), "name", name, "emailId", str(m, "emailAddress"));
        }
        return x.close("Denim").toString();
    }

    private String transfer(Form f) {
        JsonObject from = member(f), to = find(members, "Id", f.get("transTo"));
        int amount = (int) num(f.get("amt"));
        if (from == null || to == null || to == from) return "0";
        if (amount <= 0 || balance(from) < amount) return "insufficent points";
        String id = Integer.toString(nextId++), when = stamp();
        book(from, obj("kind", "transferOut", "transId", id, "transTo", str(to, "firstName") + " " + str(to, "lastName"),
                "transPoints", Integer.toString(amount), "transDate", when));
        book(to, obj("kind", "transferIn", "transId", id, "transFrm", str(from, "firstName") + " " + str(from, "lastName"),
                "transPoints", Integer.toString(amount), "transDate", when));
        return "1";
    }

    /** An invitation by e-mail (sent) or SMS (the app opens the SMS app); credited when the friend signs up. */
    private String refer(Form f) {
        JsonObject m = member(f);
        if (m == null || f.get("refFrndEid").isEmpty()) return "0";
        keep(m, "invites", obj("refFrnd", f.get("refFrndName"), "refFrndEid", f.get("refFrndEid"), "type",
                f.get("type").isEmpty() ? "email" : f.get("type"), "date", stamp()));
        if (f.get("type").isEmpty()) send(f.get("refFrndEid"), str(m, "firstName") + " invites you: sign up with code " + str(m, "referalcode"));
        return "1";
    }

    private String locations() {
        Xml x = new Xml().open("Denim");
        for (JsonElement e : content.getAsJsonObject("stores").getAsJsonArray("items"))
            x.empty("location", "mapId", str(e.getAsJsonObject(), "mapId"), "place", str(e.getAsJsonObject(), "place"));
        return x.close("Denim").toString();
    }

    private String receipt(Form f) {
        JsonObject m = member(f);
        if (m == null || f.get("receiptNo").isEmpty() || num(f.get("amountSpent")) <= 0) return "0";
        keep(m, "receipts", obj("mapId", f.get("mapId"), "receiptNo", f.get("receiptNo"), "transactionDate", f.get("transactionDate"),
                "amountSpent", f.get("amountSpent"), "date", stamp()));
        return "1";
    }

    private String receiptPhoto(Form f) {
        JsonObject m = member(f);
        if (m == null || !f.files.containsKey("image")) return json(obj("code", "0"));
        keep(m, "receipts", obj("image", upload(f, "image"), "date", stamp()));
        return json(obj("code", "1"));
    }

    // ---- loyalty cards and games -------------------------------------------------------------------------------

    private JsonObject punches(JsonObject m, String cpId) {
        if (!m.has("punches")) m.add("punches", new JsonObject());
        JsonObject all = m.getAsJsonObject("punches");
        if (!all.has(cpId)) all.add(cpId, obj("punched", 0, "redeemed", 0));
        return all.getAsJsonObject(cpId);
    }

    /** The card list as CouponHandler reads it (text elements), with this member's punches. */
    private String punchCards(Form f) {
        JsonObject m = member(f);
        Xml x = new Xml().open("Denim").text("UpdateStatus", "1").text("dateTime", stampOf("punchcards"));
        for (JsonElement e : programmes.getAsJsonArray("punchcards")) {
            JsonObject card = e.getAsJsonObject(), state = m == null ? obj("punched", 0, "redeemed", 0) : punches(m, str(card, "cpId"));
            x.open("Coupon").text("cpId", str(card, "cpId")).text("Name", str(card, "Name")).text("Description", str(card, "Description"))
                    .text("validno", str(card, "validno")).text("activeNew", str(card, "activeNew")).text("deleteStatus", "0")
                    .text("activeStatus", "1").text("redeemed", str(state, "redeemed")).text("punched", str(state, "punched")).close("Coupon");
        }
        return x.close("Denim").toString();
    }

    private String punchDetail(Form f) {
        JsonObject m = member(f), card = find(programmes.getAsJsonArray("punchcards"), "cpId", f.get("cpId"));
        if (m == null || card == null) return json(obj("code", 0));
        JsonObject state = punches(m, str(card, "cpId"));
        return json(obj("code", 1, "name", str(card, "Name"), "description", str(card, "Description"), "validno", str(card, "validno"),
                "activeno", str(state, "punched"), "instruction", str(card, "instruction"), "qrstatus", str(card, "qrstatus"),
                "punched", str(state, "punched"), "redeemed", str(state, "redeemed"),
                "images", obj("stampImageUrl", str(card, "stampImageUrl"), "stampDeImageUrl", str(card, "stampDeImageUrl"))));
    }

    /** status "redeem" adds `number` punches, "punch" closes a full card and counts one redemption. */
    private String punch(Form f) {
        JsonObject m = member(f), card = find(programmes.getAsJsonArray("punchcards"), "cpId", f.get("cpId"));
        if (m == null || card == null) return "0";
        if (!f.get("cpassword").equals(str(card, "password")) && !f.get("cpassword").equals(str(card, "qrtext"))) return "0";
        JsonObject state = punches(m, str(card, "cpId"));
        int punched = state.get("punched").getAsInt(), size = (int) num(str(card, "validno")), number = (int) num(f.get("number"));
        if ("redeem".equals(f.get("status")) && number > 0 && punched + number <= size) {
            state.addProperty("punched", punched + number);
        } else if ("punch".equals(f.get("status")) && punched >= size) {
            state.addProperty("punched", 0);
            state.addProperty("redeemed", state.get("redeemed").getAsInt() + 1);
        } else {
            return "0";
        }
        return "1";
    }

    private String gpsCoupons() {
        Xml x = new Xml().open("Denim").open("AnyUpdation").update("1", stampOf("gprscoupons"));
        for (JsonElement e : programmes.getAsJsonArray("gpscoupons")) x.record("Coupon", e.getAsJsonObject());
        return x.close("AnyUpdation").close("Denim").toString();
    }

    /** This member's attempts at a scratch card or spin game, newest first. */
    private List<JsonObject> attempts(JsonObject m, String game) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : arr(m, "attempts")) if (str(e.getAsJsonObject(), "_game").equals(game)) list.add(0, e.getAsJsonObject());
        return list;
    }

    private JsonObject attempt(JsonObject m, String game, JsonArray prizes) {
        int total = 0;
        for (JsonElement p : prizes) total += (int) num(str(p.getAsJsonObject(), "weight"));
        int pick = random.nextInt(Math.max(total, 1));
        JsonObject prize = prizes.get(0).getAsJsonObject();
        for (JsonElement p : prizes) {
            pick -= (int) num(str(p.getAsJsonObject(), "weight"));
            if (pick < 0) {
                prize = p.getAsJsonObject();
                break;
            }
        }
        JsonObject a = obj("_game", game, "scratch_attemp_id", Integer.toString(nextId++), "prize", str(prize, "prize"), "image",
                str(prize, "image"), "imageurl", str(prize, "imageurl"), "claimoption", str(prize, "claimoption"), "status", "1",
                "scratchtime", stamp(), "prizeexpires", "0", "scratchpercentage", "0", "_points", str(prize, "points"));
        keep(m, "attempts", a);
        return a;
    }

    /** Hours until the next attempt at a game with this interval is due, 0 when one is due now. */
    private static long hoursLeft(List<JsonObject> attempts, String intervalHours) {
        if (attempts.isEmpty()) return 0;
        LocalDateTime next = LocalDateTime.parse(str(attempts.get(0), "scratchtime"), STAMP).plusHours((long) num(intervalHours));
        long minutes = java.time.Duration.between(LocalDateTime.now(), next).toMinutes();
        return minutes <= 0 ? 0 : (minutes + 59) / 60;
    }

    /**
     * One scratch attempt per interval, plus one retry after a losing card: "attempt" while the current card is
     * not scratched, "Retry" after a loss, else "Try Again in N hours". "scratchnew" takes the retry.
     */
    private String scratch(Form f, boolean retry) {
        JsonObject m = member(f), game = programmes.getAsJsonObject("scratchcards").getAsJsonObject(f.get("xtra"));
        if (game == null) return json(obj("liststatus", "0", "message", "Sorry This Card has Expired"));
        if (m == null) return json(obj("liststatus", "0", "message", "Please login"));
        String id = "scratch-" + f.get("xtra");
        List<JsonObject> list = attempts(m, id);
        long wait = hoursLeft(list, str(game, "intervalHours"));
        JsonObject current = list.isEmpty() ? null : list.get(0);
        boolean scratched = current != null && num(str(current, "scratchpercentage")) >= 85;
        boolean canRetry = scratched && "loser".equals(str(current, "prize")) && (list.size() < 2
                || hoursLeft(list.subList(1, list.size()), str(game, "intervalHours")) == 0);
        if (current == null || (scratched && wait == 0) || (retry && canRetry)) {
            current = attempt(m, id, game.getAsJsonArray("prizes"));
            list.add(0, current);
            scratched = false;
        }
        for (JsonObject a : list)
            if ("0".equals(str(a, "prizeexpires")) && LocalDateTime.parse(str(a, "scratchtime"), STAMP).plusDays(7).isBefore(LocalDateTime.now()))
                a.addProperty("prizeexpires", "1");
        String message = !scratched ? "attempt" : canRetry ? "Retry" : "Try Again in " + hoursLeft(list, str(game, "intervalHours")) + " hours";
        JsonArray attempts = new JsonArray();
        for (JsonObject a : list) attempts.add(a);
        JsonArray data = new JsonArray();
        data.add(current);
        return json(obj("liststatus", "1", "message", message, "card", game.get("card"), "list", attempts, "data", data));
    }

    private JsonObject attemptOf(JsonObject m, String id) {
        return m == null ? null : find(arr(m, "attempts"), "scratch_attemp_id", id);
    }

    /** Reveal progress; a points prize is booked as a reward once the card is scratched. */
    private String scratchPercentage(Form f) {
        JsonObject m = member(f), a = attemptOf(m, f.get("scratch_attemp_id"));
        if (a == null) return json(obj("code", "0"));
        double before = num(str(a, "scratchpercentage")), now = Math.max(before, num(f.get("scratchpercentage")));
        a.addProperty("scratchpercentage", Integer.toString((int) now));
        if (before < 85 && now >= 85 && num(str(a, "_points")) > 0) reward(m, str(a, "prize"), str(a, "_points"));
        return json(obj("code", "1"));
    }

    private void reward(JsonObject m, String action, String points) {
        book(m, obj("kind", "reward", "earnedId", Integer.toString(nextId++), "actionname", action, "earnedPoints", points, "earnedCdate", stamp()));
    }

    /** The staff passcode redeems a won prize: code 3, else 5. */
    private String scratchPasscode(Form f) {
        JsonObject m = member(f), a = attemptOf(m, f.get("scratch_attemp_id"));
        JsonObject game = programmes.getAsJsonObject("scratchcards").getAsJsonObject(f.get("xtra"));
        if (a == null || game == null || "loser".equals(str(a, "prize")) || !"0".equals(str(a, "prizeexpires"))
                || !f.get("passcode").equals(str(game, "passcode"))) return json(obj("code", "5"));
        a.addProperty("prizeexpires", "2");
        return json(obj("code", "3"));
    }

    /** The wheel (spinwheel) and a spin (spinstart): one spin per interval, the prize picked and booked here. */
    private String spin(Form f, boolean start) {
        JsonObject m = member(f), game = programmes.getAsJsonObject("spins").getAsJsonObject(f.get("xtra"));
        if (game == null || m == null) return json(obj("liststatus", "0", "message", game == null ? "This game has ended" : "Please login"));
        String id = "spin-" + f.get("xtra");
        long wait = hoursLeft(attempts(m, id), str(game, "intervalHours"));
        String later = "Try Again in " + (wait == 0 ? (long) num(str(game, "intervalHours")) : wait) + " hours";
        if (!start) {
            JsonArray wheel = new JsonArray();
            for (JsonElement p : game.getAsJsonArray("prizes"))
                wheel.add(obj("prize", str(p.getAsJsonObject(), "prize"), "imageurl", str(p.getAsJsonObject(), "imageurl")));
            return json(obj("liststatus", "1", "message", wait == 0 ? "attempt" : later, "data", wheel));
        }
        if (wait > 0) return json(obj("liststatus", "0", "message", later));
        JsonObject a = attempt(m, id, game.getAsJsonArray("prizes"));
        if (num(str(a, "_points")) > 0) reward(m, str(game, "title") + ": " + str(a, "prize"), str(a, "_points"));
        JsonArray list = new JsonArray();
        list.add(a);
        return json(obj("liststatus", "1", "message", later, "list", list));
    }

    // ---- content ----------------------------------------------------------------------------------------------

    /** A synced list: Denim, head elements, AnyUpdation/update, then the records when they changed since ldate. */
    private String feed(Form f, String section, JsonArray items, Xml x, String details, String element) {
        boolean changed = changed(section, f.get("ldate"));
        x.open("AnyUpdation").update(changed ? "1" : "0", stampOf(section)).close("AnyUpdation").open(details);
        if (changed) for (JsonElement e : items) x.record(element, e.getAsJsonObject());
        return x.close(details).close("Denim").toString();
    }

    private String testimonials(Form f) {
        boolean changed = changed("testimonials", f.get("ldate"));
        Xml x = new Xml().open("Denim").text("UpdateStatus", changed ? "1" : "0").text("dateTime", stampOf("testimonials"));
        if (changed) for (JsonElement e : content.getAsJsonArray("testimonials")) {
            x.open("testimonial");
            for (Map.Entry<String, JsonElement> field : e.getAsJsonObject().entrySet()) x.text(field.getKey(), field.getValue().getAsString());
            x.close("testimonial");
        }
        return x.close("Denim").toString();
    }

    private String addTestimonial(Form f) {
        JsonObject m = member(f);
        if (m == null || f.get("description").isEmpty()) return "0";
        String name = f.get("name").isEmpty() ? str(m, "firstName") : f.get("name");
        JsonArray list = content.getAsJsonArray("testimonials");
        list.add(obj("testimonialId", Integer.toString(list.size() + 1), "Name", name, "Description", f.get("description"),
                "Date", stamp(), "testimonialDeleteStatus", "0", "testimonialActiveStatus", "1"));
        stamps.put("testimonials", stamp());
        return "1";
    }

    private String gallery(Form f) {
        JsonObject gallery = content.getAsJsonObject("gallery");
        Xml x = new Xml().open("Denim");
        if (!f.get("galtabid").isEmpty())
            x.open("galtabname").empty("galtab", "galItems", entry(gallery, "tabs", f.get("galtabid"))).close("galtabname");
        return feed(f, "gallery", gallery.getAsJsonArray("items"), x, "galleryDetails", "Gallery");
    }

    private String galleryCategories(Form f) {
        JsonObject categories = content.getAsJsonObject("gallery").getAsJsonObject("categories");
        JsonElement list = categories.get(f.get("xtra"));
        return json(list == null ? obj("code", 0) : obj("code", 1, "data", list));
    }

    private String social(Form f) {
        JsonObject social = content.getAsJsonObject("social");
        Xml x = new Xml().open("Denim");
        if (!f.get("webTab").isEmpty())
            x.open("webtab").empty("weblist", "webItems", entry(social, "webtabs", f.get("webTab"))).close("webtab");
        return feed(f, "social", social.getAsJsonArray("items"), x, "socialDetails", "Social");
    }

    // ---- stores, information and calendar ----------------------------------------------------------------------

    /** Every call gets the stores (of the tab when one is asked for) sorted by place, as StoreLocator lists them and their e-mails. */
    private String stores(Form f) {
        JsonObject stores = content.getAsJsonObject("stores");
        String tab = entry(stores, "tabs", f.get("tabid"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : stores.getAsJsonArray("items"))
            if (tab == null || Arrays.asList(tab.split(",")).contains(str(e.getAsJsonObject(), "mapId"))) list.add(e.getAsJsonObject());
        Xml x = new Xml().open("Denim").update(changed("stores", f.get("ldate")) ? "1" : "0", stampOf("stores")).empty("maptab", "tabItems", tab);
        for (JsonObject s : list) x.record("Map", s);
        return x.close("Denim").toString();
    }

    private String store(Form f) {
        JsonObject s = find(content.getAsJsonObject("stores").getAsJsonArray("items"), "mapId", f.get("xtra"));
        if (s == null) return json(obj("code", 0));
        return json(obj("code", 1, "list", obj("mapId", str(s, "mapId"), "place", str(s, "place"), "latitude", str(s, "latitude"),
                "longitude", str(s, "longitude"), "email", str(s, "email"), "descriptionwithinfo", str(s, "desc"))));
    }

    /** The information entries under parent_id, each with its number of children. */
    private String words(Form f) {
        JsonObject info = content.getAsJsonObject("wordinfo");
        String parent = f.get("parent_id").isEmpty() ? "0" : f.get("parent_id");
        JsonArray data = new JsonArray();
        for (JsonElement e : info.getAsJsonArray("words")) {
            if (!str(e.getAsJsonObject(), "parent").equals(parent)) continue;
            int children = 0;
            for (JsonElement c : info.getAsJsonArray("words"))
                if (str(c.getAsJsonObject(), "parent").equals(str(e.getAsJsonObject(), "word_id"))) children++;
            JsonObject word = e.getAsJsonObject().deepCopy();
            word.addProperty("child", Integer.toString(children));
            data.add(word);
        }
        return json(obj("message", "success", "setting", info.get("setting"), "data", data));
    }

    /** Events grouped by day; a date "+N" is N days from today. */
    private String events() {
        Map<String, JsonArray> days = new TreeMap<>();
        for (JsonElement e : content.getAsJsonArray("events")) {
            JsonObject event = e.getAsJsonObject();
            String date = str(event, "date");
            if (date.startsWith("+")) date = LocalDate.now().plusDays(Long.parseLong(date.substring(1))).toString();
            if (!days.containsKey(date)) days.put(date, new JsonArray());
            days.get(date).add(obj("eventTitle", str(event, "eventTitle"), "eventDescription", str(event, "eventDescription"),
                    "displayEventTime", str(event, "displayEventTime")));
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonArray> day : days.entrySet()) list.add(obj("date", day.getKey(), "event", day.getValue()));
        return json(obj("code", 1, "dateobj", list));
    }

    // ---- forms -------------------------------------------------------------------------------------------------

    private String form(Form f) {
        JsonObject form = content.getAsJsonObject("forms").getAsJsonObject(f.get("form_id"));
        if (form == null) return json(obj("code", 0, "message", "This form is not available"));
        JsonObject reply = form.deepCopy();
        reply.remove("thanks");
        reply.addProperty("code", 1);
        return json(reply);
    }

    /** A queue number for a member near the store; the same member keeps the number. */
    private String queue(Form f) {
        JsonObject m = member(f), q = content.getAsJsonObject("queues").getAsJsonObject(f.get("form_id"));
        if (m == null) return json(obj("code", 0, "message", "Please login to join the queue."));
        if (q == null) return json(obj("code", 0, "message", "This queue is closed."));
        double lat1 = Math.toRadians(num(f.get("latitude"))), lat2 = Math.toRadians(num(str(q, "latitude")));
        double dLng = Math.toRadians(num(f.get("longitude")) - num(str(q, "longitude")));
        double km = 6371 * Math.acos(Math.min(1, Math.sin(lat1) * Math.sin(lat2) + Math.cos(lat1) * Math.cos(lat2) * Math.cos(dLng)));
        if (km > num(str(q, "radiusKm"))) return json(obj("code", 0, "message", str(q, "refused")));
        if (!queues.containsKey(f.get("form_id"))) queues.put(f.get("form_id"), new ArrayList<String>());
        List<String> line = queues.get(f.get("form_id"));
        if (!line.contains(str(m, "Id"))) line.add(str(m, "Id"));
        return json(obj("code", 1, "form_id", f.get("form_id"), "title", str(q, "title"),
                "message", String.format(str(q, "message"), line.indexOf(str(m, "Id")) + 1)));
    }

    /** A filled form (every tab), fields by fieldId and files as parts; kept with the member. */
    private String submitForm(Form f) {
        JsonObject m = member(f), form = content.getAsJsonObject("forms").getAsJsonObject(f.get("form_id"));
        if (m == null || form == null) return json(obj("code", 0, "message", "This form is not available"));
        JsonObject answers = new JsonObject();
        for (JsonElement tab : form.getAsJsonArray("form"))
            for (JsonElement e : tab.getAsJsonObject().getAsJsonArray("fields")) {
                String id = str(e.getAsJsonObject(), "fieldId");
                String value = f.files.containsKey(id) ? upload(f, id) : f.get(id);
                if (value.isEmpty() && "1".equals(str(e.getAsJsonObject(), "required")))
                    return json(obj("code", 0, "message", "Please fill in " + str(e.getAsJsonObject(), "label")));
                answers.addProperty(id, value);
            }
        keep(m, "forms", obj("form_id", f.get("form_id"), "answers", answers, "date", stamp()));
        JsonObject thanks = form.getAsJsonObject("thanks");
        return json(obj("code", 1, "title", str(thanks, "title"), "message", str(thanks, "message")));
    }

    // ---- state, data and helpers -------------------------------------------------------------------------------

    /** The member the request names: by fbid, else by e-mail and password. */
    private JsonObject member(Form f) {
        String fbid = f.get("fbid");
        if (!fbid.isEmpty() && !fbid.equals("0")) return find(members, "fbid", fbid);
        JsonObject m = byEmail(f.get("emailAddress"));
        return m != null && str(m, "Password").equals(f.get("password")) ? m : null;
    }

    private JsonObject byEmail(String email) {
        for (JsonElement e : members) if (!email.isEmpty() && str(e.getAsJsonObject(), "emailAddress").equalsIgnoreCase(email)) return e.getAsJsonObject();
        return null;
    }

    /** A member named by id or by referral code. */
    private JsonObject byCode(String code) {
        for (JsonElement e : members) {
            JsonObject m = e.getAsJsonObject();
            if (!code.isEmpty() && (str(m, "Id").equals(code) || str(m, "referalcode").equalsIgnoreCase(code))) return m;
        }
        return null;
    }

    private String record(Form f, String kind, String... fields) {
        JsonObject r = obj("kind", kind, "date", stamp());
        JsonObject m = member(f);
        if (m != null) r.addProperty("member", str(m, "Id"));
        for (String name : fields) r.addProperty(name, f.get(name));
        records.add(r);
        return "1";
    }

    private static void keep(JsonObject m, String list, JsonObject item) {
        if (!m.has(list)) m.add(list, new JsonArray());
        m.getAsJsonArray(list).add(item);
    }

    /** Keeps an uploaded file and returns the URL that serves it. */
    private String upload(Form f, String part) {
        String path = "/uploads/" + nextId++ + "/" + f.fileNames.get(part).replaceAll("[^\\w.-]", "_");
        files.put(path, f.files.get(part));
        return "http://appserver.example" + path;
    }

    private static void send(String to, String text) {
        OUTBOX.add(to + ": " + text);
        System.out.println("backend stand-in sends to " + to + ": " + text);
    }

    /** A new, strictly increasing "yyyy-MM-dd HH:mm:ss", so that a change is never hidden by an ldate of the same second. */
    private String stamp() {
        LocalDateTime now = LocalDateTime.now().withNano(0);
        clock = now.isAfter(clock) ? now : clock.plusSeconds(1);
        return clock.format(STAMP);
    }

    private String stampOf(String section) {
        return stamps.containsKey(section) ? stamps.get(section) : born;
    }

    /** Whether a section changed since the app's ldate; "0", empty or anything that is no date asks for everything. */
    private boolean changed(String section, String ldate) {
        return !ldate.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d") || stampOf(section).compareTo(ldate) > 0;
    }

    private byte[] image(String path) throws IOException {
        if (files.containsKey(path)) return files.get(path);
        String format = path.toLowerCase().replaceAll(".*\\.", "");
        if (!format.matches("png|gif|jpe?g")) return null;
        if (!files.containsKey(path)) {
            BufferedImage img = new BufferedImage(96, 64, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(Color.getHSBColor((path.hashCode() & 0xff) / 256f, 0.45f, 0.8f));
            g.fillRect(0, 0, img.getWidth(), img.getHeight());
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, format.startsWith("jp") ? "jpg" : format, out);
            files.put(path, out.toByteArray());
        }
        return files.get(path);
    }

    private String json(JsonElement e) {
        return gson.toJson(e);
    }

    /** A JSON object from name, value pairs (strings, numbers or JSON). */
    private JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            Object v = pairs[i + 1];
            if (v instanceof JsonElement) o.add((String) pairs[i], (JsonElement) v);
            else if (v instanceof Number) o.addProperty((String) pairs[i], (Number) v);
            else o.addProperty((String) pairs[i], String.valueOf(v));
        }
        return o;
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** The list of ids a tab shows; null (no attribute) for an unknown tab. */
    private static String entry(JsonObject o, String map, String key) {
        JsonObject tabs = o.getAsJsonObject(map);
        return tabs.has(key) ? str(tabs, key) : null;
    }

    private static JsonArray arr(JsonObject o, String name) {
        return o.has(name) ? o.getAsJsonArray(name) : new JsonArray();
    }

    private static JsonObject find(JsonArray list, String name, String value) {
        for (JsonElement e : list) if (!value.isEmpty() && str(e.getAsJsonObject(), name).equals(value)) return e.getAsJsonObject();
        return null;
    }

    private static double num(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JsonElement read(Path file) throws IOException {
        try (Reader in = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in);
        }
    }

    private static SSLContext tls(String keystore) throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            ks.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }
}
