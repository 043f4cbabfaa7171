/*
 * Holds ssid, em and vendor strings, all starting empty, and rssi as a boxed Integer starting at
 * 0, each with a getter and setter.
 */
package app.ble.bean;

import com.ai.addx.model.JsonBean;

public final class WifiInfoBean implements JsonBean {
    private String ssid = "";
    private String em = "";
    /**
     * rssi is an Integer rather than an int, so setRssi accepts null and getRssi can then return
     * null; unboxing that result into an int would throw NullPointerException.
     */
    private Integer rssi = 0;
    private String vendor = "";

    public final String getSsid() {
        return this.ssid;
    }

    public final void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public final String getEm() {
        return this.em;
    }

    public final void setEm(String em) {
        this.em = em;
    }

    public final Integer getRssi() {
        return this.rssi;
    }

    public final void setRssi(Integer rssi) {
        this.rssi = rssi;
    }

    public final String getVendor() {
        return this.vendor;
    }

    public final void setVendor(String vendor) {
        this.vendor = vendor;
    }

    @Override
    public String toString() {
        return "WifiInfoBean(ssid='" + this.ssid + "', em='" + this.em + "', rssi=" + this.rssi + ", vendor=" + this.vendor + ')';
    }
}
