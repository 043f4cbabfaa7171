package com.a4x.a4xlibrary.utils;

/**
 * Helpers of the library pages.
 */
public final class LibraryUtils {
    private LibraryUtils() {
    }

    /** True while the library shows cloud events, false while an SD card is reviewed. */
    public static boolean getIsLibraryCloud() {
        return LibraryModeUtils.getLibraryMode() == LibraryModeUtils.LIBRARY_CLOUD;
    }
}
