/*
 * Data holder for one bird species in the user's list. It keeps the species' names, how often the
 * bird visited, the last video's trace and time, and a picture with the trace it came from. It
 * also keeps flags for whether the picture is valid, whether the entry was never viewed, and
 * whether the species was reported as wrong. Values are stored as given; nothing here derives or
 * checks them.
 */
package com.ai.addx.model.response;

import com.ai.addx.model.JsonBean;

/** A bird species seen by the user's cameras (birds tab). */
public class BirdInfo implements JsonBean {
    private long id;
    private String birdName;
    private String birdStdName;
    /**
     * A plain int count that is 0 when the answer does not give it.
     */
    private int visitedTimes;
    /** Epoch seconds. */
    private Long lastVideoTime;
    private String lastTraceId;
    private String imgSrc;
    /**
     * Trace id paired with imgSrc, kept apart from lastTraceId so the picture and the last video
     * can come from different traces.
     */
    private String imgSrcTraceId;
    private boolean imgSrcValid;
    private boolean neverViewed;
    /** 1 or 2: the species was reported as wrong. */
    private int missType;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getBirdName() {
        return birdName;
    }

    public void setBirdName(String birdName) {
        this.birdName = birdName;
    }

    public String getBirdStdName() {
        return birdStdName;
    }

    public void setBirdStdName(String birdStdName) {
        this.birdStdName = birdStdName;
    }

    public int getVisitedTimes() {
        return visitedTimes;
    }

    public void setVisitedTimes(int visitedTimes) {
        this.visitedTimes = visitedTimes;
    }

    public Long getLastVideoTime() {
        return lastVideoTime;
    }

    public void setLastVideoTime(Long lastVideoTime) {
        this.lastVideoTime = lastVideoTime;
    }

    public String getLastTraceId() {
        return lastTraceId;
    }

    public void setLastTraceId(String lastTraceId) {
        this.lastTraceId = lastTraceId;
    }

    public String getImgSrc() {
        return imgSrc;
    }

    public void setImgSrc(String imgSrc) {
        this.imgSrc = imgSrc;
    }

    public String getImgSrcTraceId() {
        return imgSrcTraceId;
    }

    public void setImgSrcTraceId(String imgSrcTraceId) {
        this.imgSrcTraceId = imgSrcTraceId;
    }

    /**
     * The boolean getters here use the get prefix rather than is, so the property names stay
     * imgSrcValid and neverViewed.
     */
    public boolean getImgSrcValid() {
        return imgSrcValid;
    }

    public void setImgSrcValid(boolean imgSrcValid) {
        this.imgSrcValid = imgSrcValid;
    }

    public boolean getNeverViewed() {
        return neverViewed;
    }

    public void setNeverViewed(boolean neverViewed) {
        this.neverViewed = neverViewed;
    }

    public int getMissType() {
        return missType;
    }

    public void setMissType(int missType) {
        this.missType = missType;
    }
}
