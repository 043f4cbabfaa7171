// The cloud API's stand-in: adding a camera: bind codes, bind state (see CloudStub).
package cloudstub;

import com.google.gson.JsonObject;

final class BindAnswers extends CloudStub.Area {
    @Override
    JsonObject answer(String path, JsonObject user, String token, JsonObject body) {
        return null;
    }
}
