/*
 * Request body carrying a list of camera serial numbers, which the setter stores as the same list
 * object.
 */
package com.ai.addx.model.request;

import java.util.List;

public class MessageNotificationQueryEntry extends BaseEntry {
    private List<String> serialNumbers;

    public List<String> getSerialNumbers() {
        return serialNumbers;
    }

    public void setSerialNumbers(List<String> serialNumbers) {
        this.serialNumbers = serialNumbers;
    }
}
