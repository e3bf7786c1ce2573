package com.galvivo.db.service;

import com.galvivo.db.DownloadRecord;
import com.galvivo.db.DownloadRecord_Table;
import com.raizlabs.android.dbflow.sql.language.OrderBy;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.List;

public class DownloadService {


    /**
     * Deletes one url at a time; an empty list deletes nothing. Always returns 1, whatever number
     * of rows matched.
     */
    public static int deleteRecords(List<String> ids) {
        for(int i=0;i<ids.size();i++){
            SQLite.delete()
                    .from(DownloadRecord.class)
                    .where(DownloadRecord_Table.url.eq(ids.get(i))).execute();
        }
        return 1;
    }

    public static void clearRecords(){
        SQLite.delete()
                .from(DownloadRecord.class)
                .where(DownloadRecord_Table.url.notEq("")).execute();
    }

    public static DownloadRecord findRecord(String url) {
        return SQLite.select().from(DownloadRecord.class)
                .where(DownloadRecord_Table.url.eq(url)).querySingle();
    }

    public static int countByState(int state) {
        return SQLite.select().from(DownloadRecord.class)
                .where(DownloadRecord_Table.state.eq(state)).query()
                .getCount();
    }

    /**
     * @return 最多1000条DownloadRecord记录，超过的不会显示
     */
    public static List<DownloadRecord> listRecords() {
        // Ordered by createTime ascending and capped at 1000, so only the earliest 1000 records
        // come back.
        return SQLite.select().from(DownloadRecord.class).limit(1000)
                .orderBy(OrderBy.fromNameAlias(DownloadRecord_Table.createTime.getNameAlias())).queryList();
    }

    /**
     * Same ordering and 1000-row cap as listRecords, keeping only rows whose state differs from
     * the argument.
     */
    public static List<DownloadRecord> listRecordsExcludingState(int state) {
        return SQLite.select().from(DownloadRecord.class)
                .where(DownloadRecord_Table.state.notEq(state)).limit(1000)
                .orderBy(OrderBy.fromNameAlias(DownloadRecord_Table.createTime.getNameAlias())).queryList();
    }

    public static List<DownloadRecord> listRecordsByState(int state) {
        return SQLite.select().from(DownloadRecord.class)
                .where(DownloadRecord_Table.state.eq(state)).limit(1000)
                .orderBy(OrderBy.fromNameAlias(DownloadRecord_Table.createTime.getNameAlias())).queryList();
    }

    public static void resetStatus() {
        SQLite.update(DownloadRecord.class)
                .set(DownloadRecord_Table.state.eq(0))
                .where(DownloadRecord_Table.state.minus(2)).execute();
    }

    /**
     * Rows are matched by url. An existing row's id is copied onto record so update() overwrites
     * that row instead of inserting a duplicate.
     */
    public static void saveOrUpdateRecord(DownloadRecord record) {
        DownloadRecord data = SQLite.select().from(DownloadRecord.class)
                .where(DownloadRecord_Table.url.eq(record.getUrl())).querySingle();
        if (data != null) {
            record.setId(data.getId());
            record.update();
        } else {
            record.save();
        }
    }

    public static void resetRecordStatus(String key) {
        SQLite.update(DownloadRecord.class).set(DownloadRecord_Table.state.eq(0))
                .where(DownloadRecord_Table.url.eq(key))
                .execute();
    }
}
