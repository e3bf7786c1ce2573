/* Small stand-in for the DBFlow API (com.raizlabs.android.dbflow), written for this project: only what its code calls. */
package com.raizlabs.android.dbflow.config;

import com.galvivo.db.DownloadRecord;
import com.galvivo.db.DownloadRecord_Table;
import com.galvivo.db.ThunderDB;
import com.raizlabs.android.dbflow.converter.DateConverter;

import java.util.Date;

/**
 * What DBFlow's annotation processor would generate for the thunder module: ThunderDB (version 3) with the
 * DownloadRecord table and its version 3 migration. ThunderProvider registers it with FlowManager.initModule.
 */
public final class thunderGeneratedDatabaseHolder extends DatabaseHolder {

    public thunderGeneratedDatabaseHolder() {
        typeConverters.put(Date.class, new DateConverter());
        DatabaseDefinition thunderDB = new DatabaseDefinition("ThunderDB", 3);
        thunderDB.addModelAdapter(new DownloadRecord_Table(this, thunderDB));
        thunderDB.addMigration(3, new ThunderDB.Migration3(DownloadRecord.class));
        addDatabaseDefinition(thunderDB);
    }
}
