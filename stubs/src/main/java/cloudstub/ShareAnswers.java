// The cloud API's stand-in: sharing a camera between accounts (see CloudStub).
package cloudstub;

import com.google.gson.JsonObject;

final class ShareAnswers extends CloudStub.Area {
    @Override
    JsonObject answer(String path, JsonObject user, String token, JsonObject body) {
        return null;
    }
}
