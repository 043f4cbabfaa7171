// The cloud API's stand-in: the library's and birds' paths: recorded events (see CloudStub).
package cloudstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Keeps the videos that the cameras reported (one record each: camera, time, length, tags, thumbnail and video
 * addresses on the video store, read and marked state); the videos of one event share its key. Answers the
 * library's paths from them: the events of a filter, page by page; the days that hold events; an event's videos;
 * marks, read state and deletion.
 */
public final class LibraryAnswers extends CloudStub.Area {

    // trace id -> the record as the camera reported it, oldest first
    static final Map<String, JsonObject> records = new LinkedHashMap<>();
    // user id / trace id -> the feedback given on the record's detection (codes, remark)
    static final Map<String, JsonObject> feedback = new LinkedHashMap<>();
    // user id -> the day (epoch day) that the library's upsell banner was last shown and closed
    static final Map<String, Long> bannerShown = new LinkedHashMap<>();
    // standard name -> a species that the bird AI knows {stdName, name, inaturalistId}
    static final Map<String, JsonObject> species = new LinkedHashMap<>();
    // user id / standard name -> the time of the latest sighting when the user last looked at the species
    static final Map<String, Long> birdsVisited = new LinkedHashMap<>();
    // The code of the feedback option whose text is the user's own
    static final int OTHER = 101;

    /**
     * A camera reports an event: one video of periodSeconds at timestamp (epoch seconds) with the tags that its
     * AI found (e.g. "person", "vehicle"). Its snapshot and video go to the video store. Returns its trace id;
     * the event's key is the trace id too.
     */
    public static String addEvent(String serialNumber, long timestamp, int periodSeconds, String... tags) {
        synchronized (CloudStub.LOCK) {
            if (!CloudStub.devices.containsKey(serialNumber)) {
                throw new IllegalArgumentException("no camera " + serialNumber);
            }
            String traceId = UUID.randomUUID().toString().replace("-", "");
            JsonObject record = new JsonObject();
            record.addProperty("traceId", traceId);
            record.addProperty("videoEvent", traceId);
            record.addProperty("serialNumber", serialNumber);
            record.addProperty("timestamp", timestamp);
            record.addProperty("period", periodSeconds);
            record.addProperty("mediaType", 1);
            // An HLS video (0 would be an MP4 file, 2 a picture)
            record.addProperty("type", 1);
            record.addProperty("tags", String.join(",", tags));
            // New videos are unread until the app says otherwise
            record.addProperty("missing", 1);
            record.addProperty("marked", 0);
            record.addProperty("imageUrl", VideoStore.putSnapshot(serialNumber, traceId));
            record.addProperty("videoUrl", VideoStore.putVideo(traceId, periodSeconds));
            // The camera records within the activity zones that it has
            JsonArray zones = new JsonArray();
            for (JsonObject zone : SettingsAnswers.zonesOf(CloudStub.devices.get(serialNumber))) {
                zones.add(zone.get("id"));
            }
            record.add("activityZones", zones);
            records.put(traceId, record);
            return traceId;
        }
    }

    /** The bird AI knows a species: its standard name, its common name and its iNaturalist taxon. */
    public static void addBirdSpecies(String stdName, String name, String inaturalistId) {
        synchronized (CloudStub.LOCK) {
            JsonObject bird = new JsonObject();
            bird.addProperty("stdName", stdName);
            bird.addProperty("name", name);
            bird.addProperty("inaturalistId", inaturalistId);
            species.put(stdName, bird);
        }
    }

    /**
     * A camera reports a bird: an event tagged "bird" with the species that the AI found in it (standard names,
     * the best match first). Returns its trace id.
     */
    public static String addBirdEvent(String serialNumber, long timestamp, int periodSeconds, String... stdNames) {
        String traceId = addEvent(serialNumber, timestamp, periodSeconds, "bird");
        synchronized (CloudStub.LOCK) {
            JsonArray birds = new JsonArray();
            for (String stdName : stdNames) {
                if (!species.containsKey(stdName)) {
                    throw new IllegalArgumentException("no species " + stdName);
                }
                birds.add(stdName);
            }
            records.get(traceId).add("birds", birds);
            return traceId;
        }
    }

