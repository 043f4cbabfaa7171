/*
 * One Runnable class carries two different deferred calls, and the constructor used decides which.
 * The first constructor feeds VipManagerFragment$mCallback$1.reinsertDevice, and the second feeds
 * DeviceCallback.runCallback. The shared fields are typed Object so both shapes fit, and run()
 * casts them back according to which.
 */
package com.a4x.payment.fragment;

import com.ai.addx.model.PaySupportDevice;

import callback.DeviceCallback;
import paymentfree.PaymentFreeCallback;

import java.util.List;

public final class DeviceRunnable implements Runnable {
    // Selects which deferred call run() performs.
    public final int which;
    public final Object host;
    public final Object list;
    public final int index;
    public final Object device;

    /**
     * Fixes which at 0, so run() takes the reinsertDevice branch with these exact types.
     */
    public DeviceRunnable(VipManagerFragment$mCallback$1 host, int index, List list, PaySupportDevice device) {
        this.which = 0;
        this.host = host;
        this.index = index;
        this.list = list;
        this.device = device;
    }

    /**
     * The PaymentFreeCallback is stored in list and the Runnable in device; which is 1, and any
     * nonzero value takes the runCallback branch.
     */
    public DeviceRunnable(DeviceCallback host,
                   PaymentFreeCallback list, int index, Runnable device) {
        this.which = 1;
        this.host = host;
        this.list = list;
        this.index = index;
        this.device = device;
    }

    @Override
    public final void run() {
        // The casts only succeed because each constructor sets which together with matching field
        // types.
        switch (which) {
            case 0:
                VipManagerFragment$mCallback$1.reinsertDevice((VipManagerFragment$mCallback$1) host,
                        index, (List) list, (PaySupportDevice) device);
                break;
            default:
                DeviceCallback.runCallback(
                        (DeviceCallback) host,
                        (PaymentFreeCallback) list,
                        index, (Runnable) device);
                break;
        }
    }
}
