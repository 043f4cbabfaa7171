/*
 * Receives discovery results: an error code with its message, or one discovered device model per
 * call.
 */
package com.ai.addxbind.devicebind;

import com.ai.addxbind.devicebind.model.BindDeviceModel;

public interface DiscoverCallback {
    void onDiscoverError(int errCode, String errMsg);

    void onDiscoverDevice(BindDeviceModel deviceModel);
}
