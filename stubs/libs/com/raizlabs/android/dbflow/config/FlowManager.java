/* Small stand-in for the DBFlow API (com.raizlabs.android.dbflow), written for this project: only what its code calls. */
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Registry of the table adapters of every registered module, and the context the databases open with.
 */
public final class FlowManager {

    private static final Map<Class<?>, ModelAdapter<?>> modelAdapters = new ConcurrentHashMap<>();
    private static Context context;

    private FlowManager() {
    }

    /**
     * Called once by the application before any database use: keeps its context and registers the app's own
     * databases (GeneratedDatabaseHolder).
     */
    public static void init(Context context) {
        FlowManager.context = context.getApplicationContext();
        initModule(GeneratedDatabaseHolder.class);
    }

    /**
     * Registers the tables of a module's holder, e.g. thunderGeneratedDatabaseHolder.
     */
    public static void initModule(Class<? extends DatabaseHolder> holderClass) {
        DatabaseHolder holder;
        try {
            holder = holderClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + holderClass.getName(), e);
        }
        for (DatabaseDefinition databaseDefinition : holder.getDatabaseDefinitions()) {
            for (ModelAdapter<?> modelAdapter : databaseDefinition.getModelAdapters()) {
                modelAdapters.put(modelAdapter.getModelClass(), modelAdapter);
            }
        }
    }

    public static Context getContext() {
        return context;
    }

    /**
     * The adapter of a registered model class.
     */
    @SuppressWarnings("unchecked")
    public static <T> ModelAdapter<T> getInstanceAdapter(Class<T> modelClass) {
        ModelAdapter<T> modelAdapter = (ModelAdapter<T>) modelAdapters.get(modelClass);
        if (modelAdapter == null) {
            throw new IllegalStateException(modelClass.getName() + " has no registered table: was FlowManager.init called?");
        }
        return modelAdapter;
    }
}
