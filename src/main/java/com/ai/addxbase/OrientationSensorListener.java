package com.ai.addxbase;

/**
 * Screen-orientation callbacks of the video pages (see OrientationWatcher).
 */
public abstract class OrientationSensorListener extends OrientationWatcher {
}
