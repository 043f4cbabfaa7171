/*
 * Holds one count with its date timestamp as nullable Integers; each stays null until set, so
 * readers must check before unboxing.
 */
package record.stats;

public final class CountAndTimestamp {
    private Integer count;
    private Integer dateTimestamp;

    public final Integer getCount() {
        return this.count;
    }

    public final Integer getDateTimestamp() {
        return this.dateTimestamp;
    }

    public final void setCount(Integer num) {
        this.count = num;
    }

    public final void setDateTimestamp(Integer num) {
        this.dateTimestamp = num;
    }
}
