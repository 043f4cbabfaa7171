/*
 * Response for one page of bird species: data holds the total, the page number, a reminder flag
 * and the BirdInfo list. buildPageData turns that flat list into rows of at most three for
 * display. It builds a new list each call and does not change the original list.
 */
package com.ai.addx.model.response;

import com.ai.addx.model.JsonBean;
import java.util.ArrayList;
import java.util.List;

public class BirdsListResponse extends BaseResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements JsonBean {
        /**
         * total is a primitive int and is 0 when absent, while page and shouldReminder are boxed
         * and stay null.
         */
        private int total;
        private Integer page;
        private Boolean shouldReminder;
        private List<BirdInfo> list;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public Integer getPage() {
            return page;
        }

        public void setPage(Integer page) {
            this.page = page;
        }

        public Boolean getShouldReminder() {
            return shouldReminder;
        }

        public void setShouldReminder(Boolean shouldReminder) {
            this.shouldReminder = shouldReminder;
        }

        public List<BirdInfo> getList() {
            return list;
        }

        public void setList(List<BirdInfo> list) {
            this.list = list;
        }

        /** The birds in rows of BirdsListItem, up to three a row, as the tab shows them. */
        public List<BirdsListItem> buildPageData() {
            List<BirdsListItem> items = new ArrayList<>();
            // A null list gives an empty list of rows instead of throwing.
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    // A new row starts at indices 0, 3, 6 and so on; for 7 birds this gives rows
                    // of 3, 3 and 1.
                    if (i % 3 == 0) {
                        items.add(new BirdsListItem());
                    }
                    // Appends to the newest row, which always exists because index 0 created the
                    // first one.
                    items.get(items.size() - 1).birdsItem.add(list.get(i));
                }
            }
            return items;
        }
    }

    public static class BirdsListItem implements JsonBean {
        /**
         * Typed as Object, so each element read back must be cast to BirdInfo before its fields
         * can be used.
         */
        public List<Object> birdsItem = new ArrayList<>();
    }
}
