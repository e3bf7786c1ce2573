/* Small stand-in for the DBFlow API (com.raizlabs.android.dbflow), written for this project: only what its code calls. */
package com.raizlabs.android.dbflow.sql.language;

/**
 * The DELETE part of a statement; from() names the model whose rows are deleted.
 */
public class Delete {

    public <T> From<T> from(Class<T> table) {
        return new From<>("DELETE FROM ", table);
    }

    /**
     * Deletes every row of the model's table.
     */
    public static <T> void table(Class<T> table) {
        new Delete().from(table).execute();
    }
}
