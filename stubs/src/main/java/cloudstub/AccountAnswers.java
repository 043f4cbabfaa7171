// The cloud API's stand-in: the account paths (see CloudStub): sign-up and sign-in with the codes that the service
// sends, passwords, the account's names and addresses, its node and country, and the test-user flag.
package cloudstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Verification codes are six digits, sent to an address (an email or a phone number) for one purpose: "register",
 * "login", "reset" (a forgotten password) or "bind" (a new address for the signed-in account). A code is good for
 * ten minutes and for its purpose and address only; the last code that each address got can be read, as its owner
 * would read the mail or text. Passwords are kept as their SHA-256 hex, the form that the app sends when it sends
 * them encrypted (authVersion 1). Three wrong passwords in a row make the next sign-ins of that account need a code
 * too, which the service then sends.
 */
public final class AccountAnswers extends CloudStub.Area {

    // Result codes of the account paths, as the app reads them
    static final int PASSWORD_CODE_WRONG = -1026;
    static final int CODE_NEEDED = -1027;
    static final int CODE_INVALID = -1031;
    static final int CODE_EXPIRED = -1036;

    static final long CODE_LIFETIME_MS = 10 * 60 * 1000L;
    static final int WRONG_PASSWORDS_BEFORE_CODE = 3;

    // Countries served by the EU node: the European Economic Area, the UK and Switzerland
    private static final Set<String> EU_COUNTRIES = new HashSet<>(Arrays.asList(
            "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT",
            "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE", "IS", "LI", "NO",
            "GB", "CH"));

    private static final SecureRandom RANDOM = new SecureRandom();

    private static final class Code {
        final String code;
        final String field;
        final int userId;
        final long sentAt = System.currentTimeMillis();

        Code(String code, String field, int userId) {
            this.code = code;
            this.field = field;
            this.userId = userId;
        }
    }

    // purpose/address -> the code sent for it
    private static final Map<String, Code> codes = new LinkedHashMap<>();
    // address -> the last code that it got
    private static final Map<String, String> inbox = new HashMap<>();
    // account key -> wrong passwords in a row
    private static final Map<String, Integer> wrongPasswords = new HashMap<>();
    // account keys whose sign-ins ask for a second step
    private static final Set<String> secondStep = new HashSet<>();

    /** The last verification code that the service sent to this email address or phone number, or null. */
    public static String codeSentTo(String address) {
        synchronized (CloudStub.LOCK) {
            return inbox.get(address.toLowerCase(Locale.US));
        }
    }

    /** Makes the account's sign-ins ask for a second step (a code to its email), as the service does for it. */
    public static void askSecondStep(String account) {
        synchronized (CloudStub.LOCK) {
            secondStep.add(account.toLowerCase(Locale.US));
        }
    }

    @Override
    void reset() {
        codes.clear();
        inbox.clear();
        wrongPasswords.clear();
        secondStep.clear();
    }

