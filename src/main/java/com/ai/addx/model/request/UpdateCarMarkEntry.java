/*
 * Carries label edits as five collections: label ids to delete, to mark and to unmark, a map from
 * a string key to image strings to delete, and a list of merges. Each merge pairs a source id with
 * a destination id. Every collection starts as null, and setters store the caller's object itself.
 */
package com.ai.addx.model.request;

import java.util.ArrayList;
import java.util.HashMap;

public final class UpdateCarMarkEntry extends BaseEntry {
    /**
     * The fields are declared as concrete ArrayList and HashMap types, so setters accept only
     * those classes and not any List or Map.
     */
    private ArrayList<String> deleteLabelIds;

    private HashMap<String, ArrayList<String>> deleteLabelImages;

    private ArrayList<String> markLabelIds;

    private ArrayList<CarMarkMerge> merges;
    private ArrayList<String> unmarkLabelIds;

    public final ArrayList<String> getDeleteLabelIds() {
        return this.deleteLabelIds;
    }

    public final HashMap<String, ArrayList<String>> getDeleteLabelImages() {
        return this.deleteLabelImages;
    }

    public final ArrayList<String> getMarkLabelIds() {
        return this.markLabelIds;
    }

    public final ArrayList<CarMarkMerge> getMerges() {
        return this.merges;
    }

    public final ArrayList<String> getUnmarkLabelIds() {
        return this.unmarkLabelIds;
    }

    public final void setDeleteLabelIds(ArrayList<String> paramArrayList) {
        this.deleteLabelIds = paramArrayList;
    }

    public final void setDeleteLabelImages(HashMap<String, ArrayList<String>> paramHashMap) {
        this.deleteLabelImages = paramHashMap;
    }

    public final void setMarkLabelIds(ArrayList<String> paramArrayList) {
        this.markLabelIds = paramArrayList;
    }

    public final void setMerges(ArrayList<CarMarkMerge> paramArrayList) {
        this.merges = paramArrayList;
    }

    public final void setUnmarkLabelIds(ArrayList<String> paramArrayList) {
        this.unmarkLabelIds = paramArrayList;
    }

    public static final class CarMarkMerge {
        private String desId;
        private String srcId;

        /**
         * Argument order matters here: the first string becomes srcId and the second becomes
         * desId. For example, new CarMarkMerge("a", "b") gives srcId a and desId b, and swapping
         * the arguments reverses the pair.
         */
        public CarMarkMerge(String param1String1, String param1String2) {
            this.srcId = param1String1;
            this.desId = param1String2;
        }

        public final String getDesId() {
            return this.desId;
        }

        public final String getSrcId() {
            return this.srcId;
        }

        public final void setDesId(String param1String) {
            this.desId = param1String;
        }

        public final void setSrcId(String param1String) {
            this.srcId = param1String;
        }
    }
}
