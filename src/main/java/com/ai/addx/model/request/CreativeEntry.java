/*
 * Carries a list of configs, each pairing a slot name with a solution id. Nothing initialises the
 * list or the strings, so all of them start as null until a setter runs.
 */
package com.ai.addx.model.request;

import java.util.List;

public final class CreativeEntry extends BaseEntry {
    private List<CreativeConfig> config;

    public final List<CreativeConfig> getConfig() {
        return this.config;
    }

    public final void setConfig(List<CreativeConfig> list) {
        this.config = list;
    }

    /**
     * Has only the default constructor and setters, so an instance is created empty and then
     * filled in.
     */
    public static final class CreativeConfig {

        private String slotName;
        private String solutionId;

        public final String getSlotName() {
            return this.slotName;
        }

        public final String getSolutionId() {
            return this.solutionId;
        }

        public final void setSlotName(String slotName) {
            this.slotName = slotName;
        }

        public final void setSolutionId(String solutionId) {
            this.solutionId = solutionId;
        }
    }
}
