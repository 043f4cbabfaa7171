/*
 * Supplies one fixed log tag, both as a constant and through a static getter.
 */
package app.payment.sim4g;

public final class Sim4GLogTag {
    public static final String TAG = "Sim4GProvider";

    /**
     * Returns its own literal rather than TAG, so editing TAG alone leaves this result unchanged.
     */
    public static final String getTag() {
        return "Sim4GProvider";
    }
}
