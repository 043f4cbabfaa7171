// The cloud API's stand-in: a camera's settings paths (see CloudStub).
package cloudstub;

import com.google.gson.JsonObject;

final class SettingsAnswers extends CloudStub.Area {
    @Override
    JsonObject answer(String path, JsonObject user, String token, JsonObject body) {
        return null;
    }
}
