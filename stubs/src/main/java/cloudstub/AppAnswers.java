// The cloud API's stand-in: the app's own paths: update check, rating, push token, popups (see CloudStub).
package cloudstub;

import com.google.gson.JsonObject;

final class AppAnswers extends CloudStub.Area {
    @Override
    JsonObject answer(String path, JsonObject user, String token, JsonObject body) {
        return null;
    }
}
