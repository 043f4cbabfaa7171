/*
 * Wraps a single Extension whose enable flag is a primitive boolean.
 */
package com.ai.addx.model.response;

/** Extra feature of the account (smart push plus ...) asked by name: whether it is on. */
public class ExtensionResponse extends BaseResponse {
    private Extension data;

    public Extension getData() {
        return data;
    }

    public void setData(Extension data) {
        this.data = data;
    }

    public static class Extension {
        private String extensionName;
        /**
         * A primitive that defaults to false, so a caller cannot tell "off" from "not sent".
         */
        private boolean enable;

        public String getExtensionName() {
            return extensionName;
        }

        public void setExtensionName(String extensionName) {
            this.extensionName = extensionName;
        }

        public boolean getEnable() {
            return enable;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }
    }
}
