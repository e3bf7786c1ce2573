/*
 * Manages bookmarked web pages in WebFavorite rows looked up by url. addFavorite creates or
 * refreshes a row, while the title and icon updaters change only a row that already exists. Each
 * write refreshes the update time, so the item moves to the end of the oldest-first listing.
 */
package com.galvivo.db.service;

import android.text.TextUtils;

import com.galvivo.db.WebFavorite;
import com.galvivo.db.WebFavorite_Table;
import com.raizlabs.android.dbflow.sql.language.OrderBy;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.Date;
import java.util.List;

public class WebFavoriteService {

    public static void removeFavorite(String url) {
        SQLite.delete().from(WebFavorite.class)
                .where(WebFavorite_Table.url.eq(url)).execute();
    }

    /**
     * Returns the oldest update time first, up to limit rows.
     */
    public static List<WebFavorite> listFavorites(int limit) {
        return SQLite.select().from(WebFavorite.class)
                .orderBy(OrderBy.fromNameAlias(WebFavorite_Table.updateTime.getNameAlias()))
                .limit(limit).queryList();
    }

    public static WebFavorite getFavorite(String url) {
        return SQLite.select().from(WebFavorite.class)
                .where(WebFavorite_Table.url.eq(url)).querySingle();
    }

    /**
     * An empty or null url is ignored; an existing favorite only gets a new update time.
     */
    public static void addFavorite(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        WebFavorite record = SQLite.select().from(WebFavorite.class)
                .where(WebFavorite_Table.url.eq(url)).querySingle();
        if (record == null) {
            record = new WebFavorite();
        }
        record.setUpdateTime(new Date());
        record.setUrl(url);
        record.save();
    }

    /**
     * The guard checks title, not url, and a url with no favorite row is silently skipped.
     */
    public static void updateFavoriteTitle(String url, String title) {
        if (TextUtils.isEmpty(title)) {
            return;
        }
        WebFavorite record = SQLite.select().from(WebFavorite.class)
                .where(WebFavorite_Table.url.eq(url)).querySingle();
        if (record == null) {
            return;
        }
        record.setUpdateTime(new Date());
        record.setUrl(url);
        record.setTitle(title);
        record.save();
    }

    /**
     * Here url is checked and icon is not, so a null or empty icon overwrites the stored one.
     */
    public static void updateFavoriteIcon(String url, String icon) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        WebFavorite record = SQLite.select().from(WebFavorite.class)
                .where(WebFavorite_Table.url.eq(url)).querySingle();
        if (record == null) {
            return;
        }
        record.setUpdateTime(new Date());
        record.setUrl(url);
        record.setIconUrl(icon);
        record.save();
    }

}
