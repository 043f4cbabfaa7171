/*
 * Holds a typed callback, an event callback and a tag for one request; toString prints only the
 * event and the tag.
 */
package com.ai.addxbase.bluetooth;

import com.ai.addxbase.bluetooth.response.BaseResponseData;

final class DeviceApiService<T extends BaseResponseData> {
    LocalWebSocketClient.Callback<T> typedCallback;
    LocalWebSocketClient.Callback event;
    String tag;

    @Override
    public String toString() {
        return "event: " + event + ", tag: " + tag;
    }

    DeviceApiService() {
        throw null;
    }

    public DeviceApiService(int i) {}
}
