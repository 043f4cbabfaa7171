/*
 * Ties the database to its three DAO classes: the constructor registers each one, building the
 * config map that every DaoSession it opens receives. The static create and drop methods run each
 * DAO's table statement in the same order. OpenHelper builds all tables when the file is first
 * created and leaves upgrades to subclasses.
 */
package com.ai.addxbase.database.daoEntity;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Entry to the app database: knows every table (one DAO class each), creates and drops them, and
 * opens sessions.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to both the master and OpenHelper; raising it makes the platform call the helper's
     * upgrade path on an existing file.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates every table. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        VideoCacheBeanDao.createTable(db, ifNotExists);
        UploadLogBeanDao.createTable(db, ifNotExists);
        SdcardVideoSliceBeanDao.createTable(db, ifNotExists);
    }

    /** Drops every table. */
    public static void dropAllTables(Database db, boolean ifExists) {
        VideoCacheBeanDao.dropTable(db, ifExists);
        UploadLogBeanDao.dropTable(db, ifExists);
        SdcardVideoSliceBeanDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each registration adds that DAO's config to daoConfigMap, which newSession passes on.
        registerDaoClass(VideoCacheBeanDao.class);
        registerDaoClass(UploadLogBeanDao.class);
        registerDaoClass(SdcardVideoSliceBeanDao.class);
    }

    @Override
    public DaoSession newSession() {
        // The default Session scope caches loaded entities per session.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Creates the tables when the database file is new; subclasses decide how to upgrade.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // ifNotExists is false because onCreate only runs for a new file, where no table can
            // exist yet.
            createAllTables(db, false);
        }
    }
}
