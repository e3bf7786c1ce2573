/*
 * Keeps a most-recently-watched list of live TV channels in TVLiveRecord rows, keyed by an MD5 of
 * the channel name plus url. saveChannel upserts a channel, then trims the table through
 * listRecent and deleteRecord so it stays near maxRecords rows. findLatest reads the newest entry.
 */
package com.galvivo.db.service;

import com.galvivo.db.TVLiveRecord;
import com.galvivo.db.TVLiveRecord_Table;
import com.galvivo.module.tv.live.TVChannelData;
import com.galvivo.utils.encrypt.Md5Utils;
import com.raizlabs.android.dbflow.sql.language.OrderBy;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class TVLiveService {

    /**
     * This is the cap used by saveChannel. It is public and mutable, so changing it affects the
     * next trim.
     */
    public static int maxRecords = 100;

    public static void deleteRecord(@Nullable String key) {
        SQLite.delete().from(TVLiveRecord.class)
                .where(TVLiveRecord_Table.KEY.eq(key))
                .execute();
    }

    /**
     * Name and url are concatenated with no separator before hashing, so the same name and url
     * always give the same key.
     */
    private static String computeKey(TVChannelData data) {
        return Md5Utils.getMd5String(data.getName() + data.getUrl());
    }

    /**
     * Sorts by update time descending, so it returns the most recently watched row, or null when
     * the table is empty.
     */
    public static TVLiveRecord findLatest() {
        return SQLite.select().from(TVLiveRecord.class)
                .orderBy(OrderBy.fromNameAlias(TVLiveRecord_Table.UPDATE_TIME.getNameAlias())
                        .descending()).querySingle();
    }

    @Nullable
    public static List<TVLiveRecord> listRecent(int max) {
        return SQLite.select().from(TVLiveRecord.class)
                .orderBy(OrderBy.fromNameAlias(TVLiveRecord_Table.UPDATE_TIME.getNameAlias()))
                .limit(max).queryList();
    }

    /**
     * Null info is ignored. After saving, it fetches up to maxRecords + 1 rows, oldest first. With
     * the default of 100, a 101st row means index 0, the oldest, is deleted. Only one row is
     * removed per save.
     */
    public static void saveChannel(@Nullable TVChannelData info) {
        if (info != null) {
            String key = computeKey(info);
            TVLiveRecord record = SQLite.select().from(TVLiveRecord.class)
                    .where(TVLiveRecord_Table.KEY.eq(key)).querySingle();
            if (record == null) {
                record = new TVLiveRecord();
            }
            record.setUpdateTime(new Date());
            record.setKey(key);
            record.setName(info.getName());
            record.setIcon(info.getIcon());
            record.setDes(info.getDes());
            record.setUrl(info.getUrl());
            record.save();
            List<TVLiveRecord> records = listRecent(maxRecords + 1);
            if(records.size()>maxRecords){
                deleteRecord(records.get(0).getKey());
            }
        }
    }

}
