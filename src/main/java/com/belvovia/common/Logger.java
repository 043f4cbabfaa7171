package com.belvovia.common;

import androidx.annotation.NonNull;

/**
 * A log output that an app hands to the SDK; one method per level.
 */
public interface Logger {
    void verbose(@NonNull String tag, @NonNull String message);

    void debug(@NonNull String tag, @NonNull String message);

    void info(@NonNull String tag, @NonNull String message);

    void warning(@NonNull String tag, @NonNull String message);

    void error(@NonNull String tag, @NonNull String message);
}
