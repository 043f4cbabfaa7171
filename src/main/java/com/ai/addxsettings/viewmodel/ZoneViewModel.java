/*
 * Exposes create, delete, update and fetch operations for activity zones to the UI through one
 * LiveData per operation. Each public method first posts LOADING, then hands the request to a
 * singleton core object whose callback posts SUCCESS, ERROR or NET_ERROR on that same LiveData. On
 * the success path a negative status code still counts as ERROR, while onError always maps to
 * NET_ERROR. Because postValue is used, the methods may be called from any thread, but values
 * posted close together can be coalesced, so an observer may never see the LOADING value.
 */
package com.ai.addxsettings.viewmodel;

import android.app.Application;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.a4x.a4xlibrary.LibraryCore;
import com.belvovia.common.utils.LogUtils;
import com.ai.addx.model.ZoneBean;
import com.ai.addx.model.request.ZoneGetEntry;
import com.ai.addx.model.response.BaseResponse;
import com.ai.addxbase.ResultCallback3;
import com.ai.addxbase.mvvm.RxViewModel;
import com.ai.settingcore.DeviceActivityZoneCore;

import java.util.List;

import kotlin.Triple;

public class ZoneViewModel extends RxViewModel {
    public MutableLiveData<Pair<State, BaseResponse>> deleteLiveData;
    public MutableLiveData<Pair<State, BaseResponse>> updateLiveData;
    /**
     * The Integer slot holds the status code from the callback; the LOADING post sets it to 0.
     */
    public MutableLiveData<Triple<State, List<ZoneBean>, Integer>> activityZonesLiveData;
    public MutableLiveData<Pair<State, BaseResponse>> addLiveData;
    /**
     * Filled by a call that takes no serial number, unlike the device-keyed list in
     * activityZonesLiveData.
     */
    public MutableLiveData<Pair<State, List<ZoneBean>>> userZonesLiveData;

    public ZoneViewModel(@NonNull Application application) {
        super(application);
        // Every LiveData is created here, so the fields are non-null from construction; each holds
        // no value until a method posts one.
        deleteLiveData = new MutableLiveData<>();
        updateLiveData = new MutableLiveData<>();
        activityZonesLiveData = new MutableLiveData<>();
        addLiveData = new MutableLiveData<>();
        userZonesLiveData = new MutableLiveData<>();
    }

    public void addActivityZone(ZoneBean zoneBean) {
        addLiveData.postValue(new Pair(State.LOADING, null));
        DeviceActivityZoneCore.Companion.getInstance().createActivityZone(zoneBean, new ResultCallback3<BaseResponse>() {
            @Override
            public void onSuccess(int code, @NonNull String msg, BaseResponse response) {
                // A success callback can still report failure: code = -1 posts ERROR with the
                // response so the UI can read it, while code = 0 or above posts SUCCESS.
                if (code < 0) {
                    addLiveData.postValue(new Pair(State.ERROR, response));
                } else {
                    addLiveData.postValue(new Pair(State.SUCCESS, response));
                }
            }

            @Override
            public void onError(int code, @NonNull String msg) {
                // A transport failure has no response body, so null goes with NET_ERROR and the
                // code and message are dropped.
                addLiveData.postValue(new Pair(State.NET_ERROR, null));
            }
        });
    }

    public void deleteActivityZone(ZoneBean zoneBean) {
        deleteLiveData.postValue(new Pair(State.LOADING, null));
        // Only the bean's serial number and id are sent; its other fields play no part in the
        // delete.
        DeviceActivityZoneCore.Companion.getInstance()
                .deleteActivityZone(zoneBean.getSerialNumber(),zoneBean.getId(),new ResultCallback3<BaseResponse>(){

                    @Override
                    public void onSuccess(int code, @NonNull String msg, BaseResponse response) {
                        if (code < 0) {
                            deleteLiveData.postValue(new Pair(State.ERROR, response));
                        } else {
                            deleteLiveData.postValue(new Pair(State.SUCCESS, response));
                        }
                    }

                    @Override
                    public void onError(int code, @NonNull String msg) {
                        deleteLiveData.postValue(new Pair(State.NET_ERROR, null));
                    }
                });
    }

