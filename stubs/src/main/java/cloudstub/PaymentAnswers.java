// The cloud API's stand-in: plans, orders, codes and the VIP state (see CloudStub).
package cloudstub;

import com.google.gson.JsonObject;

final class PaymentAnswers extends CloudStub.Area {
    @Override
    JsonObject answer(String path, JsonObject user, String token, JsonObject body) {
        return null;
    }
}
