/*
 * Mutable holder of three strings, opreationId, env and language, each with a plain getter and
 * setter; the same three names also appear as fields of ApConfigBean.
 */
package app.ble.bean;

import com.ai.addx.model.JsonBean;

public final class OperationConfigBean implements JsonBean {
    /**
     * All fields start empty rather than null.
     */
    private String opreationId = "";
    private String env = "";
    private String language = "";

    public final String getOpreationId() {
        return this.opreationId;
    }

    public final void setOpreationId(String opreationId) {
        this.opreationId = opreationId;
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
}
