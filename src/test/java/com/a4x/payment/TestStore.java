/*
 * Stands in for the Play billing service inside Robolectric: every BillingClient the app builds is
 * a Client answering from static lists that the test fills. sell puts products up, pay and cancel
 * finish the flow that launchBillingFlow last started, and own leaves an unfinished purchase for
 * queryPurchasesAsync to report. Acknowledging removes a purchase from later queries. reset
 * empties the shared state, which is static and would otherwise carry over from one test to the
 * next.
 */
package com.a4x.payment;

import android.app.Activity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.AlternativeBillingOnlyAvailabilityListener;
import com.android.billingclient.api.AlternativeBillingOnlyInformationDialogListener;
import com.android.billingclient.api.AlternativeBillingOnlyReportingDetailsListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingConfigResponseListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ExternalOfferAvailabilityListener;
import com.android.billingclient.api.ExternalOfferInformationDialogListener;
import com.android.billingclient.api.ExternalOfferReportingDetailsListener;
import com.android.billingclient.api.GetBillingConfigParams;
import com.android.billingclient.api.InAppMessageParams;
import com.android.billingclient.api.InAppMessageResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchaseHistoryParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import org.json.JSONException;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Google Play as a test hands it to the app: a shadow of BillingClient.Builder whose clients answer from what the
 * test put in the store (subscriptions on sale, purchases made). Only job tests use it
 * ({@code @Config(shadows = TestStore.class, instrumentedPackages = "com.android.billingclient.api.BillingClient$Builder")}); the app itself
 * gets the real library, which finds no store on the phone.
 */
@Implements(BillingClient.Builder.class)
public class TestStore {

    /**
     * Robolectric puts here the real Builder this shadow stands for, so build can read the
     * listener the app set on it.
     */
    @RealObject
    private BillingClient.Builder builder;

    /**
     * Keyed by group id, each value holding one base-plan JSON object per sell call; the linked
     * map keeps products in the order their groups were first sold.
     */
    private static final java.util.Map<String, List<String>> offers = new java.util.LinkedHashMap<>();
    private static final List<ProductDetails> onSale = new ArrayList<>();
    private static final List<Purchase> owned = new ArrayList<>();
    /** Tokens of the purchases that the app acknowledged. */
    public static final List<String> acknowledged = new ArrayList<>();
    /** The client of the last purchase flow that the app launched. */
    private static Client buying;
    /** How many purchase flows the app launched. */
    public static int flows;

    public static void reset() {
        offers.clear();
        onSale.clear();
        owned.clear();
        acknowledged.clear();
        buying = null;
        flows = 0;
    }

    /** Puts a subscription on sale: one base plan (the cloud's product id) at a monthly or yearly price. */
    public static void sell(String groupId, String basePlanId, long micros, String period) {
        // For example micros 4990000 gives formattedPrice $4.99; the offer token is offer- plus
        // the base plan id, and the currency is always USD.
        String offer = "{\"basePlanId\":\"" + basePlanId + "\",\"offerIdToken\":\"offer-" + basePlanId
                + "\",\"offerTags\":[],\"pricingPhases\":[{\"priceAmountMicros\":" + micros
                + ",\"priceCurrencyCode\":\"USD\",\"formattedPrice\":\"$" + micros / 1000000.0
                + "\",\"billingPeriod\":\"" + period + "\",\"recurrenceMode\":1}]}";
        // A group sells all its base plans under one product
        offers.computeIfAbsent(groupId, k -> new ArrayList<>()).add(offer);
        // The products are rebuilt from every group on each sale, so selling a second plan in the
        // same group replaces that group's product with one carrying both offers instead of adding
        // another.
        onSale.clear();
        try {
            // Each ProductDetails is built from its JSON text through a declared constructor taken
            // by reflection.
            Constructor<ProductDetails> c = ProductDetails.class.getDeclaredConstructor(String.class);
            c.setAccessible(true);
            for (java.util.Map.Entry<String, List<String>> e : offers.entrySet()) {
                onSale.add(c.newInstance("{\"productId\":\"" + e.getKey() + "\",\"type\":\"subs\",\"title\":\""
                        + e.getKey() + "\",\"name\":\"" + e.getKey() + "\",\"description\":\"\","
                        + "\"skuDetailsToken\":\"token-" + e.getKey() + "\",\"subscriptionOfferDetails\":["
                        + String.join(",", e.getValue()) + "]}"));
            }
        } catch (Exception e) {
            // A reflection or JSON failure turns into an unchecked exception that fails the test
            // at once.
            throw new IllegalStateException(e);
        }
    }

