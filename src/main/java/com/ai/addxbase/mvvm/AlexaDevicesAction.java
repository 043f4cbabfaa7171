/*
 * Turns the outcome of the supported-Alexa-devices request into a (state, data) pair posted to the
 * owning MineViewModel's alexaDevicesLiveData. One class serves both callbacks of the Rx
 * subscription: type 0 handles a response, and any other type handles an error.
 */
package com.ai.addxbase.mvvm;

import android.util.Pair;

import androidx.lifecycle.MutableLiveData;

import com.ai.addx.model.response.SupportAlexaDevicesResponse;
import com.ai.addx.model.response.cloudsave.UserVipResponse;

import rx.functions.Action1;

public final class AlexaDevicesAction implements Action1 {
    public final int type;
    public final MineViewModel viewModel;

    public AlexaDevicesAction(MineViewModel mineViewModel, int type) {
        this.type = type;
        this.viewModel = mineViewModel;
    }

    @Override
    public final void call(Object object) {
        MineViewModel mineViewModel = this.viewModel;
        // Any nonzero type treats the argument as a Throwable and reports ERROR with null data;
        // MineViewModel passes 1 for the error slot.
        if (this.type != 0) {
            Throwable throwable = (Throwable)object;
            mineViewModel.alexaDevicesLiveData.postValue(new Pair<>(RxViewModel.State.ERROR, null));
            return;
        }
        SupportAlexaDevicesResponse supportAlexaDevicesResponse = (SupportAlexaDevicesResponse)object;
        MutableLiveData<UserVipResponse.VipPlan> vipLiveData = MineViewModel.vipLiveData;
        int result = supportAlexaDevicesResponse.getResult();
        MutableLiveData amazonAlexaDevices = mineViewModel.alexaDevicesLiveData;
        // A negative result code counts as a failure even though the network call itself
        // succeeded.
        if (result < 0) {
            amazonAlexaDevices.postValue(new Pair<>(RxViewModel.State.ERROR, null));
        } else if (supportAlexaDevicesResponse.getData().getPlatformLinkedDevicesMap() == null) {
            amazonAlexaDevices.postValue(new Pair<>(RxViewModel.State.SUCCESS, null));
        } else {
            amazonAlexaDevices.postValue(new Pair<>(RxViewModel.State.SUCCESS, supportAlexaDevicesResponse.getData()));
        }
    }
}
