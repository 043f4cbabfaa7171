/*
 * Keeps one process-wide greenDAO setup over the database file "app_data". init opens it writable
 * and builds a DaoMaster and a session from it. getDaoSession runs init lazily with the
 * application context when no session exists yet. The other getters do not initialise, so they
 * return null until init has run.
 */
package com.ai.addxbase.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ai.addxbase.AppContextHolder;
import com.ai.addxbase.database.daoEntity.DaoSession;

import lombok.Getter;

/**
 * 数据库管理类
 */
public final class DatabaseManager {
    private static DatabaseManager instance = new DatabaseManager();
    private SQLiteDatabase db;
    @Getter
    private MyDaoMaster.MyDaoHelper daoHelper;
    @Getter
    private MyDaoMaster daoMaster;
    private DaoSession daoSession;

    public static DatabaseManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        daoHelper = new MyDaoMaster.MyDaoHelper(context, "app_data");
        db = daoHelper.getWritableDatabase();
        daoMaster = new MyDaoMaster(db);
        daoSession = daoMaster.newSession();
    }

    /**
     * Synchronized so that two threads reaching a missing session at the same time do not both run
     * init.
     */
    public synchronized DaoSession getDaoSession() {
        if (daoSession == null) {
            init(AppContextHolder.getInstance().getmContext());
        }
        return daoSession;
    }

    public SQLiteDatabase getDb() {
        return db;
    }

    public MyDaoMaster.MyDaoHelper getDaoHelper() {
        return daoHelper;
    }

    public MyDaoMaster getDaoMaster() {
        return daoMaster;
    }

}
