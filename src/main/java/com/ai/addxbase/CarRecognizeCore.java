/*
 * Each public method builds a request entry where one is needed, takes the Observable that
 * ApiClient returns for it, and passes that to request together with a function that picks the
 * callback's data out of the response. request runs the call on the io scheduler, reports on the
 * main thread, and returns the Subscription so the caller can unsubscribe. No state is shared
 * between calls.
 */
package com.ai.addxbase;

import com.ai.addx.model.request.BaseEntry;
import com.ai.addx.model.request.CarReIdBean;
import com.ai.addx.model.request.UpdateCarLabelEntry;
import com.ai.addx.model.request.UpdateCarMarkEntry;
import com.ai.addx.model.request.UpdateCarPushedEntry;
import com.ai.addx.model.response.BaseResponse;
import com.ai.addx.model.response.CarMarkLabelResponse;
import com.ai.addxnet.ApiClient;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import subscriber.ActionSubscriber;

/**
 * The vehicles that the AI assistant recognises again (re-identification marks): listing them,
 * naming them and marking them as pushed. Results arrive on the main thread: onSuccess with the
 * server's result code, or onError(-1, message) when the request failed.
 */
public final class CarRecognizeCore {
    /**
     * The single instance is created when the class loads and has no fields, so every caller
     * shares it.
     */
    private static final CarRecognizeCore INSTANCE = new CarRecognizeCore();

    private CarRecognizeCore() {
    }

    public static CarRecognizeCore getInstance() {
        return INSTANCE;
    }

    /**
     * data maps the typed response to the callback's payload, so one helper serves list queries
     * and updates alike.
     */
    private static <R extends BaseResponse, T> Subscription request(Observable<R> observable,
            final ResponseCallback<T> callback, final Func1<R, T> data) {
        return observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ActionSubscriber<R>() {
                    @Override
                    public void doOnNext(R response) {
                        // data.call runs on the main thread after observeOn, and a null message
                        // reaches the callback as "".
                        callback.onSuccess(response.getResult(), response.getMsg() == null ? "" : response.getMsg(), data.call(response));
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        // Every failure reports the fixed code -1, and the exception's message may
                        // be null.
                        callback.onError(-1, e.getMessage());
                    }
                });
    }

    /**
     * The callbacks expect an ArrayList, so the server's List is copied into one, and null data
     * stays null instead of becoming empty.
     */
    private static ArrayList<CarReIdBean> marks(CarMarkLabelResponse response) {
        List<CarReIdBean> data = response.getData();
        return data == null ? null : new ArrayList<>(data);
    }

    public Subscription getAllCarReidList(ResponseCallback<ArrayList<CarReIdBean>> callback) {
        return request(ApiClient.getInstance().queryCarMarks(new BaseEntry()), callback, CarRecognizeCore::marks);
    }

    /**
     * The marks whose notifications were not yet shown to the user.
     */
    public Subscription queryNotPushedReId(ResponseCallback<ArrayList<CarReIdBean>> callback) {
        return request(ApiClient.getInstance().queryNotPushedCarMark(new BaseEntry()), callback, CarRecognizeCore::marks);
    }

    public Subscription updateReidCarLabelName(String labelId, String labelName, ResponseCallback<BaseResponse> callback) {
        UpdateCarLabelEntry entry = new UpdateCarLabelEntry();
        entry.setLabelId(labelId);
        entry.setLabelName(labelName);
        // The identity mapping hands the whole response to the callback as its data.
        return request(ApiClient.getInstance().updateCarMarkName(entry), callback, response -> response);
    }

    public Subscription updateCarMarks(UpdateCarMarkEntry entry, ResponseCallback<BaseResponse> callback) {
        return request(ApiClient.getInstance().updateCarMarks(entry), callback, response -> response);
    }

    public Subscription updateReidCarLabelPushed(ArrayList<String> labelIds, ResponseCallback<BaseResponse> callback) {
        UpdateCarPushedEntry entry = new UpdateCarPushedEntry();
        entry.setLabelIds(labelIds);
        return request(ApiClient.getInstance().updatePushedCarMark(entry), callback, response -> response);
    }
}
