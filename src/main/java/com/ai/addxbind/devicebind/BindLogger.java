/*
 * Logger implementation tagged "SmartBindSDK" that forwards every level to Logger.LoggerHelper.
 */
package com.ai.addxbind.devicebind;

import com.a4x.ble.utils.Logger;

public final class BindLogger implements Logger {

    /**
     * Must stay above the static block: static initializers run in text order, so moving it below
     * would register null.
     */
    public static final BindLogger INSTANCE = new BindLogger();

    static {
        // Runs when BindLogger is first initialized, so Logger.Companion routes here only after
        // some code has touched this class.
        Logger.Companion.setInstance(INSTANCE);
    }

    @Override
    public String getTAG() {
        return "SmartBindSDK";
    }

    @Override
    public void d(String s, Object... objects) {
        Logger.LoggerHelper.d(this, s, objects);
    }

    @Override
    public void e(String s, Object... objects) {
        Logger.LoggerHelper.e(this, s, objects);
    }

    @Override
    public void i(String s, Object... objects) {
        Logger.LoggerHelper.i(this, s, objects);
    }

    @Override
    public void v(String s, Object... objects) {
        Logger.LoggerHelper.v(this, s, objects);
    }

    @Override
    public void w(String s, Object... objects) {
        Logger.LoggerHelper.w(this, s, objects);
    }
}
