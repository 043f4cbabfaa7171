/*
 * A request body for one camera holding a list of name and value pairs; it is the multi-setting
 * form of AttributeEntry.
 */
package com.ai.addx.model.request;

import com.ai.addx.model.JsonBean;
import java.util.List;

/** Sets several settings of a camera at once. */
public class AttributesEntry extends BaseEntry {
    private String serialNumber;
    /**
     * Null until set. The list is stored as given, so repeated names stay in it and nothing merges
     * them.
     */
    private List<Attribute> modifiableAttributes;

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public List<Attribute> getModifiableAttributes() {
        return modifiableAttributes;
    }

    public void setModifiableAttributes(List<Attribute> modifiableAttributes) {
        this.modifiableAttributes = modifiableAttributes;
    }

    /**
     * One name and value pair. As in AttributeEntry, the value is an Object and accepts any type.
     */
    public static class Attribute implements JsonBean {
        private String name;
        private Object value;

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
}
