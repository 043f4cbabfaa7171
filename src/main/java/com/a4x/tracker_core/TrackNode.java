/*
 * A serializable node that writes its own values into a TrackParams.
 */
package com.a4x.tracker_core;

import java.io.Serializable;

public interface TrackNode extends Serializable {
    void fillTrackParams(TrackParams trackParams);
}
