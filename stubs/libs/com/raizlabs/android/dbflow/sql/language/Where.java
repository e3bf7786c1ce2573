/* Small stand-in for the DBFlow API (com.raizlabs.android.dbflow), written for this project: only what its code calls. */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;

/**
 * A complete statement on one model's table: its conditions, order, limit and offset, and the calls that run it.
 * Clauses are written in SQL order whatever order they were added in.
 */
public class Where<T> {

    private static final int NONE = -1;

    private final ModelAdapter<T> adapter;
    private final String statement;
    private final List<Object> statementArgs;
    private final OperatorGroup conditions = OperatorGroup.clause();
    private OrderBy orderBy;
    private int limit = NONE;
    private int offset = NONE;

    /**
     * statement is the SQL before the WHERE clause and statementArgs the values of its ? placeholders.
     */
    Where(ModelAdapter<T> adapter, String statement, List<Object> statementArgs, SQLOperator... conditions) {
        this.adapter = adapter;
        this.statement = statement;
        this.statementArgs = statementArgs;
        for (SQLOperator condition : conditions) {
            this.conditions.and(condition);
        }
    }

    public Where<T> and(SQLOperator condition) {
        conditions.and(condition);
        return this;
    }

    public Where<T> orderBy(OrderBy orderBy) {
        this.orderBy = orderBy;
        return this;
    }

    public Where<T> limit(int limit) {
        this.limit = limit;
        return this;
    }

    public Where<T> offset(int offset) {
        this.offset = offset;
        return this;
    }

    /**
     * Builds the SQL and fills args with the values of its placeholders, in order.
     */
    private String buildQuery(List<Object> args) {
        StringBuilder sql = new StringBuilder(statement);
        args.addAll(statementArgs);
        if (!conditions.isEmpty()) {
            sql.append(" WHERE ");
            conditions.appendConditionToQuery(sql, args);
        }
        if (orderBy != null) {
            sql.append(" ORDER BY ").append(orderBy.getQuery());
        }
        // LIMIT -1 means no limit, which an OFFSET alone needs.
        if (limit != NONE || offset != NONE) {
            sql.append(" LIMIT ?");
            args.add(limit);
        }
        if (offset != NONE) {
            sql.append(" OFFSET ?");
            args.add(offset);
        }
        return sql.toString();
    }

    private DatabaseWrapper database() {
        return adapter.getDatabaseDefinition().getWritableDatabase();
    }

    /**
     * Runs the query; the caller closes the cursor.
     */
    public FlowCursor query() {
        return query(database());
    }

    private FlowCursor query(DatabaseWrapper database) {
        List<Object> args = new ArrayList<>();
        String sql = buildQuery(args);
        return database.rawQuery(sql, args);
    }

    public List<T> queryList() {
        List<T> models = new ArrayList<>();
        try (FlowCursor cursor = query()) {
            while (cursor.moveToNext()) {
                T model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                models.add(model);
            }
        }
        return models;
    }

    /**
     * The first matching row, or null when none matches.
     */
    public T querySingle() {
        limit(1);
        List<T> models = queryList();
        return models.isEmpty() ? null : models.get(0);
    }

    /**
     * For a SQLite.selectCountOf() query: whether the count is above 0.
     */
    public boolean hasData(DatabaseWrapper database) {
        try (FlowCursor cursor = query(database)) {
            return cursor.moveToFirst() && cursor.getLong(0) > 0;
        }
    }

    /**
     * Runs an UPDATE or DELETE.
     */
    public void execute() {
        List<Object> args = new ArrayList<>();
        String sql = buildQuery(args);
        database().execute(sql, args);
    }
}
