/*
 * A request body naming one camera by serialNumber, with one setting's name and its value.
 */
package com.ai.addx.model.request;

/** Sets one setting of a camera. */
public class AttributeEntry extends BaseEntry {
    private String serialNumber;
    private String name;
    /**
     * Typed as Object, so the value may be a String, a number, a Boolean or any object the
     * serializer can write; nothing here checks it against name.
     */
    private Object value;

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
