package com.ai.addxbase;

import com.ai.addx.model.DeviceBean;

/**
 * A device as DeviceManager keeps it in the local cache: a copy of the server's DeviceBean (see
 * DeviceBean.copy), compared by serial number.
 */
public class LocalDevice extends DeviceBean {
    public LocalDevice() {
    }
}
