/*
 * Adapts the common Logger interface to LogUtil, passing each tag and message unchanged together
 * with a fixed integer level.
 */
package com.ai.guard.vicohome;

import androidx.annotation.NonNull;

import com.belvovia.common.Logger;
import com.belvovia.common.utils.LogUtil;

final class LogDelegate implements Logger {
    @Override
    public void verbose(@NonNull String tag, @NonNull String message) {
        // Levels rise with severity, from 2 here through 3, 4 and 5 to 6 for error.
        LogUtil.log(2, tag, message);
    }

    @Override
    public void debug(@NonNull String tag, @NonNull String message) {
        LogUtil.log(3, tag, message);
    }

    @Override
    public void info(@NonNull String tag, @NonNull String message) {
        LogUtil.log(4, tag, message);
    }

    @Override
    public void warning(@NonNull String tag, @NonNull String message) {
        LogUtil.log(5, tag, message);
    }

    @Override
    public void error(@NonNull String tag, @NonNull String message) {
        LogUtil.log(6, tag, message);
    }

    public LogDelegate() {}
}
