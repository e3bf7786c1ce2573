/*
 * Maps WebHistory objects to and from the WebHistory table for DBFlow. The static properties name
 * the columns for queries, the SQL strings define create, insert, update and delete, and the bind
 * methods fill each statement's placeholders from a model in that same column order. The id is
 * auto-increment: the insert query leaves it out, the saver writes the new row id back through
 * updateAutoIncrement, and update, delete and exists all key on it. updateTime goes through the
 * DateConverter taken from the holder in the constructor, so an adapter instance must be
 * registered before updateTime's converter getter is used.
 */
package com.galvivo.db;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.converter.DateConverter;
import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty;
import com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.Date;

/**
 * Generated-style adapter mapping WebHistory to the `WebHistory` table. Every column list below is in the same order.
 */
public final class WebHistory_Table extends ModelAdapter<WebHistory> {
    /**
     * Primary key, assigned by AUTOINCREMENT on the first insert.
     */
    public static final Property<Integer> id = new Property<>(WebHistory.class, "id");

    public static final Property<String> url = new Property<>(WebHistory.class, "url");

    public static final Property<String> title = new Property<>(WebHistory.class, "title");

    public static final Property<String> details = new Property<>(WebHistory.class, "details");

    /**
     * The getter lets queries on updateTime convert between Date and the stored Long; it is
     * resolved lazily because this static field exists before any adapter instance holds a
     * converter.
     */
    public static final TypeConvertedProperty<Long, Date> updateTime = new TypeConvertedProperty<>(WebHistory.class, "updateTime", true,
            new TypeConvertedProperty.TypeConverterGetter() {
                @Override
                public TypeConverter getTypeConverter(Class<?> modelClass) {
                    // Fetched from the registered adapter, which exists only after the holder is built.
                    return ((WebHistory_Table) FlowManager.getInstanceAdapter(modelClass)).dateConverter;
                }
            });

    /**
     * Order matches the creation query and the compiled insert: id, url, title, details,
     * updateTime.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, url, title, details, updateTime};

    /**
     * Set once in the constructor and shared by every bind and load method and by updateTime's
     * converter getter.
     */
    private final DateConverter dateConverter;

