package com.ai.addx.model;

import java.io.Serializable;

/**
 * Marker for the beans that travel as JSON (cloud API, BLE, the device's own protocol). Serializable so
 * that they can also go into intents and caches.
 */
public interface JsonBean extends Serializable {
}
