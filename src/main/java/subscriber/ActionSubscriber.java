package subscriber;

import rx.Subscriber;

/**
 * Base of the app's Rx subscribers: onNext hands the value to doOnNext, onError hands the error to
 * doOnError, and the subscriber unsubscribes itself once the stream ends.
 */
public abstract class ActionSubscriber<T> extends Subscriber<T> {

    public ActionSubscriber() {
    }

    public ActionSubscriber(Subscriber<?> subscriber) {
        super(subscriber);
    }

    public ActionSubscriber(Subscriber<?> subscriber, boolean shareSubscriptions) {
        super(subscriber, shareSubscriptions);
    }

    public abstract void doOnNext(T t);

    // Errors are only printed unless a subclass handles them
    public void doOnError(Throwable e) {
        e.printStackTrace();
    }

    @Override
    public void onNext(T t) {
        doOnNext(t);
    }

    @Override
    public void onError(Throwable e) {
        if (!isUnsubscribed()) {
            unsubscribe();
        }
        doOnError(e);
    }

    @Override
    public void onCompleted() {
        if (!isUnsubscribed()) {
            unsubscribe();
        }
    }
}
