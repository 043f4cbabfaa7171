// The cloud API's stand-in: support, logs, language and voice-assistant linking (see CloudStub).
package cloudstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Keeps what the support pages send: the details that a ticket's custom fields carry, the log files
 * that the app uploads, the language that the user chose, and the voice assistants (Alexa, Google
 * Home) that the account is linked to, with the sign-in page of a link that the app starts, and the
 * extensions that the service offers (Smart Push Plus) with the marks that the app reads and its pages report.
 */
public final class SupportAnswers extends CloudStub.Area {
    private static final String LOG_UPLOAD = "/appreport/live/uploadLog";
    // The assistant's sign-in page: visiting it (signed in and agreed) links the account
    private static final String PLATFORM_SIGN_IN = "/oauth/platform/signin";
    private static final List<String> PLATFORMS = List.of("alexa", "googlehome");

    // user id -> ticket id -> the custom fields that the app set on it
    private static final Map<Integer, Map<String, JsonObject>> tickets = new LinkedHashMap<>();
    // user id (as the upload names it) -> the files uploaded, in order: name, fields and text
    private static final Map<String, List<JsonObject>> logs = new LinkedHashMap<>();
    // user id -> the language that the app last set
    private static final Map<Integer, String> languages = new LinkedHashMap<>();
    // user id -> the platforms linked
    private static final Map<Integer, Set<String>> linked = new LinkedHashMap<>();
    // sign-in state -> user id and platform of a link started from the app
    private static final Map<String, Object[]> pendingLinks = new LinkedHashMap<>();
    // Whether the service offers live chat
    private static boolean liveChat;
    // The feature flags that the service turned on (GrowthBook's features, fetched by the app's A/B tests)
    private static final Set<String> features = new LinkedHashSet<>();
    // The extensions that the service offers to every account (Smart Push Plus: "smartAlertsPro")
    private static final Set<String> extensions = new LinkedHashSet<>();
    // user id -> status key (a tip or page that the app marks) -> how often it was reported clicked
    private static final Map<Integer, Map<String, Integer>> marks = new LinkedHashMap<>();

