// Stand-in for FlutterBoost (the pub package flutter_boost, which no registry serves): the engine, the current activity and the events between native and Dart.
package com.idlefish.flutterboost;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import io.flutter.embedding.engine.FlutterEngine;

/**
 * There is no Dart side: events sent to Flutter are kept in order ({@link #getEventsSentToFlutter}),
 * and {@link #sendEventToNative} is what Dart's BoostChannel.sendEventToNative does, reaching the
 * listeners of that key on the main thread. Routes that Dart would open go to the delegate
 * ({@link #open}).
 */
public class FlutterBoost {
    public static final String ENGINE_ID = "flutter_boost_default_engine";
    private static final FlutterBoost INSTANCE = new FlutterBoost();

    private final Map<String, List<EventListener>> listeners = new ConcurrentHashMap<>();
    private final List<String> eventsSentToFlutter = Collections.synchronizedList(new ArrayList<>());
    private FlutterEngine engine;
    private FlutterBoostDelegate delegate;
    private Activity topActivity;
    private Application followed;
    private boolean debugLogging;

    public static FlutterBoost instance() {
        return INSTANCE;
    }

    public void setup(Application application, FlutterBoostDelegate delegate, Callback callback) {
        setup(application, delegate, callback, FlutterBoostSetupOptions.createDefault());
    }

    /** Makes the engine (once), tells the callback, and follows the activities to know the current one. */
    public void setup(Application application, FlutterBoostDelegate delegate, Callback callback, FlutterBoostSetupOptions options) {
        this.delegate = delegate;
        this.debugLogging = options.isDebugLoggingEnabled();
        if (engine == null) {
            engine = new FlutterEngine(application, options.shellArgs());
        }
        // A new application (a process started again) is followed too
        if (followed != application) {
            followed = application;
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    topActivity = activity;
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    topActivity = activity;
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    topActivity = activity;
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    if (topActivity == activity) topActivity = null;
                }
            });
        }
        if (callback != null) callback.onStart(engine);
    }

    public FlutterEngine getEngine() {
        return engine;
    }

    /** The activity in front, or the last one created when none is started yet. */
    public Activity currentActivity() {
        return topActivity;
    }

    /** Opens a route as Dart would: through the delegate set up. */
    public void open(FlutterBoostRouteOptions options) {
        if (delegate != null) delegate.pushFlutterRoute(options);
    }

    /** Opens a native page as Dart's BoostNavigator.push does for one: through the delegate set up. */
    public void pushNativeRoute(FlutterBoostRouteOptions options) {
        if (delegate != null) delegate.pushNativeRoute(options);
    }

    public ListenerRemover addEventListener(String key, EventListener listener) {
        List<EventListener> list = listeners.computeIfAbsent(key, k -> new CopyOnWriteArrayList<>());
        list.add(listener);
        return () -> list.remove(listener);
    }

    public void sendEventToFlutter(String key, Map<String, ?> args) {
        String event = key + " " + args;
        eventsSentToFlutter.add(event);
        if (debugLogging) Log.d("FlutterBoost", "to Flutter: " + event);
    }

    /** "key args" of each event sent to the Dart side. */
    public List<String> getEventsSentToFlutter() {
        return new ArrayList<>(eventsSentToFlutter);
    }

    /** An event from the Dart side: the listeners of the key hear it on the main thread. */
    public void sendEventToNative(String key, Map<String, Object> args) {
        Map<String, Object> copy = args == null ? new HashMap<>() : new HashMap<>(args);
        Runnable run = () -> {
            List<EventListener> list = listeners.get(key);
            if (list != null) for (EventListener l : list) l.onEvent(key, copy);
        };
        if (Looper.myLooper() == Looper.getMainLooper()) run.run();
        else new Handler(Looper.getMainLooper()).post(run);
    }

    public interface Callback {
        void onStart(FlutterEngine engine);
    }
}
