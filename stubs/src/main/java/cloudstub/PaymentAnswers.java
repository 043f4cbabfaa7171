// The cloud API's stand-in: plans, orders, codes and the VIP state (see CloudStub).
package cloudstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The plans on offer (a cloud tier for one camera and one for every camera, each monthly and yearly, and a 4G data
 * plan), each account's subscriptions (made by a verified store order, a redeemed code or the free trial), the codes
 * that the service handed out, the reminders shown and each account's way to pay. An account is VIP while one of its
 * subscriptions has not run out.
 */
public final class PaymentAnswers extends CloudStub.Area {

    // Error codes that ExchangeActivity maps to messages
    static final int CODE_INVALID = -9101;
    static final int CODE_USED = -9102;
    static final int CODE_EXPIRED = -9103;
    static final int NO_DEVICE = -9105;
    static final int REPEATED_REDEEM = -9106;
    // A second free trial for the same account
    static final int TRIAL_USED = -9201;

    static final int CLOUD = 0;
    static final int SIM_4G = 2;
    private static final long DAY = 24L * 3600;
    private static final int TRIAL_DAYS = 30;

    /** A plan: its tier, and the store product that buys it for a number of months. */
    private static final class Plan {
        final int productId;
        final int tierId;
        final String tierUid;
        final String tierName;
        final String tierNameKey;
        final int serviceType;
        final int months;
        final int maxDeviceNum;
        final int rollingDay;
        final String price;

        Plan(int productId, int tierId, String tierUid, String tierName, String tierNameKey, int serviceType,
                int months, int maxDeviceNum, int rollingDay, String price) {
            this.productId = productId;
            this.tierId = tierId;
            this.tierUid = tierUid;
            this.tierName = tierName;
            this.tierNameKey = tierNameKey;
            this.serviceType = serviceType;
            this.months = months;
            this.maxDeviceNum = maxDeviceNum;
            this.rollingDay = rollingDay;
            this.price = price;
        }

        String groupId() {
            return tierUid;
        }
    }

    private static final List<Plan> PLANS = new ArrayList<>();

    static {
        PLANS.add(new Plan(101, 1, "cloud_single", "Single camera", "gen2_single_plan_title", CLOUD, 1, 1, 30, "2.99"));
        PLANS.add(new Plan(102, 1, "cloud_single", "Single camera", "gen2_single_plan_title", CLOUD, 12, 1, 30, "29.99"));
        PLANS.add(new Plan(201, 2, "cloud_unlimited", "All cameras", "gen2_unlimited_plan_title", CLOUD, 1, 0, 60, "5.99"));
        PLANS.add(new Plan(202, 2, "cloud_unlimited", "All cameras", "gen2_unlimited_plan_title", CLOUD, 12, 0, 60, "59.99"));
        PLANS.add(new Plan(301, 3, "data_4g", "4G data", "unlimited_data_4g_plan_name", SIM_4G, 1, 1, 0, "9.99"));
        PLANS.add(new Plan(302, 3, "data_4g", "4G data", "unlimited_data_4g_plan_name", SIM_4G, 6, 1, 0, "54.99"));
        PLANS.add(new Plan(303, 3, "data_4g", "4G data", "unlimited_data_4g_plan_name", SIM_4G, 12, 1, 0, "99.99"));
    }

    // user id -> subscriptions, each {orderId, userVipId, productId, tierId, state, startTime, endTime, ...}
    private static final Map<String, JsonArray> subscriptions = new LinkedHashMap<>();
    // accounts that pay by card
    private static final List<String> cardPayers = new ArrayList<>();
    // reminders (query ids) that the app reported as shown
    private static final List<String> reminded = new ArrayList<>();
    // user ids that have had their free trial
    private static final List<String> trials = new ArrayList<>();
    // code -> {code, productId, months, expired, usedBy, serialNumber}
    private static final Map<String, JsonObject> codes = new LinkedHashMap<>();
    // redemption id -> the code it redeemed
    private static final Map<String, JsonObject> redemptions = new LinkedHashMap<>();
    // purchase token -> verified order
    private static final Map<String, JsonObject> orders = new LinkedHashMap<>();
    // purchase tokens that Google Play issued (only a test's store sells: with no store here, none)
    private static final List<String> sold = new ArrayList<>();

