package com.ai.addxbase;

/**
 * Screen-orientation callbacks of the playback page (see OrientationWatcher).
 */
public abstract class OrientationCallback extends OrientationWatcher {
}
