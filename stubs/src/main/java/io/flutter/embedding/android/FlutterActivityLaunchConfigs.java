// Stand-in for the Flutter engine (io.flutter:flutter_embedding, which no registry serves): launch settings of a Flutter screen.
package io.flutter.embedding.android;

public final class FlutterActivityLaunchConfigs {
    private FlutterActivityLaunchConfigs() {
    }

    public enum BackgroundMode {
        opaque, transparent
    }
}
