/*
 * Plain holder of nine properties with getters and setters and no logic. Unset strings stay null
 * and version stays 0 until a caller fills them.
 */
package com.ai.addx.model;

/**
 * The "app" block of every cloud request: who is asking (bundle, version, tenant, time zone).
 * ApiClient.initAppBeanData fills it.
 */
public class AppBean implements JsonBean {
    private String apiVersion;
    private String appName;
    private String appType;
    private String bundle;
    private String env;
    private String tenantId;
    /**
     * Kept as a string; no format is enforced here.
     */
    private String timeZone;
    /**
     * Numeric version, held apart from the versionName string; 0 until set.
     */
    private int version;
    private String versionName;

    public String getApiVersion() {
        return apiVersion;
    }

    public void setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public String getBundle() {
        return bundle;
    }

    public void setBundle(String bundle) {
        this.bundle = bundle;
    }

    public String getEnv() {
        return env;
    }

    public void setEnv(String env) {
        this.env = env;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
