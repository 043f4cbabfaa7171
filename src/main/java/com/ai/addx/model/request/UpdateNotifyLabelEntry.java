/*
 * Carries a device serial number and a list of notify options. Each option holds a checked flag,
 * an event-object string and a mark string.
 */
package com.ai.addx.model.request;

import java.util.ArrayList;

public final class UpdateNotifyLabelEntry extends BaseEntry {
    private ArrayList<NotifyOption> options;

    private String serialNumber;


    public final ArrayList<UpdateNotifyLabelEntry.NotifyOption> getOptions() {
        return this.options;
    }

    public final String getSerialNumber() {
        return this.serialNumber;
    }

    public final void setOptions(ArrayList<UpdateNotifyLabelEntry.NotifyOption> paramArrayList) {
        this.options = paramArrayList;
    }

    public final void setSerialNumber(String paramString) {
        this.serialNumber = paramString;
    }

    public static final class NotifyOption {
        /**
         * Unlike the boxed flag in SwitchAiEventItem, this is a primitive boolean. It starts as
         * false and can never hold null.
         */
        private boolean checked;
        private String eventObject;

        public final boolean getChecked() {
            return this.checked;
        }

        public final String getEventObject() {
            return this.eventObject;
        }

        public final String getMark() {
            return this.mark;
        }

        public final void setChecked(boolean param1Boolean) {
            this.checked = param1Boolean;
        }

        public final void setEventObject(String param1String) {
            this.eventObject = param1String;
        }

        public final void setMark(String param1String) {
            this.mark = param1String;
        }

        /**
         * This is an ordinary field declared after the accessors. It starts as null until setMark
         * runs.
         */
        private String mark;
    }
}
