/*
 * Keeps a history of search terms in SearchRecord rows, each holding a key, how many times it was
 * searched, and when it was last searched.
 */
package com.galvivo.db.service;

import com.galvivo.db.SearchRecord;
import com.galvivo.db.SearchRecord_Table;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.OrderBy;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.Date;
import java.util.List;

public class SearchRecordService {


    public static void clearAll() {
        Delete.table(SearchRecord.class);
    }

    /**
     * Returns the oldest update time first, with no limit.
     */
    public static List<SearchRecord> listHistory() {
        return SQLite.select().from(SearchRecord.class)
                .orderBy(OrderBy.fromNameAlias(SearchRecord_Table.UPDATE_TIME.getNameAlias())).queryList();
    }

    /**
     * Removes the existing row and inserts a fresh one carrying the old count plus one. A term
     * searched twice before is saved with count 3 and a new update time.
     */
    public static void recordSearch(String searchKey) {
        SearchRecord record = SQLite.select().from(SearchRecord.class)
                .where(SearchRecord_Table.KEY.eq(searchKey)).querySingle();
        int count = 0;
        if (record != null) {
            count += record.getCount();
            record.delete();
        }
        count++;
        record = new SearchRecord();
        record.setCount(count);
        record.setUpdateTime(new Date());
        record.setKey(searchKey);
        record.save();
    }

}
