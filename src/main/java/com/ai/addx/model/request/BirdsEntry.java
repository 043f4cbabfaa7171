package com.ai.addx.model.request;

/** A page of the birds tab. */
public class BirdsEntry extends BaseEntry {
    private int page = 1;
    private int pageSize = 20;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void nextPage() {
        page++;
    }
    
    /** Undoes nextPage after a failed load. */
    public void pageBack() {
        if (page > 1) {
            page--;
        }
    }
}
