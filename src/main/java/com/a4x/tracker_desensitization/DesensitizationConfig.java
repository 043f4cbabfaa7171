package com.a4x.tracker_desensitization;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * fastjson maps each field by its JSONField name. All flags default to true, so keys missing from
 * the JSON stay on.
 */
public final class DesensitizationConfig {
    @JSONField(name = "enabled")
    private boolean enabled = true;
    @JSONField(name = "failOpen")
    private boolean failOpen = true;
    @JSONField(name = "staticCacheEnabled")
    private boolean staticCacheEnabled = true;

    public final boolean getEnabled() {
        return this.enabled;
    }

    public final boolean getFailOpen() {
        return this.failOpen;
    }

    public final boolean getStaticCacheEnabled() {
        return this.staticCacheEnabled;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final void setFailOpen(boolean failOpen) {
        this.failOpen = failOpen;
    }

    public final void setStaticCacheEnabled(boolean staticCacheEnabled) {
        this.staticCacheEnabled = staticCacheEnabled;
    }
}
