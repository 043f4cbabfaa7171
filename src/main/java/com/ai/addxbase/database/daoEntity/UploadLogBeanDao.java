/*
 * Maps UploadLogBean to the UPLOAD_LOG_BEAN table for greenDAO. createTable and dropTable issue
 * the DDL, the two bindValues overloads copy an entity into the ten statement slots, and the
 * readEntity pair turns a cursor row back into a bean. After an insert, updateKeyAfterInsert
 * writes the new row id into the bean, which getKey and hasKey then report. Column order must
 * match across createTable, Properties, bindValues and readEntity; moving one column means
 * changing all four.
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
 * 日志分片上传记录表的 DAO
 */
public class UploadLogBeanDao extends AbstractDao<UploadLogBean, Long> {
    public static final String TABLENAME = "UPLOAD_LOG_BEAN";

    /**
     * Ordinals follow the column order in createTable; bind indexes are ordinal + 1.
     */
    public static class Properties {
        /**
         * The only property with the primary-key flag set; it is the Long key of this DAO.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UploadTimeStamp = new Property(1, long.class, "uploadTimeStamp", false, "UPLOAD_TIME_STAMP");
        public final static Property CutIndex = new Property(2, int.class, "cutIndex", false, "CUT_INDEX");
        public final static Property Ret = new Property(3, short.class, "ret", false, "RET");
        public final static Property FileName = new Property(4, String.class, "fileName", false, "FILE_NAME");
        public final static Property Position = new Property(5, long.class, "position", false, "POSITION");
        public final static Property Len = new Property(6, long.class, "len", false, "LEN");
        public final static Property StartTime = new Property(7, long.class, "startTime", false, "START_TIME");
        public final static Property CreateTime = new Property(8, long.class, "createTime", false, "CREATE_TIME");
        public final static Property UpdateTime = new Property(9, long.class, "updateTime", false, "UPDATE_TIME");
    }

    public UploadLogBeanDao(DaoConfig config) {
        super(config);
    }

    public UploadLogBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true an existing table is kept; with false the CREATE fails if the
        // table exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Every primitive field is NOT NULL, so a row always has a value for them; only _id and
        // FILE_NAME may hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"UPLOAD_LOG_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"UPLOAD_TIME_STAMP\" INTEGER NOT NULL ," + // 1: uploadTimeStamp
                "\"CUT_INDEX\" INTEGER NOT NULL ," + // 2: cutIndex
                "\"RET\" INTEGER NOT NULL ," + // 3: ret
                "\"FILE_NAME\" TEXT," + // 4: fileName
                "\"POSITION\" INTEGER NOT NULL ," + // 5: position
                "\"LEN\" INTEGER NOT NULL ," + // 6: len
                "\"START_TIME\" INTEGER NOT NULL ," + // 7: startTime
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 8: createTime
                "\"UPDATE_TIME\" INTEGER NOT NULL );"); // 9: updateTime
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"UPLOAD_LOG_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UploadLogBean entity) {
        // Clearing first sets every slot to NULL, so a null id or fileName on this entity does not
        // keep the value bound for the previous entity when the statement is reused.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id is left unbound, so SQLite assigns the next key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUploadTimeStamp());
        stmt.bindLong(3, entity.getCutIndex());
        stmt.bindLong(4, entity.getRet());
        String fileName = entity.getFileName();
        // Skipping the bind leaves slot 5 NULL from clearBindings, which stores NULL in FILE_NAME.
        if (fileName != null) {
            stmt.bindString(5, fileName);
        }
        stmt.bindLong(6, entity.getPosition());
        stmt.bindLong(7, entity.getLen());
        stmt.bindLong(8, entity.getStartTime());
        stmt.bindLong(9, entity.getCreateTime());
        stmt.bindLong(10, entity.getUpdateTime());
    }

    /**
     * Same binding as the DatabaseStatement overload, for the platform statement type; the two
     * must change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UploadLogBean entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUploadTimeStamp());
        stmt.bindLong(3, entity.getCutIndex());
        stmt.bindLong(4, entity.getRet());
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(5, fileName);
        }
        stmt.bindLong(6, entity.getPosition());
        stmt.bindLong(7, entity.getLen());
        stmt.bindLong(8, entity.getStartTime());
        stmt.bindLong(9, entity.getCreateTime());
        stmt.bindLong(10, entity.getUpdateTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the column at offset itself, matching column 0 in createTable.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public UploadLogBean readEntity(Cursor cursor, int offset) {
        // Column n of the table is read at offset + n; with offset 0, FILE_NAME comes from index 4
        // and updateTime from index 9. Only id and fileName are null-checked, since the other
        // columns are NOT NULL.
        return new UploadLogBean(
                cursor.isNull(offset) ? null : cursor.getLong(offset), // id
                cursor.getLong(offset + 1), // uploadTimeStamp
                cursor.getInt(offset + 2), // cutIndex
                cursor.getShort(offset + 3), // ret
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // fileName
                cursor.getLong(offset + 5), // position
                cursor.getLong(offset + 6), // len
                cursor.getLong(offset + 7), // startTime
                cursor.getLong(offset + 8), // createTime
                cursor.getLong(offset + 9) // updateTime
        );
    }

    @Override
    public void readEntity(Cursor cursor, UploadLogBean entity, int offset) {
        // Overwrites every field of an existing bean from the row instead of allocating a new one.
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setUploadTimeStamp(cursor.getLong(offset + 1));
        entity.setCutIndex(cursor.getInt(offset + 2));
        entity.setRet(cursor.getShort(offset + 3));
        entity.setFileName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPosition(cursor.getLong(offset + 5));
        entity.setLen(cursor.getLong(offset + 6));
        entity.setStartTime(cursor.getLong(offset + 7));
        entity.setCreateTime(cursor.getLong(offset + 8));
        entity.setUpdateTime(cursor.getLong(offset + 9));
    }

    @Override
    protected final Long updateKeyAfterInsert(UploadLogBean entity, long rowId) {
        // Example: inserting a bean with a null id gets SQLite row id 7; the bean's id becomes 7,
        // and 7 is returned as its key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UploadLogBean entity) {
        // Returns null both for a null entity and for one not yet inserted.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(UploadLogBean entity) {
        // True once an id is set, by the caller or by updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Every column has a setter, so entities can be refreshed in place through the
        // three-argument readEntity.
        return true;
    }
}
