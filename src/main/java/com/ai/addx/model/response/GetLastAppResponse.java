/*
 * Wraps a DataBean that describes the newest app package: its id, name, download URL, size,
 * minimum supported version, release notes and explore-tab menu. shouldJumpToPlaystore is a public
 * field with no accessors, while every other field goes through a getter and a setter.
 */
package com.ai.addx.model.response;

import com.ai.addx.model.JsonBean;
import java.util.List;

/** The newest app version and where to get it. */
public class GetLastAppResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements JsonBean {
        private int apkId;
        private String apkName;
        private String apkUrl;
        /** Bytes. */
        private long apkSize;
        /**
         * A primitive int, so it reads 0 when absent.
         */
        private int minSupport;
        /**
         * One line of release text per entry; null when no notes were set.
         */
        private List<String> releaseNote;
        /**
         * Public and without accessors, so it is read as dataBean.shouldJumpToPlaystore; it is
         * false unless set.
         */
        public boolean shouldJumpToPlaystore;
        /** The explore tab's page (a JSON list with one URL). */
        private String customizedMenu;
        private List<String> list;

        public int getApkId() {
            return apkId;
        }

        public void setApkId(int apkId) {
            this.apkId = apkId;
        }

        public String getApkName() {
            return apkName;
        }

        public void setApkName(String apkName) {
            this.apkName = apkName;
        }

        public String getApkUrl() {
            return apkUrl;
        }

        public void setApkUrl(String apkUrl) {
            this.apkUrl = apkUrl;
        }

        /**
         * A long, so sizes past Integer.MAX_VALUE (about 2.1 GB) still fit.
         */
        public long getApkSize() {
            return apkSize;
        }

        public void setApkSize(long apkSize) {
            this.apkSize = apkSize;
        }

        public int getMinSupport() {
            return minSupport;
        }

        public void setMinSupport(int minSupport) {
            this.minSupport = minSupport;
        }

        public List<String> getReleaseNote() {
            return releaseNote;
        }

        public void setReleaseNote(List<String> releaseNote) {
            this.releaseNote = releaseNote;
        }

        public String getCustomizedMenu() {
            return customizedMenu;
        }

        public void setCustomizedMenu(String customizedMenu) {
            this.customizedMenu = customizedMenu;
        }

        public List<String> getList() {
            return list;
        }

        public void setList(List<String> list) {
            this.list = list;
        }
    }
}
