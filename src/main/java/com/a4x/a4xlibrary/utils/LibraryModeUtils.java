package com.a4x.a4xlibrary.utils;

/**
 * The library's current mode: cloud events or an SD card reviewed over RTC (ThemeLibraryViewBase.LIBRARY_CLOUD,
 * LIBRARY_SD_REVIEW).
 */
public final class LibraryModeUtils {
    /** Same value as ThemeLibraryViewBase.LIBRARY_CLOUD. */
    static final int LIBRARY_CLOUD = 0;

    private static volatile int libraryMode = LIBRARY_CLOUD;

    private LibraryModeUtils() {
    }

    public static void setLibraryMode(int mode) {
        libraryMode = mode;
    }

    public static int getLibraryMode() {
        return libraryMode;
    }
}
