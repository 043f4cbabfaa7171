package com.belvovia.common.utils;

/**
 * ResultCallback under the name that some callers import.
 */
public final class OkHttpUtils extends ResultCallback {
    private OkHttpUtils() {
    }

    /**
     * Told whether an upload succeeded, with the file's name.
     */
    public interface Listener extends ResultCallback.Listener {
    }
}