    /** The user pays in the store's sheet: the app's purchase listener hears of the subscription. */
    public static Purchase pay(String groupId, String token) {
        // buying must have been set by launchBillingFlow first; if no flow was launched it is null
        // and this call throws a NullPointerException.
        Purchase purchase = purchase(groupId, token);
        owned.add(purchase);
        List<Purchase> list = new ArrayList<>();
        list.add(purchase);
        // The listener hears of the purchase synchronously, on the caller's thread, with OK and a
        // one-element list.
        buying.listener.onPurchasesUpdated(result(BillingClient.BillingResponseCode.OK), list);
        return purchase;
    }

    /** The user closes the store's sheet without paying. */
    public static void cancel() {
        // Same precondition as pay; the app gets USER_CANCELED and a null list, and nothing is
        // added to owned.
        buying.listener.onPurchasesUpdated(result(BillingClient.BillingResponseCode.USER_CANCELED), null);
    }

    /** A purchase that the store holds and the app has not finished (bought while the app was gone). */
    public static void own(String groupId, String token) {
        // No listener is told: the app finds this purchase only when it queries subscriptions.
        owned.add(purchase(groupId, token));
    }

    private static Purchase purchase(String groupId, String token) {
        // Google Play tells the service of the purchase, as it does of each one its store makes
        cloudstub.PaymentAnswers.storeSold(token);
        // For token t1 the purchase has order id GPA.t1, its product id set to the group id,
        // acknowledged false and the current clock as its time.
        String json = "{\"orderId\":\"GPA." + token + "\",\"packageName\":\"com.ai.guard.vicohome\",\"productIds\":[\""
                + groupId + "\"],\"purchaseTime\":" + System.currentTimeMillis()
                + ",\"purchaseState\":0,\"purchaseToken\":\"" + token + "\",\"quantity\":1,\"autoRenewing\":true,"
                + "\"acknowledged\":false}";
        try {
            // The signature is a fixed text; the Purchase constructor parses the JSON, which is
            // why JSONException must be caught.
            return new Purchase(json, "signature");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Only the response code is set; no debug message is given.
     */
    private static BillingResult result(int code) {
        return BillingResult.newBuilder().setResponseCode(code).build();
    }

    /**
     * Replaces Builder.build by scanning the Builder's declared fields for one typed
     * PurchasesUpdatedListener and keeping the last match, so if the app never set a listener the
     * client gets null and pay or cancel would fail on it.
     */
    @Implementation
    protected BillingClient build() throws IllegalAccessException {
        PurchasesUpdatedListener listener = null;
        for (Field f : BillingClient.Builder.class.getDeclaredFields()) {
            if (f.getType() == PurchasesUpdatedListener.class) {
                f.setAccessible(true);
                listener = (PurchasesUpdatedListener) f.get(builder);
            }
        }
        return new Client(listener);
    }

    /** One connection of the app to the store. */
    static final class Client extends BillingClient {
        /**
         * The listener taken from the Builder; pay and cancel call it on whichever client last
         * launched a flow.
         */
        final PurchasesUpdatedListener listener;
        /**
         * Set by startConnection, cleared by endConnection, and read only by isReady and
         * getConnectionState; the query methods answer whatever its value.
         */
        private boolean ready;

        Client(PurchasesUpdatedListener listener) {
            this.listener = listener;
        }

        @Override
        public void startConnection(BillingClientStateListener stateListener) {
            // Setup finishes synchronously and always succeeds, so the app's state listener runs
            // before startConnection returns.
            ready = true;
            stateListener.onBillingSetupFinished(result(BillingResponseCode.OK));
        }

        @Override
        public boolean isReady() {
            return ready;
        }

        @Override
        public int getConnectionState() {
            return ready ? ConnectionState.CONNECTED : ConnectionState.DISCONNECTED;
        }

        @Override
        public void endConnection() {
            ready = false;
        }

        @Override
        public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener l) {
            // Only the products asked for (zza() holds them, each with its id in zza())
            List<String> asked = new ArrayList<>();
            for (Object o : (List<?>) params.zza()) {
                asked.add(((QueryProductDetailsParams.Product) o).zza());
            }
            // Matches keep the order of onSale and ids not on sale are dropped, so asking only for
            // unknown products gives OK with an empty list.
            List<ProductDetails> found = new ArrayList<>();
            for (ProductDetails d : onSale) {
                if (asked.contains(d.getProductId())) {
                    found.add(d);
                }
            }
            l.onProductDetailsResponse(result(BillingResponseCode.OK), found);
        }

        @Override
        public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
            // No sheet appears and the params are ignored: the flow stays open until the test
            // calls pay or cancel, which talk to this client.
            buying = this;
            // Counts every launch, so a test can check that one buy tap started exactly one flow.
            flows++;
            return result(BillingResponseCode.OK);
        }

        @Override
        public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener l) {
            // zza() is the product type asked for; the store sells subscriptions only
            List<Purchase> open = new ArrayList<>();
            // For any other type the answer is OK with an empty list.
            if (ProductType.SUBS.equals(params.zza())) {
                for (Purchase p : owned) {
                    // A purchase stays in owned after acknowledgement but is no longer reported,
                    // so the app sees each one as open only until it acknowledges it.
                    if (!acknowledged.contains(p.getPurchaseToken())) {
                        open.add(p);
                    }
                }
            }
            l.onQueryPurchasesResponse(result(BillingResponseCode.OK), open);
        }

