/*
 * Request body carrying the list userSnList.
 */
package com.ai.addx.model.request;

import java.util.List;

public class DeleteApDeviceEntry extends BaseEntry {
    /**
     * The field is public yet also has a getter and setter; the setter stores the given list
     * without copying it.
     */
    public List<String> userSnList;

    public List<String> getUserSnList() {
        return userSnList;
    }
    
    public void setUserSnList(List<String> userSnList) {
        this.userSnList = userSnList;
    }
}
