// The cloud API's stand-in: the app's own paths: update check, rating, push token, popups (see CloudStub).
package cloudstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class AppAnswers extends CloudStub.Area {
    // Scores from this many stars up count as a satisfied user (sent on to the store's review)
    private static final int SATISFIED_SCORE = 4;

    // The latest app version published, as the update check reads it; null until one is
    private static JsonObject lastApp;
    // user id -> the rating prompt waiting for that user (its id), until the app reports it shown
    private static final Map<Integer, Integer> ratingPrompts = new HashMap<>();
    // user id -> the score the user gave in the last rating
    private static final Map<Integer, Integer> scores = new HashMap<>();
    // user id -> the pushes that the app reported receiving, in order
    private static final Map<Integer, List<JsonObject>> pushesReceived = new HashMap<>();
    // user id -> do-not-disturb: when it was set (seconds) and for how long
    private static final Map<Integer, long[]> notDisturb = new HashMap<>();
    // user id -> push token and the push service it belongs to
    private static final Map<Integer, JsonObject> pushTokens = new HashMap<>();

    /** Publishes a version of the app, as a release does: the update check answers it from now on. */
    public static void publishApp(int apkId, String apkName, String apkUrl, long apkSize, int minSupport,
                                  boolean jumpToPlaystore, String... releaseNotes) {
        synchronized (CloudStub.LOCK) {
            JsonObject app = new JsonObject();
            app.addProperty("apkId", apkId);
            app.addProperty("apkName", apkName);
            app.addProperty("apkUrl", apkUrl);
            app.addProperty("apkSize", apkSize);
            app.addProperty("minSupport", minSupport);
            app.addProperty("shouldJumpToPlaystore", jumpToPlaystore);
            JsonArray notes = new JsonArray();
            for (String note : releaseNotes) {
                notes.add(note);
            }
            app.add("releaseNote", notes);
            lastApp = app;
        }
    }

    /** The service decides to ask this account for a rating: its next query says so, until the prompt is shown. */
    public static int askForRating(String account) {
        synchronized (CloudStub.LOCK) {
            int id = CloudStub.nextId++;
            ratingPrompts.put(userId(account), id);
            return id;
        }
    }

    /** Whether a rating prompt still waits for this account. */
    public static boolean ratingAsked(String account) {
        synchronized (CloudStub.LOCK) {
            return ratingPrompts.containsKey(userId(account));
        }
    }

    /** The score (stars) that this account gave in its last rating, or null. */
    public static Integer ratingScore(String account) {
        synchronized (CloudStub.LOCK) {
            return scores.get(userId(account));
        }
    }

    /** The push token that the app sent for this account, or null. */
    public static String pushToken(String account) {
        synchronized (CloudStub.LOCK) {
            JsonObject token = pushTokens.get(userId(account));
            return token == null ? null : CloudStub.text(token, "token");
        }
    }

    /** The pushes that the app reported receiving for this account (msgId, msgType, traceId ...), in order. */
    public static List<JsonObject> pushesReceived(String account) {
        synchronized (CloudStub.LOCK) {
            List<JsonObject> list = pushesReceived.get(userId(account));
            return list == null ? new ArrayList<>() : new ArrayList<>(list);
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
    JsonObject answer(String path, JsonObject user, String token, JsonObject body) {
        switch (path) {
            case "/user/getLastApp":
                return CloudStub.result(0, lastApp == null ? null : lastApp.deepCopy());
            case "/user/giveAMarkQuery": {
                Integer id = ratingPrompts.get(user.get("id").getAsInt());
                JsonObject data = new JsonObject();
                data.addProperty("show", id != null);
                data.addProperty("eject", id != null);
                if (id != null) {
                    data.addProperty("id", id);
                }
                return CloudStub.result(0, data);
            }
            case "/user/giveAMarkReport": {
                // The prompt was shown: it is not asked for again
                Integer id = ratingPrompts.get(user.get("id").getAsInt());
                if (id != null && CloudStub.text(body, "id").equals(String.valueOf(id))) {
                    ratingPrompts.remove(user.get("id").getAsInt());
                }
                return CloudStub.result(0, null);
            }
            case "/user/giveAMarkInfo": {
                String score = CloudStub.text(body, "score");
                if (!score.matches("\\d+")) {
                    return CloudStub.result(CloudStub.NOT_FOUND, null);
                }
                scores.put(user.get("id").getAsInt(), Integer.parseInt(score));
                JsonObject data = new JsonObject();
                data.addProperty("satisfied", Integer.parseInt(score) >= SATISFIED_SCORE);
                return CloudStub.result(0, data);
            }
            case "/user/setPushToken": {
                JsonObject kept = new JsonObject();
                kept.addProperty("token", CloudStub.text(body, "token"));
                kept.addProperty("pushType", CloudStub.text(body, "pushType"));
                pushTokens.put(user.get("id").getAsInt(), kept);
                return CloudStub.result(0, null);
            }
            case "/user/setNotDisturb": {
                String slot = CloudStub.text(body, "timeSlot");
                if (!slot.matches("\\d+")) {
                    return CloudStub.result(CloudStub.NOT_FOUND, null);
                }
                notDisturb.put(user.get("id").getAsInt(), new long[]{System.currentTimeMillis() / 1000, Long.parseLong(slot)});
                return CloudStub.result(0, notDisturbStatus(user));
            }
            case "/user/closeNotDisturb":
                notDisturb.remove(user.get("id").getAsInt());
                return CloudStub.result(0, null);
            case "/user/getNotDisturbStatue":
                return CloudStub.result(0, notDisturbStatus(user));
            case "/zendesk/getZendeskToken": {
                // The help desk's sign-in for this user (the rating's feedback form sends through it)
                JsonObject data = new JsonObject();
                data.addProperty("token", "zd-" + user.get("id").getAsInt() + "-"
                        + Integer.toHexString(CloudStub.text(user, "account").hashCode()));
                return CloudStub.result(0, data);
            }
            case "/report/reportPush": {
                JsonObject push = new JsonObject();
                CloudStub.merge(push, body);
                pushesReceived.computeIfAbsent(user.get("id").getAsInt(), k -> new ArrayList<>()).add(push);
                return CloudStub.result(0, null);
            }
            default:
                return null;
        }
    }

    // Muted while the time set has not run out
    private static JsonObject notDisturbStatus(JsonObject user) {
        long now = System.currentTimeMillis() / 1000;
        long[] set = notDisturb.get(user.get("id").getAsInt());
        JsonObject status = new JsonObject();
        status.addProperty("isShield", set != null && now < set[0] + set[1]);
        status.addProperty("timeSet", set == null ? 0 : set[0]);
        status.addProperty("timeSlot", set == null ? 0 : set[1]);
        status.addProperty("currentTime", now);
        return status;
    }

    /** Whether this account's alerts are muted now (do-not-disturb set and not run out). */
    public static boolean notDisturbOn(String account) {
        synchronized (CloudStub.LOCK) {
            JsonObject user = CloudStub.accounts.get(account.toLowerCase(Locale.US));
            return notDisturbStatus(user).get("isShield").getAsBoolean();
        }
    }

    @Override
    void reset() {
        lastApp = null;
        ratingPrompts.clear();
        scores.clear();
        pushTokens.clear();
        pushesReceived.clear();
        notDisturb.clear();
    }
}