    /** A code that the service handed out: it gives the plan of productId once. */
    public static void addCode(String code, int productId) {
        synchronized (CloudStub.LOCK) {
            JsonObject c = new JsonObject();
            c.addProperty("code", code);
            c.addProperty("productId", productId);
            codes.put(code, c);
        }
    }

    /** Google Play tells the service of a purchase that its store made (the service verifies tokens with it). */
    public static void storeSold(String purchaseToken) {
        synchronized (CloudStub.LOCK) {
            sold.add(purchaseToken);
        }
    }

    /** The account pays by card on the payment page (where the service offers no store purchase). */
    public static void payByCard(String account) {
        synchronized (CloudStub.LOCK) {
            cardPayers.add(account.toLowerCase(java.util.Locale.US));
        }
    }

    private static int payTypeOf(JsonObject user) {
        return cardPayers.contains(user.get("account").getAsString()) ? 1 : 0;
    }

    @Override
    void reset() {
        subscriptions.clear();
        trials.clear();
        reminded.clear();
        cardPayers.clear();
        codes.clear();
        redemptions.clear();
        orders.clear();
        sold.clear();
    }

    @Override
    JsonObject answer(String path, JsonObject user, String token, JsonObject body) {
        switch (path) {
            case "/vip/getTierListV2":
                return CloudStub.result(0, tierListV2(user));
            case "/vip/getTierDesc":
                return CloudStub.result(0, tierDesc());
            case "/vip/tier/list/v4":
                return CloudStub.result(0, tierListV4(user, body));
            case "/vip/tier/copywrite/diff":
                return CloudStub.result(0, copywriteDiff(user, CLOUD));
            case "/vip/getUserVipInfo":
                return CloudStub.result(0, vipInfo(user));
            case "/vip/available/payType":
                // Plans are bought in the store (0), or by card on the payment page (1)
                JsonObject payType = new JsonObject();
                payType.addProperty("payType", payTypeOf(user));
                return CloudStub.result(0, payType);
            case "/vip/showPaymentCard":
                // About offers the saved cards to an account that pays by card
                return CloudStub.result(0, new com.google.gson.JsonPrimitive(payTypeOf(user) == 1));
            case "/user/showRedeem":
                // and the redeem page while the service has handed out codes
                return CloudStub.result(0, new com.google.gson.JsonPrimitive(!codes.isEmpty()));
            case "/vip/available/purchase/device":
                return CloudStub.result(0, purchaseDevices(user, body));
            case "/pay/google/order/verify":
                return verify(user, body);
            case "/vip/checkVipTierReminder":
            case "/vip/checkVipTierReminder2":
                return CloudStub.result(0, reminder(user));
            case "/vip/reportVipTierReminder":
                // The guide was shown: it is not shown again for the same reminder
                reminded.add(CloudStub.text(body, "queryId"));
                return CloudStub.result(0, null);
            case "/vip/getFreeVip":
                return freeVip(user);
            case "/vip/user/service/info":
                return CloudStub.result(0, serviceInfo(user, CLOUD));
            case "/vip/user/rolling/day":
                return rollingDay(user, body);
            case "/vip/getCurrentVipDetail":
                return CloudStub.result(0, currentVipDetail(user));
            case "/pay/getPayHistory":
                return CloudStub.result(0, payHistory(user, body));
            case "/vip/user/device/list":
                return CloudStub.result(0, devicesPerPlan(user));
            case "/vip/updateVipDevicePosition":
                return updateDevicePosition(user, body);
            case "/user/order/current/subscription/list/v2":
                return CloudStub.result(0, subscriptionList(user, body));
            case "/user/order/subscription/cancel":
                return cancel(user, body);
            case "/vip/aiBirdDevice":
                // Codes here give cloud plans, none is for a bird camera
                JsonObject bird = new JsonObject();
                bird.addProperty("isRedeemLicense", false);
                bird.add("deviceList", new JsonArray());
                return CloudStub.result(0, bird);
            case "/vip/consumeExchangeCode":
                return redeem(user, body);
            case "/vip/queryExchangeCode":
                return redemption(body);
            default:
                return null;
        }
    }

