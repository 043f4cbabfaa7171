/*
 * Wraps a public list of devices, each holding only a public serial-number field.
 */
package com.ai.addx.model.request;

import java.util.List;

public class ApDeviceEntry extends BaseEntry {
    public List<ApDeviceInfo> list;

    public static final class ApDeviceInfo {
        public String serialNumber;
    }
}
