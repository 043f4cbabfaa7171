// Stand-in for the Flutter engine (io.flutter:flutter_embedding, which no registry serves): the Dart side of the channels, without a Dart VM.
package io.flutter.embedding.engine.dart;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * Holds the handlers that plugins set on their channels. {@link #callFromDart} is what a Dart call on a
 * channel does: the handler answers on the main thread, and a channel without one answers not
 * implemented. Calls from the app to Dart are kept in order ({@link #getCallsToDart}).
 */
public final class DartExecutor implements BinaryMessenger {
    private final Map<String, MethodChannel.MethodCallHandler> handlers = new ConcurrentHashMap<>();
    private final List<String> callsToDart = Collections.synchronizedList(new ArrayList<>());

    @Override
    public void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) handlers.remove(channel);
        else handlers.put(channel, handler);
    }

    @Override
    public void invokeMethodOnDart(String channel, MethodCall call, MethodChannel.Result result) {
        callsToDart.add(channel + ": " + call);
        if (result != null) new Handler(Looper.getMainLooper()).post(result::notImplemented);
    }

    /** A call made by the Dart side on the channel. */
    public void callFromDart(String channel, MethodCall call, MethodChannel.Result result) {
        Runnable run = () -> {
            MethodChannel.MethodCallHandler handler = handlers.get(channel);
            if (handler == null) result.notImplemented();
            else handler.onMethodCall(call, result);
        };
        if (Looper.myLooper() == Looper.getMainLooper()) run.run();
        else new Handler(Looper.getMainLooper()).post(run);
    }

    /** "channel: method arguments" of each call from the app to the Dart side. */
    public List<String> getCallsToDart() {
        return new ArrayList<>(callsToDart);
    }
}
