/*
 * Maps DayTimeRange objects to rows of SDCARD_VIDEO_SLICE_BEAN, each row holding a day, a start
 * time and an end time as integers under an autoincrement _id. createTable and dropTable build and
 * remove the table. bindValues fills insert and update statements in column order, and the
 * readEntity and readKey methods turn cursor rows back into objects. updateKeyAfterInsert copies
 * the new row id onto the entity.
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
 * SD卡视频片段时间范围表的 DAO
 */
public class SdcardVideoSliceBeanDao extends AbstractDao<DayTimeRange, Long> {
    public static final String TABLENAME = "SDCARD_VIDEO_SLICE_BEAN";

    public static class Properties {
        /**
         * Each ordinal matches the column's position and is used as the cursor offset below; Id is
         * the primary key, stored as _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Day = new Property(1, long.class, "day", false, "DAY");
        public final static Property StartTime = new Property(2, long.class, "startTime", false, "START_TIME");
        public final static Property EndTime = new Property(3, long.class, "endTime", false, "END_TIME");
    }


    public SdcardVideoSliceBeanDao(DaoConfig config) {
        super(config);
    }

    public SdcardVideoSliceBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, an existing table is left alone instead of making the
        // statement fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"SDCARD_VIDEO_SLICE_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DAY\" INTEGER NOT NULL ," + // 1: day
                "\"START_TIME\" INTEGER NOT NULL ," + // 2: startTime
                "\"END_TIME\" INTEGER NOT NULL );"); // 3: endTime
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SDCARD_VIDEO_SLICE_BEAN\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, DayTimeRange entity) {
        stmt.clearBindings();

        // Bind positions start at 1. When id is null, slot 1 stays unbound after clearBindings, so
        // SQLite receives NULL and AUTOINCREMENT assigns the next key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getDay());
        stmt.bindLong(3, entity.getStartTime());
        stmt.bindLong(4, entity.getEndTime());
    }

    /**
     * Same binding as above, for the platform statement type.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DayTimeRange entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getDay());
        stmt.bindLong(3, entity.getStartTime());
        stmt.bindLong(4, entity.getEndTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id reads as null rather than 0, so an unsaved row stays distinguishable from a
        // real key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public DayTimeRange readEntity(Cursor cursor, int offset) {
        // offset lets the row start partway through the cursor; a row at offset 0 reads columns 0
        // to 3 in the order id, day, startTime, endTime.
        DayTimeRange entity = new DayTimeRange( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getLong(offset + 1), // day
                cursor.getLong(offset + 2), // startTime
                cursor.getLong(offset + 3) // endTime
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, DayTimeRange entity, int offset) {
        // Refills an existing object in place, using the same column order as the constructor path
        // above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDay(cursor.getLong(offset + 1));
        entity.setStartTime(cursor.getLong(offset + 2));
        entity.setEndTime(cursor.getLong(offset + 3));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(DayTimeRange entity, long rowId) {
        // Stores the rowid SQLite assigned so the caller's object carries its new key; for an
        // INTEGER PRIMARY KEY the rowid is the _id value.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(DayTimeRange entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DayTimeRange entity) {
        // An entity without an id counts as unsaved; unlike getKey, this method needs a non-null
        // entity.
        return entity.getId() != null;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets update and related calls write changes back to existing rows.
        return true;
    }

}
