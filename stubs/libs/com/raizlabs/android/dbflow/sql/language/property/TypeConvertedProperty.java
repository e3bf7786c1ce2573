/* Small stand-in for the DBFlow API (com.raizlabs.android.dbflow), written for this project: only what its code calls. */
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.converter.TypeConverter;

/**
 * A column whose model values of type V are stored as T through a TypeConverter, applied to the values of its
 * conditions.
 */
public class TypeConvertedProperty<T, V> extends Property<V> {

    /**
     * Supplies the converter when a value is first converted, since the property exists before any adapter.
     */
    public interface TypeConverterGetter {
        TypeConverter getTypeConverter(Class<?> modelClass);
    }

    private final boolean convertToDB;
    private final TypeConverterGetter getter;

    public TypeConvertedProperty(Class<?> table, String columnName, boolean convertToDB, TypeConverterGetter getter) {
        super(table, columnName);
        this.convertToDB = convertToDB;
        this.getter = getter;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected Object toDatabaseValue(V value) {
        return convertToDB ? getter.getTypeConverter(table).getDBValue(value) : value;
    }
}