    // --- plans

    private static Plan plan(int productId) {
        for (Plan p : PLANS) {
            if (p.productId == productId) {
                return p;
            }
        }
        return null;
    }

    private static Plan planOfGroup(String groupId) {
        for (Plan p : PLANS) {
            if (p.groupId().equals(groupId)) {
                return p;
            }
        }
        return null;
    }

    private static JsonObject productV4(Plan p) {
        JsonObject o = new JsonObject();
        o.addProperty("productId", p.productId);
        o.addProperty("subscriptionGroupId", p.groupId());
        o.addProperty("productName", p.tierName);
        o.addProperty("currency", "USD");
        o.addProperty("currentPrice", p.price);
        o.addProperty("dayLookBack", p.rollingDay);
        o.addProperty("deviceNum", p.maxDeviceNum);
        o.addProperty("maxDeviceNum", p.maxDeviceNum);
        o.addProperty("showInTier", true);
        o.addProperty("tierId", p.tierId);
        o.addProperty("tierLevel", p.tierUid);
        return o;
    }

    private static JsonObject productV2(Plan p) {
        JsonObject o = new JsonObject();
        o.addProperty("productId", p.productId);
        o.addProperty("productType", 1);
        o.addProperty("subscriptionGroupId", p.groupId());
        o.addProperty("currency", "USD");
        o.addProperty("currentPrice", p.price);
        o.addProperty("month", String.valueOf(p.months));
        o.addProperty("order", p.months);
        return o;
    }

    private static JsonArray products(int serviceType, int months) {
        JsonArray list = new JsonArray();
        for (Plan p : PLANS) {
            if (p.serviceType == serviceType && p.months == months) {
                list.add(productV4(p));
            }
        }
        return list;
    }

    private static JsonArray describe(Plan p) {
        JsonArray list = new JsonArray();
        list.add(describeItem(p.rollingDay + " days of video history"));
        list.add(describeItem(p.maxDeviceNum == 0 ? "Every camera" : p.maxDeviceNum + " camera"));
        list.add(describeItem("Smart alerts"));
        list.add(describeItem("Compare plans"));
        return list;
    }

    private static JsonObject describeItem(String title) {
        JsonObject o = new JsonObject();
        o.addProperty("title", title);
        o.addProperty("describe", "");
        return o;
    }

    private static JsonObject tierListV2(JsonObject user) {
        Map<Integer, JsonObject> tiers = new LinkedHashMap<>();
        JsonObject active = active(user, CLOUD);
        for (Plan p : PLANS) {
            if (p.serviceType != CLOUD) {
                continue;
            }
            JsonObject tier = tiers.get(p.tierId);
            if (tier == null) {
                tier = new JsonObject();
                tier.addProperty("id", p.tierId);
                tier.addProperty("tierId", p.tierId);
                tier.addProperty("tierUid", p.tierUid);
                tier.addProperty("tierName", p.tierName);
                tier.addProperty("tierNameKey", p.tierNameKey);
                tier.addProperty("subhead", p.tierName);
                tier.addProperty("tierType", 0);
                tier.addProperty("vip", active != null && active.get("tierId").getAsInt() == p.tierId);
                tier.addProperty("defaultProductId", p.productId);
                tier.add("subProductList", new JsonArray());
                tier.add("tierDescribeList", describe(p));
                tiers.put(p.tierId, tier);
            }
            tier.getAsJsonArray("subProductList").add(productV2(p));
        }
        JsonObject data = new JsonObject();
        data.add("list", CloudStub.arrayOf(tiers.values()));
        data.add("additionalList", new JsonArray());
        return data;
    }

    private static JsonObject tierDesc() {
        JsonObject data = new JsonObject();
        JsonArray common = new JsonArray();
        common.add("The plan starts when the payment is confirmed.");
        JsonArray sub = new JsonArray();
        sub.add("The subscription renews by itself until you cancel it in the store.");
        sub.add("See the Privacy policy.");
        JsonArray upgrade = new JsonArray();
        upgrade.add("Upgrading from ${fromTier} to ${toTier} adds ${month} months.");
        data.add("common", common);
        data.add("sub", sub);
        data.add("upgrade", upgrade);
        return data;
    }

