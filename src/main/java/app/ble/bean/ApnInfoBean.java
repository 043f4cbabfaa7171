/*
 * Mutable holder of the mcc, mnc and apn strings plus the int apnv, each exposed through a getter
 * and setter with no validation.
 */
package app.ble.bean;

import com.ai.addx.model.JsonBean;

public final class ApnInfoBean implements JsonBean {
    private String mcc = "";
    private String mnc = "";
    private String apn = "";
    /**
     * apnv has no initializer, so it reads 0 until set, while the three strings start empty rather
     * than null.
     */
    private int apnv;

    public final String getApn() {
        return this.apn;
    }

    public final void setApn(String apn) {
        this.apn = apn;
    }

    public final int getApnv() {
        return this.apnv;
    }

    public final void setApnv(int apnv) {
        this.apnv = apnv;
    }

    public final String getMcc() {
        return this.mcc;
    }

    public final void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public final String getMnc() {
        return this.mnc;
    }

    public final void setMnc(String mnc) {
        this.mnc = mnc;
    }
}
