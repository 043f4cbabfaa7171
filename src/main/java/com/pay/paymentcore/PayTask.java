/*
 * Abstract handle for a started payment; subclasses implement cancel.
 */
package com.pay.paymentcore;

public abstract class PayTask {
    /**
     * 取消pay任务
     */
    public abstract void cancel();
}