    private static JsonObject tierListV4(JsonObject user, JsonObject body) {
        // tierServiceType 1 asks for the 4G data plans
        boolean sim = CloudStub.text(body, "tierServiceType").equals("1");
        JsonObject data = new JsonObject();
        if (sim) {
            data.add("commendProduct4G", products(SIM_4G, 1));
            data.add("commendProduct4GHalfYearList", products(SIM_4G, 6));
            data.add("commendProduct4GYearList", products(SIM_4G, 12));
            data.addProperty("tierReceive4G", isTrialUsed(user));
        } else {
            JsonObject v2 = new JsonObject();
            v2.add("monthlyProductList", products(CLOUD, 1));
            v2.add("yearlyProductList", products(CLOUD, 12));
            JsonObject tierList = new JsonObject();
            tierList.add("tierV2List", v2);
            data.add("tierList", tierList);
            data.add("copywriteDiff", copywriteDiff(user, CLOUD));
            JsonArray explain = new JsonArray();
            explain.add("The subscription renews by itself until you cancel it.");
            explain.add("See the Privacy policy.");
            data.add("productExplain", explain);
            data.addProperty("cloudFreeTrialDay", isTrialUsed(user) ? 0 : TRIAL_DAYS);
        }
        data.addProperty("tierReceive", isTrialUsed(user));
        JsonArray types = new JsonArray();
        types.add(0);
        data.add("deviceTypeList", types);
        data.addProperty("payType", 0);
        return data;
    }

    private static JsonObject copywriteDiff(JsonObject user, int serviceType) {
        JsonObject diff = new JsonObject();
        JsonObject active = active(user, serviceType);
        diff.addProperty("vipType", active == null ? "free" : active.get("tierUid").getAsString());
        diff.addProperty("isSubscribed", !subscriptionsOf(user).isEmpty() || isTrialUsed(user));
        // Days that the free service keeps videos
        diff.addProperty("storageDayCount", 3);
        JsonArray list = new JsonArray();
        // Titles and texts are the app's string names
        list.add(diffItem("text", "cloud_strorage", "video_history_day_count", "video_history_day_count"));
        list.add(diffItem("bool", "dialog_payment_ling_title", "false", "true"));
        list.add(diffItem("bool", "activity_zones", "false", "true"));
        diff.add("diffList", list);
        return diff;
    }

    private static JsonObject diffItem(String type, String title, String value, String vipValue) {
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        o.addProperty("title", title);
        o.addProperty("value", value);
        o.addProperty("vipValue", vipValue);
        return o;
    }

    // --- the account's subscriptions

    private static JsonArray subscriptionsOf(JsonObject user) {
        return subscriptions.computeIfAbsent(user.get("id").getAsString(), k -> new JsonArray());
    }

