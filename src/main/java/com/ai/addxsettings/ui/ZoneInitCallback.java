/*
 * Schedules periodic screenshots once live video starts in ZoneActivity. A timer is subscribed on
 * the io scheduler and each tick is handled on the main thread. On each tick the activity takes a
 * screenshot if its videoView is set. The subscription is stored on the activity, the only
 * reference kept to it.
 */
package com.ai.addxsettings.ui;

import com.ai.addxvideo.addxvideoplay.DefaultLiveViewCallback;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

final class ZoneInitCallback extends DefaultLiveViewCallback {
    final ZoneActivity activity;

    ZoneInitCallback(ZoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStartPlay() {
        // The first tick comes after 1 second and then every 5 seconds, so at 1 s, 6 s, 11 s and
        // so on.
        Subscription subscription = Observable.interval(1, 5, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new subscriber.ActionSubscriber<Long>() {
                    @Override
                    public void doOnError(Throwable th) {
                        th.printStackTrace();
                    }

                    @Override
                    public void doOnNext(Long l) {
                        // A null videoView skips only that tick; the timer keeps running.
                        if (activity.videoView == null)
                            return;
                        activity.takeScreenshot();
                    }
                });
        activity.subscription = subscription;
    }
}
