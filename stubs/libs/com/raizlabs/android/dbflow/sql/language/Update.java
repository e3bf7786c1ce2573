/* Small stand-in for the DBFlow API (com.raizlabs.android.dbflow), written for this project: only what its code calls. */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * An UPDATE of one model's table: set() takes the assignments (property.eq(value)), where() the conditions.
 */
public class Update<T> {

    private final Class<T> table;
    private final List<SQLOperator> assignments = new ArrayList<>();

    Update(Class<T> table) {
        this.table = table;
    }

    public Update<T> set(SQLOperator... assignments) {
        this.assignments.addAll(Arrays.asList(assignments));
        return this;
    }

    public Where<T> where(SQLOperator... conditions) {
        ModelAdapter<T> adapter = FlowManager.getInstanceAdapter(table);
        StringBuilder sql = new StringBuilder("UPDATE ").append(adapter.getTableName()).append(" SET ");
        List<Object> args = new ArrayList<>();
        for (int i = 0; i < assignments.size(); i++) {
            if (i > 0) {
                sql.append(", ");
            }
            assignments.get(i).appendConditionToQuery(sql, args);
        }
        return new Where<>(adapter, sql.toString(), args, conditions);
    }
}
