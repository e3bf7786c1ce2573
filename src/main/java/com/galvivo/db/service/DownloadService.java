/*
 * Wraps DBFlow queries on the DownloadRecord table, where rows are matched by url and filtered by
 * an integer task status. Lookups, counts and lists read rows, while deletes, status resets and
 * the save-or-update path write them. Every list is sorted by update time ascending and capped at
 * 1000 rows. saveOrUpdateRecord keys on url, so saving the same url again overwrites the stored
 * row instead of adding another.
 */
package com.galvivo.db.service;

import com.galvivo.db.DownloadRecord;
import com.galvivo.db.DownloadRecord_Table;
import android.database.Cursor;

import com.raizlabs.android.dbflow.sql.language.OrderBy;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.List;

public class DownloadService {


    /**
     * Runs one DELETE per element, each matched against the url column, so the ids are urls. An
     * empty list deletes nothing, and the method returns 1 whatever was removed.
     */
    public static int deleteRecords(List<String> ids) {
        for(int i=0;i<ids.size();i++){
            SQLite.delete()
                    .from(DownloadRecord.class)
                    .where(DownloadRecord_Table.urlProperty.eq(ids.get(i))).execute();
        }
        return 1;
    }

    public static void clearRecords(){
        // Deletes all rows except those whose url is the empty string.
        SQLite.delete()
                .from(DownloadRecord.class)
                .where(DownloadRecord_Table.urlProperty.notEq("")).execute();
    }

    /**
     * Returns the first row with this url, or null when none matches.
     */
    public static DownloadRecord findRecord(String url) {
        return SQLite.select().from(DownloadRecord.class)
                .where(DownloadRecord_Table.urlProperty.eq(url)).querySingle();
    }

    /**
     * Takes the count from the cursor size; the finally block closes the cursor even if getCount
     * throws.
     */
    public static int countByState(int state) {
        Cursor cursor = SQLite.select().from(DownloadRecord.class)
                .where(DownloadRecord_Table.taskStatusProperty.eq(state)).query();
        try {
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }

    /**
     * @return 最多1000条DownloadRecord记录，超过的不会显示
     */
    public static List<DownloadRecord> listRecords() {
        // Ordered by updateTime ascending and capped at 1000, so only the earliest 1000 records
        // come back.
        return SQLite.select().from(DownloadRecord.class).limit(1000)
                .orderBy(OrderBy.fromNameAlias(DownloadRecord_Table.updateTimeProperty.getNameAlias())).queryList();
    }

    /**
     * Uses the same ordering and 1000-row cap as listRecords, but keeps only rows whose task
     * status differs from state; listRecordsByState below keeps the rows that are equal.
     */
    public static List<DownloadRecord> listRecordsExcludingState(int state) {
        return SQLite.select().from(DownloadRecord.class)
                .where(DownloadRecord_Table.taskStatusProperty.notEq(state)).limit(1000)
                .orderBy(OrderBy.fromNameAlias(DownloadRecord_Table.updateTimeProperty.getNameAlias())).queryList();
    }

    public static List<DownloadRecord> listRecordsByState(int state) {
        return SQLite.select().from(DownloadRecord.class)
                .where(DownloadRecord_Table.taskStatusProperty.eq(state)).limit(1000)
                .orderBy(OrderBy.fromNameAlias(DownloadRecord_Table.updateTimeProperty.getNameAlias())).queryList();
    }

    public static void resetStatus() {
        SQLite.update(DownloadRecord.class)
                .set(DownloadRecord_Table.taskStatusProperty.eq(0))
                .where(DownloadRecord_Table.taskStatusProperty.minus(2)).execute();
    }

    /**
     * Looks the record up by url. Copying the stored id into record makes update() overwrite that
     * row rather than add a duplicate, and an unknown url is inserted with save().
     */
    public static void saveOrUpdateRecord(DownloadRecord record) {
        DownloadRecord data = SQLite.select().from(DownloadRecord.class)
                .where(DownloadRecord_Table.urlProperty.eq(record.getUrl())).querySingle();
        if (data != null) {
            record.setId(data.getId());
            record.update();
        } else {
            record.save();
        }
    }

    /**
     * Sets task status to 0 on rows whose url equals key, so the key here is a url.
     */
    public static void resetRecordStatus(String key) {
        SQLite.update(DownloadRecord.class).set(DownloadRecord_Table.taskStatusProperty.eq(0))
                .where(DownloadRecord_Table.urlProperty.eq(key))
                .execute();
    }
}
