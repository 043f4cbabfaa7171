/*
 * Extends the generated greenDAO DaoMaster so that sessions can be opened through a custom open
 * helper. newMySession builds a helper for the given database name, opens it writable and wraps it
 * in a new session. The helper logs schema creation, rebuilds every table on upgrade and leaves
 * the tables untouched on downgrade.
 */
package com.ai.addxbase.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ai.addxbase.database.daoEntity.DaoMaster;
import com.ai.addxbase.database.daoEntity.DaoSession;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class MyDaoMaster extends DaoMaster {
    public MyDaoMaster(SQLiteDatabase db) {
        super(db);
    }

    public MyDaoMaster(Database db) {
        super(db);
    }

    public static DaoSession newMySession(Context context, String dbName) {
        MyDaoHelper myDaoHelper = new MyDaoHelper(context, dbName);
        Database db = myDaoHelper.getWritableDb();
        MyDaoMaster myDaoMaster = new MyDaoMaster(db);
        return myDaoMaster.newSession();
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return super.newSession(type);
    }

    @Override
    public DaoSession newSession() {
        return super.newSession();
    }

    public static class MyDaoHelper extends OpenHelper {

        public MyDaoHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        public MyDaoHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "greenDAO onCreate ");
            super.onCreate(db);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // An upgrade discards all stored rows: every table is dropped, with true allowing
            // tables that are not present, and onCreate then recreates them empty, so a move from
            // version 1 to 2 loses every saved record.
            dropAllTables(db, true);
            onCreate(db);
        }

        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Overriding without calling super keeps the platform's default downgrade handling,
            // which throws, from running, so the database still opens with its existing tables.
            Log.i("greenDAO", "Downgrading schema from version " + oldVersion + " to " + newVersion + ", keeping existing tables");
        }
    }


}
