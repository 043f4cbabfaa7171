/*
 * Holds one detection in a record as three strings: an object name, a bird's standard name and a
 * picture URL. RecordBean.subcategoryInfoList carries a list of these.
 */
package com.a4x.a4xlibrary.model.response;

import com.ai.addx.model.JsonBean;

/** What the AI found in a record (a bird's name and picture). */
public class LibraryRecordSubCategoryInfo implements JsonBean {
    /**
     * Each of the three fields stays null until its setter runs, so readers must allow for a
     * missing name or URL.
     */
    private String objectName;
    private String birdStdName;
    private String url;

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public String getBirdStdName() {
        return birdStdName;
    }

    public void setBirdStdName(String birdStdName) {
        this.birdStdName = birdStdName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
