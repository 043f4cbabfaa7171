package SegmentLib;

/**
 * One choice of a SegmentedControlView: the text it shows and a tag the page uses to tell the
 * choices apart (e.g. 0 for monthly, 1 for yearly).
 */
public class SegmentItem {
    private final String name;
    private final Object tag;

    public SegmentItem(String name) {
        this(name, null);
    }

    public SegmentItem(String name, Object tag) {
        this.name = name;
        this.tag = tag;
    }

    public String getName() {
        return name;
    }

    public Object getTag() {
        return tag;
    }
}
