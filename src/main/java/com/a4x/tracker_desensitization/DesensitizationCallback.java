/*
 * Reports the outcome of desensitizing a map: the processed map on success, or the exception
 * together with a map on failure.
 */
package com.a4x.tracker_desensitization;

import java.util.Map;

public interface DesensitizationCallback {
    void onError(Exception exc, Map<String, ? extends Object> map);

    void onSuccess(Map<String, ? extends Object> map);
}
