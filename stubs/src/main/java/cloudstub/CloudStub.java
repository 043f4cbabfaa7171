// The cloud API's stand-in: a plain in-memory server on a free loopback port (see README).
package cloudstub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Answers every path of the app's ApiService and ApiService2 from what the app sent before:
 * accounts (register, log in with the password given, tokens, node info), houses and locations,
 * devices and their settings; other paths keep what they are sent by path and id and answer it
 * back. Every answer is {"result": code, "msg": text, "data": ...}; a negative result is one of
 * the error codes that the app checks.
 */
public final class CloudStub {

    // Error codes that the app maps to messages
    public static final int ACCOUNT_UNKNOWN = -1001;
    public static final int ACCOUNT_EXISTS = -1002;
    public static final int ACCOUNT_INVALID = -1011;
    public static final int PASSWORD_OR_CODE_INVALID = -1012;
    public static final int WRONG_PASSWORD = -1021;
    // Session codes that ApiClient and HttpSubscriber treat as a lost login
    public static final int NOT_LOGGED_IN = -1022;
    public static final int LOG_IN_EXPIRED = -1023;
    public static final int ACCOUNT_GET_KICKED = -1024;
    public static final int TOKEN_MISSING = -1025;
    public static final int NOT_FOUND = -2001;

    // Paths that answer without a login
    private static final Set<String> PUBLIC_PATHS = new HashSet<>(Arrays.asList(
            "/account/login", "/account/register", "/account/getLoginCode", "/account/checkVCode",
            "/account/sendRegisterVerificationCode", "/account/sendForgotVerificationCode",
            "/account/resetPassword", "/account/getCodeWhenPasswordWrong", "/account/checkEncryptInfo",
            "/account/getNode", "/account/queryNodeHost", "/account/thridQueryNode", "/account/getserverip",
            "/user/getCountryList", "/user/getCountry", "/user/tenantSetting", "/user/getDynamicConfig",
            "/user/queryAbTest", "/user/getLastApp", "/report/app/events"));
    // Fields that ApiClient.wrapBaseEntry adds to every body; they are not kept
    private static final Set<String> COMMON_FIELDS = new HashSet<>(Arrays.asList(
            "app", "language", "countryNo", "userDeviceId", "userDeviceName", "tenantId"));
    // Fields that name the object that a request is about, in the order they are looked for
    private static final String[] ID_FIELDS = {"serialNumber", "sn", "locationId", "id", "traceId", "type"};
    private static final String[] READ_VERBS = {"get", "query", "list", "load", "select", "retrieve", "check", "find"};
    private static final String[] KNOWN_VERBS = {"get", "query", "list", "load", "select", "retrieve", "check", "find",
            "update", "set", "add", "delete", "upload", "report", "sync"};

    private static final Gson GSON = new Gson();
    static final Object LOCK = new Object();

    private static HttpServer server;
    private static ExecutorService executor;
    static String baseUrl;

    // account key (email or phone, lower case) -> account
    static final Map<String, JsonObject> accounts = new LinkedHashMap<>();
    // token -> session
    static final Map<String, Session> sessions = new LinkedHashMap<>();
    // serial number -> device
    static final Map<String, JsonObject> devices = new LinkedHashMap<>();
    // location id -> location
    static final Map<Integer, JsonObject> locations = new LinkedHashMap<>();
    // user id / noun / object id -> what was sent
    static final Map<String, JsonObject> kept = new LinkedHashMap<>();
    // user id / noun -> reports, in the order they came
    static final Map<String, JsonArray> reports = new LinkedHashMap<>();
    static int nextId = 1;

    static final class Session {
        final String accountKey;
        int state;

        Session(String accountKey) {
            this.accountKey = accountKey;
        }
    }

    /** One area's paths, in a class of its own: answers a path that it serves, or null to leave it to the others. */
    abstract static class Area {
        abstract JsonObject answer(String path, JsonObject user, String token, JsonObject body);

        /** Whether the path answers without a login. */
        boolean isPublic(String path) {
            return false;
        }

        /** Forgets what the area kept. */
        void reset() {
        }
    }

    // Each area's answers; the paths that none of them serves fall to the switch below
    static final Area[] AREAS = {new AccountAnswers(), new AppAnswers(), new HomeAnswers(), new LiveAnswers(),
            new LibraryAnswers(), new BindAnswers(), new SettingsAnswers(), new ShareAnswers(), new PaymentAnswers(),
            new SupportAnswers()};

