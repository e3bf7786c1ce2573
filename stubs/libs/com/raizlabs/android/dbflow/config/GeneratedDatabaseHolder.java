/* Small stand-in for the DBFlow API (com.raizlabs.android.dbflow), written for this project: only what its code calls. */
package com.raizlabs.android.dbflow.config;

import com.galvivo.db.KeyValueCache_Table;
import com.galvivo.db.SearchRecord_Table;
import com.galvivo.db.TVLiveRecord_Table;
import com.galvivo.db.VideoFollow_Table;
import com.galvivo.db.VideoRecord_Table;
import com.galvivo.db.WebFavorite_Table;
import com.galvivo.db.WebHistory_Table;
import com.galvivo.db.WebSearchHistory_Table;
import com.raizlabs.android.dbflow.converter.DateConverter;

import java.util.Date;

/**
 * What DBFlow's annotation processor would generate for the app module: the app's database "AppDatabase"
 * (version 1) with its tables. FlowManager.init registers it.
 */
public final class GeneratedDatabaseHolder extends DatabaseHolder {

    public GeneratedDatabaseHolder() {
        typeConverters.put(Date.class, new DateConverter());
        DatabaseDefinition appDatabase = new DatabaseDefinition("AppDatabase", 1);
        appDatabase.addModelAdapter(new KeyValueCache_Table(this, appDatabase));
        appDatabase.addModelAdapter(new SearchRecord_Table(this, appDatabase));
        appDatabase.addModelAdapter(new TVLiveRecord_Table(this, appDatabase));
        appDatabase.addModelAdapter(new VideoFollow_Table(appDatabase));
        appDatabase.addModelAdapter(new VideoRecord_Table(this, appDatabase));
        appDatabase.addModelAdapter(new WebFavorite_Table(this, appDatabase));
        appDatabase.addModelAdapter(new WebHistory_Table(this, appDatabase));
        appDatabase.addModelAdapter(new WebSearchHistory_Table(this, appDatabase));
        addDatabaseDefinition(appDatabase);
    }
}
