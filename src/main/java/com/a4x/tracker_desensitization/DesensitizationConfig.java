/*
 * Holds desensitization settings that fastjson maps from the JSON keys enabled, failOpen,
 * staticCacheEnabled and fallbackMode. The field initializers supply the defaults, so a document
 * that omits a key leaves that flag true and the fallback mode RETURN_ORIGINAL. Only plain getters
 * and setters are defined here, so what each setting does is decided by the code that reads this
 * config.
 */
package com.a4x.tracker_desensitization;

import com.alibaba.fastjson.annotation.JSONField;

public final class DesensitizationConfig {
    @JSONField(name = "enabled")
    private boolean enabled = true;
    @JSONField(name = "failOpen")
    private boolean failOpen = true;
    @JSONField(name = "staticCacheEnabled")
    private boolean staticCacheEnabled = true;
    // Like failOpen, a failure hands back the original params unless the config says otherwise.
    @JSONField(name = "fallbackMode")
    private FallbackMode fallbackMode = FallbackMode.RETURN_ORIGINAL;

    public final boolean getEnabled() {
        return this.enabled;
    }

    public final boolean getFailOpen() {
        return this.failOpen;
    }

    public final boolean getStaticCacheEnabled() {
        return this.staticCacheEnabled;
    }

    public final FallbackMode getFallbackMode() {
        return this.fallbackMode;
    }

    public final void setFallbackMode(FallbackMode fallbackMode) {
        this.fallbackMode = fallbackMode;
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
