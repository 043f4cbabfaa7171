/*
 * Data holder for one bird-name search hit: a standard name, the name that matched, a local type
 * name and a flag for that local type.
 */
package com.ai.addx.model.response;

import com.ai.addx.model.JsonBean;

/** A bird name found by the search of the feedback page. */
public class BirdSearchedModel implements JsonBean {
    private String stdName;
    private String matchName;
    private String localTypeName;
    /**
     * The accessors isLocalTypeNormal and setLocalTypeNormal give the bean property
     * localTypeNormal, while the field keeps the is prefix.
     */
    private boolean isLocalTypeNormal;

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

    public String getLocalTypeName() {
        return localTypeName;
    }

    public void setLocalTypeName(String localTypeName) {
        this.localTypeName = localTypeName;
    }

    public boolean isLocalTypeNormal() {
        return isLocalTypeNormal;
    }

    public void setLocalTypeNormal(boolean isLocalTypeNormal) {
        this.isLocalTypeNormal = isLocalTypeNormal;
    }
}
