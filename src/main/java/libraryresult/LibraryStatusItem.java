package libraryresult;

import com.ai.addx.model.JsonBean;

/** A day of the library calendar that has records. */
public class LibraryStatusItem implements JsonBean {
    /** The day, epoch seconds. */
    private Integer dateTimestamp;
    private Integer count;

    public Integer getDateTimestamp() {
        return dateTimestamp;
    }

    public void setDateTimestamp(Integer dateTimestamp) {
        this.dateTimestamp = dateTimestamp;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }
}
