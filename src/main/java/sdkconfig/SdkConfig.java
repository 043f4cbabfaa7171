package sdkconfig;

import android.content.Context;

import com.ai.addxbase.AccountChangeListener;
import com.belvovia.common.Logger;
import com.belvovia.common.TrackerCallback;

/**
 * The settings that the app hands to AppContextHolder.initSDK: who the app is (tenant), the
 * user's language and country, this phone's name and id, and the app's listeners. Built with
 * SdkConfigBuilder.
 */
public final class SdkConfig {
    private final Context context;
    private final String tenantId;
    private final String language;
    private final String countryNo;
    private final String deviceName;
    private final String deviceId;
    private final boolean debugMode;
    private final AccountChangeListener accountListener;
    private final Logger loggerDelegate;
    private final TrackerCallback trackerDelegate;
    /**
     * True when a third-party app embeds the SDK (node and environment then come from the config).
     */
    private boolean currentThirdSDK;

    SdkConfig(SdkConfigBuilder builder) {
        this.context = builder.context;
        this.tenantId = builder.tenantId;
        this.language = builder.language;
        this.countryNo = builder.countryNo;
        this.deviceName = builder.deviceName;
        this.deviceId = builder.deviceId;
        this.debugMode = builder.debugMode;
        this.accountListener = builder.accountListener;
        this.loggerDelegate = builder.loggerDelegate;
        this.trackerDelegate = builder.trackerDelegate;
        this.currentThirdSDK = builder.currentThirdSDK;
    }

    public Context getContext() {
        return context;
    }

    public String getTenantId() {
        return tenantId;
    }

    public String getLanguage() {
        return language;
    }

    public String getCountryNo() {
        return countryNo;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public boolean getDebugMode() {
        return debugMode;
    }

    public AccountChangeListener getAccountListener() {
        return accountListener;
    }

    public Logger getLoggerDelegate() {
        return loggerDelegate;
    }

    public TrackerCallback getTrackerDelegate() {
        return trackerDelegate;
    }

    public boolean getCurrentThirdSDK() {
        return currentThirdSDK;
    }

    public void setCurrentThirdSDK(boolean currentThirdSDK) {
        this.currentThirdSDK = currentThirdSDK;
    }

    @Override
    public String toString() {
        // The device id is left out of logs.
        return "SdkConfig{tenantId=" + tenantId + ", language=" + language + ", countryNo=" + countryNo
                + ", deviceName=" + deviceName + ", debugMode=" + debugMode + ", thirdSDK=" + currentThirdSDK + "}";
    }
}