    private static boolean isTrialUsed(JsonObject user) {
        return trials.contains(user.get("id").getAsString());
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** The subscription of a service that runs now, the latest one first. */
    private static JsonObject active(JsonObject user, int serviceType) {
        JsonObject found = null;
        for (JsonElement e : subscriptionsOf(user)) {
            JsonObject s = e.getAsJsonObject();
            if (s.get("serviceType").getAsInt() == serviceType && s.get("endTime").getAsLong() > now()) {
                found = s;
            }
        }
        return found;
    }

    /** Gives the account the plan of productId for its months (or days), on its own cameras. */
    private static JsonObject subscribe(JsonObject user, Plan p, long days, String boughtFrom, boolean renews) {
        JsonObject s = new JsonObject();
        int id = CloudStub.nextId++;
        s.addProperty("orderId", id);
        s.addProperty("userVipId", id);
        s.addProperty("productId", p.productId);
        s.addProperty("subscriptionGroupId", p.groupId());
        s.addProperty("tierId", p.tierId);
        s.addProperty("tierUid", p.tierUid);
        s.addProperty("tierName", p.tierName);
        s.addProperty("tierNameKey", p.tierNameKey);
        s.addProperty("serviceType", p.serviceType);
        s.addProperty("month", String.valueOf(p.months));
        s.addProperty("maxDeviceNum", p.maxDeviceNum);
        s.addProperty("rollingDay", p.rollingDay);
        s.addProperty("boughtFrom", boughtFrom);
        s.addProperty("state", renews ? "ACTIVE" : "CANCELED");
        s.addProperty("startTime", now());
        s.addProperty("endTime", now() + days * DAY);
        JsonArray sns = new JsonArray();
        for (JsonObject d : CloudStub.ownDevices(user)) {
            if (p.maxDeviceNum == 0 || sns.size() < p.maxDeviceNum) {
                sns.add(d.get("serialNumber").getAsString());
            }
        }
        s.add("devices", sns);
        subscriptionsOf(user).add(s);
        return s;
    }

    private static JsonObject vipInfo(JsonObject user) {
        JsonObject active = active(user, CLOUD);
        JsonObject data = new JsonObject();
        data.addProperty("vip", active != null);
        data.addProperty("tierId", active == null ? 0 : active.get("tierId").getAsInt());
        data.addProperty("tierName", active == null ? "" : active.get("tierName").getAsString());
        data.addProperty("tierNameKey", active == null ? "" : active.get("tierNameKey").getAsString());
        data.addProperty("endTime", active == null ? 0 : active.get("endTime").getAsLong());
        data.addProperty("tierReceive", isTrialUsed(user));
        // The cloud plan (key "0") as the store keeps it: a failed renewal leaves it in its grace period or on hold
        JsonObject cloud = new JsonObject();
        cloud.addProperty("hasVip", active != null);
        if (active != null) {
            cloud.add("subscriptionState", active.get("state"));
            cloud.add("tierNameKey", active.get("tierNameKey"));
        }
        JsonObject tiers = new JsonObject();
        tiers.add("0", cloud);
        data.add("tierDeviceInfoMap", tiers);
        return data;
    }

    /** The store could not renew the account's cloud plan and tells the service its state (IN_GRACE_PERIOD, ON_HOLD). */
    public static void renewalFailed(String account, String state) {
        synchronized (CloudStub.LOCK) {
            active(CloudStub.accounts.get(account.toLowerCase(java.util.Locale.US)), CLOUD).addProperty("state", state);
        }
    }

    private static JsonObject deviceOf(JsonObject d) {
        JsonObject o = new JsonObject();
        o.addProperty("serialNumber", d.get("serialNumber").getAsString());
        o.addProperty("deviceName", CloudStub.text(d, "deviceName"));
        o.addProperty("online", d.has("online") ? d.get("online").getAsInt() : 0);
        return o;
    }

    private static JsonObject purchaseDevices(JsonObject user, JsonObject body) {
        Plan p = plan(intOf(body, "productId"));
        JsonArray list = new JsonArray();
        for (JsonObject d : CloudStub.ownDevices(user)) {
            JsonObject o = deviceOf(d);
            o.addProperty("canChoose", true);
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("deviceList", list);
        // The same plan can't be bought twice while it runs
        JsonObject active = p == null ? null : active(user, p.serviceType);
        data.addProperty("availableForPurchase", p != null
                && (active == null || active.get("tierId").getAsInt() != p.tierId));
        return data;
    }

    private static JsonObject verify(JsonObject user, JsonObject body) {
        String token = CloudStub.text(body, "purchaseToken");
        Plan p = plan(intOf(body, "productId"));
        if (p == null) {
            // A purchase retried from the store names its subscription only: its first (monthly) plan
            p = planOfGroup(CloudStub.text(body, "subscriptionGroupId"));
        }
        // A token that Google Play never issued is not a purchase
        if (!sold.contains(token) || p == null) {
            return CloudStub.result(0, new com.google.gson.JsonPrimitive("false"));
        }
        JsonObject order = orders.get(token);
        if (order != null) {
            // A purchase verified before (its finishing may have failed) is verified again, for its own account only
            boolean own = order.get("userId").getAsString().equals(user.get("id").getAsString());
            return CloudStub.result(0, new com.google.gson.JsonPrimitive(String.valueOf(own)));
        }
        // Each month is counted as 30 days here, so a 12-month plan ends after 360 days. A Google
        // Play subscription period, by contrast, runs for calendar months or a calendar year.
        JsonObject s = subscribe(user, p, p.months * 30L, "GOOGLE", true);
        JsonElement chosen = body.get("tierDeviceList");
        if (chosen != null && chosen.isJsonArray() && chosen.getAsJsonArray().size() > 0) {
            s.add("devices", chosen.deepCopy());
        }
        JsonObject o = new JsonObject();
        o.addProperty("userId", user.get("id").getAsString());
        o.addProperty("orderId", s.get("orderId").getAsInt());
        o.addProperty("outTradeNo", CloudStub.text(body, "outTradeNo"));
        orders.put(token, o);
        return CloudStub.result(0, new com.google.gson.JsonPrimitive("true"));
    }

    static JsonObject reminder(JsonObject user) {
        JsonObject data = new JsonObject();
        // The guide shows to an account that has no plan, until it was shown
        String queryId = "reminder-" + user.get("id").getAsString();
        boolean remind = active(user, CLOUD) == null && !reminded.contains(queryId);
        data.addProperty("shouldReminder", remind);
        data.addProperty("payType", payTypeOf(user));
        data.addProperty("queryId", queryId);
        data.addProperty("slotName", "");
        Plan p = plan(201);
        JsonObject product = new JsonObject();
        product.addProperty("productId", p.productId);
        product.addProperty("subscriptionGroupId", p.groupId());
        product.addProperty("maxDeviceNum", p.maxDeviceNum);
        product.addProperty("month", p.months);
        product.addProperty("supportAllCamera", true);
        data.add("recommendProduct", product);
        JsonObject recommendDO = new JsonObject();
        recommendDO.addProperty("freeTrialDay", isTrialUsed(user) ? 0 : TRIAL_DAYS);
        recommendDO.addProperty("defaultSelectedProductId", p.productId);
        JsonArray monthly = new JsonArray();
        monthly.add(product);
        recommendDO.add("recommendProductList", monthly);
        data.add("recommendProductDO", recommendDO);
        data.addProperty("hasPendingFreeLicense", false);
        return data;
    }

    private static JsonObject freeVip(JsonObject user) {
        if (isTrialUsed(user)) {
            return CloudStub.result(TRIAL_USED, null);
        }
        trials.add(user.get("id").getAsString());
        subscribe(user, plan(201), TRIAL_DAYS, "FREE", false);
        return CloudStub.result(0, null);
    }

    private static JsonArray devicesOf(JsonObject user, JsonObject s) {
        JsonArray list = new JsonArray();
        for (JsonElement sn : s.getAsJsonArray("devices")) {
            JsonObject d = CloudStub.devices.get(sn.getAsString());
            if (d != null && d.get("userId").getAsInt() == user.get("id").getAsInt()) {
                list.add(deviceOf(d));
            }
        }
        return list;
    }

    private static JsonObject serviceInfo(JsonObject user, int serviceType) {
        JsonObject data = new JsonObject();
        JsonObject active = active(user, serviceType);
        JsonArray outside = new JsonArray();
        for (JsonObject d : CloudStub.ownDevices(user)) {
            boolean in = active != null && active.getAsJsonArray("devices").contains(d.get("serialNumber"));
            if (!in) {
                outside.add(deviceOf(d));
            }
        }
        data.add("notInTierDeviceList", outside);
        // Without a plan the cloud keeps no video history
        data.addProperty("rollingDay", 0);
        if (active != null) {
            JsonObject device = new JsonObject();
            device.addProperty("userVipId", active.get("userVipId").getAsInt());
            device.addProperty("tierId", active.get("tierId").getAsInt());
            device.addProperty("tierUId", active.get("tierUid").getAsString());
            device.addProperty("tierNameKey", active.get("tierNameKey").getAsString());
            device.addProperty("maxDeviceNum", active.get("maxDeviceNum").getAsInt());
            device.addProperty("rollingDay", active.get("rollingDay").getAsInt());
            device.addProperty("endTime", active.get("endTime").getAsLong());
            device.addProperty("subscriptionState", active.get("state").getAsString());
            device.add("activeDeviceList", devicesOf(user, active));
            data.add("serviceActiveDevice", device);
            data.addProperty("rollingDay", active.get("rollingDay").getAsInt());
            data.addProperty("userVipId", active.get("userVipId").getAsInt());
            JsonArray days = new JsonArray();
            Plan p = plan(active.get("productId").getAsInt());
            for (int day : new int[] {3, 7, 15, 30, 60}) {
                if (p != null && day <= p.rollingDay) {
                    days.add(day);
                }
            }
            data.add("supportRollingDay", days);
            data.add("tierDescribeList", p == null ? new JsonArray() : describe(p));
        }
        return data;
    }

    private static JsonObject rollingDay(JsonObject user, JsonObject body) {
        int userVipId = intOf(body, "userVipId");
        for (JsonElement e : subscriptionsOf(user)) {
            JsonObject s = e.getAsJsonObject();
            if (s.get("userVipId").getAsInt() == userVipId) {
                Plan p = plan(s.get("productId").getAsInt());
                int day = intOf(body, "rollingDay");
                if (day <= 0 || p == null || day > p.rollingDay) {
                    return CloudStub.result(CloudStub.NOT_FOUND, null);
                }
                s.addProperty("rollingDay", day);
                return CloudStub.result(0, null);
            }
        }
        return CloudStub.result(CloudStub.NOT_FOUND, null);
    }

    private static JsonObject currentVipDetail(JsonObject user) {
        JsonObject data = new JsonObject();
        JsonObject active = active(user, CLOUD);
        data.add("activeDeviceList", active == null ? new JsonArray() : devicesOf(user, active));
        data.add("additionList", new JsonArray());
        return data;
    }

    private static JsonObject payHistory(JsonObject user, JsonObject body) {
        int serviceType = intOf(body, "tierServiceType");
        JsonArray current = new JsonArray();
        JsonArray bought = new JsonArray();
        for (JsonElement e : subscriptionsOf(user)) {
            JsonObject s = e.getAsJsonObject();
            if (s.get("serviceType").getAsInt() != serviceType) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("tierName", s.get("tierName").getAsString());
            o.addProperty("month", s.get("month").getAsString());
            o.addProperty("boughtTime", s.get("startTime").getAsLong());
            o.addProperty("boughtFrom", s.get("boughtFrom").getAsString());
            boolean running = s.get("endTime").getAsLong() > now();
            o.addProperty("orderStatus", running ? 1 : 0);
            if (running && s.get("state").getAsString().equals("ACTIVE")) {
                o.addProperty("nextSubscriptionTime", s.get("endTime").getAsLong());
                current.add(o);
            }
            bought.add(o.deepCopy());
        }
        JsonObject data = new JsonObject();
        data.add("currentSubscriptionProductList", current);
        data.add("boughtProductList", bought);
        return data;
    }

    private static JsonArray devicesPerPlan(JsonObject user) {
        JsonArray list = new JsonArray();
        for (JsonElement e : subscriptionsOf(user)) {
            JsonObject s = e.getAsJsonObject();
            if (s.get("endTime").getAsLong() <= now()) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("tierId", s.get("tierId").getAsInt());
            o.addProperty("tierName", s.get("tierName").getAsString());
            o.addProperty("tierNameKey", s.get("tierNameKey").getAsString());
            o.addProperty("maxDeviceNum", s.get("maxDeviceNum").getAsInt());
            o.add("activeDeviceList", devicesOf(user, s));
            JsonArray support = new JsonArray();
            for (JsonObject d : CloudStub.ownDevices(user)) {
                support.add(d.get("serialNumber").getAsString());
            }
            o.add("supportDeviceSnList", support);
            o.addProperty("customSupportAllDevice", s.get("maxDeviceNum").getAsInt() == 0);
            list.add(o);
        }
        return list;
    }

    private static JsonObject updateDevicePosition(JsonObject user, JsonObject body) {
        JsonElement list = body.get("list");
        if (list == null || !list.isJsonArray()) {
            return CloudStub.result(CloudStub.NOT_FOUND, null);
        }
        for (JsonElement e : list.getAsJsonArray()) {
            JsonObject order = e.getAsJsonObject();
            int tierId = intOf(order, "tierId");
            JsonArray sns = order.has("activeDeviceSnList") ? order.getAsJsonArray("activeDeviceSnList") : new JsonArray();
            for (JsonElement se : subscriptionsOf(user)) {
                JsonObject s = se.getAsJsonObject();
                if (s.get("tierId").getAsInt() == tierId && s.get("endTime").getAsLong() > now()) {
                    int max = s.get("maxDeviceNum").getAsInt();
                    if (max != 0 && sns.size() > max) {
                        return CloudStub.result(CloudStub.NOT_FOUND, null);
                    }
                    s.add("devices", sns.deepCopy());
                }
            }
        }
        return CloudStub.result(0, null);
    }

    private static JsonArray subscriptionList(JsonObject user, JsonObject body) {
        int serviceType = intOf(body, "tierServiceType");
        JsonArray list = new JsonArray();
        for (JsonElement e : subscriptionsOf(user)) {
            JsonObject s = e.getAsJsonObject();
            if (s.get("serviceType").getAsInt() == serviceType && s.get("endTime").getAsLong() > now()) {
                JsonObject o = new JsonObject();
                o.addProperty("productId", s.get("productId").getAsInt());
                o.addProperty("subscriptionGroupId", s.get("subscriptionGroupId").getAsString());
                o.addProperty("state", s.get("state").getAsString());
                o.addProperty("endTime", s.get("endTime").getAsLong());
                list.add(o);
            }
        }
        return list;
    }

    private static JsonObject cancel(JsonObject user, JsonObject body) {
        int orderId = intOf(body, "orderId");
        for (JsonElement e : subscriptionsOf(user)) {
            JsonObject s = e.getAsJsonObject();
            if (s.get("orderId").getAsInt() == orderId) {
                if (!s.get("state").getAsString().equals("ACTIVE")) {
                    return CloudStub.result(CloudStub.NOT_FOUND, null);
                }
                // It runs to its end time and is not renewed
                s.addProperty("state", "CANCELED");
                return CloudStub.result(0, null);
            }
        }
        return CloudStub.result(CloudStub.NOT_FOUND, null);
    }

    // --- codes

    private static JsonObject redeem(JsonObject user, JsonObject body) {
        JsonObject c = codes.get(CloudStub.text(body, "code"));
        if (c == null) {
            return CloudStub.result(CODE_INVALID, null);
        }
        if (c.has("usedBy")) {
            return CloudStub.result(CODE_USED, null);
        }
        if (CloudStub.ownDevices(user).isEmpty()) {
            return CloudStub.result(NO_DEVICE, null);
        }
        Plan p = plan(c.get("productId").getAsInt());
        subscribe(user, p, p.months * 30L, "CODE", false);
        c.addProperty("usedBy", user.get("id").getAsString());
        String id = String.valueOf(CloudStub.nextId++);
        redemptions.put(id, c);
        return CloudStub.result(0, new com.google.gson.JsonPrimitive(id));
    }

    private static JsonObject redemption(JsonObject body) {
        JsonObject c = redemptions.get(CloudStub.text(body, "id"));
        if (c == null) {
            return CloudStub.result(CloudStub.NOT_FOUND, null);
        }
        Plan p = plan(c.get("productId").getAsInt());
        JsonObject data = new JsonObject();
        data.addProperty("name", p.tierName);
        data.addProperty("tierNameKey", p.tierNameKey);
        data.addProperty("tierServiceType", p.serviceType);
        JsonObject product = new JsonObject();
        product.addProperty("productId", p.productId);
        product.addProperty("month", String.valueOf(p.months));
        data.add("product", product);
        data.add("tierDescribeList", describe(p));
        return CloudStub.result(0, data);
    }

    private static int intOf(JsonObject body, String field) {
        String value = CloudStub.text(body, field);
        return value.matches("-?\\d+") ? Integer.parseInt(value) : 0;
    }
}
