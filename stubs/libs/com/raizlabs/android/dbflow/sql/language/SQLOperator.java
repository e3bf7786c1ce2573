/* Small stand-in for the DBFlow API (com.raizlabs.android.dbflow), written for this project: only what its code calls. */
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

/**
 * A piece of a WHERE or SET clause whose values are bound as parameters.
 */
public interface SQLOperator {

    /**
     * Appends this operator's SQL to sql, with a ? for each value, and adds those values to args in the same order.
     */
    void appendConditionToQuery(StringBuilder sql, List<Object> args);
}
