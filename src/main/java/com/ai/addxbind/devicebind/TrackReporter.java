/*
 * Sends a tracking event, identified by id, together with its parameter map.
 */
package com.ai.addxbind.devicebind;

import java.util.HashMap;

public interface TrackReporter {

    void report(String id, HashMap<String, Object> map);
}