    @Override
    void reset() {
        records.clear();
        feedback.clear();
        bannerShown.clear();
        species.clear();
        birdsVisited.clear();
        LocalAgent.reset();
        BirdWeb.reset();
    }

    @Override
    JsonObject answer(String path, JsonObject user, String token, JsonObject body) {
        switch (path) {
            case "/library/getEventRecordByFilter":
                return eventPage(user, body);
            case "/library/getLibraryStatus":
                return libraryStatus(user, body);
            case "/library/getEventDetail":
                return eventDetail(user, body);
            case "/library/getLibraryByTraceId": {
                JsonObject record = ownRecord(user, CloudStub.text(body, "traceId"));
                return record == null ? CloudStub.result(CloudStub.NOT_FOUND, null)
                        : CloudStub.result(0, recordBean(record));
            }
            case "/library/setReadStatus":
                return setOnRecords(user, strings(body.get("traceIds")), "missing",
                        body.has("missing") ? body.get("missing").getAsInt() : 0);
            case "/library/setMarkStatus":
                return setOnRecords(user, strings(CloudStub.text(body, "traceId")), "marked",
                        body.has("marked") ? body.get("marked").getAsInt() : 0);
            case "/library/deleteLibraryRecord":
                return delete(user, strings(body.get("traceIds")));
            case "/library/getLibraryFeedback":
                return feedbackOptions(user, body);
            case "/library/uploadFeedbackInfo": {
                JsonObject record = ownRecord(user, CloudStub.text(body, "traceId"));
                if (record == null) {
                    return CloudStub.result(CloudStub.NOT_FOUND, null);
                }
                JsonObject given = new JsonObject();
                given.add("codes", body.has("codes") ? body.get("codes").deepCopy() : new JsonArray());
                given.addProperty("remark", CloudStub.text(body, "remark"));
                feedback.put(user.get("id").getAsString() + "/" + record.get("traceId").getAsString(), given);
                return CloudStub.result(0, null);
            }
            case "/vip/queryPaymentBanner":
                return paymentBanner(user);
            case "/report/reportBannerShown":
                bannerShown.put(user.get("id").getAsString(), java.time.LocalDate.now().toEpochDay());
                return CloudStub.result(0, null);
            case "/bird/queryAiBirdItemByTraceId":
            case "/bird/querySimilarBird": {
                JsonObject record = ownRecord(user, CloudStub.text(body, "traceId"));
                return record == null ? CloudStub.result(CloudStub.NOT_FOUND, null)
                        : CloudStub.result(0, path.equals("/bird/querySimilarBird") ? birdNames(record) : birdItems(record));
            }
            case "/bird/querySearchBird":
                return searchBird(CloudStub.text(body, "name"), body.has("limit") ? body.get("limit").getAsInt() : 10);
            case "/bird/editBirdName":
                return editBirdName(user, body);
            case "/bird/birdTab":
                return birdTab(user);
            case "/bird/birdsList":
                return birdsList(user, body);
            case "/bird/birdsVisit":
                return birdsVisit(user, body);
            case "/bird/markAsMistake":
                return markAsMistake(user, body);
            case "/library/queryVideoSearchOption":
            case "/library/queryVideoSearchOptionBySn":
                return searchOptions(user, CloudStub.text(body, "serialNumber"));
            default:
                return null;
        }
    }

    // --- events

