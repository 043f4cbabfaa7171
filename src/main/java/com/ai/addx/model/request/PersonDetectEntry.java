/*
 * Groups person-detection data: a top-level entry, a nested filter with per-category string lists,
 * and a detail record. Both includeBird fields default to true.
 */
package com.ai.addx.model.request;

import com.ai.addx.model.JsonBean;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class PersonDetectEntry extends BaseEntry {
    public boolean filterByAiAnalyze;

    public boolean includeBird = true;

    public int personDetect;

    public String serialNumber;

    public int userId;

    public static final class PersonDetectFilter implements JsonBean {
        public PersonDetectFilter.EventObjectTypes eventObjectType;

        public boolean includeBird = true;

        public String serialNumber;
        public int userId;


        public static final class EventObjectTypes implements JsonBean {
            public List<String> bird;

            @JSONField(name = "nuisance_animal")
            public List<String> nuisanceAnimal;

            public List<String> other;

            @JSONField(name = "package")
            public List<String> packageContent;

            public List<String> person;

            public List<String> pet;

            public List<String> vehicle;
        }
    }

    /**
     * What a camera's person detection found in one record, uploaded for the cloud's statistics.
     */
    public static final class DetectionDetail extends BaseEntry {
        public String serialNumber;

        public String traceId;

        public int personDetect;
    }
}
