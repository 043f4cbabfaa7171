// The cloud API's stand-in: the library's and birds' paths: recorded events (see CloudStub).
package cloudstub;

import com.google.gson.JsonObject;

final class LibraryAnswers extends CloudStub.Area {
    @Override
    JsonObject answer(String path, JsonObject user, String token, JsonObject body) {
        return null;
    }
}
