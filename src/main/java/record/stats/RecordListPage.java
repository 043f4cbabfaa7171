/*
 * Holds one page of RecordBean items and a total count; getList returns the stored list through an
 * unchecked cast, and returns null before setList.
 */
package record.stats;

import com.a4x.a4xlibrary.model.response.RecordBean;

import java.util.List;

public final class RecordListPage {
    private List<? extends RecordBean> list;
    private int total;

    public final List<RecordBean> getList() {
        return (List<RecordBean>) this.list;
    }

    public final int getTotal() {
        return this.total;
    }

    public final void setList(List<? extends RecordBean> list) {
        this.list = list;
    }

    public final void setTotal(int i) {
        this.total = i;
    }
}
