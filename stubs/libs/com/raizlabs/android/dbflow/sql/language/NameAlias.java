/* Small stand-in for the DBFlow API (com.raizlabs.android.dbflow), written for this project: only what its code calls. */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.QueryBuilder;

/**
 * The name of a column as it appears in SQL.
 */
public class NameAlias {

    private final String name;

    public NameAlias(String name) {
        this.name = name;
    }

    /**
     * The backtick-quoted column name.
     */
    public String getQuery() {
        return QueryBuilder.quoteIfNeeded(name);
    }
}
