/* Small stand-in for the DBFlow API (com.raizlabs.android.dbflow), written for this project: only what its code calls. */
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

/**
 * One column compared with (or combined with) one bound value, e.g. "`url` = ?".
 */
public class Operator<T> implements SQLOperator {

    private final NameAlias column;
    private final String operation;
    private final Object value;

    /**
     * operation is the SQL between the column and the value, e.g. " = "; value is the already converted column value.
     */
    public Operator(NameAlias column, String operation, Object value) {
        this.column = column;
        this.operation = operation;
        this.value = value;
    }

    @Override
    public void appendConditionToQuery(StringBuilder sql, List<Object> args) {
        sql.append(column.getQuery()).append(operation).append('?');
        args.add(value);
    }
}
