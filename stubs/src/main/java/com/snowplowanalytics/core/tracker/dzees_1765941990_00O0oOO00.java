// Stand-in for the Snowplow Android tracker v5 (com.snowplowanalytics:snowplow-android-tracker; only v1 is served): the tracker's value holder read by a waiting task.
package com.snowplowanalytics.core.tracker;

import kotlin.jvm.internal.Ref;

/** Holds a value that the tracker computes; a task hands it to the waiting ref. */
public final class dzees_1765941990_00O0oOO00 {
    volatile Object value;

    // Hands the holder's current value to ref
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void dzees_1765941990_0o00OOoOo(Ref.ObjectRef ref, dzees_1765941990_00O0oOO00 holder) {
        ref.element = holder.value;
    }
}
