/*
 * Holds one Boolean, enableLiveChat, which is null when unset, so unboxing it needs a null check.
 */
package com.ai.addx.model.response;

import com.ai.addx.model.JsonBean;

public class TenantSettingData implements JsonBean {
    private Boolean enableLiveChat;

    public Boolean getEnableLiveChat() {
        return enableLiveChat;
    }

    public void setEnableLiveChat(Boolean enableLiveChat) {
        this.enableLiveChat = enableLiveChat;
    }
}
