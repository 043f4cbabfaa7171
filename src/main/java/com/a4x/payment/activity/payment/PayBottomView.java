package com.a4x.payment.activity.payment;

import android.view.View;
import android.widget.LinearLayout;

import com.a4x.payment.activity.PaymentFreeActivity;
import com.pay.paymentcore.ApiResponse;

/**
 * The bottom pay area of PaymentFreeActivity (buy button and product choice); each A/B variant
 * implements it.
 */
public interface PayBottomView {
    View getToBuyButton();

    /** Inflates the variant's views into root. */
    void initBottomView(PaymentFreeActivity activity, LinearLayout root);

    /** True once the product prices have arrived from the store. */
    boolean isProductReady();

    /** True when the user picked the yearly product. */
    boolean isYearlyProduct();

    /** Shows that the product query failed. */
    void reportPayResult(ApiResponse<? extends Object> response);

    /** Shows the price text or the queried products, depending on the variant. */
    void setBottomPayButtonAndProductData(Object data);
}
