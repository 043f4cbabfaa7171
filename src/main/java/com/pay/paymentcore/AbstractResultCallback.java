/*
 * Adds a no-op progress hook, onProcess, so subclasses implement only onResult.
 */
package com.pay.paymentcore;

public abstract class AbstractResultCallback<T> implements ResultCallback<T> {
    @Override
    public abstract void onResult(ApiResponse<T> response);

    public void onProcess(int progress) {

    }
}
