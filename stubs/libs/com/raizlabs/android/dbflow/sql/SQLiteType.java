/* Small stand-in for the DBFlow API (com.raizlabs.android.dbflow), written for this project: only what its code calls. */
package com.raizlabs.android.dbflow.sql;

/**
 * SQLite column types, as written in a column definition.
 */
public enum SQLiteType {
    TEXT
}