    public void updateActivityZone(ZoneBean zoneBean) {
        updateLiveData.postValue(new Pair(State.LOADING, null));
        // Follows the same LOADING, then SUCCESS, ERROR or NET_ERROR sequence as addActivityZone,
        // but on updateLiveData.
        DeviceActivityZoneCore.Companion.getInstance().updateActivityZone(zoneBean, new ResultCallback3<BaseResponse>() {
            @Override
            public void onSuccess(int code, @NonNull String msg, BaseResponse response) {
                if (code < 0) {
                    updateLiveData.postValue(new Pair(State.ERROR, response));
                } else {
                    updateLiveData.postValue(new Pair(State.SUCCESS, response));
                }
            }

            @Override
            public void onError(int code, @NonNull String msg) {
                updateLiveData.postValue(new Pair(State.NET_ERROR, null));
            }
        });
    }

    public void getActivityZones(ZoneGetEntry zoneGetEntry) {
        // The third slot starts at 0 and is later replaced by the callback code in every
        // outcome, so observers can branch on the raw code.
        activityZonesLiveData.postValue(new Triple(State.LOADING, null, 0));
        DeviceActivityZoneCore.Companion.getInstance()
                .getActivityZone(zoneGetEntry.getSerialNumber(),new ResultCallback3<List<ZoneBean>>(){
                    @Override
                    public void onSuccess(int code, @NonNull String msg, List<ZoneBean> switches) {
                        LogUtils.d("dd", "getZoneLiveData====getActivityZones===doOnNext");
                        if (code < 0) {
                            // On ERROR the list is replaced by null and only the negative code is
                            // kept.
                            activityZonesLiveData.postValue(new Triple(State.ERROR, null, code));
                        } else {
                            LogUtils.d("dd", "getZoneLiveData====getActivityZones===doOnNext===ok");
                            activityZonesLiveData.postValue(new Triple(State.SUCCESS, switches, code));
                        }
                    }

                    @Override
                    public void onError(int code, @NonNull String msg) {
                        LogUtils.d("dd", "getZoneLiveData====getActivityZones===doOnError");
                        // NET_ERROR here carries the code, whereas the other operations post
                        // only null with it.
                        activityZonesLiveData.postValue(new Triple(State.NET_ERROR, null, code));
                    }
                });
    }

    public void queryUserActivityZone() {
        userZonesLiveData.postValue(new Pair(State.LOADING, null));
        // Goes through LibraryCore rather than DeviceActivityZoneCore and takes no arguments.
        LibraryCore.Companion.getSInstance().queryUserActivityZone(new ResultCallback3<List<ZoneBean>>(){

            @Override
            public void onSuccess(int code, @NonNull String msg, @Nullable List<ZoneBean> switches) {
                LogUtils.d("dd", "getUserAllZone====queryUserActivityZone===doOnNext");
                if (code < 0) {
                    // ERROR here still forwards whatever list the callback passed, which may be
                    // null, unlike getActivityZones.
                    userZonesLiveData.postValue(new Pair(State.ERROR, switches));
                } else {
                    LogUtils.d("dd", "getUserAllZone====queryUserActivityZone===doOnNext===ok");
                    userZonesLiveData.postValue(new Pair(State.SUCCESS, switches));
                }
            }

            @Override
            public void onError(int code, @Nullable String msg) {
                LogUtils.d("dd", "getUserAllZone====queryUserActivityZone===doOnError");
                userZonesLiveData.postValue(new Pair(State.NET_ERROR, null));
            }
        });
    }

    /**
     * Only delegates to RxViewModel.
     */
    @Override // androidx.lifecycle.ViewModel
    public void onCleared() {
        super.onCleared();
    }
}
