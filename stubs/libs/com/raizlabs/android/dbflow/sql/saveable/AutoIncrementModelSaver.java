/* Small stand-in for the DBFlow API (com.raizlabs.android.dbflow), written for this project: only what its code calls. */
package com.raizlabs.android.dbflow.sql.saveable;

import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * ModelSaver for tables with an auto-increment key: a model whose key is already above 0 is inserted with that key.
 */
public class AutoIncrementModelSaver<T> extends ModelSaver<T> {

    @Override
    public long insert(T model, DatabaseWrapper database) {
        if (getModelAdapter().getAutoIncrementingId(model).longValue() <= 0) {
            return super.insert(model, database);
        }
        DatabaseStatement statement = database.compileStatement(getModelAdapter().getCompiledStatementQuery());
        try {
            getModelAdapter().bindToStatement(statement, model);
            return insertAndUpdateKey(statement, model);
        } finally {
            statement.close();
        }
    }
}