    private CloudStub() {
    }

    /** Starts the server once, on a free loopback port, and returns its base URL. */
    public static synchronized String start() {
        if (server != null) {
            return baseUrl;
        }
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException("cloud stand-in cannot listen", e);
        }
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "cloud-stub");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", CloudStub::handle);
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        // The SD card agent of the player SDK and the bird encyclopedia come up with it, so the app finds their
        // addresses as it finds the cloud's URL
        LocalAgent.start();
        BirdWeb.start();
        return baseUrl;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
            baseUrl = null;
        }
    }

    /** Forgets everything that was sent. */
    public static void reset() {
        synchronized (LOCK) {
            accounts.clear();
            sessions.clear();
            devices.clear();
            locations.clear();
            kept.clear();
            reports.clear();
            nextId = 1;
            for (Area area : AREAS) {
                area.reset();
            }
        }
    }

    /** Lets a token run out, as the cloud does after a while. */
    public static void expireToken(String token) {
        synchronized (LOCK) {
            Session session = sessions.get(token);
            if (session != null) {
                session.state = LOG_IN_EXPIRED;
            }
        }
    }

    /** Binds a device to an account, as a camera does when it is added. */
    public static void addDevice(String account, String serialNumber, String deviceName) {
        synchronized (LOCK) {
            JsonObject user = accounts.get(account.toLowerCase(Locale.US));
            if (user == null) {
                throw new IllegalArgumentException("no account " + account);
            }
            JsonObject device = new JsonObject();
            device.addProperty("serialNumber", serialNumber);
            device.addProperty("deviceName", deviceName);
            device.addProperty("userId", user.get("id").getAsInt());
            device.addProperty("adminId", user.get("id").getAsInt());
            device.addProperty("online", 1);
            devices.put(serialNumber, device);
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        // A camera's cover image
        byte[] image = HomeAnswers.image(path);
        if (image != null) {
            exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
            exchange.sendResponseHeaders(200, image.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(image);
            }
            return;
        }
        JsonObject body = readBody(exchange);
        JsonObject answer;
        synchronized (LOCK) {
            answer = answer(path, exchange.getRequestHeaders().getFirst("Authorization"), body);
        }
        byte[] bytes = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JsonObject readBody(HttpExchange exchange) throws IOException {
        JsonObject body = new JsonObject();
        try (InputStream in = exchange.getRequestBody()) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (text.startsWith("{") && (type == null || !type.startsWith("multipart"))) {
                body = JsonParser.parseString(text).getAsJsonObject();
            } else if (type != null && type.startsWith("multipart") && type.contains("boundary=")) {
                body = formFields(text, type.substring(type.indexOf("boundary=") + 9));
            } else if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                addPairs(body, text);
            }
        }
        // The query's parameters (an upload's file name, a page's state) join the body's fields
        addPairs(body, exchange.getRequestURI().getRawQuery());
        return body;
    }

    private static void addPairs(JsonObject fields, String pairs) {
        if (pairs == null || pairs.isEmpty()) {
            return;
        }
        for (String pair : pairs.split("&")) {
            int eq = pair.indexOf('=');
            String name = java.net.URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            if (!name.isEmpty() && !fields.has(name)) {
                fields.addProperty(name, eq < 0 ? "" : java.net.URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    // The fields of a multipart form; a file part comes as {"fileName", "content"} under its name
    private static JsonObject formFields(String text, String boundary) {
        JsonObject fields = new JsonObject();
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int end = part.indexOf("\r\n\r\n");
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (end > 0 && name.find()) {
                String value = part.substring(end + 4).replaceAll("\r\n$", "");
                java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(part.substring(0, end));
                if (file.find()) {
                    JsonObject upload = new JsonObject();
                    upload.addProperty("fileName", file.group(1));
                    upload.addProperty("content", value);
                    fields.add(name.group(1), upload);
                } else {
                    fields.addProperty(name.group(1), value);
                }
            }
        }
        return fields;
    }

    private static JsonObject answer(String path, String token, JsonObject body) {
        JsonObject user = null;
        if (!isPublic(path)) {
            if (token == null || token.isEmpty()) {
                return result(TOKEN_MISSING, null);
            }
            Session session = sessions.get(token);
            if (session == null) {
                return result(NOT_LOGGED_IN, null);
            }
            if (session.state != 0) {
                return result(session.state, null);
            }
            user = accounts.get(session.accountKey);
        }
        for (Area area : AREAS) {
            JsonObject answer = area.answer(path, user, token, body);
            if (answer != null) {
                return answer;
            }
        }
        switch (path) {
            case "/account/register":
                return register(body);
            case "/account/login":
                return login(body);
            case "/account/sendRegisterVerificationCode":
                return accounts.containsKey(accountKey(body)) ? result(ACCOUNT_EXISTS, null) : result(0, null);
            case "/account/sendForgotVerificationCode":
            case "/account/getCodeWhenPasswordWrong":
            case "/account/getLoginCode":
                return accounts.containsKey(accountKey(body)) ? result(0, null) : result(ACCOUNT_UNKNOWN, null);
            case "/account/resetPassword":
                return resetPassword(body);
            case "/account/updatePassword":
                return updatePassword(user, token, body);
            case "/account/verifyPassword":
                return passwordOf(user).equals(text(body, "oldPassword", "password"))
                        ? result(0, null) : result(WRONG_PASSWORD, null);
            case "/account/getAccountInfo":
                return result(0, userData(user, token));
            case "/account/setUserNiceName":
                user.addProperty("name", text(body, "name", "nickName"));
                return result(0, null);
            case "/account/logOut":
                sessions.remove(token);
                return result(0, null);
            case "/account/deleteAccount":
                return deleteAccount(user);
            case "/account/getNode":
            case "/account/queryNodeHost":
            case "/account/thridQueryNode":
                // Every account is served here
                JsonObject node = new JsonObject();
                node.addProperty("node", "us");
                node.addProperty("nodeUrl", baseUrl);
                return result(0, node);
            case "/account/getserverip":
                JsonArray ips = new JsonArray();
                ips.add("127.0.0.1");
                return result(0, ips);
            case "/device/listDevice":
                return result(0, listOf(ownDevices(user)));
            case "/device/updateDeviceName":
            case "/device/setDeviceName":
                // The name, and the location when one is given
                return changeDevice(user, body, "deviceName", "locationId", "locationName");
            case "/location/rebindLocation":
                return changeDevice(user, body, "locationId", "locationName");
            case "/device/unbindDevice":
            case "/device/guestDeleteDevice":
                JsonObject gone = ownDevice(user, body);
                if (gone == null) {
                    return result(NOT_FOUND, null);
                }
                devices.remove(gone.get("serialNumber").getAsString());
                return result(0, null);
            case "/location/addLocation":
                return addLocation(user, body);
            case "/location/listLocation":
                return result(0, arrayOf(ownLocations(user)));
            case "/location/listHome":
                // One house for each account
                JsonObject home = new JsonObject();
                home.addProperty("homeId", user.get("id").getAsInt());
                home.addProperty("homeName", "Home");
                JsonArray homes = new JsonArray();
                homes.add(home);
                return result(0, homes);
            case "/location/updateLocation":
                JsonObject location = ownLocation(user, body);
                if (location == null) {
                    return result(NOT_FOUND, null);
                }
                merge(location, body);
                return result(0, location);
            case "/location/deleteLocation":
                JsonObject deleted = ownLocation(user, body);
                if (deleted == null) {
                    return result(NOT_FOUND, null);
                }
                locations.remove(deleted.get("id").getAsInt());
                return result(0, null);
            case "/user/getNotDisturbStatue": {
                // Not muted until the app sets it
                JsonObject answer = keptAnswer(path, user, body);
                if (answer.get("data") == null || answer.get("data").isJsonNull()) {
                    JsonObject status = new JsonObject();
                    status.addProperty("isShield", false);
                    status.addProperty("currentTime", System.currentTimeMillis() / 1000);
                    answer.add("data", status);
                }
                return answer;
            }
            default:
                return keptAnswer(path, user, body);
        }
    }

    private static boolean isPublic(String path) {
        if (PUBLIC_PATHS.contains(path)) {
            return true;
        }
        for (Area area : AREAS) {
            if (area.isPublic(path)) {
                return true;
            }
        }
        return false;
    }

    // --- accounts

    private static JsonObject register(JsonObject body) {
        String key = accountKey(body);
        if (key.isEmpty()) {
            return result(ACCOUNT_INVALID, null);
        }
        if (accounts.containsKey(key)) {
            return result(ACCOUNT_EXISTS, null);
        }
        JsonObject user = new JsonObject();
        user.addProperty("id", nextId++);
        user.addProperty("name", text(body, "name"));
        user.addProperty("email", text(body, "email"));
        user.addProperty("phone", text(body, "phone"));
        user.addProperty("account", key);
        user.addProperty("password", text(body, "password"));
        accounts.put(key, user);
        return result(0, userData(user, newToken(key)));
    }

    private static JsonObject login(JsonObject body) {
        String key = accountKey(body);
        JsonObject user = accounts.get(key);
        if (user == null) {
            return result(key.isEmpty() ? ACCOUNT_INVALID : ACCOUNT_UNKNOWN, null);
        }
        String password = text(body, "password");
        if (!password.isEmpty()) {
            if (!password.equals(passwordOf(user))) {
                return result(WRONG_PASSWORD, null);
            }
        } else if (text(body, "code").isEmpty()) {
            return result(PASSWORD_OR_CODE_INVALID, null);
        }
        return result(0, userData(user, newToken(key)));
    }

    private static JsonObject resetPassword(JsonObject body) {
        String key = accountKey(body);
        JsonObject user = accounts.get(key);
        if (user == null) {
            return result(ACCOUNT_UNKNOWN, null);
        }
        user.addProperty("password", text(body, "password", "newPassword"));
        kickSessions(key, null);
        return result(0, null);
    }

    private static JsonObject updatePassword(JsonObject user, String token, JsonObject body) {
        if (!passwordOf(user).equals(text(body, "oldPassword"))) {
            return result(WRONG_PASSWORD, null);
        }
        user.addProperty("password", text(body, "newPassword", "password"));
        // The other phones signed in to this account lose their login
        kickSessions(user.get("account").getAsString(), token);
        return result(0, userData(user, token));
    }

    private static JsonObject deleteAccount(JsonObject user) {
        String key = user.get("account").getAsString();
        accounts.remove(key);
        sessions.values().removeIf(s -> s.accountKey.equals(key));
        devices.values().removeIf(d -> d.get("userId").getAsInt() == user.get("id").getAsInt());
        return result(0, null);
    }

    static String newToken(String accountKey) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, new Session(accountKey));
        return token;
    }

    static void kickSessions(String accountKey, String keep) {
        for (Map.Entry<String, Session> e : sessions.entrySet()) {
            if (e.getValue().accountKey.equals(accountKey) && !e.getKey().equals(keep)) {
                e.getValue().state = ACCOUNT_GET_KICKED;
            }
        }
    }

    // The user as the app reads it, with its token and without its password
    static JsonObject userData(JsonObject user, String token) {
        JsonObject data = user.deepCopy();
        data.remove("password");
        JsonObject tokenBean = new JsonObject();
        tokenBean.addProperty("token", token);
        tokenBean.addProperty("tokentype", "Bearer");
        data.add("token", tokenBean);
        data.addProperty("nodeUrl", baseUrl);
        return data;
    }

    static String accountKey(JsonObject body) {
        String key = text(body, "email");
        if (key.isEmpty()) {
            key = text(body, "phone");
        }
        return key.toLowerCase(Locale.US);
    }

    static String passwordOf(JsonObject user) {
        return user.get("password").getAsString();
    }

    // --- devices and locations

    static List<JsonObject> ownDevices(JsonObject user) {
        List<JsonObject> own = new ArrayList<>();
        for (JsonObject d : devices.values()) {
            if (d.get("userId").getAsInt() == user.get("id").getAsInt()) {
                own.add(d);
            }
        }
        return own;
    }

    static JsonObject ownDevice(JsonObject user, JsonObject body) {
        JsonObject device = devices.get(text(body, "serialNumber", "sn"));
        return device != null && device.get("userId").getAsInt() == user.get("id").getAsInt() ? device : null;
    }

    static JsonObject changeDevice(JsonObject user, JsonObject body, String... fields) {
        JsonObject device = ownDevice(user, body);
        if (device == null) {
            return result(NOT_FOUND, null);
        }
        for (String field : fields) {
            JsonElement value = body.get(field);
            if (value != null && !value.isJsonNull()) {
                device.add(field, value.deepCopy());
            }
        }
        return result(0, null);
    }

    private static JsonObject addLocation(JsonObject user, JsonObject body) {
        JsonObject location = new JsonObject();
        merge(location, body);
        int id = nextId++;
        location.addProperty("id", id);
        location.addProperty("adminId", user.get("id").getAsInt());
        locations.put(id, location);
        return result(0, location);
    }

    static List<JsonObject> ownLocations(JsonObject user) {
        List<JsonObject> own = new ArrayList<>();
        for (JsonObject l : locations.values()) {
            if (l.get("adminId").getAsInt() == user.get("id").getAsInt()) {
                own.add(l);
            }
        }
        return own;
    }

    static JsonObject ownLocation(JsonObject user, JsonObject body) {
        String id = text(body, "id", "locationId");
        JsonObject location = id.matches("-?\\d+") ? locations.get(Integer.parseInt(id)) : null;
        return location != null && location.get("adminId").getAsInt() == user.get("id").getAsInt() ? location : null;
    }

    // --- every other path: what was sent is kept by user, noun and id, and read back

    static JsonObject keptAnswer(String path, JsonObject user, JsonObject body) {
        String userId = user == null ? "" : user.get("id").getAsString();
        String[] segments = path.split("/");
        String last = segments[segments.length - 1];
        // A trailing version (".../v1") does not change what the path is about
        if (last.matches("v\\d+") && segments.length > 2) {
            last = segments[segments.length - 2];
        }
        String verb = verbOf(last);
        String noun = last.substring(verb.length()).toLowerCase(Locale.US);
        String id = idOf(body);
        String key = userId + "/" + noun + "/" + id;
        if (path.startsWith("/report/") || verb.startsWith("report") || verb.startsWith("upload")) {
            reports.computeIfAbsent(userId + "/" + noun, k -> new JsonArray()).add(keptFields(body));
            return result(0, null);
        }
        if (Arrays.asList(READ_VERBS).contains(verb.toLowerCase(Locale.US))) {
            JsonObject one = kept.get(key);
            if (one != null) {
                return result(0, one);
            }
            JsonArray sent = reports.get(userId + "/" + noun);
            return result(0, sent == null ? null : listOf(sent));
        }
        if (verb.equalsIgnoreCase("delete")) {
            kept.remove(key);
            return result(0, null);
        }
        merge(kept.computeIfAbsent(key, k -> new JsonObject()), body);
        return result(0, null);
    }

    // The verb that a path's name starts with: a known one, else its first lower-case word
    private static String verbOf(String name) {
        String lower = name.toLowerCase(Locale.US);
        for (String verb : KNOWN_VERBS) {
            if (lower.startsWith(verb)) {
                return name.substring(0, verb.length());
            }
        }
        return name.replaceAll("^([a-z]*).*", "$1");
    }

    private static String idOf(JsonObject body) {
        for (String field : ID_FIELDS) {
            String value = text(body, field);
            if (!value.isEmpty()) {
                return value;
            }
        }
        return "";
    }

    private static JsonObject keptFields(JsonObject body) {
        JsonObject copy = new JsonObject();
        merge(copy, body);
        return copy;
    }

    static void merge(JsonObject into, JsonObject body) {
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            if (!COMMON_FIELDS.contains(e.getKey())) {
                into.add(e.getKey(), e.getValue().deepCopy());
            }
        }
    }

    // --- answers

    static JsonArray arrayOf(Iterable<? extends JsonElement> items) {
        JsonArray array = new JsonArray();
        for (JsonElement item : items) {
            array.add(item);
        }
        return array;
    }

    static JsonObject listOf(Iterable<? extends JsonElement> items) {
        JsonArray array = arrayOf(items);
        JsonObject data = new JsonObject();
        data.add("list", array);
        data.addProperty("total", array.size());
        return data;
    }

    static JsonObject result(int code, JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("result", code);
        answer.addProperty("msg", code == 0 ? "Success" : "error " + code);
        if (data != null) {
            answer.add("data", data);
        }
        return answer;
    }

    // The first of the fields that holds a value, as text; "" when none does
    static String text(JsonObject body, String... fields) {
        for (String field : fields) {
            JsonElement value = body.get(field);
            if (value != null && value.isJsonPrimitive() && !value.getAsString().isEmpty()) {
                return value.getAsString();
            }
        }
        return "";
    }
}
