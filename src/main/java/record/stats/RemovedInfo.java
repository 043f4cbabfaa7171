/*
 * Carries a single removed count, zero until set.
 */
package record.stats;

public final class RemovedInfo {
    private int removed;

    public final int getRemoved() {
        return removed;
    }

    public final void setRemoved(int i) {
        this.removed = i;
    }
}
