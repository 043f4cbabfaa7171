// The cloud API's stand-in: the home screen's paths: houses, modes, do-not-disturb, offers (see CloudStub).
package cloudstub;

import com.google.gson.JsonObject;

final class HomeAnswers extends CloudStub.Area {
    @Override
    JsonObject answer(String path, JsonObject user, String token, JsonObject body) {
        return null;
    }
}
