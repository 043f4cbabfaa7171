/*
 * Single-method callback that delivers an ApiResponse wrapping a result of type T.
 */
package com.pay.paymentcore;

public interface ResultCallback<T> {
    void onResult(ApiResponse<T> response);
}
