/*
 * Calls the "flutter_payment" method channel as the Dart side would, through the engine's
 * DartExecutor, and checks each answer. callFromDart turns success, error and notImplemented into
 * one plain value. plan201 builds the product list that getProductPrice takes. The first test
 * signs in and sets up a TestStore that sells plan 201, then checks the price map. The second test
 * runs without TestStore and covers an empty price list, unsubscribe, an unknown serial and a
 * method the channel does not handle.
 */
package com.example.flutter_payment;

import static org.junit.Assert.assertEquals;

import com.a4x.payment.TestStore;
import com.ai.guard.vicohome.SignedIn;
import com.idlefish.flutterboost.FlutterBoost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

// The "flutter_payment" channel: the Flutter pages ask for store prices, a camera's category, and unsubscribe
@RunWith(RobolectricTestRunner.class)
public class FlutterPaymentJobTest {

    /**
     * Each outcome goes into one AtomicReference: a success stores its value, an error stores
     * "error <code>" and a missing handler stores "not implemented". The result of waitFor is not
     * checked, so if no answer arrives the method returns null.
     */
    private static Object callFromDart(String method, Object arguments) throws InterruptedException {
        AtomicReference<Object> answer = new AtomicReference<>();
        FlutterBoost.instance().getEngine().getDartExecutor().callFromDart("flutter_payment", new MethodCall(method, arguments),
                new MethodChannel.Result() {
                    public void success(Object result) {
                        answer.set(result);
                    }

                    public void error(String errorCode, String errorMessage, Object errorDetails) {
                        answer.set("error " + errorCode);
                    }

                    public void notImplemented() {
                        answer.set("not implemented");
                    }
                });
        SignedIn.waitFor(() -> answer.get() != null);
        return answer.get();
    }

    /**
     * One product whose productId is the int 201, grouped under subscriptionGroupId
     * "cloud_unlimited", which matches the group sold in the first test.
     */
    private static List<Map<String, Object>> plan201() {
        Map<String, Object> product = new HashMap<>();
        product.put("subscriptionGroupId", "cloud_unlimited");
        product.put("productId", 201);
        List<Map<String, Object>> list = new ArrayList<>();
        list.add(product);
        return list;
    }

    @Test
    @Config(shadows = TestStore.class, instrumentedPackages = "com.android.billingclient.api.BillingClient$Builder")
    public void productPricesComeFromTheStore() throws Exception {
        SignedIn.user("tina@example.com", "pw-channel-1");
        TestStore.reset();
        // The price 5_990_000 comes back as "$5.99", which is 5,990,000 divided by 1,000,000. The
        // period "P1M" comes back as unit 2 with numberOfUnits 1.
        TestStore.sell("cloud_unlimited", "201", 5_990_000, "P1M");
        List<?> prices = (List<?>) callFromDart("getProductPrice", plan201());
        Map<?, ?> price = (Map<?, ?>) prices.get(0);
        // productId comes back as the int 201, although the store was given "201" as a string.
        assertEquals(201, price.get("productId"));
        assertEquals("$5.99", price.get("price"));
        assertEquals(2, price.get("unit"));
        assertEquals(1, price.get("numberOfUnits"));
        assertEquals("USD", price.get("currency"));
    }

    @Test
    public void channelAnswersItsOtherMethods() throws Exception {
        SignedIn.user("uma@example.com", "pw-channel-2");
        // No store on the phone: no prices
        assertEquals(Collections.emptyList(), callFromDart("getProductPrice", plan201()));
        assertEquals(true, callFromDart("unsubscribe", null));
        // An unknown serial gives an empty string, not an error.
        assertEquals("", callFromDart("getDeviceCategory", "SN-NOT-MINE"));
        // refund has no handler, so the Result gets notImplemented.
        assertEquals("not implemented", callFromDart("refund", null));
    }
}