    @Override
    JsonObject answer(String path, JsonObject user, String token, JsonObject body) {
        switch (path) {
            case "/account/register":
                return register(body);
            case "/account/login":
                return login(body);
            case "/account/checkEncryptInfo":
                // The service keeps every password as its hash, so each may be sent encrypted
                JsonObject encrypt = new JsonObject();
                encrypt.addProperty("encry", 1);
                return CloudStub.result(0, encrypt);
            case "/account/queryNodeHost":
                return nodeOf(body);
            case "/account/sendRegisterVerificationCode": {
                String address = address(body);
                if (address.isEmpty()) {
                    return CloudStub.result(CloudStub.ACCOUNT_INVALID, null);
                }
                if (find(address) != null) {
                    return CloudStub.result(CloudStub.ACCOUNT_EXISTS, null);
                }
                send("register", address, fieldOf(body), 0);
                return CloudStub.result(0, null);
            }
            case "/account/getLoginCode":
            case "/account/getCodeWhenPasswordWrong":
            case "/account/sendForgotVerificationCode": {
                String address = address(body);
                JsonObject owner = find(address);
                if (owner == null) {
                    return CloudStub.result(CloudStub.ACCOUNT_UNKNOWN, null);
                }
                send(path.endsWith("sendForgotVerificationCode") ? "reset" : "login", address, fieldOf(body), id(owner));
                return CloudStub.result(0, null);
            }
            case "/account/checkVCode": {
                // The code page checks a sign-up or a reset code before the password is set
                String address = address(body);
                int result = check(codes.containsKey("register/" + address) ? "register" : "reset", address,
                        CloudStub.text(body, "code"), false);
                // A wrong code answers as a wrong password does here
                return CloudStub.result(result == CODE_INVALID ? CloudStub.WRONG_PASSWORD : result, null);
            }
            case "/account/resetPassword": {
                String address = address(body);
                JsonObject owner = find(address);
                if (owner == null) {
                    return CloudStub.result(CloudStub.ACCOUNT_UNKNOWN, null);
                }
                int result = check("reset", address, CloudStub.text(body, "code"), true);
                if (result != 0) {
                    return CloudStub.result(result, null);
                }
                owner.addProperty("password", passwordSent(body, "password"));
                wrongPasswords.remove(key(owner));
                // The account's other sign-ins end
                CloudStub.kickSessions(key(owner), token);
                return CloudStub.result(0, null);
            }
            case "/account/updatePassword":
                if (!passwordSent(body, "oldPassword").equals(CloudStub.passwordOf(user))) {
                    return CloudStub.result(CloudStub.WRONG_PASSWORD, null);
                }
                user.addProperty("password", passwordSent(body, "newPassword"));
                CloudStub.kickSessions(key(user), token);
                return CloudStub.result(0, CloudStub.userData(user, token));
            case "/account/verifyPassword":
                return CloudStub.result(passwordSent(body, "oldPassword").equals(CloudStub.passwordOf(user))
                        ? 0 : CloudStub.WRONG_PASSWORD, null);
            case "/account/getAccountInfo":
                return CloudStub.result(0, CloudStub.userData(user, token));
            case "/account/setUserNiceName": {
                String name = CloudStub.text(body, "name").trim();
                if (name.isEmpty()) {
                    return CloudStub.result(CloudStub.ACCOUNT_INVALID, null);
                }
                user.addProperty("name", name);
                return CloudStub.result(0, null);
            }
            case "/account/getVCodeForBindPhoneEmail": {
                String address = address(body);
                if (address.isEmpty()) {
                    return CloudStub.result(CloudStub.ACCOUNT_INVALID, null);
                }
                if (find(address) != null) {
                    return CloudStub.result(CloudStub.ACCOUNT_EXISTS, null);
                }
                send("bind", address, fieldOf(body), id(user));
                return CloudStub.result(0, null);
            }
            case "/account/checkVCodeForBindPhoneEmail":
                return bind(user, CloudStub.text(body, "code"));
            case "/user/getCountryList":
                return CloudStub.result(0, countries(null, CloudStub.text(body, "language")));
            case "/user/getCountry":
                return CloudStub.result(0, countries(CloudStub.text(body, "country"), CloudStub.text(body, "language")));
            case "/user/setTestUser":
                user.addProperty("testUser", "true".equals(CloudStub.text(body, "flag")));
                return CloudStub.result(0, null);
            case "/user/getTestUserStatus":
                JsonObject status = CloudStub.result(0, null);
                status.addProperty("data", user.has("testUser") && user.get("testUser").getAsBoolean());
                return status;
            default:
                return null;
        }
    }

    private static JsonObject register(JsonObject body) {
        String address = address(body);
        if (address.isEmpty()) {
            return CloudStub.result(CloudStub.ACCOUNT_INVALID, null);
        }
        if (find(address) != null) {
            return CloudStub.result(CloudStub.ACCOUNT_EXISTS, null);
        }
        // A sign-up from the app carries the code that the address got
        String code = CloudStub.text(body, "code");
        if (!code.isEmpty()) {
            int result = check("register", address, code, true);
            if (result != 0) {
                return CloudStub.result(result, null);
            }
        }
        String country = CloudStub.text(body, "countryNo").toUpperCase(Locale.US);
        JsonObject user = new JsonObject();
        user.addProperty("id", CloudStub.nextId++);
        user.addProperty("name", CloudStub.text(body, "name"));
        user.addProperty("email", CloudStub.text(body, "email"));
        user.addProperty("phone", CloudStub.text(body, "phone"));
        user.addProperty("account", address);
        user.addProperty("password", passwordSent(body, "password"));
        user.addProperty("countryNo", country);
        user.addProperty("node", node(country));
        CloudStub.accounts.put(address, user);
        return CloudStub.result(0, CloudStub.userData(user, CloudStub.newToken(address)));
    }

    private static JsonObject login(JsonObject body) {
        String address = address(body);
        JsonObject user = find(address);
        if (user == null) {
            return CloudStub.result(address.isEmpty() ? CloudStub.ACCOUNT_INVALID : CloudStub.ACCOUNT_UNKNOWN, null);
        }
        String key = key(user);
        String password = CloudStub.text(body, "password");
        String code = CloudStub.text(body, "code");
        if (!password.isEmpty()) {
            if (wrongPasswords.getOrDefault(key, 0) >= WRONG_PASSWORDS_BEFORE_CODE) {
                // Too many wrong passwords: a code comes with the password, and one is sent when it doesn't
                if (code.isEmpty()) {
                    send("login", address, fieldOf(body), id(user));
                    return CloudStub.result(CODE_NEEDED, null);
                }
                if (check("login", address, code, false) != 0) {
                    return CloudStub.result(PASSWORD_CODE_WRONG, null);
                }
            }
            if (!passwordSent(body, "password").equals(CloudStub.passwordOf(user))) {
                wrongPasswords.merge(key, 1, Integer::sum);
                return CloudStub.result(CloudStub.WRONG_PASSWORD, null);
            }
            codes.remove("login/" + address);
        } else if (code.isEmpty()) {
            return CloudStub.result(CloudStub.PASSWORD_OR_CODE_INVALID, null);
        } else {
            int result = check("login", address, code, true);
            if (result != 0) {
                return CloudStub.result(result, null);
            }
        }
        wrongPasswords.remove(key);
        JsonObject data = CloudStub.userData(user, CloudStub.newToken(key));
        if (secondStep.contains(address) || secondStep.contains(key)) {
            data.addProperty("needAuthType", 1);
        }
        return CloudStub.result(0, data);
    }

