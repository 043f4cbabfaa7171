/*
 * Data holder for one AI guess at the bird in a video. It holds the trace the guess belongs to,
 * several forms of the name, a confidence, an external id, encyclopedia text and a picture, plus
 * an itemType that sets how the row is drawn. The values are stored as given. wikiBirdIcon has two
 * accessor pairs, so a value written through either name lands in the same field.
 */
package com.ai.addx.model.response;

import com.ai.addx.model.JsonBean;

/** A bird the AI names for a video, with what is known of it. */
public class BirdModel implements JsonBean {
    private String traceId;
    private String stdName;
    private String matchName;
    private String name;
    /**
     * name_en, wiki_name and wiki_detail keep their underscores in the accessors too, so mapping
     * by field name and mapping by accessor name see the same keys.
     */
    private String name_en;
    /** 0..1 */
    private double confidence;
    private String inaturalistId;
    private String wikiBirdIcon;
    private String wikiBirdDesc;
    private String wiki_name;
    private String wiki_detail;
    /** How the row is drawn. */
    private int itemType;

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public String getStdName() {
        return stdName;
    }

    public void setStdName(String stdName) {
        this.stdName = stdName;
    }

    public String getMatchName() {
        return matchName;
    }

    public void setMatchName(String matchName) {
        this.matchName = matchName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName_en() {
        return name_en;
    }

    public void setName_en(String name_en) {
        this.name_en = name_en;
    }

    public double getConfidence() {
        return confidence;
    }

    public void setConfidence(double confidence) {
        this.confidence = confidence;
    }

    public String getInaturalistId() {
        return inaturalistId;
    }

    public void setInaturalistId(String inaturalistId) {
        this.inaturalistId = inaturalistId;
    }

    public String getWikiBirdIcon() {
        return wikiBirdIcon;
    }

    public void setWikiBirdIcon(String wikiBirdIcon) {
        this.wikiBirdIcon = wikiBirdIcon;
    }

    public String getWikiBirdDesc() {
        return wikiBirdDesc;
    }

    public void setWikiBirdDesc(String wikiBirdDesc) {
        this.wikiBirdDesc = wikiBirdDesc;
    }

    public String getWiki_name() {
        return wiki_name;
    }

    public void setWiki_name(String wiki_name) {
        this.wiki_name = wiki_name;
    }

    public String getWiki_detail() {
        return wiki_detail;
    }

    public void setWiki_detail(String wiki_detail) {
        this.wiki_detail = wiki_detail;
    }

    /** The picture found in the encyclopedia: the same as wikiBirdIcon. */
    public String getWiki_birdIcon() {
        return wikiBirdIcon;
    }

    /**
     * Writes the same field as setWikiBirdIcon, so whichever setter runs last decides the value.
     */
    public void setWiki_birdIcon(String wiki_birdIcon) {
        this.wikiBirdIcon = wiki_birdIcon;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
