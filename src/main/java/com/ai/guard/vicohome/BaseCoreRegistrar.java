/*
 * Registers a fresh BaseCoreCallImpl with the shared register; each call to register creates a new
 * instance.
 */
package com.ai.guard.vicohome;

import com.ai.addxbase.BaseCoreCallImpl;
import com.ai.addxbase.BaseCoreCallRegister;

public final class BaseCoreRegistrar {
    public static final BaseCoreRegistrar INSTANCE = new BaseCoreRegistrar();

    public final void register() {
        BaseCoreCallRegister.Companion.get().registerBaseCoreCall(new BaseCoreCallImpl());
    }
}
