/*
 * Holds one int flag, isSplit, which defaults to 1.
 */
package app.ble.bean;

import com.ai.addx.model.JsonBean;
import com.alibaba.fastjson.annotation.JSONField;

public final class BleLogBean implements JsonBean {

    /**
     * The JSONField annotation pins the JSON key to isSplit, independent of the accessor names
     * isSplit and setSplit.
     */
    @JSONField(name = "isSplit")
    private int isSplit = 1;

    public final int isSplit() {
        return this.isSplit;
    }

    public final void setSplit(int split) {
        this.isSplit = split;
    }

    @Override
    public String toString() {
        return "A4xBleLogBean(isSplit='" + this.isSplit + "')";
    }
}
