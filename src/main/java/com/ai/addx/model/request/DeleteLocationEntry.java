/*
 * Request body holding one boxed Integer id, which stays null if the empty constructor is used.
 */
package com.ai.addx.model.request;

public class DeleteLocationEntry extends BaseEntry {
    private Integer id;

    public DeleteLocationEntry() {
    }

    public DeleteLocationEntry(Integer id) {
        this.id = id;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }
}
