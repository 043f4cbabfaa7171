/*
 * Starts paying for one product and returns a PayTask; the outcome arrives through
 * SingleResultCallback.
 */
package com.pay.paymentcore;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 支付参数
 */
public interface PayParams {
    PayTask startPay(AppCompatActivity activity, PayProduct product, SingleResultCallback callback);
}
