// Stand-in for the Flutter engine (io.flutter:flutter_embedding, which no registry serves): the callback of a key event responder.
package io.flutter.embedding.android;

public final class KeyboardManager {
    private KeyboardManager() {
    }

    public interface Responder {
        interface OnKeyEventHandledCallback {
            void onKeyEventHandled(boolean canHandleEvent);
        }
    }
}
