/*
 * Reports the end of a tier list load with a success flag, the loaded data and a boxed Integer
 * error code.
 */
package com.a4x.payment.fragment;

import com.a4x.paymentcore.model.response.TierListResponseV4;

public interface TierLoadCallback {
    void onEnd(boolean success, TierListResponseV4.DataBean dataBean, Integer error);
}
