// The cloud API's stand-in: sharing a camera between accounts (see CloudStub).
package cloudstub;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class ShareAnswers extends CloudStub.Area {
    // serial number -> the ids of the users it is shared with
    static final Map<String, Set<Integer>> guests = new LinkedHashMap<>();

    @Override
    JsonObject answer(String path, JsonObject user, String token, JsonObject body) {
        return null;
    }

    @Override
    void reset() {
        guests.clear();
    }

    /** The cameras that other accounts share with the user. */
    static List<JsonObject> sharedWith(JsonObject user) {
        List<JsonObject> shared = new ArrayList<>();
        for (Map.Entry<String, Set<Integer>> e : guests.entrySet()) {
            JsonObject device = CloudStub.devices.get(e.getKey());
            if (device != null && e.getValue().contains(user.get("id").getAsInt())) {
                shared.add(device);
            }
        }
        return shared;
    }
}
