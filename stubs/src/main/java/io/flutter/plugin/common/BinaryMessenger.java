// Stand-in for the Flutter engine (io.flutter:flutter_embedding, which no registry serves): where channels meet the Dart side.
package io.flutter.plugin.common;

/** Without a Dart VM, calls from the Dart side come in through the engine's DartExecutor. */
public interface BinaryMessenger {
    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler);

    /** A call from the app to the Dart side; there is no Dart code, so it is kept and answered as not implemented. */
    void invokeMethodOnDart(String channel, MethodCall call, MethodChannel.Result result);
}
