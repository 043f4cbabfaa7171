/*
 * Callback that receives a node of type T when it is updated.
 */
package com.a4x.tracker_core;

public interface TrackUpdateListener<T extends TrackNode> {
    void onUpdate(T node);
}
