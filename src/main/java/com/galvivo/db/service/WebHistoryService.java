/*
 * Tracks visited pages as WebHistory rows matched by url. addHistory upserts a row, the two update
 * methods fill the title or details of an existing row, and the deletes remove one url or
 * everything. Each write refreshes the update time, which is the sort key of listHistory.
 */
package com.galvivo.db.service;

import android.text.TextUtils;

import com.galvivo.db.WebHistory;
import com.galvivo.db.WebHistory_Table;
import com.raizlabs.android.dbflow.sql.language.OrderBy;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.Date;
import java.util.List;

public class WebHistoryService {

    public static void clearHistory() {
        SQLite.delete().from(WebHistory.class).execute();
    }

    public static void removeHistory(String url) {
        SQLite.delete().from(WebHistory.class)
                .where(WebHistory_Table.url.eq(url)).execute();
    }

    /**
     * Returns the oldest update time first, up to limit rows.
     */
    public static List<WebHistory> listHistory(int limit) {
        return SQLite.select().from(WebHistory.class)
                .orderBy(OrderBy.fromNameAlias(WebHistory_Table.updateTime.getNameAlias()))
                .limit(limit).queryList();
    }

    /**
     * Revisiting a url reuses its row and only refreshes the time.
     */
    public static void addHistory(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        WebHistory record = SQLite.select().from(WebHistory.class)
                .where(WebHistory_Table.url.eq(url)).querySingle();
        if (record == null) {
            record = new WebHistory();
        }
        record.setUpdateTime(new Date());
        record.setUrl(url);
        record.save();
    }

    /**
     * Only url is checked, so an empty title overwrites the stored one. Nothing happens when the
     * url has no row.
     */
    public static void updateHistoryTitle(String url, String title) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        WebHistory record = SQLite.select().from(WebHistory.class)
                .where(WebHistory_Table.url.eq(url)).querySingle();
        if (record == null) {
            return;
        }
        record.setUpdateTime(new Date());
        record.setTitle(title);
        record.save();
    }

    /**
     * Applies the same rules as updateHistoryTitle to the details column.
     */
    public static void updateHistoryDetails(String url, String details) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        WebHistory record = SQLite.select().from(WebHistory.class)
                .where(WebHistory_Table.url.eq(url)).querySingle();
        if (record == null) {
            return;
        }
        record.setUpdateTime(new Date());
        record.setDetails(details);
        record.setUrl(url);
        record.save();
    }

}
