/*
 * Sends a switch for one device: a serial number and a list of items, each pairing a boxed checked
 * flag with an event-object string.
 */
package com.ai.addx.model.request;

import java.util.ArrayList;
import java.util.List;

public class SwitchAiEventEntry extends BaseEntry {
    /**
     * Defaults to true and has no accessor in this class.
     */
    private boolean includeBird = true;
    private List<SwitchAiEventItem> list;
    private String serialNumber;

    /**
     * Always builds a fresh list holding exactly one item. For example, new
     * SwitchAiEventEntry("s", true, "x") gives serial s and list [checked=true, eventObject=x].
     * Because a constructor is declared, the class has no no-argument constructor.
     */
    public SwitchAiEventEntry(String paramString1, boolean paramBoolean, String paramString2) {
        this.serialNumber = paramString1;
        this.list = new ArrayList<>();
        this.list.add(new SwitchAiEventItem(Boolean.valueOf(paramBoolean), paramString2));
    }

    public List<SwitchAiEventItem> getList() {
        return this.list;
    }

    public String getSerialNumber() {
        return this.serialNumber;
    }

    /**
     * Replaces the one-item list built by the constructor. Passing null leaves the list null.
     */
    public void setList(List<SwitchAiEventItem> paramList) {
        this.list = paramList;
    }

    public void setSerialNumber(String paramString) {
        this.serialNumber = paramString;
    }

    public static final class SwitchAiEventItem {
        private Boolean checked;
        private String eventObject;

        public SwitchAiEventItem(Boolean param1Boolean, String param1String) {
            this.checked = param1Boolean;
            this.eventObject = param1String;
        }

        public Boolean getChecked() {
            return this.checked;
        }

        public String getEventObject() {
            return this.eventObject;
        }

        public void setChecked(Boolean param1Boolean) {
            this.checked = param1Boolean;
        }

        public void setEventObject(String param1String) {
            this.eventObject = param1String;
        }
    }
}
