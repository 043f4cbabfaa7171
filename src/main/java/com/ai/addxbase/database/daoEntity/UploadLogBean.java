/*
 * Carries one UPLOAD_LOG_BEAN row as plain fields. UploadLogBeanDao builds it through the full
 * constructor, or fills it through the setters, when reading, and reads the getters when binding
 * an insert or update. The id stays null until the first insert, when the DAO stores the new row
 * id in it.
 */
package com.ai.addxbase.database.daoEntity;

/**
 * One piece (cut) of a log file being uploaded: which file, which cut, where it starts and how long
 * it is, and its result (ret 0 = not uploaded yet). Stored by UploadLogBeanDao in UPLOAD_LOG_BEAN.
 */
public class UploadLogBean {
    /**
     * Null until inserted; hasKey in the DAO tests exactly this.
     */
    private Long id;
    private long uploadTimeStamp;
    private int cutIndex;
    /**
     * A short in memory, widened to a long when bound and read back with getShort.
     */
    private short ret;
    /**
     * The only field besides id that may be null; it maps to the one TEXT column without NOT NULL.
     */
    private String fileName;
    private long position;
    private long len;
    private long startTime;
    private long createTime;
    private long updateTime;

    public UploadLogBean() {
    }

    /**
     * Arguments follow the column order 0 to 9 of UPLOAD_LOG_BEAN, which the DAO's readEntity
     * relies on.
     */
    public UploadLogBean(Long id, long uploadTimeStamp, int cutIndex, short ret, String fileName, long position,
                         long len, long startTime, long createTime, long updateTime) {
        this.id = id;
        this.uploadTimeStamp = uploadTimeStamp;
        this.cutIndex = cutIndex;
        this.ret = ret;
        this.fileName = fileName;
        this.position = position;
        this.len = len;
        this.startTime = startTime;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getUploadTimeStamp() {
        return uploadTimeStamp;
    }

    public void setUploadTimeStamp(long uploadTimeStamp) {
        this.uploadTimeStamp = uploadTimeStamp;
    }

    public int getCutIndex() {
        return cutIndex;
    }

    public void setCutIndex(int cutIndex) {
        this.cutIndex = cutIndex;
    }

    public short getRet() {
        return ret;
    }

    public void setRet(short ret) {
        this.ret = ret;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getPosition() {
        return position;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    public long getLen() {
        return len;
    }

    public void setLen(long len) {
        this.len = len;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Leaves out startTime, createTime and updateTime, so two pieces that differ only in those
     * print the same.
     */
    @Override
    public String toString() {
        return "UploadLogBean{id=" + id + ", fileName='" + fileName + "', cutIndex=" + cutIndex + ", ret=" + ret
                + ", position=" + position + ", len=" + len + ", uploadTimeStamp=" + uploadTimeStamp + "}";
    }
}
