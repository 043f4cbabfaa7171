/*
 * Request body carrying a single extension name string, which stays null until its setter is
 * called.
 */
package com.ai.addx.model.request;

public class ExtensionEntry extends BaseEntry {
    private String extensionName;

    public String getExtensionName() {
        return extensionName;
    }

    public void setExtensionName(String extensionName) {
        this.extensionName = extensionName;
    }
}
