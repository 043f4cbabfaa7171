/*
 * Collects the values for an SdkConfig through chained setters, and build() hands the builder to
 * SdkConfig's constructor. Nothing is validated: a field never set stays null, or false for the
 * booleans.
 */
package sdkconfig;

import android.content.Context;

import com.ai.addxbase.AccountChangeListener;
import com.belvovia.common.Logger;
import com.belvovia.common.TrackerCallback;

/**
 * Builds the SdkConfig; setters return the builder.
 */
public final class SdkConfigBuilder {
    /**
     * Package-private, so SdkConfig's constructor reads these directly.
     */
    Context context;
    String tenantId;
    String language;
    String countryNo;
    String deviceName;
    String deviceId;
    boolean debugMode;
    /**
     * No setter here, so a built config starts false until SdkConfig.setCurrentThirdSDK changes
     * it.
     */
    boolean currentThirdSDK;
    AccountChangeListener accountListener;
    Logger loggerDelegate;
    TrackerCallback trackerDelegate;

    public SdkConfigBuilder setContext(Context context) {
        // Keeps the application context, so a config built from an activity does not hold that
        // activity; null stays null.
        this.context = context == null ? null : context.getApplicationContext();
        return this;
    }

    public SdkConfigBuilder setTenantId(String tenantId) {
        this.tenantId = tenantId;
        return this;
    }

    public SdkConfigBuilder setLanguage(String language) {
        this.language = language;
        return this;
    }

    public SdkConfigBuilder setCountryNo(String countryNo) {
        this.countryNo = countryNo;
        return this;
    }

    public SdkConfigBuilder setDeviceName(String deviceName) {
        this.deviceName = deviceName;
        return this;
    }

    public SdkConfigBuilder setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public SdkConfigBuilder setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
        return this;
    }

    public SdkConfigBuilder setAccountChangeListener(AccountChangeListener listener) {
        this.accountListener = listener;
        return this;
    }

    public SdkConfigBuilder setLoggerDelegate(Logger logger) {
        this.loggerDelegate = logger;
        return this;
    }

    public SdkConfigBuilder setTrackerDelegate(TrackerCallback tracker) {
        this.trackerDelegate = tracker;
        return this;
    }

    /**
     * Each call copies the builder's current fields into a new SdkConfig, so later setter calls
     * leave configs already built unchanged.
     */
    public SdkConfig build() {
        return new SdkConfig(this);
    }
}
