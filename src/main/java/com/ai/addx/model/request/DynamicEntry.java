/*
 * Request body carrying a list of key strings, which the setter stores as it is given.
 */
package com.ai.addx.model.request;

import java.util.List;

public class DynamicEntry extends BaseEntry {
    private List<String> keys;

    public List<String> getKeys() {
        return keys;
    }

    public void setKeys(List<String> keys) {
        this.keys = keys;
    }
}
