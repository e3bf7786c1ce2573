/* Small stand-in for the DBFlow API (com.raizlabs.android.dbflow), written for this project: only what its code calls. */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.ArrayList;

/**
 * A SELECT or DELETE on one model's table, before its WHERE clause.
 */
public class From<T> {

    private final String statementStart;
    private final Class<T> table;

    From(String statementStart, Class<T> table) {
        this.statementStart = statementStart;
        this.table = table;
    }

    public Where<T> where(SQLOperator... conditions) {
        ModelAdapter<T> adapter = FlowManager.getInstanceAdapter(table);
        return new Where<>(adapter, statementStart + adapter.getTableName(), new ArrayList<>(), conditions);
    }

    public Where<T> orderBy(OrderBy orderBy) {
        return where().orderBy(orderBy);
    }

    public Where<T> limit(int limit) {
        return where().limit(limit);
    }

    public Where<T> offset(int offset) {
        return where().offset(offset);
    }

    public void execute() {
        where().execute();
    }
}
