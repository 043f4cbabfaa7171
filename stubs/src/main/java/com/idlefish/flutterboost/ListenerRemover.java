// Stand-in for FlutterBoost (the pub package flutter_boost, which no registry serves): removes an event listener.
package com.idlefish.flutterboost;

public interface ListenerRemover {
    void remove();
}
