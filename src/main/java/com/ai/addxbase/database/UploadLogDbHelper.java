/*
 * Reads and writes upload log rows in the UPLOAD_LOG_BEAN table, using greenDAO queries through
 * the shared session from DatabaseManager and also raw SQL cursors. Rows whose RET is 0 are the
 * ones not yet uploaded. The raw queries pick, for each file name, the row with the highest
 * CUT_INDEX. clearExpiresLog deletes rows older than a fixed cutoff, and
 * addOrUpdateUploadLogToDatabase chooses between insert and update by first looking the row up by
 * id.
 */
package com.ai.addxbase.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belvovia.common.utils.LogUtils;
import com.ai.addxbase.database.daoEntity.DaoSession;
import com.ai.addxbase.database.daoEntity.UploadLogBean;
import com.ai.addxbase.database.daoEntity.UploadLogBeanDao;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传视频记录数据库的增删改查操作
 */
public final class UploadLogDbHelper {


    /**
     * 获取全部的未上传的日志
     */
    public static List<UploadLogBean> getUploadLogUndoList() {
        // getDaoSession initialises the database on first use, so this works even if init has not
        // been called elsewhere.
        DaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
        if (daoSession == null || daoSession.getUploadLogBeanDao() == null) {
            return new ArrayList<>();
        }
        QueryBuilder<UploadLogBean> qb = daoSession.getUploadLogBeanDao().queryBuilder();
        // Only rows whose Ret equals 0 are returned; an empty table gives an empty list.
        List<UploadLogBean> list = qb.where(UploadLogBeanDao.Properties.Ret.eq(0)).list();
        return list;
    }

    public static UploadLogBean getUploadLogMaxPostionUndo(String filename) {
        // Goes to the helper directly, and getDaoHelper does not trigger init, so DatabaseManager
        // must already be initialised.
        SQLiteDatabase db = DatabaseManager.getInstance().getDaoHelper().getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from  UPLOAD_LOG_BEAN where  FILE_NAME  = ? order by  CUT_INDEX desc", new String[]{filename});
        // If no row matches, the loop body never runs and the caller gets an empty bean with
        // default fields, not null.
        UploadLogBean bean = new UploadLogBean();
        while (cursor.moveToNext()) {
            bean.setUploadTimeStamp(cursor.getLong(cursor.getColumnIndex("UPLOAD_TIME_STAMP")));
            bean.setCutIndex(cursor.getInt(cursor.getColumnIndex("CUT_INDEX")));
            bean.setRet(cursor.getShort(cursor.getColumnIndex("RET")));
            bean.setFileName(cursor.getString(cursor.getColumnIndex("FILE_NAME")));
            bean.setPosition(cursor.getLong(cursor.getColumnIndex("POSITION")));
            bean.setLen(cursor.getLong(cursor.getColumnIndex("LEN")));
            LogUtils.d("uploadLogDbHelper", bean.toString());
            // Rows arrive sorted by CUT_INDEX descending, so stopping after the first row keeps
            // the highest cut index for this file.
            break;
        }
        cursor.close();
        return bean;
    }

    public static List<UploadLogBean> getUploadLogMaxPostionUndoList() {
        List<UploadLogBean> list = new ArrayList<>();
        // getDb returns null until DatabaseManager.init has run; unlike getDaoSession, it does not
        // initialise anything.
        SQLiteDatabase db = DatabaseManager.getInstance().getDb();
        // SQLite fills the bare columns of a max() aggregate from the row holding the maximum, so
        // each file name yields its row with the largest CUT_INDEX.
        Cursor cursor = db.rawQuery("select max(CUT_INDEX), a.* from  UPLOAD_LOG_BEAN a group by FILE_NAME", new String[]{});
        while (cursor.moveToNext()) {
            UploadLogBean bean = new UploadLogBean();
            bean.setUploadTimeStamp(cursor.getLong(cursor.getColumnIndex("UPLOAD_TIME_STAMP")));
            bean.setCutIndex(cursor.getInt(cursor.getColumnIndex("CUT_INDEX")));
            bean.setRet(cursor.getShort(cursor.getColumnIndex("RET")));
            bean.setFileName(cursor.getString(cursor.getColumnIndex("FILE_NAME")));
            bean.setPosition(cursor.getLong(cursor.getColumnIndex("POSITION")));
            bean.setLen(cursor.getLong(cursor.getColumnIndex("LEN")));
            LogUtils.d("uploadLogDbHelper", bean.toString());
            list.add(bean);
        }
        cursor.close();
        return list;
    }

    /**
     * 获取已有的视频上传日志、
     */
    public static List<UploadLogBean> getUploadLogList() {
        DaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
        if (daoSession == null || daoSession.getUploadLogBeanDao() == null) {
            return new ArrayList<>();
        }
        List<UploadLogBean> list = daoSession.getUploadLogBeanDao().loadAll();
        return list;
    }

    /**
     * 清除过期日志
     */
    public static void clearExpiresLog() {
        List<UploadLogBean> uploadLogList = getUploadLogList();
        List<UploadLogBean> beans = new ArrayList<>();
        long now = System.currentTimeMillis();
        // 5 days in milliseconds
        long expiresTime = now - 3600L * 24 * 10 * 5 * 100;
        if (uploadLogList != null && !uploadLogList.isEmpty()) {
            for (UploadLogBean log : uploadLogList) {
                // A row stamped six days ago falls below the cutoff and is deleted, while a row
                // from four days ago is kept.
                if (log.getUploadTimeStamp() < expiresTime) {
                    beans.add(log);
                }
            }
        }
        if (!beans.isEmpty()) {
            DaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
            // Deletes all expired rows in one transaction.
            daoSession.getUploadLogBeanDao().deleteInTx(beans);
        }
    }

    /**
     * @param uploadLogBean
     * @return true代表存在
     */
    public static boolean existUploadLog(UploadLogBean uploadLogBean) {
        DaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
        // Existence is decided only by the primary key, not by file name or cut index, so the
        // bean's id must already be set.
        UploadLogBean log = daoSession.getUploadLogBeanDao().load(uploadLogBean.getId());
        return log != null;
    }

    public static void addUploadLog(UploadLogBean uploadLogBean) {
        DaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
        daoSession.getUploadLogBeanDao().insert(uploadLogBean);
    }

    public static void updateUploadLog(UploadLogBean uploadLogBean) {
        DaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
        daoSession.getUploadLogBeanDao().update(uploadLogBean);
    }

    public static void addOrUpdateUploadLogToDatabase(UploadLogBean dealItem) {
        // A bean whose id is already in the table is updated in place; otherwise it is inserted as
        // a new row.
        if (UploadLogDbHelper.existUploadLog(dealItem)) {
            UploadLogDbHelper.updateUploadLog(dealItem);
        } else {
            UploadLogDbHelper.addUploadLog(dealItem);
        }
    }
}
