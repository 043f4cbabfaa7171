/*
 * Builds one greenDAO session that holds a DAO for each of three tables. The constructor clones
 * each table's shared DaoConfig from the map, so this session gets its own identity scope. It then
 * creates the DAOs over those configs and registers each under its entity class for the session's
 * generic lookups. clear empties all three identity caches.
 */
package com.ai.addxbase.database.daoEntity;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig videoCacheBeanDaoConfig;
    private final DaoConfig uploadLogBeanDaoConfig;
    private final DaoConfig sdcardVideoSliceBeanDaoConfig;

    private final VideoCacheBeanDao videoCacheBeanDao;
    private final UploadLogBeanDao uploadLogBeanDao;
    private final SdcardVideoSliceBeanDao sdcardVideoSliceBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The map must contain an entry for each of the three DAO classes; if one is missing, get
        // returns null and the clone call fails.
        videoCacheBeanDaoConfig = daoConfigMap.get(VideoCacheBeanDao.class).clone();
        videoCacheBeanDaoConfig.initIdentityScope(type);

        uploadLogBeanDaoConfig = daoConfigMap.get(UploadLogBeanDao.class).clone();
        uploadLogBeanDaoConfig.initIdentityScope(type);

        sdcardVideoSliceBeanDaoConfig = daoConfigMap.get(SdcardVideoSliceBeanDao.class).clone();
        sdcardVideoSliceBeanDaoConfig.initIdentityScope(type);

        videoCacheBeanDao = new VideoCacheBeanDao(videoCacheBeanDaoConfig, this);
        uploadLogBeanDao = new UploadLogBeanDao(uploadLogBeanDaoConfig, this);
        sdcardVideoSliceBeanDao = new SdcardVideoSliceBeanDao(sdcardVideoSliceBeanDaoConfig, this);

        registerDao(VideoCacheBean.class, videoCacheBeanDao);
        registerDao(UploadLogBean.class, uploadLogBeanDao);
        registerDao(DayTimeRange.class, sdcardVideoSliceBeanDao);

    }

    /**
     * After the cached entities are dropped, later loads read rows from the database again instead
     * of returning objects already held in memory.
     */
    public void clear() {
        videoCacheBeanDaoConfig.clearIdentityScope();
        uploadLogBeanDaoConfig.clearIdentityScope();
        sdcardVideoSliceBeanDaoConfig.clearIdentityScope();
    }

    public SdcardVideoSliceBeanDao getSdcardVideoSliceBeanDao() {
        return sdcardVideoSliceBeanDao;
    }

    public UploadLogBeanDao getUploadLogBeanDao() {
        return uploadLogBeanDao;
    }

    public VideoCacheBeanDao getVideoCacheBeanDao() {
        return videoCacheBeanDao;
    }

}
