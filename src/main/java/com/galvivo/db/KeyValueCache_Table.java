/*
 * Maps KeyValueCache to a SQLite table for DBFlow: an auto-increment id, three text columns for
 * the key, the value and an extra string, and an updateTime date stored as INTEGER. Insert binding
 * skips id so SQLite generates it, and updateAutoIncrement copies it back into the model. Updates
 * and deletes find the row by id alone, and the table puts no uniqueness on cacheKey, so equal
 * keys can sit in separate rows. Reads map cursor columns back by name, and updateTime passes
 * through a DateConverter taken from the database holder when the adapter is built.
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

public final class KeyValueCache_Table extends ModelAdapter<KeyValueCache> {
  /**
   * Primary Key for {@link KeyValueCache}
   */
  public static final Property<Integer> idProperty = new Property<>(KeyValueCache.class, "id");

  public static final Property<String> cacheKeyProperty = new Property<>(KeyValueCache.class, "cacheKey");

  public static final Property<String> cacheValueProperty = new Property<>(KeyValueCache.class, "cacheValue");

  public static final Property<String> cacheExtProperty = new Property<>(KeyValueCache.class, "cacheExt");

  /**
   * The converter is resolved on use through the adapter FlowManager holds for KeyValueCache, so
   * FlowManager must be initialised before this property converts a value.
   */
  public static final TypeConvertedProperty<Long, Date> updateTimeProperty = new TypeConvertedProperty<Long, Date>(KeyValueCache.class, "updateTime", true,
    new TypeConvertedProperty.TypeConverterGetter() {
      @Override
      public TypeConverter getTypeConverter(Class<?> modelClass) {
        KeyValueCache_Table adapter = (KeyValueCache_Table)
            FlowManager.getInstanceAdapter(modelClass);
        return adapter.dateConverter;
      }
    });

  private final DateConverter dateConverter;

  /**
   * Same order as the columns of the creation query.
   */
  public static final IProperty[] allColumnProperties = new IProperty[]{idProperty,cacheKeyProperty,cacheValueProperty,cacheExtProperty,updateTimeProperty};

  public KeyValueCache_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);

    // The holder's Date converter must be a DateConverter, or this cast throws.
    dateConverter = (DateConverter) holder.getTypeConverterForClass(Date.class);
  }

  @Override
  public final Class<KeyValueCache> getModelClass() {
    return KeyValueCache.class;
  }

  @Override
  public final String getTableName() {
    return "`KeyValueCache`";
  }

  @Override
  public final void updateAutoIncrement(KeyValueCache model, Number id) {
    // Writes the generated row id into the model after an insert; intValue truncates values past
    // the int range.
    model.setId(id.intValue());
  }

  @Override
  public final Number getAutoIncrementingId(KeyValueCache model) {
    return model.getId();
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final String getCreationQuery() {
    // There is no index or UNIQUE constraint on cacheKey, so inserting the same key twice yields
    // two rows, and a lookup by key scans the table.
    return "CREATE TABLE IF NOT EXISTS `KeyValueCache`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `cacheKey` TEXT, `cacheValue` TEXT, `cacheExt` TEXT, `updateTime` INTEGER)";
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, KeyValueCache model,
      int start) {
    // With start 0 the fields fill the four placeholders of the insert query; with start 1 they
    // fill positions 2 to 5 of the compiled query, after id.
    statement.bindStringOrNull(1 + start, model.getCacheKey());
    statement.bindStringOrNull(2 + start, model.getCacheValue());
    statement.bindStringOrNull(3 + start, model.getCacheExt());
    // A null updateTime binds NULL without calling the converter.
    statement.bindNumberOrNull(4 + start, model.getUpdateTime() != null ? dateConverter.getDBValue(model.getUpdateTime()) : null);
  }

  @Override
  public final void bindToInsertValues(ContentValues values, KeyValueCache model) {
    // id is left out so the database picks it on insert; bindToContentValues puts it first for
    // writes that keep the key.
    values.put("`cacheKey`", model.getCacheKey());
    values.put("`cacheValue`", model.getCacheValue());
    values.put("`cacheExt`", model.getCacheExt());
    values.put("`updateTime`", model.getUpdateTime() != null ? dateConverter.getDBValue(model.getUpdateTime()) : null);
  }

  @Override
  public final void bindToContentValues(ContentValues values, KeyValueCache model) {
    values.put("`id`", model.getId());
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, KeyValueCache model) {
    statement.bindLong(1, model.getId());
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, KeyValueCache model) {
    // Six placeholders: id at 1 in SET, the four fields at 2 to 5, and id at 6 in WHERE, so the
    // row keeps its id.
    statement.bindLong(1, model.getId());
    statement.bindStringOrNull(2, model.getCacheKey());
    statement.bindStringOrNull(3, model.getCacheValue());
    statement.bindStringOrNull(4, model.getCacheExt());
    statement.bindNumberOrNull(5, model.getUpdateTime() != null ? dateConverter.getDBValue(model.getUpdateTime()) : null);
    statement.bindLong(6, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, KeyValueCache model) {
    statement.bindLong(1, model.getId());
  }

  @Override
  public final boolean exists(KeyValueCache model, DatabaseWrapper wrapper) {
    // An id of 0 or below returns false with no query; otherwise it counts rows with that id.
    return model.getId() > 0 && SQLite.selectCountOf()
    .from(KeyValueCache.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(KeyValueCache model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(idProperty.eq(model.getId()));
    return clause;
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return allColumnProperties;
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, KeyValueCache model) {
    // Absent or NULL text columns fall back to the cursor's default. updateTime is checked by
    // index because the converter needs a Long or null.
    model.setId(cursor.getIntOrDefault("id"));
    model.setCacheKey(cursor.getStringOrDefault("cacheKey"));
    model.setCacheValue(cursor.getStringOrDefault("cacheValue"));
    model.setCacheExt(cursor.getStringOrDefault("cacheExt"));
    int index_updateTime = cursor.getColumnIndex("updateTime");
    if(index_updateTime != -1 && !cursor.isNull(index_updateTime)) {
      model.setUpdateTime(dateConverter.getModelValue(cursor.getLong(index_updateTime)));
    } else {
      model.setUpdateTime(dateConverter.getModelValue(null));
    }
  }

  @Override
  public final KeyValueCache newInstance() {
    return new KeyValueCache();
  }

  @Override
  public final ModelSaver<KeyValueCache> createSingleModelSaver() {
    // Uses DBFlow's auto-increment saver, which relies on the id accessors above.
    return new AutoIncrementModelSaver<KeyValueCache>();
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `KeyValueCache`(`id`,`cacheKey`,`cacheValue`,`cacheExt`,`updateTime`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `KeyValueCache`(`cacheKey`,`cacheValue`,`cacheExt`,`updateTime`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `KeyValueCache` SET `id`=?,`cacheKey`=?,`cacheValue`=?,`cacheExt`=?,`updateTime`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `KeyValueCache` WHERE `id`=?";
  }

  @Override
  public final Property getProperty(String columnName) {
    // Bare and backquoted names both match, case-sensitively; any other name, such as a
    // DownloadRecord column, throws.
    final String quoted = QueryBuilder.quoteIfNeeded(columnName);
    switch (quoted) {
      case "`cacheKey`":{
        return cacheKeyProperty;
      }
      case "`cacheValue`":{
        return cacheValueProperty;
      }
      case "`cacheExt`":{
        return cacheExtProperty;
      }
      case "`updateTime`":{
        return updateTimeProperty;
      }
      case "`id`":{
        return idProperty;
      }
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }
}
