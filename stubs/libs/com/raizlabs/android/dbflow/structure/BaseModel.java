/* Small stand-in for the DBFlow API (com.raizlabs.android.dbflow), written for this project: only what its code calls. */
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.FlowManager;

/**
 * Base of the table models: writes the model through its registered ModelAdapter. It has no fields, so models
 * serialize as their own fields only.
 */
public class BaseModel {

    @SuppressWarnings("unchecked")
    private ModelAdapter<BaseModel> getModelAdapter() {
        return (ModelAdapter<BaseModel>) FlowManager.getInstanceAdapter(getClass());
    }

    /**
     * Updates this model's row if it exists, inserts it otherwise (the generated key is then set on the model).
     */
    public boolean save() {
        return getModelAdapter().save(this);
    }

    /**
     * Updates the row with this model's key; true when a row changed.
     */
    public boolean update() {
        return getModelAdapter().update(this);
    }

    /**
     * Deletes the row with this model's key and resets the key to 0; true when a row was deleted.
     */
    public boolean delete() {
        return getModelAdapter().delete(this);
    }
}
