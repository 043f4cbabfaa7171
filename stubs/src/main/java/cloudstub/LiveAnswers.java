// The cloud API's stand-in: live view's paths: tickets, live reports, presets (see CloudStub).
package cloudstub;

import com.google.gson.JsonObject;

final class LiveAnswers extends CloudStub.Area {
    @Override
    JsonObject answer(String path, JsonObject user, String token, JsonObject body) {
        return null;
    }
}
