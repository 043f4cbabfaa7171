/*
 * Bridges FlutterBoost's engine start callback and the tracker interface, forwarding Flutter
 * tracking events to the tracker core.
 */
package com.ai.guard.vicohome;

import com.a4x.tracker_core.Tracker;
import com.belvovia.common.TrackerCallback;

import com.idlefish.flutterboost.FlutterBoost;

import io.flutter.embedding.engine.FlutterEngine;

import java.util.HashMap;
import java.util.Map;

public final class FlutterEventTracker implements FlutterBoost.Callback, TrackerCallback {
    @Override
    public void onStart(FlutterEngine engine) {
        // The plugin registry is fetched and discarded; no plugins are added here.
        engine.getPlugins();
    }

    @Override
    public void track(String eventId, Map args) {
        // args is copied into a new HashMap before posting.
        Tracker.postSelfEventTrack(eventId, new HashMap<>(args));
    }
}