        @Override
        public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener l) {
            // The token is recorded even if no owned purchase has it, and acknowledging twice adds
            // it twice.
            acknowledged.add(params.getPurchaseToken());
            l.onAcknowledgePurchaseResponse(result(BillingResponseCode.OK));
        }

        @Override
        public void consumeAsync(ConsumeParams params, ConsumeResponseListener l) {
            // Consuming never succeeds: every token is answered as not owned.
            l.onConsumeResponse(result(BillingResponseCode.ITEM_NOT_OWNED), params.getPurchaseToken());
        }

        /**
         * Every feature is reported as supported.
         */
        @Override
        public BillingResult isFeatureSupported(String feature) {
            return result(BillingResponseCode.OK);
        }

        @Override
        public void queryPurchasesAsync(String type, PurchasesResponseListener l) {
            // The query by type string always finds nothing, unlike the params form above.
            l.onQueryPurchasesResponse(result(BillingResponseCode.OK), new ArrayList<>());
        }

        @Override
        public void queryPurchaseHistoryAsync(QueryPurchaseHistoryParams params, PurchaseHistoryResponseListener l) {
            // Purchase history is always empty, in both forms.
            l.onPurchaseHistoryResponse(result(BillingResponseCode.OK), new ArrayList<>());
        }

        @Override
        public void queryPurchaseHistoryAsync(String type, PurchaseHistoryResponseListener l) {
            l.onPurchaseHistoryResponse(result(BillingResponseCode.OK), new ArrayList<>());
        }

        @Override
        public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener l) {
            // Sku details are not supported and come with a null list, so only the product details
            // query can find what sell put on sale.
            l.onSkuDetailsResponse(result(BillingResponseCode.FEATURE_NOT_SUPPORTED), null);
        }

        @Override
        public BillingResult showAlternativeBillingOnlyInformationDialog(Activity a,
                AlternativeBillingOnlyInformationDialogListener l) {
            return result(BillingResponseCode.FEATURE_NOT_SUPPORTED);
        }

        @Override
        public BillingResult showExternalOfferInformationDialog(Activity a, ExternalOfferInformationDialogListener l) {
            return result(BillingResponseCode.FEATURE_NOT_SUPPORTED);
        }

        @Override
        public BillingResult showInAppMessages(Activity a, InAppMessageParams p, InAppMessageResponseListener l) {
            return result(BillingResponseCode.FEATURE_NOT_SUPPORTED);
        }

        /**
         * This and the availability and config requests below never call their listeners.
         */
        @Override
        public void createAlternativeBillingOnlyReportingDetailsAsync(AlternativeBillingOnlyReportingDetailsListener l) {
        }

        @Override
        public void createExternalOfferReportingDetailsAsync(ExternalOfferReportingDetailsListener l) {
        }

        @Override
        public void getBillingConfigAsync(GetBillingConfigParams p, BillingConfigResponseListener l) {
        }

        @Override
        public void isAlternativeBillingOnlyAvailableAsync(AlternativeBillingOnlyAvailabilityListener l) {
        }

        @Override
        public void isExternalOfferAvailableAsync(ExternalOfferAvailabilityListener l) {
        }
    }
}
