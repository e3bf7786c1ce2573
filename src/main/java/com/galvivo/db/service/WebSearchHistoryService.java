/*
 * Records web search keywords with the search engine used, one row per keyword as written by
 * saveSearchHistory, and lists them oldest first.
 */
package com.galvivo.db.service;

import android.text.TextUtils;

import com.galvivo.db.WebSearchHistory;
import com.galvivo.db.WebSearchHistory_Table;
import com.raizlabs.android.dbflow.sql.language.OrderBy;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.Date;
import java.util.List;

public class WebSearchHistoryService {

    public static List<WebSearchHistory> listSearchHistory(int limit) {
        return SQLite.select().from(WebSearchHistory.class)
                .orderBy(OrderBy.fromNameAlias(WebSearchHistory_Table.updateTime.getNameAlias()))
                .limit(limit).queryList();
    }

    /**
     * An empty keyword is ignored. A new keyword is inserted with save(), and a repeated one is
     * updated in place through update(). Both paths set a fresh time and replace the engine, even
     * when engine is null.
     */
    public static void saveSearchHistory(String keyword, String engine) {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        WebSearchHistory record = SQLite.select().from(WebSearchHistory.class)
                .where(WebSearchHistory_Table.keyword.eq(keyword)).querySingle();
        if (record == null) {
            record = new WebSearchHistory();
            record.setUpdateTime(new Date());
            record.setKeyword(keyword);
            record.setExtra(engine);
            record.save();
        } else {
            record.setUpdateTime(new Date());
            record.setKeyword(keyword);
            record.setExtra(engine);
            record.update();
        }
    }

}
