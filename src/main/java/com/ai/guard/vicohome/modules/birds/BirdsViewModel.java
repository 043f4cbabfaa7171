/*
 * Loads bird data for the UI by sending network requests on the io scheduler and reporting each
 * outcome as a (State, payload) pair on one LiveData per kind of request. Every method takes the
 * same path: it builds a request, registers the subscription through addSubscription, and in the
 * callback posts SUCCESS when the response result is 0 and a failure state otherwise. Results go
 * out with postValue because no observeOn is applied, so the callbacks run off the main thread.
 * The only state shared across calls is birdsEntry, whose page number getBirdsData moves forward
 * and back.
 */
package com.ai.guard.vicohome.modules.birds;

import android.app.Application;
import android.util.Pair;

import androidx.lifecycle.MutableLiveData;

import com.ai.addx.model.request.BaseEntry;
import com.ai.addx.model.request.BirdMarkMistakeEntry;
import com.ai.addx.model.request.BirdsEntry;
import com.ai.addx.model.request.BirdsVisitEntry;
import com.ai.addx.model.response.BaseResponse;
import com.ai.addx.model.response.BirdInfo;
import com.ai.addx.model.response.BirdsListResponse;
import com.ai.addx.model.response.BirdsTabResponse;
import com.ai.addx.model.response.cloudsave.ShouldReminderResponse;
import com.ai.addxbase.MagicPixManager;
import com.ai.addxbase.mvvm.RxViewModel;
import com.ai.addxnet.ApiClient;
import com.ai.addxnet.HttpSubscriber;

import rx.schedulers.Schedulers;

public class BirdsViewModel extends RxViewModel {
    /**
     * Paging request kept across calls so its page number carries from one getBirdsData call to
     * the next; no other method reads or changes it.
     */
    private BirdsEntry birdsEntry;
    public MutableLiveData<Pair<RxViewModel.State, BirdsTabResponse>> birdsTabLiveData;
    /**
     * The payload is typed Object because success posts the whole BirdsListResponse, while failure
     * posts the current page number as an Integer.
     */
    public MutableLiveData<Pair<RxViewModel.State, Object>> birdsListLiveData;
    public MutableLiveData<Pair<RxViewModel.State, Boolean>> mistakeLiveData;
    public MutableLiveData<Pair<RxViewModel.State, Boolean>> visitLiveData;
    public MutableLiveData<Pair<RxViewModel.State, ShouldReminderResponse>> vipReminderLiveData;


    public BirdsViewModel(Application application) {
        super(application);
        this.birdsEntry = new BirdsEntry();
        this.vipReminderLiveData = new MutableLiveData<>();
        this.birdsTabLiveData = new MutableLiveData<>();
        this.birdsListLiveData = new MutableLiveData<>();
        this.visitLiveData = new MutableLiveData<>();
        this.mistakeLiveData = new MutableLiveData<>();
    }

    public void birdsVisitById(BirdInfo info) {
        // The caller must pass a non-null info, since its id is read directly to build the visit
        // request.
        addSubscription(ApiClient.getInstance().birdsVisit(new BirdsVisitEntry(info.getId()))
                .subscribeOn(Schedulers.io())
                .subscribe(new HttpSubscriber<BaseResponse>() {
                    public void onError(Throwable th) {
                        // A transport failure and a nonzero result both post ERROR with false, so
                        // observers of visitLiveData cannot tell them apart.
                        BirdsViewModel.this.visitLiveData.postValue(new Pair(RxViewModel.State.ERROR, false));
                    }

                    public void doOnNext(BaseResponse birdsVisitResponse) {
                        if (birdsVisitResponse.getResult() == 0) {
                            BirdsViewModel.this.visitLiveData.postValue(new Pair(RxViewModel.State.SUCCESS, true));
                        } else {
                            BirdsViewModel.this.visitLiveData.postValue(new Pair(RxViewModel.State.ERROR, false));
                        }
                    }
                }));
    }

