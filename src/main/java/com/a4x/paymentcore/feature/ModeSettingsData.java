/*
 * Serializable holder for one home's mode settings: the home id, the security mode id, the cameras
 * listed for the mode and the attributes that may be changed. Each getter returns the stored value
 * as is, and each setter replaces it.
 */
package com.a4x.paymentcore.feature;

import com.ai.settingcore.model.response.DeviceAttributesResponse;

import java.io.Serializable;
import java.util.List;

public final class ModeSettingsData implements Serializable {
    /**
     * Stored by reference, so later changes to the caller's list show through this getter; it
     * stays null until set.
     */
    private List<ModeSettingsDevice> cameraList;

    private Integer homeId;

    private List<DeviceAttributesResponse.Modifiable> modifiableAttributes;

    private Integer securityModeId;

    public List<ModeSettingsDevice> getCameraList() {
        return this.cameraList;
    }

    public Integer getHomeId() {
        return this.homeId;
    }

    public List<DeviceAttributesResponse.Modifiable> getModifiableAttributes() {
        return this.modifiableAttributes;
    }

    public Integer getSecurityModeId() {
        return this.securityModeId;
    }

    public void setCameraList(List<ModeSettingsDevice> cameraList) {
        this.cameraList = cameraList;
    }

    public void setHomeId(Integer homeId) {
        this.homeId = homeId;
    }

    public void setModifiableAttributes(List<DeviceAttributesResponse.Modifiable> modifiableAttributes) {
        this.modifiableAttributes = modifiableAttributes;
    }

    public void setSecurityModeId(Integer securityModeId) {
        this.securityModeId = securityModeId;
    }
}
