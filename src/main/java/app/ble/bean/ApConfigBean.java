/*
 * Mutable holder of five strings, apssid, appwd, opreationId, env and language, each read and
 * written through a plain getter and setter pair with no checks.
 */
package app.ble.bean;

import com.ai.addx.model.JsonBean;

public final class ApConfigBean implements JsonBean {
    /**
     * Every field starts as an empty string rather than null, so a new instance yields empty
     * values until a setter runs; the setters store whatever they are given, null included.
     */
    private String apssid = "";
    private String appwd = "";
    private String opreationId = "";
    private String env = "";
    private String language = "";

    public final String getAppwd() {
        return this.appwd;
    }

    public final void setAppwd(String appwd) {
        this.appwd = appwd;
    }

    public final String getApssid() {
        return this.apssid;
    }

    public final void setApssid(String apssid) {
        this.apssid = apssid;
    }

    public final String getEnv() {
        return this.env;
    }

    public final void setEnv(String env) {
        this.env = env;
    }

    public final String getLanguage() {
        return this.language;
    }

    public final void setLanguage(String language) {
        this.language = language;
    }

    public final String getOpreationId() {
        return this.opreationId;
    }

    public final void setOpreationId(String opreationId) {
        this.opreationId = opreationId;
    }
}
