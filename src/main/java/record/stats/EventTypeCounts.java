/*
 * Holds counts per event type as plain ints. fastjson reads and writes them through the getters
 * and setters, and the field annotation renames one key.
 */
package record.stats;

import com.alibaba.fastjson.annotation.JSONField;

public final class EventTypeCounts {
    /**
     * Counts absent from the JSON stay zero, since int fields cannot be null.
     */
    private int bird;
    private int DEVICE_CALL;
    private int DOORBELL_PRESS;
    private int DOORBELL_REMOVE;
    /**
     * The JSON key is package, a Java keyword, so the field is named packageContent and the
     * annotation maps it back to that key.
     */
    @JSONField(name = "package")
    private int packageContent;
    private int person;
    private int pet;
    private int vehicle;

    public int getBird() {
        return this.bird;
    }

    public int getDEVICE_CALL() {
        return this.DEVICE_CALL;
    }

    public int getDOORBELL_PRESS() {
        return this.DOORBELL_PRESS;
    }

    public int getDOORBELL_REMOVE() {
        return this.DOORBELL_REMOVE;
    }

    public int getPackageContent() {
        return this.packageContent;
    }

    public int getPerson() {
        return this.person;
    }

    public int getPet() {
        return this.pet;
    }

    public int getVehicle() {
        return this.vehicle;
    }

    public void setBird(int i) {
        this.bird = i;
    }

    public void setDEVICE_CALL(int i) {
        this.DEVICE_CALL = i;
    }

    public void setDOORBELL_PRESS(int i) {
        this.DOORBELL_PRESS = i;
    }

    public void setDOORBELL_REMOVE(int i) {
        this.DOORBELL_REMOVE = i;
    }

    public void setPackageContent(int i) {
        this.packageContent = i;
    }

    public void setPerson(int i) {
        this.person = i;
    }

    public void setPet(int i) {
        this.pet = i;
    }

    public void setVehicle(int i) {
        this.vehicle = i;
    }
}
