/* Small stand-in for the DBFlow API (com.raizlabs.android.dbflow), written for this project: only what its code calls. */
package com.raizlabs.android.dbflow.sql.language;

/**
 * Entry point of the query builder: SQLite.select().from(Model.class).where(...).queryList() and so on.
 */
public class SQLite {

    public static Select select() {
        return new Select("*");
    }

    /**
     * A query whose single result is the number of matching rows.
     */
    public static Select selectCountOf() {
        return new Select("COUNT(*)");
    }

    public static Delete delete() {
        return new Delete();
    }

    public static <T> Update<T> update(Class<T> table) {
        return new Update<>(table);
    }
}
