// The cloud API's stand-in: the account paths beyond sign-in (codes, account settings) (see CloudStub).
package cloudstub;

import com.google.gson.JsonObject;

final class AccountAnswers extends CloudStub.Area {
    @Override
    JsonObject answer(String path, JsonObject user, String token, JsonObject body) {
        return null;
    }
}
