/*
 * Wraps the library's status entries in a nested Data object, so callers read getData().getList();
 * both levels stay null until set, so each needs a null check.
 */
package com.a4x.a4xlibrary.model.response;

import com.ai.addx.model.JsonBean;
import com.ai.addx.model.response.BaseResponse;
import libraryresult.LibraryStatusItem;
import java.util.List;

/** Counts of the library (per day of a month). */
public class LibraryStatusResponse extends BaseResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Nests the list one level below data.
     */
    public static class Data implements JsonBean {
        private List<LibraryStatusItem> list;

        public List<LibraryStatusItem> getList() {
            return list;
        }

        public void setList(List<LibraryStatusItem> list) {
            this.list = list;
        }
    }
}
