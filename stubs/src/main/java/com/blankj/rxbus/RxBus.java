// Stand-in for RxBus (com.blankj:rxbus), which no registry serves: a tag-and-type event bus with sticky posts.
package com.blankj.rxbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An event reaches each callback whose subscription has the same tag ("" when none is given) and whose
 * type argument accepts the event. Callbacks run on the main thread: at once when the post comes from
 * it, otherwise posted to it.
 */
public final class RxBus {
    private static final RxBus DEFAULT = new RxBus();

    private final CopyOnWriteArrayList<Subscription> subscriptions = new CopyOnWriteArrayList<>();
    /** The last sticky event of each tag and event class. */
    private final Map<String, Object> stickyEvents = new ConcurrentHashMap<>();
    private Handler mainHandler;

    public static RxBus getDefault() {
        return DEFAULT;
    }

    public void post(Object event) {
        post(event, "");
    }

    public void post(Object event, String tag) {
        if (event == null || tag == null) return;
        for (Subscription s : subscriptions) {
            if (s.tag.equals(tag) && s.type.isInstance(event)) deliver(s, event);
        }
    }

    /** Posts the event and keeps it as the last one of its tag and class. */
    public void postSticky(Object event, String tag) {
        if (event == null || tag == null) return;
        stickyEvents.put(tag + "/" + event.getClass().getName(), event);
        post(event, tag);
    }

    public <T> void subscribe(Object subscriber, Callback<T> callback) {
        subscribe(subscriber, "", callback);
    }

    public <T> void subscribe(Object subscriber, String tag, Callback<T> callback) {
        Objects.requireNonNull(subscriber, "subscriber");
        Objects.requireNonNull(callback, "callback");
        subscriptions.add(new Subscription(subscriber, tag == null ? "" : tag, callback, eventType(callback)));
    }

    /** Drops the subscriptions made by this subscriber, or the one of this callback. */
    public void unregister(Object subscriber) {
        for (Subscription s : subscriptions) {
            if (s.subscriber == subscriber || s.callback == subscriber) subscriptions.remove(s);
        }
    }

    @SuppressWarnings("unchecked")
    private void deliver(Subscription s, Object event) {
        Looper main = Looper.getMainLooper();
        if (main == null || Looper.myLooper() == main) {
            ((Callback<Object>) s.callback).onEvent(event);
            return;
        }
        synchronized (this) {
            if (mainHandler == null) mainHandler = new Handler(main);
        }
        mainHandler.post(() -> {
            // A subscription dropped meanwhile gets nothing.
            if (subscriptions.contains(s)) ((Callback<Object>) s.callback).onEvent(event);
        });
    }

    /** The class that the callback's type argument names, Object when it can't be read. */
    private static Class<?> eventType(Callback<?> callback) {
        Class<?> c = callback.getClass();
        while (c != null && c != Callback.class) {
            Type t = c.getGenericSuperclass();
            if (t instanceof ParameterizedType && ((ParameterizedType) t).getRawType() == Callback.class) {
                Type arg = ((ParameterizedType) t).getActualTypeArguments()[0];
                if (arg instanceof ParameterizedType) arg = ((ParameterizedType) arg).getRawType();
                return arg instanceof Class ? (Class<?>) arg : Object.class;
            }
            c = c.getSuperclass();
        }
        return Object.class;
    }

    private static final class Subscription {
        final Object subscriber;
        final String tag;
        final Callback<?> callback;
        final Class<?> type;

        Subscription(Object subscriber, String tag, Callback<?> callback, Class<?> type) {
            this.subscriber = subscriber;
            this.tag = tag;
            this.callback = callback;
            this.type = type;
        }
    }

    public abstract static class Callback<T> {
        public abstract void onEvent(T t);
    }
}
