/*
 * Callback for one payment outcome, delivered as a PayResult instead of an ApiResponse.
 */
package com.pay.paymentcore;

public interface SingleResultCallback {
    void onResult(PayResult response);
}
