/*
 * Single logger with a fixed tag whose level methods hand each message, along with this logger, to
 * Logger.LoggerHelper.
 */
package com.ai.addxbind.devicebind.utils;

import com.a4x.ble.utils.Logger;

public final class BindLogger implements Logger {
    public static final BindLogger INSTANCE;

    public String getTAG() {
        return "BindUIkit";
    }

    public void d(String msg, Object... args) {
        Logger.LoggerHelper.d(this, msg, args);
    }

    public void e(String msg, Object... args) {
        Logger.LoggerHelper.e(this, msg, args);
    }

    public void i(String msg, Object... args) {
        Logger.LoggerHelper.i(this, msg, args);
    }

    public void v(String msg, Object... args) {
        Logger.LoggerHelper.v(this, msg, args);
    }

    public void w(String msg, Object... args) {
        Logger.LoggerHelper.w(this, msg, args);
    }

    static {
        // Runs on first use of the class, so registration with Logger.defaultLogger happens only
        // once something touches BindLogger, such as reading INSTANCE.
        INSTANCE = new BindLogger();
        Logger.Companion.setInstance(INSTANCE);
    }
}
