/*
 * Stores string values under a cache key in the KeyValueCache table. It reads one row by key and
 * writes through a single upsert that also stamps the update time.
 */
package com.galvivo.db.service;

import android.text.TextUtils;

import com.galvivo.db.KeyValueCache;
import com.galvivo.db.KeyValueCache_Table;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.Date;

public class KeyValueCacheService {


    /**
     * Returns null when no row has this key.
     */
    public static String getValue(String key) {
        KeyValueCache data = SQLite.select().from(KeyValueCache.class)
                .where(KeyValueCache_Table.cacheKeyProperty.eq(key))
                .querySingle();
        if (data == null) {
            return null;
        }
        return data.getCacheValue();
    }

    public static void putValue(String key, String value) {
        saveEntry(key,value,null);
    }

    /**
     * Reuses the row for key or starts a new one. An empty or null value or ext leaves that column
     * as it was, so putValue keeps any stored ext. save() writes the row in either case.
     */
    public static void saveEntry(String key, String value,String ext) {
        KeyValueCache entry = SQLite.select().from(KeyValueCache.class)
                .where(KeyValueCache_Table.cacheKeyProperty.eq(key)).querySingle();
        if (entry == null) {
            entry = new KeyValueCache();
        }
        entry.setCacheKey(key);
        if (!TextUtils.isEmpty(value)) {
            entry.setCacheValue(value);
        }
        if(!TextUtils.isEmpty(ext)){
            entry.setCacheExt(ext);
        }
        entry.setUpdateTime(new Date());
        entry.save();
    }
}
