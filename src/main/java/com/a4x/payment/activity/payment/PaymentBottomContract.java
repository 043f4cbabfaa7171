package com.a4x.payment.activity.payment;

import android.view.View;
import android.widget.LinearLayout;

import com.a4x.payment.activity.PaymentFreeActivity;
import com.a4x.payment.fragment.PaymentFreeFragment;
import com.ai.addx.model.response.cloudsave.ShouldReminderResponse;
import com.ai.addxbase.mvvm.BaseActivity;
import com.pay.paymentcore.ApiResponse;

/**
 * The bottom pay area of PaymentFreeFragment (the Birds tab paywall); each A/B variant implements
 * it.
 */
public interface PaymentBottomContract {
    View getToBuyButton();

    void initBottomView(PaymentFreeActivity activity, LinearLayout root);

    /** Inflates the variant's views into root and fills them from the recommended products. */
    void initBottomViewWithData(BaseActivity activity, PaymentFreeFragment fragment,
                                ShouldReminderResponse.ShouldReminderData recommendProductData, LinearLayout root);

    /** True once the product prices have arrived from the store. */
    boolean isProductReady();

    /** True when the user picked the yearly product. */
    boolean isYearlyProduct();

    /** Shows that the product query failed. */
    void reportPayResult(ApiResponse<? extends Object> response);

    /** Shows the price text or the queried products, depending on the variant. */
    void setBottomPayButtonAndProductData(Object data);
}