    /** The custom fields (name -> value) that the app set on the account's ticket, or null. */
    public static Map<String, String> ticketFields(String account, long ticketId) {
        synchronized (CloudStub.LOCK) {
            Map<String, JsonObject> own = tickets.get(userId(account));
            JsonObject fields = own == null ? null : own.get(String.valueOf(ticketId));
            if (fields == null) {
                return null;
            }
            Map<String, String> values = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> e : fields.entrySet()) {
                values.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
            }
            return values;
        }
    }

    /** The log files that the app uploaded for the account: each with fileName, the form fields and its text. */
    public static List<JsonObject> uploadedLogs(String account) {
        synchronized (CloudStub.LOCK) {
            List<JsonObject> own = logs.get(String.valueOf(userId(account)));
            return own == null ? new ArrayList<>() : new ArrayList<>(own);
        }
    }

    /** The language that the app set for the account, or null. */
    public static String language(String account) {
        synchronized (CloudStub.LOCK) {
            return languages.get(userId(account));
        }
    }

    /** The assistant links the account, as it does once the user enabled the skill and signed in there. */
    public static void linkPlatform(String account, String platform) {
        synchronized (CloudStub.LOCK) {
            linked.computeIfAbsent(userId(account), k -> new LinkedHashSet<>()).add(platform);
        }
    }

    /** The platforms that the account is linked to. */
    public static Set<String> linkedPlatforms(String account) {
        synchronized (CloudStub.LOCK) {
            Set<String> own = linked.get(userId(account));
            return own == null ? new LinkedHashSet<>() : new LinkedHashSet<>(own);
        }
    }

    /** The service offers live chat (the tenant's setting) and turns it on for these cameras. */
    public static void offerLiveChat(String... serialNumbers) {
        synchronized (CloudStub.LOCK) {
            liveChat = true;
            for (String sn : serialNumbers) {
                CloudStub.devices.get(sn).addProperty("enableLiveChat", true);
            }
        }
    }

    /** The service turns a feature flag on (e.g. "home_ai_chatbot"); the app reads it at its next sign-in. */
    public static void turnOnFeature(String id) {
        synchronized (CloudStub.LOCK) {
            features.add(id);
        }
    }

    /** The service offers an extension (e.g. "smartAlertsPro", Smart Push Plus) to every account. */
    public static void offerExtension(String name) {
        synchronized (CloudStub.LOCK) {
            extensions.add(name);
        }
    }

    private static int userId(String account) {
        JsonObject user = CloudStub.accounts.get(account.toLowerCase(Locale.US));
        if (user == null) {
            throw new IllegalArgumentException("no account " + account);
        }
        return user.get("id").getAsInt();
    }

    @Override
    boolean isPublic(String path) {
        // The log uploader names the user in its form; the sign-in page is the assistant's, reached from a browser
        return path.equals(LOG_UPLOAD) || path.equals(PLATFORM_SIGN_IN) || path.startsWith("/api/features/");
    }

    @Override
    JsonObject answer(String path, JsonObject user, String token, JsonObject body) {
        switch (path) {
            case "/zendesk/updateZendeskTicket":
                return updateTicket(user, body);
            case LOG_UPLOAD:
                return keepLog(body);
            case "/user/updateLanguage": {
                String language = CloudStub.text(body, "language");
                if (language.isEmpty()) {
                    return CloudStub.result(CloudStub.ACCOUNT_INVALID, null);
                }
                languages.put(user.get("id").getAsInt(), language);
                return CloudStub.result(0, null);
            }
            case "/user/tenantSetting": {
                if (!liveChat) {
                    return null;
                }
                JsonObject setting = new JsonObject();
                setting.addProperty("enableLiveChat", true);
                return CloudStub.result(0, setting);
            }
            case "/account/encryptTicketInfo": {
                // The ticket's details, sealed for the help desk's pages (the AI assistant's chat reads them)
                JsonObject ticket = new JsonObject();
                CloudStub.merge(ticket, body);
                ticket.remove("app");
                return CloudStub.result(0, new com.google.gson.JsonPrimitive(java.util.Base64.getEncoder()
                        .encodeToString(ticket.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8))));
            }
            case "/account/accountlinkedplatforms": {
                JsonObject data = new JsonObject();
                data.add("list", CloudStub.arrayOf(strings(linked.get(user.get("id").getAsInt()))));
                return CloudStub.result(0, data);
            }
            case "/user/queryAbTest": {
                JsonObject extension = new JsonObject();
                extension.addProperty("extensionName", CloudStub.text(body, "extensionName"));
                extension.addProperty("enable", extensions.contains(CloudStub.text(body, "extensionName")));
                return CloudStub.result(0, extension);
            }
            case "/user/getStatusMark":
            case "/user/reportStatusMark": {
                // Each key asked for, with its clicks; a report counts one more click on each
                Map<String, Integer> own = marks.computeIfAbsent(user.get("id").getAsInt(), k -> new LinkedHashMap<>());
                JsonArray list = new JsonArray();
                JsonElement keys = body.get("statusKeys");
                if (keys == null || !keys.isJsonArray()) {
                    return CloudStub.result(CloudStub.NOT_FOUND, null);
                }
                for (JsonElement key : keys.getAsJsonArray()) {
                    if (path.endsWith("reportStatusMark")) {
                        own.merge(key.getAsString(), 1, Integer::sum);
                    }
                    JsonObject mark = new JsonObject();
                    mark.addProperty("statusKey", key.getAsString());
                    mark.addProperty("clickTimes", own.getOrDefault(key.getAsString(), 0));
                    list.add(mark);
                }
                return CloudStub.result(0, path.endsWith("reportStatusMark") ? null : list);
            }
            case "/user/getSupportAlexaDevices":
                return supportedDevices(user);
            case PLATFORM_SIGN_IN: {
                Object[] link = pendingLinks.remove(CloudStub.text(body, "state"));
                if (link == null) {
                    return CloudStub.result(CloudStub.NOT_FOUND, null);
                }
                linked.computeIfAbsent((Integer) link[0], k -> new LinkedHashSet<>()).add((String) link[1]);
                return CloudStub.result(0, null);
            }
            default:
                break;
        }
        if (path.startsWith("/api/features/")) {
            // GrowthBook's feature definitions: each flag turned on answers true by default
            JsonObject all = new JsonObject();
            for (String id : features) {
                JsonObject feature = new JsonObject();
                feature.addProperty("defaultValue", true);
                all.add(id, feature);
            }
            JsonObject answer = new JsonObject();
            answer.add("features", all);
            return answer;
        }
        if (path.startsWith("/account/platform/") && (path.endsWith("/bind") || path.endsWith("/unbind"))) {
            String platform = path.substring("/account/platform/".length(), path.lastIndexOf('/'));
            if (!PLATFORMS.contains(platform)) {
                return CloudStub.result(CloudStub.NOT_FOUND, null);
            }
            return path.endsWith("/unbind") ? unbind(user, platform) : bind(user, platform);
        }
        return null;
    }

    // The app names the ticket (made at the help desk) and the details for its fields
    private static JsonObject updateTicket(JsonObject user, JsonObject body) {
        String ticketId = CloudStub.text(body, "ticketId");
        JsonElement fields = body.get("customFields");
        if (ticketId.isEmpty() || fields == null || !fields.isJsonArray()) {
            return CloudStub.result(CloudStub.NOT_FOUND, null);
        }
        JsonObject kept = tickets.computeIfAbsent(user.get("id").getAsInt(), k -> new LinkedHashMap<>())
                .computeIfAbsent(ticketId, k -> new JsonObject());
        for (JsonElement field : fields.getAsJsonArray()) {
            JsonObject f = field.getAsJsonObject();
            JsonElement value = f.get("value");
            // A field's value comes as a list of texts
            if (value != null && value.isJsonArray() && value.getAsJsonArray().size() == 1) {
                value = value.getAsJsonArray().get(0);
            }
            kept.add(CloudStub.text(f, "id"), value == null ? new JsonObject() : value.deepCopy());
        }
        return CloudStub.result(0, null);
    }

    // A log file: its name in the query, the user and times in the form, its text in the file part
    private static JsonObject keepLog(JsonObject body) {
        String userId = CloudStub.text(body, "userId");
        JsonElement file = body.get("file");
        if (userId.isEmpty() || file == null || !file.isJsonObject()) {
            return CloudStub.result(CloudStub.TOKEN_MISSING, null);
        }
        JsonObject log = new JsonObject();
        CloudStub.merge(log, body);
        log.remove("file");
        log.addProperty("fileName", CloudStub.text(body, "fileName"));
        log.addProperty("text", CloudStub.text(file.getAsJsonObject(), "content"));
        logs.computeIfAbsent(userId, k -> new ArrayList<>()).add(log);
        return CloudStub.result(0, null);
    }

    // Each linked platform lists the user's cameras (all of them can be reached); an unlinked one is left out
    private static JsonObject supportedDevices(JsonObject user) {
        Set<String> own = linked.get(user.get("id").getAsInt());
        JsonObject display = new JsonObject();
        JsonObject linkedDevices = new JsonObject();
        JsonObject notSupported = new JsonObject();
        for (String platform : PLATFORMS) {
            display.addProperty(platform, true);
            if (own != null && own.contains(platform)) {
                linkedDevices.add(platform, CloudStub.arrayOf(CloudStub.ownDevices(user)));
                notSupported.add(platform, new JsonArray());
            }
        }
        JsonObject data = new JsonObject();
        data.add("platformDisplayControl", display);
        data.add("platformLinkedDevicesMap", linkedDevices);
        data.add("firmwareNotSupportDeviceInfoMap", notSupported);
        return CloudStub.result(0, data);
    }

    // Linking starts at the assistant: its sign-in page (here), or its app's link page with that page behind it
    private static JsonObject bind(JsonObject user, String platform) {
        String state = UUID.randomUUID().toString();
        pendingLinks.put(state, new Object[]{user.get("id").getAsInt(), platform});
        String signIn = CloudStub.baseUrl + PLATFORM_SIGN_IN + "?platform=" + platform + "&state=" + state;
        JsonObject params = new JsonObject();
        if (platform.equals("alexa")) {
            params.addProperty("lwaLoginUrl", signIn);
            params.addProperty("alexaAppSkillLinkUrl", "https://alexa.amazon.example/spa/skill-account-linking-consent?state=" + state);
        } else {
            params.addProperty("googleDeepLinkUrl", signIn);
        }
        JsonObject answer = CloudStub.result(0, null);
        answer.add("loginParams", params);
        return answer;
    }

    private static JsonObject unbind(JsonObject user, String platform) {
        Set<String> own = linked.get(user.get("id").getAsInt());
        if (own == null || !own.remove(platform)) {
            return CloudStub.result(CloudStub.NOT_FOUND, null);
        }
        return CloudStub.result(0, null);
    }

    private static List<JsonElement> strings(Set<String> values) {
        List<JsonElement> list = new ArrayList<>();
        if (values != null) {
            for (String v : values) {
                list.add(new com.google.gson.JsonPrimitive(v));
            }
        }
        return list;
    }

    @Override
    void reset() {
        tickets.clear();
        logs.clear();
        languages.clear();
        linked.clear();
        pendingLinks.clear();
        liveChat = false;
        features.clear();
        extensions.clear();
        marks.clear();
    }
}
