// Stand-in for the Flutter engine (io.flutter:flutter_embedding, which no registry serves): the keys whose state the key responder keeps in step with each event's meta state.
package io.flutter.embedding.android;

public final class KeyboardMap {
    private KeyboardMap() {
    }

    /** A modifier or lock key and the meta-state mask that says it is on. */
    public static final class dzees_1765941990_00O0o0oOO {
        public final int mask;
        public final long physicalKey;

        public dzees_1765941990_00O0o0oOO(int mask, long physicalKey) {
            this.mask = mask;
            this.physicalKey = physicalKey;
        }
    }
}