    /**
     * refresh true restarts from page 1; false advances to the next page before the request is sent.
     */
    public void getBirdsData(boolean refresh) {
        if (refresh) {
            this.birdsEntry.setPage(1);
        } else {
            this.birdsEntry.nextPage();
        }
        // The page is changed before the request is sent, so the request carries the updated page
        // number.
        addSubscription(ApiClient.getInstance().birdsList(this.birdsEntry).subscribeOn(Schedulers.io())
                .subscribe(new HttpSubscriber<BirdsListResponse>() {
                    public void onError(Throwable th) {
                        // On failure the page is stepped back with pageBack before it is read, so
                        // the Integer that observers receive is the page after that step, not the
                        // page that was requested.
                        BirdsViewModel.this.birdsEntry.pageBack();
                        BirdsViewModel.this.birdsListLiveData.postValue(new Pair(RxViewModel.State.ERROR, Integer.valueOf(BirdsViewModel.this.birdsEntry.getPage())));
                    }

                    public void doOnNext(BirdsListResponse birdsListResponse) {
                        if (birdsListResponse.getResult() == 0) {
                            // A null data block and a page that builds no items are treated alike:
                            // the page is stepped back, yet SUCCESS is still posted with the
                            // response, so observers must check it for items themselves.
                            if (birdsListResponse.getData() == null || birdsListResponse.getData().buildPageData().size() <= 0) {
                                BirdsViewModel.this.birdsEntry.pageBack();
                            }
                            BirdsViewModel.this.birdsListLiveData.postValue(new Pair(RxViewModel.State.SUCCESS, birdsListResponse));
                            return;
                        }
                        // A nonzero result is handled exactly like a transport failure: the page
                        // is stepped back and ERROR is posted with the resulting page number.
                        BirdsViewModel.this.birdsEntry.pageBack();
                        BirdsViewModel.this.birdsListLiveData.postValue(new Pair(RxViewModel.State.ERROR, Integer.valueOf(BirdsViewModel.this.birdsEntry.getPage())));

                    }
                }));
    }

    public void getBirdsDeviceData() {
        addSubscription(ApiClient.getInstance().birdTab(new BaseEntry()).subscribeOn(Schedulers.io())
                .subscribe(new HttpSubscriber<BirdsTabResponse>() {
                    public void onError(Throwable th) {
                        // A transport failure posts NET_ERROR, while a nonzero server result posts
                        // ERROR, so observers can separate network trouble from a rejected
                        // request; the payload is null in both cases.
                        BirdsViewModel.this.birdsTabLiveData.postValue(new Pair(RxViewModel.State.NET_ERROR, null));
                    }

                    public void doOnNext(BirdsTabResponse birdsTabResponse) {
                        if (birdsTabResponse.getResult() == 0) {
                            BirdsViewModel.this.birdsTabLiveData.postValue(new Pair(RxViewModel.State.SUCCESS, birdsTabResponse));
                        } else {
                            BirdsViewModel.this.birdsTabLiveData.postValue(new Pair(RxViewModel.State.ERROR, null));
                        }
                    }
                }));
    }

    public void getVipProduct() {
        // Follows the same pattern as getBirdsDeviceData: NET_ERROR with null on a transport
        // failure, ERROR with null on a nonzero result, SUCCESS with the response otherwise.
        addSubscription(ApiClient.getInstance().checkVipTierReminder2(new BaseEntry()).subscribeOn(Schedulers.io())
                .subscribe(new HttpSubscriber<ShouldReminderResponse>() {
                    public void onError(Throwable th) {
                        BirdsViewModel.this.vipReminderLiveData.postValue(new Pair(RxViewModel.State.NET_ERROR, null));
                    }

                    public void doOnNext(ShouldReminderResponse shouldReminderResponse) {
                        if (shouldReminderResponse.getResult() == 0) {
                            BirdsViewModel.this.vipReminderLiveData.postValue(new Pair(RxViewModel.State.SUCCESS, shouldReminderResponse));
                        } else {
                            BirdsViewModel.this.vipReminderLiveData.postValue(new Pair(RxViewModel.State.ERROR, null));
                        }
                    }
                }));
    }

    public void markAsMistake(BirdMarkMistakeEntry birdMarkMistakeEntry) {
        addSubscription(ApiClient.getInstance().markAsMistake(birdMarkMistakeEntry).subscribeOn(Schedulers.io())
                .subscribe(new HttpSubscriber<BaseResponse>() {
                    // The failure callback overridden here is doOnError; it posts ERROR with
                    // false, the same pair that a nonzero result produces below.
                    public void doOnError(Throwable th) {
                        BirdsViewModel.this.mistakeLiveData.postValue(new Pair(RxViewModel.State.ERROR, false));
                    }

                    public void doOnNext(BaseResponse baseResponse) {
                        if (baseResponse.getResult() == 0) {
                            BirdsViewModel.this.mistakeLiveData.postValue(new Pair(RxViewModel.State.SUCCESS, true));
                        } else {
                            BirdsViewModel.this.mistakeLiveData.postValue(new Pair(RxViewModel.State.ERROR, false));
                        }
                    }
                }));
    }

    @Override
    public void onCleared() {
        super.onCleared();
        // After the base class's own onCleared, cleared is also called on the MagicPixManager
        // instance, so that manager's cleanup happens whenever this view model is cleared.
        MagicPixManager.Companion.getSInstance().cleared();
    }
}
