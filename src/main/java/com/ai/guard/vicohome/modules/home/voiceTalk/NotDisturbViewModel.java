/*
 * Wraps three do-not-disturb server calls (close, query status, set a time slot) and reports each
 * outcome through its own LiveData for the screen to observe. Every call runs on an io thread,
 * delivers on the main thread, and is registered with addSubscription from RxViewModel. Failures
 * are posted as values rather than thrown: false for close, and null for the other two, so
 * observers must treat null as failure.
 */
package com.ai.guard.vicohome.modules.home.voiceTalk;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.ai.addx.model.request.BaseEntry;
import com.ai.addx.model.request.NotDisturbEntry;
import com.ai.addx.model.response.BaseResponse;
import com.ai.addx.model.response.NotDisturbResponse;
import com.ai.addxbase.mvvm.RxViewModel;
import com.ai.addxnet.ApiClient;
import com.ai.addxnet.HttpSubscriber;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NotDisturbViewModel extends RxViewModel {
    /**
     * Holds the response of setNotDisturb, or null when the request failed or came back without
     * data.
     */
    public MutableLiveData<NotDisturbResponse> setNotDisturbResult = new MutableLiveData<>();
    public MutableLiveData<NotDisturbResponse> notDisturbStatus = new MutableLiveData<>();
    /**
     * True when the close call returned a non-negative result; false for a negative result or an
     * error.
     */
    public MutableLiveData<Boolean> closeNotDisturbResult = new MutableLiveData<>();

    public NotDisturbViewModel(Application application) {
        super(application);
    }

    public void closeNotDisturb(){
        addSubscription(ApiClient.getInstance().closeNotDisturb(new BaseEntry())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<BaseResponse>() {
                    @Override
                    public void doOnError(Throwable e) {
                        super.doOnError(e);
                        closeNotDisturbResult.postValue(false);
                    }

                    @Override
                    public void doOnNext(BaseResponse response) {
                        // A result of 0 posts true and -1 posts false, so any negative code counts
                        // as failure.
                        closeNotDisturbResult.postValue(response.getResult()>=0?true:false);
                    }
                }));
    }

    /**
     * Fetches the current do-not-disturb state and posts the whole response unchanged, or null on
     * error.
     */
    public void getNotDisturbStatue(){
        addSubscription(ApiClient.getInstance().getNotDisturbStatue(new BaseEntry())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<NotDisturbResponse>() {
                    @Override
                    public void doOnError(Throwable e) {
                        super.doOnError(e);
                        notDisturbStatus.postValue(null);
                    }

                    @Override
                    public void doOnNext(NotDisturbResponse response) {
                        notDisturbStatus.postValue(response);
                    }
                }));
    }

    /**
     * Sends the given timeSlot in a NotDisturbEntry as is, with no range check here.
     */
    public void setNotDisturb(int timeSlot) {
        NotDisturbEntry notDisturbEntry = new NotDisturbEntry();
        notDisturbEntry.setTimeSlot(timeSlot);
        addSubscription(ApiClient.getInstance().setNotDisturb(notDisturbEntry)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<NotDisturbResponse>() {
                    @Override
                    public void doOnError(Throwable e) {
                        super.doOnError(e);
                        setNotDisturbResult.postValue(null);
                    }

                    @Override
                    public void doOnNext(NotDisturbResponse response) {
                        // A response without data is reported as null, the same as a network
                        // error, so observers get a single failure signal.
                        if(response.data!=null){
                            setNotDisturbResult.postValue(response);
                        }else{
                            setNotDisturbResult.postValue(null);
                        }
                    }
                }));
    }

}
