/*
 * Holds a sim string, starting empty, and an int singleValue, starting at 0, with accessors and a
 * toString.
 */
package app.ble.bean;

import com.ai.addx.model.JsonBean;

public final class Sim4gInfoBean implements JsonBean {
    private String sim = "";
    private int singleValue;

    public final String getSim() {
        return this.sim;
    }

    public final void setSim(String sim) {
        this.sim = sim;
    }

    public final int getSingleValue() {
        return this.singleValue;
    }

    public final void setSingleValue(int singleValue) {
        this.singleValue = singleValue;
    }

    @Override
    public String toString() {
        // Both values are wrapped in single quotes, the int included.
        return "Sim4gInfoBean(sim='" + this.sim + "', singleValue='" + this.singleValue + "')";
    }
}
