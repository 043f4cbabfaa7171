/*
 * Maps VideoCacheBean to the VIDEO_CACHE_BEAN table for greenDAO, as UploadLogBeanDao does for its
 * table. createTable and dropTable hold the DDL, bindValues copies an entity into a statement,
 * readEntity turns a cursor row into a bean, and updateKeyAfterInsert writes the new row id back.
 * The four columns must keep one order across Properties, createTable, bindValues and readEntity.
 */
package com.ai.addxbase.database.daoEntity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 视频缓存表的 DAO
 */
public class VideoCacheBeanDao extends AbstractDao<VideoCacheBean, Long> {
    public static final String TABLENAME = "VIDEO_CACHE_BEAN";

    /**
     * Ordinals follow the column order in createTable; bind indexes are ordinal + 1.
     */
    public static class Properties {
        /**
         * Id is the primary key, column _id; the two string properties may be null.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property VideoUrl = new Property(1, String.class, "videoUrl", false, "VIDEO_URL");
        public final static Property FilePath = new Property(2, String.class, "filePath", false, "FILE_PATH");
        public final static Property CreateTime = new Property(3, long.class, "createTime", false, "CREATE_TIME");
    }

    public VideoCacheBeanDao(DaoConfig config) {
        super(config);
    }

    public VideoCacheBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true an existing table is kept instead of the CREATE failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only CREATE_TIME is NOT NULL, so a bean with no URL or path is still stored, with NULL
        // in those columns.
        db.execSQL("CREATE TABLE " + constraint + "\"VIDEO_CACHE_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"VIDEO_URL\" TEXT," + // 1: videoUrl
                "\"FILE_PATH\" TEXT," + // 2: filePath
                "\"CREATE_TIME\" INTEGER NOT NULL );"); // 3: createTime
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VIDEO_CACHE_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, VideoCacheBean entity) {
        // Resets every slot to NULL first, so the skipped binds for a null id, URL or path store
        // NULL rather than an earlier entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String videoUrl = entity.getVideoUrl();
        if (videoUrl != null) {
            stmt.bindString(2, videoUrl);
        }
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(3, filePath);
        }
        stmt.bindLong(4, entity.getCreateTime());
    }

    /**
     * Mirrors the DatabaseStatement overload for the platform statement type; keep the two
     * identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, VideoCacheBean entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String videoUrl = entity.getVideoUrl();
        if (videoUrl != null) {
            stmt.bindString(2, videoUrl);
        }
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(3, filePath);
        }
        stmt.bindLong(4, entity.getCreateTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public VideoCacheBean readEntity(Cursor cursor, int offset) {
        // Reads column n at offset + n: with offset 0, videoUrl is index 1, filePath index 2 and
        // createTime index 3.
        return new VideoCacheBean(
                cursor.isNull(offset) ? null : cursor.getLong(offset), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // videoUrl
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // filePath
                cursor.getLong(offset + 3) // createTime
        );
    }

    @Override
    public void readEntity(Cursor cursor, VideoCacheBean entity, int offset) {
        // Refreshes an existing bean in place with the same column mapping.
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setVideoUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFilePath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCreateTime(cursor.getLong(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(VideoCacheBean entity, long rowId) {
        // The row id SQLite assigned becomes the bean's id, so getKey and hasKey see it
        // afterwards.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(VideoCacheBean entity) {
        // Null for a null bean and for one never inserted.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(VideoCacheBean entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Reports beans as updateable; every column has a setter, which the in-place readEntity
        // uses.
        return true;
    }
}
