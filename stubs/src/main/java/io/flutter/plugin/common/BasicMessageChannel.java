// Stand-in for the Flutter engine (io.flutter:flutter_embedding, which no registry serves): the reply of a message channel.
package io.flutter.plugin.common;

public final class BasicMessageChannel<T> {
    private BasicMessageChannel() {
    }

    public interface Reply<T> {
        void reply(T reply);
    }
}
