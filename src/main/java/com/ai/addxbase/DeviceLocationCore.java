package com.ai.addxbase;

import com.ai.addx.model.DeviceBean;
import com.ai.addx.model.HomeLocationBean;
import com.ai.addx.model.LocationBean;
import com.ai.addx.model.request.BaseEntry;
import com.ai.addx.model.request.DeleteLocationEntry;
import com.ai.addx.model.request.LocationEntry;
import com.ai.addx.model.request.RebindLocationEntry;
import com.ai.addx.model.request.UpdateLocationEntry;
import com.ai.addx.model.response.AddLocationResponse;
import com.ai.addx.model.response.AllLocationResponse;
import com.ai.addx.model.response.BaseResponse;
import com.ai.addx.model.response.DeleteLocationResponse;
import com.ai.addx.model.response.HomeLocationResponse;
import com.ai.addxnet.ApiClient;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import subscriber.ActionSubscriber;

/**
 * The user's locations (the places that cameras are assigned to) and homes. Every request answers
 * on the main thread: onSuccess with the server's result code (negative on failure), its message
 * and the data, or onError(-1, message) when the request itself failed.
 */
public final class DeviceLocationCore {
    private static final DeviceLocationCore INSTANCE = new DeviceLocationCore();

    /**
     * For callers that reach the instance through the companion.
     */
    public static final Companion Companion = new Companion();

    private DeviceLocationCore() {
    }

    public static DeviceLocationCore getInstance() {
        return INSTANCE;
    }

    public static final class Companion {
        private Companion() {
        }

        public DeviceLocationCore getInstance() {
            return INSTANCE;
        }
    }

    /**
     * The same instance, for callers that reach it through this holder.
     */
    public static final class DeviceLocationCoreInstance {
        private DeviceLocationCoreInstance() {
        }

        public static DeviceLocationCore getInstance() {
            return INSTANCE;
        }
    }

    private static <R extends BaseResponse, T> Subscription request(Observable<R> observable,
            final ResponseCallback<T> callback, final Func1<R, T> data) {
        return observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ActionSubscriber<R>() {
                    @Override
                    public void doOnNext(R response) {
                        if (callback != null) {
                            callback.onSuccess(response.getResult(), response.getMsg() == null ? "" : response.getMsg(), data.call(response));
                        }
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        if (callback != null) {
                            callback.onError(-1, e.getMessage());
                        }
                    }
                });
    }

    public Subscription getUserDeviceLocationList(ResponseCallback<List<LocationBean>> callback) {
        return request(ApiClient.getInstance().listLocation(new BaseEntry()), callback, AllLocationResponse::getData);
    }

    public Subscription getUserHomeLocations(ResponseCallback<List<HomeLocationBean>> callback) {
        return request(ApiClient.getInstance().listHome(new BaseEntry()), callback, HomeLocationResponse::getData);
    }

    /**
     * The new location comes back as the data; -2201 means the name is taken.
     */
    public Subscription createUserDeviceLocation(LocationEntry entry, ResponseCallback<LocationBean> callback) {
        return request(ApiClient.getInstance().addLocation(entry), callback, AddLocationResponse::getData);
    }

    public Subscription updateUserDeviceLocation(UpdateLocationEntry entry, ResponseCallback<BaseResponse> callback) {
        return request(ApiClient.getInstance().updateLocation(entry), callback, response -> response);
    }

    /**
     * A location that cameras still use is not deleted: the result is negative and the data lists
     * those cameras.
     */
    public Subscription deleteUserDeviceLocation(int id, ResponseCallback<List<DeviceBean>> callback) {
        return request(ApiClient.getInstance().deleteLocation(new DeleteLocationEntry(id)), callback, DeleteLocationResponse::getData);
    }

    /**
     * Moves a camera to the location; the data tells whether it succeeded.
     */
    public Subscription setDeviceLocation(String serialNumber, int locationId, ResponseCallback<Boolean> callback) {
        return request(ApiClient.getInstance().rebindLocation(new RebindLocationEntry(serialNumber, locationId)), callback,
                response -> response.getResult() >= 0);
    }
}