    // The node that serves the account, or for a new address the one of the country that the app names
    private static JsonObject nodeOf(JsonObject body) {
        JsonObject user = find(CloudStub.text(body, "email", "phone").toLowerCase(Locale.US));
        JsonObject node = new JsonObject();
        node.addProperty("node", user != null ? user.get("node").getAsString()
                : node(CloudStub.text(body, "countryNo").toUpperCase(Locale.US)));
        // One server here serves every node
        node.addProperty("nodeUrl", CloudStub.baseUrl);
        // The help center's web host (its articles' pages)
        node.addProperty("zendeskHost", "https://helpcenter.example");
        return CloudStub.result(0, node);
    }

    private static JsonObject bind(JsonObject user, String code) {
        for (Iterator<Map.Entry<String, Code>> it = codes.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, Code> e = it.next();
            Code sent = e.getValue();
            if (e.getKey().startsWith("bind/") && sent.userId == id(user) && sent.code.equals(code)) {
                it.remove();
                if (expired(sent)) {
                    return CloudStub.result(CODE_EXPIRED, null);
                }
                user.addProperty(sent.field, e.getKey().substring("bind/".length()));
                return CloudStub.result(0, null);
            }
        }
        return CloudStub.result(CODE_INVALID, null);
    }

    // Each country that the service knows, or only the one asked for, with its name in the app's language
    private static JsonArray countries(String only, String language) {
        Locale in = language.isEmpty() ? Locale.US : Locale.forLanguageTag(language);
        JsonArray list = new JsonArray();
        for (String code : Locale.getISOCountries()) {
            if (only != null && !code.equalsIgnoreCase(only)) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("code", code);
            item.addProperty("name", new Locale("", code).getDisplayCountry(in));
            item.addProperty("node", node(code));
            list.add(item);
        }
        return list;
    }

    private static void send(String purpose, String address, String field, int userId) {
        String code = String.format(Locale.US, "%06d", RANDOM.nextInt(1_000_000));
        codes.put(purpose + "/" + address, new Code(code, field, userId));
        inbox.put(address, code);
    }

    // 0 when the code is the one sent to the address for the purpose and still good; a used code is dropped
    private static int check(String purpose, String address, String code, boolean use) {
        Code sent = codes.get(purpose + "/" + address);
        if (sent == null || !sent.code.equals(code)) {
            return CODE_INVALID;
        }
        if (expired(sent)) {
            codes.remove(purpose + "/" + address);
            return CODE_EXPIRED;
        }
        if (use) {
            codes.remove(purpose + "/" + address);
        }
        return 0;
    }

    private static boolean expired(Code code) {
        return System.currentTimeMillis() - code.sentAt > CODE_LIFETIME_MS;
    }

    // The account whose email or phone number this is
    static JsonObject find(String address) {
        if (address.isEmpty()) {
            return null;
        }
        for (JsonObject user : CloudStub.accounts.values()) {
            if (address.equalsIgnoreCase(CloudStub.text(user, "email")) || address.equals(CloudStub.text(user, "phone"))) {
                return user;
            }
        }
        return null;
    }

    private static String address(JsonObject body) {
        return CloudStub.accountKey(body);
    }

    private static String fieldOf(JsonObject body) {
        return CloudStub.text(body, "email").isEmpty() ? "phone" : "email";
    }

    private static String key(JsonObject user) {
        return user.get("account").getAsString();
    }

    private static int id(JsonObject user) {
        return user.get("id").getAsInt();
    }

    private static String node(String country) {
        return "CN".equals(country) ? "cn" : EU_COUNTRIES.contains(country) ? "eu" : "us";
    }

    // The password as it is kept: what an encrypted request sends (authVersion 1), else its hash
    private static String passwordSent(JsonObject body, String field) {
        String password = CloudStub.text(body, field);
        return "1".equals(CloudStub.text(body, "authVersion")) ? password.toLowerCase(Locale.US) : sha256(password);
    }

    private static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
