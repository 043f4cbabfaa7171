// The cloud API's stand-in: support, logs, language and voice-assistant linking (see CloudStub).
package cloudstub;

import com.google.gson.JsonObject;

final class SupportAnswers extends CloudStub.Area {
    @Override
    JsonObject answer(String path, JsonObject user, String token, JsonObject body) {
        return null;
    }
}
