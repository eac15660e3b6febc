/*
 * Holds the single LiteOrm handle for headset.db. init creates it on the first call and later
 * calls keep the existing handle, so getLiteOrm returns null until init has run.
 */
package com.jalriria.headset.db;

import android.content.Context;

import com.litesuits.orm.LiteOrm;

/**
 * 耳机数据库（通话录音记录）配置，在使用 HistoryServiceImpl 之前初始化
 */
public class DbCfgUtil {

    private static final String DB_NAME = "headset.db";
    private static final DbCfgUtil dbCfgUtil = new DbCfgUtil();

    private LiteOrm liteOrm;

    private DbCfgUtil() {
    }

    public static DbCfgUtil getDbCfgUtil() {
        return dbCfgUtil;
    }

    public void init(Context context) {
        if (liteOrm == null) {
            liteOrm = LiteOrm.newSingleInstance(context, DB_NAME);
        }
    }

    public LiteOrm getLiteOrm() {
        return liteOrm;
    }
}
