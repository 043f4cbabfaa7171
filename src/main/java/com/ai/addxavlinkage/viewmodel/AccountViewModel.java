/*
 * Runs account and third-party platform calls through AccountApiClient and reports each outcome as
 * a State and string pair on LiveData. Every method builds an Rx request, subscribes on the io
 * scheduler, observes on the main thread and registers the subscription through addSubscription.
 * Errors post ERROR with the exception text, and results post SUCCESS with the returned string.
 * bindPlatform and unBindPlatform share platformResult, while authorization and bindResult each
 * have their own field.
 */
package com.ai.addxavlinkage.viewmodel;

import android.app.Application;
import android.util.Pair;

import androidx.lifecycle.MutableLiveData;

import com.ai.addx.model.request.BaseEntry;
import com.ai.addxbase.mvvm.RxViewModel;

import network.AccountApiClient;

import subscriber.ActionSubscriber;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AccountViewModel extends RxViewModel {
    /**
     * Each field carries only the latest outcome; a new call overwrites the previous pair, and
     * because postValue is used an observer may see just the last of several quick posts.
     */
    public MutableLiveData<Pair<State, String>> authResult;
    public MutableLiveData<Pair<State, String>> bindResultData;
    public MutableLiveData<Pair<State, String>> platformResult;

    /**
     * The methods shown here post only ERROR and SUCCESS; this class never produces the WRONG_
     * states.
     */
    public enum State {
        ERROR,
        SUCCESS,
        WRONG_DIALOG,
        WRONG_TOAST,
        WRONG_TEXT_ACCOUNT,
        WRONG_TEXT_WORD,
        WRONG_CODE_NEEDED
    }

    public AccountViewModel(Application application) {
        super(application);
        this.authResult = new MutableLiveData<>();
        this.platformResult = new MutableLiveData<>();
        this.bindResultData = new MutableLiveData<>();
    }

    public void bindPlatform(String tenantId, String platformId) {
        // The tenant id goes in the request body, while platformId is passed to the client as a
        // separate argument.
        BaseEntry baseEntry = new BaseEntry();
        baseEntry.setTenantId(tenantId);
        addSubscription(AccountApiClient.getInstance().bindPlatform(platformId, baseEntry).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ActionSubscriber<String>() {
            @Override
            public void doOnError(Throwable e) {
                AccountViewModel.this.platformResult.postValue(Pair.create(State.ERROR, e.toString()));
            }

            @Override
            public void doOnNext(String result) {
                AccountViewModel.this.platformResult.postValue(Pair.create(State.SUCCESS, result));
            }
        }));
    }

    /**
     * Posts to the same platformResult as bindPlatform, so an observer cannot tell from the pair
     * alone which call produced it.
     */
    public void unBindPlatform(String tenantId, String platformId) {
        BaseEntry baseEntry = new BaseEntry();
        baseEntry.setTenantId(tenantId);
        addSubscription(AccountApiClient.getInstance().unBindPlatform(platformId, baseEntry).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ActionSubscriber<String>() {
            @Override
            public void doOnError(Throwable e) {
                AccountViewModel.this.platformResult.postValue(Pair.create(State.ERROR, e.toString()));
            }

            @Override
            public void doOnNext(String result) {
                AccountViewModel.this.platformResult.postValue(Pair.create(State.SUCCESS, result));
            }
        }));
    }

    public void authorization(String name, String word, String clientId, String redirectUri, String scope) {
        // The last argument is the fixed string "app"; the other arguments are forwarded
        // unchanged.
        addSubscription(AccountApiClient.getInstance().authorize(name, word, clientId, redirectUri, scope, "app").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ActionSubscriber<String>() {
            @Override
            public void doOnError(Throwable e) {
                AccountViewModel.this.authResult.postValue(Pair.create(State.ERROR, e.toString()));
            }

            @Override
            public void doOnNext(String result) {
                AccountViewModel.this.authResult.postValue(Pair.create(State.SUCCESS, result));
            }
        }));
    }

    public void bindResult(String accessToken, String expired, String type) {
        // expired is passed on as the string it was given; nothing here parses or checks it.
        addSubscription(AccountApiClient.getInstance().bindResult(accessToken, expired, type).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ActionSubscriber<String>() {
            @Override
            public void doOnError(Throwable e) {
                AccountViewModel.this.bindResultData.postValue(Pair.create(State.ERROR, e.toString()));
            }

            @Override
            public void doOnNext(String result) {
                AccountViewModel.this.bindResultData.postValue(Pair.create(State.SUCCESS, result));
            }
        }));
    }
}
