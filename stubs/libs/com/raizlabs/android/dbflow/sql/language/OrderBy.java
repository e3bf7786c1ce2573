/* Small stand-in for the DBFlow API (com.raizlabs.android.dbflow), written for this project: only what its code calls. */
package com.raizlabs.android.dbflow.sql.language;

/**
 * An ORDER BY term: one column, ascending unless descending() is called.
 */
public class OrderBy {

    private final NameAlias column;
    private boolean descending;

    private OrderBy(NameAlias column) {
        this.column = column;
    }

    public static OrderBy fromNameAlias(NameAlias column) {
        return new OrderBy(column);
    }

    public OrderBy descending() {
        descending = true;
        return this;
    }

    String getQuery() {
        return column.getQuery() + (descending ? " DESC" : " ASC");
    }
}
