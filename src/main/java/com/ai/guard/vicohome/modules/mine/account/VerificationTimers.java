package com.ai.guard.vicohome.modules.mine.account;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * The resend windows of verification codes, kept per account and code type for the process.
 */
public final class VerificationTimers {
    /** A new code may be asked for once a minute. */
    public static final long RESEND_INTERVAL_MS = 60_000L;

    private VerificationTimers() {
    }

    public static final class CodeTimerManager {
        private static final CodeTimerManager INSTANCE = new CodeTimerManager();
        private final Map<String, Long> windowStarts = new HashMap<>();

        public static CodeTimerManager getInstance() {
            return INSTANCE;
        }

        /**
         * The milliseconds left before another code may be sent to this account for this type. When
         * no window is running (first send, or the last one ran out) a new one starts now, so the
         * full interval is returned.
         */
        public synchronized long getTimer(String account, int verifyType) {
            String key = verifyType + ":" + (account == null ? "" : account);
            long now = SystemClock.elapsedRealtime();
            Long start = windowStarts.get(key);
            if (start != null) {
                long left = RESEND_INTERVAL_MS - (now - start);
                if (left > 0) {
                    return left;
                }
            }
            windowStarts.put(key, now);
            return RESEND_INTERVAL_MS;
        }
    }
}
