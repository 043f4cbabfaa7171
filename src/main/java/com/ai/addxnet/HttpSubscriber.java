/*
 * Turns an RxJava response stream into simpler callbacks. Responses with session-failure result
 * codes go to logoutWhenError and other values go to doOnNext. A failure is first offered to
 * onTimeOut or onNetworkException, and otherwise it is mapped to an integer code for
 * doOnError(int, String). onCompleted and onError unsubscribe before anything else. Every hook
 * here does nothing or returns false until a subclass overrides it.
 */
package com.ai.addxnet;

import com.belvovia.common.utils.LogUtils;
import com.ai.addx.model.response.BaseResponse;

import subscriber.ActionSubscriber;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

import rx.Subscriber;

public abstract class HttpSubscriber<T> extends ActionSubscriber<T> {
    public HttpSubscriber() {
    }

    public HttpSubscriber(Subscriber<?> subscriber) {
        super(subscriber);
    }

    public HttpSubscriber(Subscriber<?> subscriber, boolean shareSubscriptions) {
        super(subscriber, shareSubscriptions);
    }

    public void doOnError(int code, String message) {
    }

    @Override
    public void doOnError(Throwable e) {
        // Timeouts map to code -2 and every other throwable maps to -1, passed with the exception
        // message, which may be null.
        if ((e instanceof SocketTimeoutException) || (e instanceof TimeoutException)) {
            doOnError(-2, e.getMessage());
            return;
        }
        doOnError(-1, e.getMessage());
    }

    /**
     * Forwards to doOnError with the message login error. For example, a -1024 result reaches
     * doOnError as (-2, login error), the same code a timeout uses.
     */
    public void logoutWhenError(int code) {
        doOnError(code, "login error");
    }

    @Override
    public void onCompleted() {
        if (!isUnsubscribed()) {
            unsubscribe();
        }
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        if (!isUnsubscribed()) {
            unsubscribe();
        }
        // A hook that returns true consumes the error; with the default false, the error falls
        // through to doOnError.
        if (((e instanceof SocketTimeoutException)) || ((e instanceof TimeoutException))) {
            if (onTimeOut()) {
                return;
            }
        } else if (((e instanceof ConnectException)) || ((e instanceof UnknownHostException))) {
            if (onNetworkException()) {
                return;
            }
        }
        doOnError(e);
    }

    @Override
    public void onNext(T response) {
        int result;
        // Only BaseResponse values are checked, and both -1022 and -1025 map to logout code 0.
        if ((response instanceof BaseResponse)) {
            result = ((BaseResponse) response).getResult();
            if (result == -1022) {
                LogUtils.d("HttpSubscriber", "NOT_LOGGED_IN");
                logoutWhenError(0);
                return;
            }
            if (result == -1023) {
                LogUtils.d("HttpSubscriber", "LOG_IN_EXPIRED");
                logoutWhenError(-1);
                return;
            }
            if (result == -1024) {
                LogUtils.d("HttpSubscriber", "ACCOUNT_GET_KICKED");
                logoutWhenError(-2);
                return;
            }
            if (result == -1025) {
                LogUtils.d("HttpSubscriber", "TOKEN_MISSING");
                logoutWhenError(0);
                return;
            }
        }
        doOnNext(response);
    }

    public boolean onNetworkException() {
        return false;
    }

    public boolean onTimeOut() {
        return false;
    }
}
