/*
 * Starts one security-mode settings request for each subscription and routes its outcome to the
 * subscriber. Each call builds a fresh request entry from the two ids with preset off. It then
 * subscribes a wrapper that turns the reply into onNext plus onCompleted, or into onError.
 */
package com.a4x.paymentcore.feature;

import com.pay.paymentcore.PayApiClient;

import rx.Observable;
import rx.Subscriber;

/**
 * 获取当前模式的一些数据接口
 *
 */
public final class SecurityModeSettingsOnSubscribe implements Observable.OnSubscribe<ModeSettingsResponse> {
    public final int homeId;
    public final int selectedModeId;

    public SecurityModeSettingsOnSubscribe(int homeId, int selectedModeId) {
        this.homeId = homeId;
        this.selectedModeId = selectedModeId;
    }

    @Override
    public void call(Subscriber<? super ModeSettingsResponse> subscriber) {
        try {
            ModeSettingsEntry modeSettingsEntry = new ModeSettingsEntry();
            modeSettingsEntry.setHomeId(homeId);
            modeSettingsEntry.setSelectedModeId(selectedModeId);
            modeSettingsEntry.setPreset(false);
            PayApiClient.Companion.getSInstance().getSecurityModeSettings(modeSettingsEntry).subscribe(new SecurityModeSettingsSubscriber(subscriber));
        } catch (Exception e) {
            // Errors raised while building or starting the request reach the subscriber here
            // instead of escaping call.
            subscriber.onError(e);
        }
    }
}