    // The user's records that the filter lets through, newest first
    private static List<JsonObject> matching(JsonObject user, JsonObject filter) {
        Set<String> own = new HashSet<>();
        for (JsonObject device : CloudStub.ownDevices(user)) {
            own.add(device.get("serialNumber").getAsString());
        }
        // Cameras (and their activity zones) picked in the filter; none picked means all
        JsonObject zones = filter.has("serialNumberToActivityZone") && filter.get("serialNumberToActivityZone").isJsonObject()
                ? filter.getAsJsonObject("serialNumberToActivityZone") : new JsonObject();
        Set<String> cameras = new HashSet<>(strings(filter.get("serialNumber")));
        cameras.addAll(zones.keySet());
        Set<String> tags = new HashSet<>(strings(filter.get("tags")));
        // Bird events of these species only
        Set<String> objectNames = new HashSet<>(strings(filter.get("objectNames")));
        tags.addAll(strings(filter.get("doorbellTags")));
        tags.addAll(strings(CloudStub.text(filter, "deviceCallEventTag")));
        long start = filter.has("startTimestamp") ? filter.get("startTimestamp").getAsLong() : 0;
        long end = filter.has("endTimestamp") && filter.get("endTimestamp").getAsLong() > 0
                ? filter.get("endTimestamp").getAsLong() : Long.MAX_VALUE;
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject record : records.values()) {
            String sn = record.get("serialNumber").getAsString();
            long time = record.get("timestamp").getAsLong();
            if (!own.contains(sn) || time < start || time >= end
                    || (!cameras.isEmpty() && !cameras.contains(sn))
                    || (!tags.isEmpty() && !intersects(tags, strings(record.get("tags").getAsString())))
                    || (isOne(filter, "marked") && record.get("marked").getAsInt() != 1)
                    || (isOne(filter, "missing") && record.get("missing").getAsInt() != 1)
                    || (!objectNames.isEmpty() && !intersects(objectNames, strings(record.get("birds"))))) {
                continue;
            }
            List<String> zoneIds = zones.has(sn) ? strings(zones.get(sn)) : new ArrayList<>();
            if (!zoneIds.isEmpty() && !intersects(new HashSet<>(zoneIds), strings(record.get("activityZones")))) {
                continue;
            }
            list.add(record);
        }
        list.sort(Comparator.comparingLong((JsonObject r) -> r.get("timestamp").getAsLong()).reversed());
        return list;
    }

    // The matching records grouped by event, newest event first
    private static List<List<JsonObject>> events(List<JsonObject> records) {
        Map<String, List<JsonObject>> events = new LinkedHashMap<>();
        for (JsonObject record : records) {
            events.computeIfAbsent(record.get("videoEvent").getAsString(), k -> new ArrayList<>()).add(record);
        }
        return new ArrayList<>(events.values());
    }

    private static JsonObject eventPage(JsonObject user, JsonObject filter) {
        List<JsonObject> matching = matching(user, filter);
        List<List<JsonObject>> events = events(matching);
        int from = Math.max(0, filter.has("from") ? filter.get("from").getAsInt() : 0);
        int to = Math.min(events.size(), filter.has("to") ? filter.get("to").getAsInt() : events.size());
        JsonArray list = new JsonArray();
        for (int i = from; i < to; i++) {
            list.add(eventBean(events.get(i)));
        }
        JsonObject page = new JsonObject();
        page.add("list", list);
        page.addProperty("eventCount", events.size());
        page.addProperty("libraryCount", matching.size());
        return CloudStub.result(0, page);
    }

    // The days (local midnight, epoch seconds) that hold matching records, with their counts
    private static JsonObject libraryStatus(JsonObject user, JsonObject filter) {
        Map<Long, Integer> days = new LinkedHashMap<>();
        for (JsonObject record : matching(user, filter)) {
            long day = Instant.ofEpochSecond(record.get("timestamp").getAsLong()).atZone(ZoneId.systemDefault())
                    .toLocalDate().atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
            days.merge(day, 1, Integer::sum);
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<Long, Integer> day : days.entrySet()) {
            JsonObject item = new JsonObject();
            item.addProperty("dateTimestamp", day.getKey());
            item.addProperty("count", day.getValue());
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return CloudStub.result(0, data);
    }

    // The videos of one event, oldest first
    private static JsonObject eventDetail(JsonObject user, JsonObject body) {
        String key = CloudStub.text(body, "videoEventKey");
        List<JsonObject> videos = new ArrayList<>();
        for (JsonObject record : records.values()) {
            if (record.get("videoEvent").getAsString().equals(key) && ownRecord(user, record.get("traceId").getAsString()) != null) {
                videos.add(recordBean(record));
            }
        }
        return CloudStub.result(0, CloudStub.listOf(videos));
    }

    private static JsonObject setOnRecords(JsonObject user, List<String> traceIds, String field, int value) {
        for (String traceId : traceIds) {
            JsonObject record = ownRecord(user, traceId);
            if (record == null) {
                return CloudStub.result(CloudStub.NOT_FOUND, null);
            }
            record.addProperty(field, value);
        }
        return CloudStub.result(0, null);
    }

    private static JsonObject delete(JsonObject user, List<String> traceIds) {
        int removed = 0;
        for (String traceId : traceIds) {
            if (ownRecord(user, traceId) != null) {
                records.remove(traceId);
                removed++;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("removed", removed);
        return CloudStub.result(0, data);
    }

    /*
     * What may have been wrong with a record's detection: one group whose options name each thing that was
     * detected, something that was missed, and the user's own text (101); the options given before are checked.
     */
    private static JsonObject feedbackOptions(JsonObject user, JsonObject body) {
        JsonObject record = ownRecord(user, CloudStub.text(body, "traceId"));
        if (record == null) {
            return CloudStub.result(CloudStub.NOT_FOUND, null);
        }
        JsonObject given = feedback.get(user.get("id").getAsString() + "/" + record.get("traceId").getAsString());
        List<String> codes = given == null ? new ArrayList<>() : strings(given.get("codes"));
        JsonArray children = new JsonArray();
        List<String> tags = strings(record.get("tags").getAsString());
        for (int i = 0; i < tags.size(); i++) {
            children.add(option(OTHER + 1 + i, "It isn't a " + tags.get(i).replace('_', ' '), codes));
        }
        children.add(option(OTHER + 1 + tags.size(), "Something was missed", codes));
        children.add(option(OTHER, "Other", codes));
        JsonObject group = option(1, "The detection was wrong", codes);
        group.add("childOptions", children);
        JsonArray options = new JsonArray();
        options.add(group);
        JsonObject data = new JsonObject();
        data.add("options", options);
        data.addProperty("remark", given == null ? "" : given.get("remark").getAsString());
        data.addProperty("first", given == null);
        return CloudStub.result(0, data);
    }

    private static JsonObject option(int code, String title, List<String> given) {
        JsonObject option = new JsonObject();
        option.addProperty("code", code);
        option.addProperty("title", title);
        option.addProperty("checked", given.contains(String.valueOf(code)));
        return option;
    }

    /*
     * The library's upsell banner: for an account without a cloud plan whose cameras recorded events, unless it
     * was closed today; it recommends the plan that the account would be reminded of.
     */
    private static JsonObject paymentBanner(JsonObject user) {
        JsonObject reminder = PaymentAnswers.reminder(user);
        int events = 0;
        for (JsonObject record : records.values()) {
            if (ownRecord(user, record.get("traceId").getAsString()) != null) {
                events++;
            }
        }
        Long closed = bannerShown.get(user.get("id").getAsString());
        JsonObject data = new JsonObject();
        data.addProperty("notify", reminder.get("shouldReminder").getAsBoolean() && events > 0
                && (closed == null || closed < java.time.LocalDate.now().toEpochDay()));
        data.addProperty("notifyCount", events);
        // 0: the free plan keeps videos for some days (not some gigabytes)
        data.addProperty("notifyType", 0);
        data.addProperty("notifyMessage", events + (events == 1 ? " event was" : " events were")
                + " recorded. Keep your videos longer with a cloud plan.");
        int trialDays = reminder.getAsJsonObject("recommendProductDO").get("freeTrialDay").getAsInt();
        data.addProperty("upgradeFreeBtn", trialDays > 0 ? "Try " + trialDays + " days free" : "Upgrade");
        data.add("slotName", reminder.get("slotName"));
        data.add("payType", reminder.get("payType"));
        data.add("recommendProduct", reminder.get("recommendProduct"));
        data.add("recommendProductDO", reminder.get("recommendProductDO"));
        return CloudStub.result(0, data);
    }

    // --- birds

    // The birds that the AI found in a record: the species, how sure it was (by rank), its taxon
    private static JsonArray birdItems(JsonObject record) {
        JsonArray items = new JsonArray();
        List<String> birds = strings(record.get("birds"));
        for (int i = 0; i < birds.size(); i++) {
            JsonObject bird = species.get(birds.get(i)).deepCopy();
            bird.addProperty("traceId", record.get("traceId").getAsString());
            bird.addProperty("matchName", bird.get("name").getAsString());
            bird.addProperty("name_en", bird.get("name").getAsString());
            bird.addProperty("confidence", 0.9 / (i + 1));
            items.add(bird);
        }
        return items;
    }

    // The encyclopedia names of a record's birds (the English name twice: as found and as the English fallback)
    private static JsonArray birdNames(JsonObject record) {
        JsonArray names = new JsonArray();
        for (String stdName : strings(record.get("birds"))) {
            JsonObject name = new JsonObject();
            name.addProperty("enName", species.get(stdName).get("name").getAsString());
            name.addProperty("cnName", species.get(stdName).get("name").getAsString());
            names.add(name);
        }
        return names;
    }

    // The species whose name holds the text, at most limit of them
    private static JsonObject searchBird(String text, int limit) {
        JsonArray found = new JsonArray();
        for (JsonObject bird : species.values()) {
            if (found.size() < limit && !text.trim().isEmpty()
                    && bird.get("name").getAsString().toLowerCase(Locale.ROOT).contains(text.trim().toLowerCase(Locale.ROOT))) {
                JsonObject item = new JsonObject();
                item.add("stdName", bird.get("stdName"));
                item.add("matchName", bird.get("name"));
                item.add("localTypeName", bird.get("name"));
                item.addProperty("localTypeNormal", false);
                found.add(item);
            }
        }
        return CloudStub.result(0, found);
    }

    // The user names the record's bird: another species, or no bird, or a bird the AI doesn't know
    private static JsonObject editBirdName(JsonObject user, JsonObject body) {
        JsonObject record = ownRecord(user, CloudStub.text(body, "traceId"));
        if (record == null) {
            return CloudStub.result(CloudStub.NOT_FOUND, null);
        }
        boolean notBird = body.has("notBird") && body.get("notBird").getAsBoolean();
        boolean unknown = body.has("unknownBird") && body.get("unknownBird").getAsBoolean();
        String corrected = CloudStub.text(body, "correctedStdName");
        if (!notBird && !unknown && !species.containsKey(corrected)) {
            return CloudStub.result(CloudStub.NOT_FOUND, null);
        }
        JsonArray birds = new JsonArray();
        if (!notBird && !unknown) {
            birds.add(corrected);
        }
        record.add("birds", birds);
        if (notBird) {
            List<String> tags = strings(record.get("tags").getAsString());
            tags.remove("bird");
            record.addProperty("tags", String.join(",", tags));
        }
        return CloudStub.result(0, null);
    }

    // --- the birds tab: the species that the user's cameras saw

    // The user's sightings (records whose first bird is the species), newest first, by species
    private static Map<String, List<JsonObject>> sightings(JsonObject user) {
        List<JsonObject> own = new ArrayList<>();
        for (JsonObject record : records.values()) {
            if (ownRecord(user, record.get("traceId").getAsString()) != null && !strings(record.get("birds")).isEmpty()) {
                own.add(record);
            }
        }
        own.sort(Comparator.comparingLong((JsonObject r) -> r.get("timestamp").getAsLong()).reversed());
        Map<String, List<JsonObject>> bySpecies = new LinkedHashMap<>();
        for (JsonObject record : own) {
            bySpecies.computeIfAbsent(strings(record.get("birds")).get(0), k -> new ArrayList<>()).add(record);
        }
        return bySpecies;
    }

    // The tab shows for an account whose cameras detect birds or saw some
    private static JsonObject birdTab(JsonObject user) {
        JsonArray cameras = new JsonArray();
        for (JsonObject device : CloudStub.ownDevices(user)) {
            String sn = device.get("serialNumber").getAsString();
            boolean saw = false;
            for (JsonObject record : records.values()) {
                saw |= record.get("serialNumber").getAsString().equals(sn) && !strings(record.get("birds")).isEmpty();
            }
            if (saw || (device.has("supportBirdDetect") && device.get("supportBirdDetect").getAsBoolean())) {
                cameras.add(sn);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("needShow", cameras.size() > 0);
        data.addProperty("show", cameras.size() > 0);
        data.addProperty("jumpToBirdTab", false);
        data.add("deviceSerialNumbers", cameras);
        return CloudStub.result(0, data);
    }

    private static JsonObject birdsList(JsonObject user, JsonObject body) {
        List<JsonObject> all = new ArrayList<>();
        for (Map.Entry<String, List<JsonObject>> seen : sightings(user).entrySet()) {
            JsonObject bird = species.get(seen.getKey());
            JsonObject last = seen.getValue().get(0);
            long lastTime = last.get("timestamp").getAsLong();
            Long visited = birdsVisited.get(user.get("id").getAsString() + "/" + seen.getKey());
            JsonObject info = new JsonObject();
            info.addProperty("id", seen.getKey().hashCode() & 0x7fffffff);
            info.add("birdName", bird.get("name"));
            info.add("birdStdName", bird.get("stdName"));
            info.addProperty("visitedTimes", seen.getValue().size());
            info.addProperty("lastVideoTime", lastTime);
            info.add("lastTraceId", last.get("traceId"));
            info.add("imgSrc", last.get("imageUrl"));
            info.add("imgSrcTraceId", last.get("traceId"));
            info.addProperty("imgSrcValid", true);
            info.addProperty("neverViewed", visited == null || visited < lastTime);
            info.addProperty("missType", 0);
            all.add(info);
        }
        int page = Math.max(1, body.has("page") ? body.get("page").getAsInt() : 1);
        int size = Math.max(1, body.has("pageSize") ? body.get("pageSize").getAsInt() : 20);
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            list.add(all.get(i));
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", all.size());
        data.addProperty("page", page);
        data.addProperty("shouldReminder", false);
        data.add("list", list);
        return CloudStub.result(0, data);
    }

    // The user looked at a species: it is no longer new until it is seen again
    private static JsonObject birdsVisit(JsonObject user, JsonObject body) {
        for (Map.Entry<String, List<JsonObject>> seen : sightings(user).entrySet()) {
            if ((seen.getKey().hashCode() & 0x7fffffff) == (body.has("id") ? body.get("id").getAsLong() : -1)) {
                birdsVisited.put(user.get("id").getAsString() + "/" + seen.getKey(),
                        seen.getValue().get(0).get("timestamp").getAsLong());
                return CloudStub.result(0, null);
            }
        }
        return CloudStub.result(CloudStub.NOT_FOUND, null);
    }

    // The AI mistook something for the species: the sightings (of one record, or all) lose it
    private static JsonObject markAsMistake(JsonObject user, JsonObject body) {
        String stdName = CloudStub.text(body, "birdStdName");
        String traceId = CloudStub.text(body, "traceId");
        List<JsonObject> seen = sightings(user).get(stdName);
        if (seen == null) {
            return CloudStub.result(CloudStub.NOT_FOUND, null);
        }
        for (JsonObject record : seen) {
            if (traceId.isEmpty() || record.get("traceId").getAsString().equals(traceId)) {
                JsonArray birds = new JsonArray();
                strings(record.get("birds")).stream().filter(b -> !b.equals(stdName)).forEach(birds::add);
                record.add("birds", birds);
            }
        }
        return CloudStub.result(0, null);
    }

    // The filter's options: the user's cameras (or the one asked for) and the kinds of events that they recorded
    private static JsonObject searchOptions(JsonObject user, String serialNumber) {
        JsonArray devices = new JsonArray();
        Set<String> cameras = new HashSet<>();
        for (JsonObject device : CloudStub.ownDevices(user)) {
            String sn = device.get("serialNumber").getAsString();
            if (!serialNumber.isEmpty() && !serialNumber.equals(sn)) {
                continue;
            }
            cameras.add(sn);
            JsonObject option = new JsonObject();
            option.addProperty("serialNumber", sn);
            option.addProperty("deviceName", device.get("deviceName").getAsString());
            // A camera that reported no model is a plain camera (1)
            option.addProperty("modelCategory", device.has("modelCategory") ? device.get("modelCategory").getAsInt() : 1);
            option.addProperty("roleId", device.get("adminId").getAsInt());
            option.addProperty("bind", true);
            option.addProperty("admin", device.get("adminId").getAsInt() == user.get("id").getAsInt());
            devices.add(option);
        }
        // Doorbell and call events are the camera's own; the others its AI found, some with kinds of their own
        Set<String> deviceTags = new java.util.LinkedHashSet<>();
        Map<String, Set<String>> aiTags = new LinkedHashMap<>();
        for (JsonObject record : records.values()) {
            if (!cameras.contains(record.get("serialNumber").getAsString())) {
                continue;
            }
            for (String tag : strings(record.get("tags").getAsString())) {
                if (tag.equals("DEVICE_CALL") || tag.startsWith("DOORBELL_")) {
                    deviceTags.add(tag);
                } else if (tag.startsWith("vehicle_") || tag.startsWith("package_")) {
                    aiTags.computeIfAbsent(tag.substring(0, tag.indexOf('_')), k -> new java.util.LinkedHashSet<>()).add(tag);
                } else {
                    aiTags.computeIfAbsent(tag, k -> new java.util.LinkedHashSet<>());
                }
            }
        }
        JsonObject options = new JsonObject();
        options.add("devices", devices);
        JsonArray deviceEventTags = new JsonArray();
        deviceTags.forEach(tag -> deviceEventTags.add(tag(tag, new HashSet<>())));
        options.add("deviceEventTags", deviceEventTags);
        JsonArray aiEventTags = new JsonArray();
        aiTags.forEach((tag, kinds) -> aiEventTags.add(tag(tag, kinds)));
        options.add("aiEventTags", aiEventTags);
        JsonArray operateOptions = new JsonArray();
        operateOptions.add(tag("missing", new HashSet<>()));
        operateOptions.add(tag("marked", new HashSet<>()));
        options.add("operateOptions", operateOptions);
        return CloudStub.result(0, options);
    }

    private static JsonObject tag(String name, Set<String> subTags) {
        JsonObject tag = new JsonObject();
        tag.addProperty("name", name);
        JsonArray subs = new JsonArray();
        subTags.forEach(sub -> subs.add(tag(sub, new HashSet<>())));
        tag.add("subTags", subs);
        return tag;
    }

    // --- the beans as the app reads them

    // A record of one of the user's cameras, or null
    static JsonObject ownRecord(JsonObject user, String traceId) {
        JsonObject record = records.get(traceId);
        if (record == null) {
            return null;
        }
        JsonObject device = CloudStub.devices.get(record.get("serialNumber").getAsString());
        return device != null && device.get("userId").getAsInt() == user.get("id").getAsInt() ? record : null;
    }

    static JsonObject recordBean(JsonObject record) {
        JsonObject bean = record.deepCopy();
        // What was detected, one text a tag, as the app shows it
        JsonArray info = new JsonArray();
        for (String tag : strings(record.get("tags").getAsString())) {
            info.add(Character.toUpperCase(tag.charAt(0)) + tag.substring(1).replace('_', ' '));
        }
        bean.add("eventInfoList", info);
        // The AI's events, and the bird it named first (shown with the event's snapshot)
        JsonArray aiEvents = new JsonArray();
        strings(record.get("tags").getAsString()).forEach(aiEvents::add);
        bean.add("deviceAiEventList", aiEvents);
        JsonArray subcategories = new JsonArray();
        List<String> birds = strings(record.get("birds"));
        if (!birds.isEmpty()) {
            JsonObject bird = species.get(birds.get(0));
            JsonObject subcategory = new JsonObject();
            subcategory.add("objectName", bird.get("name"));
            subcategory.add("birdStdName", bird.get("stdName"));
            subcategory.add("url", record.get("imageUrl"));
            subcategories.add(subcategory);
        }
        bean.add("subcategoryInfoList", subcategories);
        JsonObject device = CloudStub.devices.get(record.get("serialNumber").getAsString());
        bean.addProperty("deviceName", device.get("deviceName").getAsString());
        bean.addProperty("adminId", device.get("adminId").getAsInt());
        bean.addProperty("userId", device.get("userId").getAsInt());
        return bean;
    }

    static JsonObject eventBean(List<JsonObject> videos) {
        JsonObject first = videos.get(videos.size() - 1);
        JsonObject event = new JsonObject();
        List<String> traceIds = new ArrayList<>();
        Map<String, Integer> tags = new LinkedHashMap<>();
        long startTime = Long.MAX_VALUE;
        long endTime = 0;
        double period = 0;
        int marked = 0;
        int missing = 0;
        for (JsonObject video : videos) {
            traceIds.add(video.get("traceId").getAsString());
            for (String tag : strings(video.get("tags").getAsString())) {
                tags.merge(tag, 1, Integer::sum);
            }
            long time = video.get("timestamp").getAsLong();
            startTime = Math.min(startTime, time);
            endTime = Math.max(endTime, time + video.get("period").getAsLong());
            period += video.get("period").getAsDouble();
            marked = Math.max(marked, video.get("marked").getAsInt());
            missing = Math.max(missing, video.get("missing").getAsInt());
        }
        JsonObject bean = recordBean(first);
        event.addProperty("videoEventKey", first.get("videoEvent").getAsString());
        event.addProperty("traceIds", String.join(",", traceIds));
        event.addProperty("serialNumber", bean.get("serialNumber").getAsString());
        event.addProperty("deviceName", bean.get("deviceName").getAsString());
        event.addProperty("adminId", bean.get("adminId").getAsInt());
        event.addProperty("mediaType", first.get("mediaType").getAsInt());
        event.addProperty("libraryCount", videos.size());
        event.addProperty("startTime", startTime);
        event.addProperty("endTime", endTime);
        event.addProperty("period", period);
        event.addProperty("imageUrl", first.get("imageUrl").getAsString());
        event.addProperty("videoUrl", first.get("videoUrl").getAsString());
        event.addProperty("marked", marked);
        event.addProperty("missing", missing);
        JsonObject tagCounts = new JsonObject();
        tags.forEach(tagCounts::addProperty);
        event.add("tags", tagCounts);
        return event;
    }

    // --- helpers

    // A list of texts from an array, or from a comma separated text
    static List<String> strings(JsonElement value) {
        List<String> list = new ArrayList<>();
        if (value == null || value.isJsonNull()) {
            return list;
        }
        if (value.isJsonArray()) {
            for (JsonElement e : value.getAsJsonArray()) {
                list.add(e.getAsString());
            }
            return list;
        }
        return strings(value.getAsString());
    }

    static List<String> strings(String text) {
        List<String> list = new ArrayList<>();
        for (String part : text.split(",")) {
            if (!part.trim().isEmpty()) {
                list.add(part.trim());
            }
        }
        return list;
    }

    private static boolean intersects(Set<String> wanted, List<String> have) {
        for (String item : have) {
            if (wanted.contains(item)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isOne(JsonObject body, String field) {
        return body.has(field) && !body.get(field).isJsonNull() && body.get(field).getAsInt() == 1;
    }
}
