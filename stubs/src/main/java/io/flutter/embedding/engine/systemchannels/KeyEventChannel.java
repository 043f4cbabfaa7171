// Stand-in for the Flutter engine (io.flutter:flutter_embedding, which no registry serves): the answer to a key event sent to the framework.
package io.flutter.embedding.engine.systemchannels;

public final class KeyEventChannel {
    private KeyEventChannel() {
    }

    public interface EventResponseHandler {
        void onFrameworkResponse(boolean isEventHandled);
    }
}
