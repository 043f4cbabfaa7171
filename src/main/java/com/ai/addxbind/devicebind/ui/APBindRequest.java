package com.ai.addxbind.devicebind.ui;

import com.ai.addxbase.bluetooth.APRequestKey;
import com.ai.addxbase.bluetooth.request.BaseRequestData;

/**
 * Requests of the AP (hotspot) bind that the camera's local server takes.
 */
public final class APBindRequest {

    private APBindRequest() {
    }

    /** Sets the password of the camera's hotspot. */
    public static class SetPasswordRequestData extends BaseRequestData {
        private String password;

        public SetPasswordRequestData() {
            super(APRequestKey.REQUEST_CHANGE_PASSWORD);
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }
    }
}
