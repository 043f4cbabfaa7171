/*
 * Holds the account state for the mine screen: the VIP plan, the pay type, the outcome of a
 * free-VIP claim and the Alexa-supported devices. Each request method builds an empty BaseEntry
 * and runs the ApiClient call on the io scheduler. It delivers the result on the main thread and
 * registers the Subscription through addSubscription. Results reach the UI through LiveData
 * fields. vipLiveData and payTypeLiveData are static, so every instance shares them.
 */
package com.ai.addxbase.mvvm;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.belvovia.common.utils.LogUtils;
import com.ai.addx.model.request.BaseEntry;
import com.ai.addx.model.response.BaseResponse;
import com.ai.addx.model.response.cloudsave.UserVipResponse;
import com.ai.addxbase.AppContextHolder;
import com.ai.addxbase.R;
import com.ai.addxbase.util.ToastUtils;
import com.ai.addxnet.ApiClient;
import com.ai.addxnet.ResultSubscriber;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MineViewModel extends RxViewModel {

    public static MutableLiveData<UserVipResponse.VipPlan> vipLiveData = new MutableLiveData<>();
    public static ObserveredLiveData payTypeLiveData = new ObserveredLiveData<>();
    /**
     * The same live data as vipLiveData, under the name that the settings screens observe.
     */
    public static MutableLiveData<UserVipResponse.VipPlan> userVipLiveData = vipLiveData;

    /**
     * Holds the request state with its data and is filled by AlexaDevicesAction, where a SUCCESS
     * state may still carry null data.
     */
    public ObserveredLiveData<android.util.Pair<RxViewModel.State, com.ai.addx.model.response.SupportAlexaDevicesResponse.DataBean>> alexaDevicesLiveData = new ObserveredLiveData<>();

    /**
     * Main-looper handler whose pending callbacks and messages are all removed in onCleared.
     */
    public Handler handler=new Handler(Looper.getMainLooper());

    /**
     * Becomes true after a successful free-VIP claim, and false on a negative result code or a
     * request error.
     */
    public MutableLiveData<Boolean> freeVipState = new MutableLiveData<>();

    public MineViewModel(@NonNull Application application) {
        super(application);
        new MutableLiveData<>();
        // Each construction resets the shared static pay type to a holder built with -1, and every
        // observer of that field sees the change.
        payTypeLiveData.setValue(new app.payment.PayTypeHolder(-1));
        new MutableLiveData<>();
    }

    public void getFreeVip(Activity activity) {

        BaseEntry baseEntry = new BaseEntry();
        Subscription subscription = ApiClient.getInstance().getFreeVip(baseEntry)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<BaseResponse>(activity, true) {
                    @Override
                    public void doOnNext(@NonNull BaseResponse response) {
                        int result = response.getResult();
                        // A negative result code means the claim was refused: the state becomes
                        // false and the failure toast is shown.
                        if (result < 0) {
                            ToastUtils.showShort(R.string.receive_fail);
                            freeVipState.setValue(false);
                            return;
                        }
                        freeVipState.setValue(true);

                        ToastUtils.showShort(R.string.receive_scuess);

                    }

                    @Override
                    public void doOnError(Throwable throwable) {
                        // The base class's error handling runs first, and then the claim is marked
                        // as failed.
                        super.doOnError(throwable);
                        freeVipState.setValue(false);
                        ToastUtils.showShort(R.string.receive_fail);

                    }
                });
        addSubscription(subscription);
    }

    public void getSupportAlexaDevices() {
        BaseEntry baseEntry = new BaseEntry();
        // Two AlexaDevicesAction instances share this view model: type 0 fills the onNext slot and
        // type 1 fills the onError slot.
        addSubscription(ApiClient.getInstance().getSupportAlexaDevices(baseEntry).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AlexaDevicesAction(this, 0), new AlexaDevicesAction(this, 1)));


    }

    public void getUserVipPlanInfo() {
        // When getmIsThrid is true the request is skipped, so vipLiveData keeps whatever value it
        // already had.
        if(AppContextHolder.getInstance().getmIsThrid()){
            LogUtils.d("MineViewModel","sdk do not init user info");
            return;
        }
        BaseEntry entry = new BaseEntry();
        // WindowInsetsVipCallback(15) is the onNext callback, and WindowInsetsVipCallback(16) is
        // cast to Action1 for the onError slot.
        addSubscription(ApiClient.getInstance().getUserVipInfo(entry).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new androidx.test.internal.runner.WindowInsetsVipCallback(15), (rx.functions.Action1) new androidx.test.internal.runner.WindowInsetsVipCallback(16)));

    }

    @Override
    public void onCleared() {
        // Passing null removes every pending callback and message, so nothing posted to the
        // handler runs after the view model is cleared.
        handler.removeCallbacksAndMessages(null);
    }
}
