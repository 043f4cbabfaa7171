/*
 * Wraps one query id string; the value is passed on as set, null included.
 */
package com.ai.addx.model.request;

public class QueryIdEntry extends BaseEntry {
    private String queryId;

    public String getQueryId() {
        return queryId;
    }

    public void setQueryId(String queryId) {
        this.queryId = queryId;
    }
}
