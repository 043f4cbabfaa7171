/*
 * Tracking entry points: send SPM events with a context and parameter map, record self or UI
 * events, remap a tracked URL, and read the tracker URL and current spmb.
 */
package com.a4x.tracker_core;

import android.content.Context;

import java.util.Map;

public interface TrackerApi {
    public void onEvent(Context context, SpmEventType eventType, String spmb, Map<String, ? extends Object> map);

    public void updateTrackUrl(String originUrl, String newUrl);

    void trackSelfEvent(String spmb, Map<String, ? extends Object> map);

    void trackUIEvent(String viewId, String event, SpmEventType spmEventType, Map<String, ? extends Object> params);

    String getTrackerUrl();

    String getCurrentSpmB();

}
