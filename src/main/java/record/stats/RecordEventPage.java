/*
 * Holds one page of record events with an event count and a library count, both zero until set.
 */
package record.stats;

import com.a4x.a4xlibrary.model.response.RecordEventBean;

import java.util.List;

public final class RecordEventPage {
    private int eventCount;
    private int libraryCount;
    private List<? extends RecordEventBean> list;

    public final int getEventCount() {
        return this.eventCount;
    }

    public final int getLibraryCount() {
        return this.libraryCount;
    }

    /**
     * The cast from List<? extends RecordEventBean> is unchecked; it lets callers read the
     * elements as RecordEventBean, and it returns null before setList is called.
     */
    public final List<RecordEventBean> getList() {
        return (List<RecordEventBean>) this.list;
    }

    public final void setEventCount(int i) {
        this.eventCount = i;
    }

    public final void setLibraryCount(int i) {
        this.libraryCount = i;
    }

    public final void setList(List<? extends RecordEventBean> list) {
        this.list = list;
    }
}
