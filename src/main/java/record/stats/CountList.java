/*
 * Wraps a list of CountAndTimestamp entries; the list stays null until setList is called.
 */
package record.stats;

import java.util.List;

public final class CountList {
    private List<CountAndTimestamp> list;

    public final List<CountAndTimestamp> getList() {
        return this.list;
    }

    public final void setList(List<CountAndTimestamp> list) {
        this.list = list;
    }
}
