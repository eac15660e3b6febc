/*
 * Single shared access point for HistoryTable rows stored through LiteOrm. It saves records,
 * queries them by user and day range, by device address or grouped by day, and deletes them by
 * address or id. The instance is built when the class loads and takes its LiteOrm handle from
 * DbCfgUtil at that moment, then reuses it for every call. Each query or delete builds a
 * QueryBuilder or WhereBuilder from SQL fragments with positional arguments and hands it straight
 * to LiteOrm.
 */
package com.jalriria.headset.db;

import com.jalriria.headset.log.Logger;
import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;

import java.util.ArrayList;
import java.util.List;

public class HistoryServiceImpl {

    private static HistoryServiceImpl instance = new HistoryServiceImpl();
    protected LiteOrm liteOrm = DbCfgUtil.getDbCfgUtil().getLiteOrm();
    /**
     * Dots become underscores, e.g. com.jalriria.headset.db.HistoryTable becomes
     * com_jalriria_headset_db_HistoryTable.
     */
    String tabName = HistoryTable.class.getName().replaceAll("\\.", "_");

    private HistoryServiceImpl() {
    }

    public static HistoryServiceImpl getInstance() {
        return instance;
    }


    /**
     * dataId is the primary key and is not generated by the database, so it should be set, for
     * example by HistoryTable.createDataId, before saving.
     */
    public void saveData(HistoryTable table) {
        liteOrm.save(table);
    }

    /**
     * 按天查询, 周，月列表的历史记录
     */
    public List<HistoryTable> findDataByWeekAndMonth(String userId, String start, String end) {

        // Both bounds are inclusive and compared as calendar days through SQLite date(), so any
        // time-of-day part is ignored.
        QueryBuilder queryBuilder = QueryBuilder.create(HistoryTable.class).where("uid=? and date(dateTimeStr)>=date(?) and date(dateTimeStr)<=date(?)", userId, start, end);

        return liteOrm.query(queryBuilder);

    }


    public List<HistoryTable> findDataByRange(String userId, String start, String end) {

        QueryBuilder queryBuilder = QueryBuilder.create(HistoryTable.class).where("uid=? and date(dateTimeStr)>=date(?) and date(dateTimeStr)<=date(?)", userId, start, end);

        return liteOrm.query(queryBuilder);

    }


    public List<HistoryTable> getNotSyncData(String userId) {
        QueryBuilder queryBuilder = QueryBuilder.create(HistoryTable.class).where("uid=? and isSync=?", "0", false);
        return liteOrm.query(queryBuilder);
    }


    public List<HistoryTable> getDataByAsc(String userId, String date) {

        // Matches a single calendar day rather than a range.
        QueryBuilder queryBuilder = QueryBuilder.create(HistoryTable.class).where("uid=? and date(dateTimeStr)==date(?) ", userId, date).appendOrderAscBy("date");
        return liteOrm.query(queryBuilder);

    }


    public List<HistoryTable> getMyAll(String macAddr) {
        return liteOrm.query(QueryBuilder.create(HistoryTable.class).where("mac = ?",macAddr).appendOrderDescBy("timestamp"));
    }

    public List<HistoryTable> getAllGroupByDate(String macAddr) {
        List<HistoryTable> list = new ArrayList<>();
        // groupBy gives one row per distinct date, and each is used to load that day's rows,
        // newest first. The result is flattened into a header entry with only date set, followed
        // by those rows. Two days with three and two records give seven entries.
        List<HistoryTable> dayRows = liteOrm.query(QueryBuilder.create(HistoryTable.class).groupBy("date").appendOrderDescBy("timestamp"));
        if (dayRows != null && dayRows.size() > 0) {
            for (HistoryTable hTable : dayRows) {
                List<HistoryTable> hTableList = liteOrm.query(QueryBuilder.create(HistoryTable.class).where("date(date) = ?",hTable.date).appendOrderDescBy("timestamp"));
                if (hTableList != null && hTableList.size() > 0) {
                    // date header entry followed by that day's records
                    HistoryTable dateHeader = new HistoryTable();
                    dateHeader.date = hTable.date;
                    list.add(dateHeader);
                    list.addAll(hTableList);
                }
            }
        }
        return list;
    }

    public HistoryTable getMyAllDevice(String macAddr) {
        // Returns the first row with that address, or null when there is none. The query has no
        // ordering, so which row comes first is left to the database.
        List<HistoryTable> rows = liteOrm.query(QueryBuilder.create(HistoryTable.class).where("mac = ?",macAddr));
        if (rows != null && rows.size() > 0) {
            return rows.get(0);
        }
        return null;
    }

    public void deleteDevice(String macAddr) {

        // Removes every row with that address and logs how many were deleted.
        int count = liteOrm.delete(WhereBuilder
                .create(HistoryTable.class)
                .where("mac=?", macAddr));

        Logger.log("删除的结果"+count);
    }

    public void delete(HistoryTable t) {
        // Deletes by primary key, so at most one row is removed.
        int count = liteOrm.delete(WhereBuilder
                .create(HistoryTable.class)
                .where("dataId = ? ",t.dataId));

        Logger.log("删除的结果"+count);
    }
}
