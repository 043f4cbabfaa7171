// Stand-in for FlutterBoost (the pub package flutter_boost, which no registry serves): hears the events that the Dart side sends.
package com.idlefish.flutterboost;

import java.util.Map;

public interface EventListener {
    void onEvent(String key, Map<String, Object> args);
}
