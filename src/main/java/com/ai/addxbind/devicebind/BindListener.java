/*
 * Receives reported events by name, each with a map of parameters.
 */
package com.ai.addxbind.devicebind;

import java.util.HashMap;

public interface BindListener {

    void onReport(String event, HashMap<String, Object> params);
}
