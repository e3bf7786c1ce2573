/* Small stand-in for the DBFlow API (com.raizlabs.android.dbflow), written for this project: only what its code calls. */
package com.raizlabs.android.dbflow.structure.database;

import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteProgram;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

/**
 * An open database. Every value reaches SQLite as a bound parameter, never inside the SQL text.
 */
public class DatabaseWrapper {

    private final SQLiteDatabase database;

    public DatabaseWrapper(SQLiteDatabase database) {
        this.database = database;
    }

    /**
     * Runs SQL that has no values, such as CREATE TABLE or ALTER TABLE.
     */
    public void execSQL(String sql) {
        database.execSQL(sql);
    }

    public DatabaseStatement compileStatement(String sql) {
        return new DatabaseStatement(database.compileStatement(sql));
    }

    /**
     * Runs a query with args bound to its ? placeholders in order; the caller closes the cursor.
     */
    public FlowCursor rawQuery(String sql, List<Object> args) {
        return new FlowCursor(database.rawQueryWithFactory((db, driver, editTable, query) -> {
            bindAll(query, args);
            return new SQLiteCursor(driver, editTable, query);
        }, sql, null, null));
    }

    /**
     * Runs an UPDATE or DELETE with args bound to its ? placeholders in order.
     */
    public void execute(String sql, List<Object> args) {
        try (SQLiteStatement statement = database.compileStatement(sql)) {
            bindAll(statement, args);
            statement.executeUpdateDelete();
        }
    }

    /**
     * Binds null as NULL, numbers as INTEGER and strings as TEXT.
     */
    private static void bindAll(SQLiteProgram program, List<Object> args) {
        for (int i = 0; i < args.size(); i++) {
            Object value = args.get(i);
            if (value == null) {
                program.bindNull(i + 1);
            } else if (value instanceof Number) {
                program.bindLong(i + 1, ((Number) value).longValue());
            } else {
                program.bindString(i + 1, (String) value);
            }
        }
    }
}
