/*
 * Holds schema migrations; Migration3 adds a TEXT column named originUrl to the DownloadRecord
 * table during DBFlow's alter-table pre-migration step.
 */
package com.galvivo.db;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;

public class ThunderDB {
    public static class Migration3 extends AlterTableMigration<DownloadRecord> {

        public Migration3(Class<DownloadRecord> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            addColumn(SQLiteType.TEXT, "originUrl");
        }
    }
}
