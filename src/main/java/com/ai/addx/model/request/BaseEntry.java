package com.ai.addx.model.request;

import com.ai.addx.model.AppBean;
import com.ai.addx.model.JsonBean;

/**
 * Common body of every cloud request. ApiClient.wrapBaseEntry fills language, country, the phone's id and
 * name and the app block before the request is sent; subclasses add their own fields.
 */
public class BaseEntry implements JsonBean {
    private AppBean app = new AppBean();
    private String countryNo;
    private String language;
    private String tenantId;
    private String userDeviceId;
    private String userDeviceName;

    public AppBean getApp() {
        return app;
    }

    public void setApp(AppBean app) {
        this.app = app;
    }

    public String getCountryNo() {
        return countryNo;
    }

    public void setCountryNo(String countryNo) {
        this.countryNo = countryNo;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public String getUserDeviceId() {
        return userDeviceId;
    }

    public void setUserDeviceId(String userDeviceId) {
        this.userDeviceId = userDeviceId;
    }

    public String getUserDeviceName() {
        return userDeviceName;
    }

    public void setUserDeviceName(String userDeviceName) {
        this.userDeviceName = userDeviceName;
    }
}
