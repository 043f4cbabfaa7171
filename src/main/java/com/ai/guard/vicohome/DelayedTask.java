/*
 * Runnable that is posted for deferred creative work; the index fixed at construction picks the
 * job that runs.
 */
package com.ai.guard.vicohome;

import com.pay.paymentcore.CreativeManage;

public final class DelayedTask implements Runnable {
    public final int taskIndex;

    public DelayedTask(int taskIndex) {
        this.taskIndex = taskIndex;
    }

    @Override
    public final void run() {
        switch (this.taskIndex) {
            case 0:
                CreativeManage.Companion.getInstance(MyApp.sAppContext).cacheSlots();
                break;
            // Any index other than 0 falls through to the app-level slot preload.
            default:
                MyApp.preloadCreativeSlots();
                break;
        }
    }
}
