/* Small stand-in for the DBFlow API (com.raizlabs.android.dbflow), written for this project: only what its code calls. */
package com.raizlabs.android.dbflow.converter;

import java.util.Date;

/**
 * Stores a Date as its milliseconds since the epoch; null stays null both ways.
 */
public class DateConverter extends TypeConverter<Long, Date> {

    @Override
    public Long getDBValue(Date model) {
        return model == null ? null : model.getTime();
    }

    public Date getModelValue(Long data) {
        return data == null ? null : new Date(data);
    }
}
