package com.ai.addxbase.database.daoEntity;

/**
 * A video kept in the local cache: its address, the file that holds it and when it was stored.
 * Stored by VideoCacheBeanDao in VIDEO_CACHE_BEAN.
 */
public class VideoCacheBean {
    private Long id;
    private String videoUrl;
    private String filePath;
    private long createTime;

    public VideoCacheBean() {
    }

    public VideoCacheBean(Long id, String videoUrl, String filePath, long createTime) {
        this.id = id;
        this.videoUrl = videoUrl;
        this.filePath = filePath;
        this.createTime = createTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
