/*
 * Contract for a desensitizer that reports whether it is enabled, processes a map with the outcome
 * sent to a DesensitizationCallback, and can be shut down.
 */
package com.a4x.tracker_desensitization;

import java.util.Map;

public interface Desensitizer {
    boolean isEnabled();

    void processDesensitization(Map<String, ? extends Object> map, DesensitizationCallback desensitizationCallback);

    void shutdown();
}
