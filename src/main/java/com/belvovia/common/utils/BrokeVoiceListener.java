package com.belvovia.common.utils;

/**
 * EncryptUtils under the name that some callers import.
 */
public final class BrokeVoiceListener extends EncryptUtils {
    private BrokeVoiceListener() {
    }
}