    /**
     * The holder must register a DateConverter for Date.
     */
    public WebHistory_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
        // If the holder registers a converter for Date that is not a DateConverter, this cast
        // throws ClassCastException when the adapter is built.
        dateConverter = (DateConverter) holder.getTypeConverterForClass(Date.class);
    }

    @Override
    public final Class<WebHistory> getModelClass() {
        return WebHistory.class;
    }

    @Override
    public final String getTableName() {
        return "`WebHistory`";
    }

    @Override
    public final WebHistory newInstance() {
        return new WebHistory();
    }

    @Override
    public final String getCreationQuery() {
        // AUTOINCREMENT makes SQLite never hand out a deleted id again; updateTime is INTEGER
        // because the Date is kept as the converter's Long.
        return "CREATE TABLE IF NOT EXISTS `WebHistory`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `url` TEXT, `title` TEXT, `details` TEXT, `updateTime` INTEGER)";
    }

    @Override
    public final String getInsertStatementQuery() {
        // Four placeholders, filled by bindToInsertStatement with start 0; leaving id out lets
        // SQLite assign it.
        return "INSERT INTO `WebHistory`(`url`,`title`,`details`,`updateTime`) VALUES (?,?,?,?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Five placeholders with id first, so every other column sits one position later than in
        // the insert query: url at 2, updateTime at 5.
        return "INSERT INTO `WebHistory`(`id`,`url`,`title`,`details`,`updateTime`) VALUES (?,?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // Six placeholders: five SET values, then the id in WHERE.
        return "UPDATE `WebHistory` SET `id`=?,`url`=?,`title`=?,`details`=?,`updateTime`=? WHERE `id`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        // One placeholder, bound to the model's id by bindToDeleteStatement.
        return "DELETE FROM `WebHistory` WHERE `id`=?";
    }

    /**
     * Every column but id, which the database assigns.
     */
    @Override
    public final void bindToInsertValues(ContentValues values, WebHistory model) {
        values.put("`url`", model.getUrl());
        values.put("`title`", model.getTitle());
        values.put("`details`", model.getDetails());
        // A null date is put as null and never reaches the converter; any other date is stored as
        // the converter's Long.
        values.put("`updateTime`", model.getUpdateTime() != null ? dateConverter.getDBValue(model.getUpdateTime()) : null);
    }

    @Override
    public final void bindToContentValues(ContentValues values, WebHistory model) {
        // id goes in first and the remaining columns come from bindToInsertValues, so both maps
        // share one set of column keys; a model never saved puts id 0.
        values.put("`id`", model.getId());
        bindToInsertValues(values, model);
    }

    /**
     * Binds every column but id at start + 1 onwards: start 0 for the insert query, 1 for the compiled one.
     */
    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, WebHistory model, int start) {
        // With start 0, url binds at 1 and updateTime at 4; with start 1, url binds at 2 and
        // updateTime at 5.
        statement.bindStringOrNull(1 + start, model.getUrl());
        statement.bindStringOrNull(2 + start, model.getTitle());
        statement.bindStringOrNull(3 + start, model.getDetails());
        statement.bindNumberOrNull(4 + start, model.getUpdateTime() != null ? dateConverter.getDBValue(model.getUpdateTime()) : null);
    }

    /**
     * SET takes every column from position 1, and the WHERE id takes the last position.
     */
    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, WebHistory model) {
        statement.bindLong(1, model.getId());
        statement.bindStringOrNull(2, model.getUrl());
        statement.bindStringOrNull(3, model.getTitle());
        statement.bindStringOrNull(4, model.getDetails());
        statement.bindNumberOrNull(5, model.getUpdateTime() != null ? dateConverter.getDBValue(model.getUpdateTime()) : null);
        // Binding the same id here and at position 1 leaves the key unchanged; a model whose id
        // has no row updates nothing.
        statement.bindLong(6, model.getId());
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, WebHistory model) {
        statement.bindLong(1, model.getId());
    }

    /**
     * An id of 0 or less means never saved, and no query runs.
     */
    @Override
    public final boolean exists(WebHistory model, DatabaseWrapper wrapper) {
        // Otherwise a count of rows with this id is run, and hasData reports whether it found any.
        return model.getId() > 0 && SQLite.selectCountOf()
                .from(WebHistory.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(WebHistory model) {
        OperatorGroup clause = OperatorGroup.clause();
        // Equality on id alone, so a row is identified by its key and by no other column.
        clause.and(id.eq(model.getId()));
        return clause;
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    /**
     * Takes a column name with or without backticks.
     */
    @Override
    public final Property getProperty(String columnName) {
        // After quoting, "url" and "`url`" reach the same case; any other name, such as a column
        // of another table, falls to the default and throws.
        switch (QueryBuilder.quoteIfNeeded(columnName)) {
            case "`id`":
                return id;
            case "`url`":
                return url;
            case "`title`":
                return title;
            case "`details`":
                return details;
            case "`updateTime`":
                return updateTime;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    /**
     * A column missing from the cursor or NULL gives 0, null or a null date.
     */
    @Override
    public final void loadFromCursor(FlowCursor cursor, WebHistory model) {
        // Each column is looked up by name, so a query that selects only url leaves id at 0 and
        // title and details null.
        model.setId(cursor.getIntOrDefault("id"));
        model.setUrl(cursor.getStringOrDefault("url"));
        model.setTitle(cursor.getStringOrDefault("title"));
        model.setDetails(cursor.getStringOrDefault("details"));
        int indexUpdateTime = cursor.getColumnIndex("updateTime");
        // The two checks keep getLong from reading a column the cursor lacks or a NULL value.
        if (indexUpdateTime != -1 && !cursor.isNull(indexUpdateTime)) {
            model.setUpdateTime(dateConverter.getModelValue(cursor.getLong(indexUpdateTime)));
        } else {
            model.setUpdateTime(dateConverter.getModelValue(null));
        }
    }

    @Override
    public final ModelSaver<WebHistory> createSingleModelSaver() {
        // The saver inserts without id and then hands the new row id to updateAutoIncrement.
        return new AutoIncrementModelSaver<WebHistory>();
    }

    @Override
    public final Number getAutoIncrementingId(WebHistory model) {
        // A model never inserted answers 0 here.
        return model.getId();
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        // Plain name without backticks, unlike the quoted names in the queries.
        return "id";
    }

    @Override
    public final void updateAutoIncrement(WebHistory model, Number id) {
        // intValue keeps only the low 32 bits, so a row id of 2147483648 would become -2147483648.
        model.setId(id.intValue());
    }
}
