package com.a4x.tracker_desensitization

/**
 * What the processor hands back when desensitizing an event fails: the original params, every
 * value replaced by a mask, or (BLOCK_ON_FAILURE) no fallback of its own.
 */
enum class FallbackMode {
    RETURN_ORIGINAL,
    RETURN_MASKED,
    BLOCK_ON_FAILURE
}
