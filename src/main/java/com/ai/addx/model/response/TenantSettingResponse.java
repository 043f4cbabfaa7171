/*
 * Holds one TenantSettingData in data, null until set, behind a getter and setter.
 */
package com.ai.addx.model.response;

public class TenantSettingResponse extends BaseResponse {
    private TenantSettingData data;

    public TenantSettingData getData() {
        return data;
    }

    public void setData(TenantSettingData data) {
        this.data = data;
    }
}
