/*
 * Request body with an id, a shareId string, a status and a target id.
 */
package com.ai.addx.model.request;

/** The admin's answer to a share request; status 1 accepts. */
public class HandlerShareRequestEntry extends BaseEntry {
    /**
     * id, status and targetId are all boxed Integers, so any one left unset stays null rather than
     * 0; status is a raw number with no named constants here.
     */
    private Integer id;
    private String shareId;
    private Integer status;
    private Integer targetId;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getShareId() {
        return shareId;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getTargetId() {
        return targetId;
    }

    public void setTargetId(Integer targetId) {
        this.targetId = targetId;
    }
}
