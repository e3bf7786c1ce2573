/* Small stand-in for the DBFlow API (com.raizlabs.android.dbflow), written for this project: only what its code calls. */
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.language.NameAlias;
import com.raizlabs.android.dbflow.sql.language.Operator;

/**
 * A column holding values of type T, from which conditions (and SET assignments) on it are built.
 */
public class Property<T> implements IProperty {

    protected final Class<?> table;
    private final NameAlias nameAlias;

    public Property(Class<?> table, String columnName) {
        this.table = table;
        this.nameAlias = new NameAlias(columnName);
    }

    public NameAlias getNameAlias() {
        return nameAlias;
    }

    /**
     * The value as it is stored in the column.
     */
    protected Object toDatabaseValue(T value) {
        return value;
    }

    /**
     * column = value; inside SQLite.update(...).set(...) it is the assignment.
     */
    public Operator<T> eq(T value) {
        return new Operator<>(nameAlias, " = ", toDatabaseValue(value));
    }

    public Operator<T> notEq(T value) {
        return new Operator<>(nameAlias, " != ", toDatabaseValue(value));
    }

    /**
     * column - value; as a condition it holds where the difference is not 0.
     */
    public Operator<T> minus(T value) {
        return new Operator<>(nameAlias, " - ", toDatabaseValue(value));
    }
}
