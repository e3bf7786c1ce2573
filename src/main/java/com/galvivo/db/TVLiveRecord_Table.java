/*
 * Maps TVLiveRecord objects to and from the seven-column TVLiveRecord SQLite table for DBFlow. The
 * Property constants name the columns for queries. The bind methods fill ContentValues or
 * statement slots in the exact order of the fixed SQL strings, and loadFromCursor reverses the
 * mapping. The integer id is an AUTOINCREMENT key: inserts leave it out, AutoIncrementModelSaver
 * writes the new key back through updateAutoIncrement, and exists, update and delete all match on
 * it. The five text columns are copied as they are, and only updateTime passes through the
 * holder's DateConverter.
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

public final class TVLiveRecord_Table extends ModelAdapter<TVLiveRecord> {
  /**
   * Primary Key
   */
  public static final Property<Integer> ID = new Property<>(TVLiveRecord.class, "id");

  public static final Property<String> KEY = new Property<>(TVLiveRecord.class, "key");

  public static final Property<String> NAME = new Property<>(TVLiveRecord.class, "name");

  public static final Property<String> DES = new Property<>(TVLiveRecord.class, "des");

  public static final Property<String> URL = new Property<>(TVLiveRecord.class, "url");

  public static final Property<String> ICON = new Property<>(TVLiveRecord.class, "icon");

  /**
   * The static property reaches the per-instance converter by asking FlowManager for the
   * registered TVLiveRecord adapter each time a converter is needed.
   */
  public static final TypeConvertedProperty<Long, Date> UPDATE_TIME = new TypeConvertedProperty<>(TVLiveRecord.class, "updateTime", true,
    new TypeConvertedProperty.TypeConverterGetter() {
    @Override
    public TypeConverter getTypeConverter(Class<?> modelClass) {
      return ((TVLiveRecord_Table)FlowManager.getInstanceAdapter(modelClass)).dateConverter;
    }
  });

  /**
   * Order matches the column order of the creation query, id first.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{ID,KEY,NAME,DES,URL,ICON,UPDATE_TIME};

  private final DateConverter dateConverter;

  /**
   * The converter registered for Date in the holder must be a DateConverter, or the cast throws
   * ClassCastException.
   */
  public TVLiveRecord_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    TypeConverter typeConverter;
    typeConverter= holder.getTypeConverterForClass(Date.class);
    dateConverter= (DateConverter)typeConverter;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, TVLiveRecord model) {
    // Writes every column except id, leaving the key to SQLite. A null text field is stored as
    // NULL, and a null updateTime skips the converter and becomes NULL.
    values.put("`key`", model.getKey());
    values.put("`name`", model.getName());
    values.put("`des`", model.getDes());
    values.put("`url`", model.getUrl());
    values.put("`icon`", model.getIcon());
    values.put("`updateTime`", model.getUpdateTime() != null ? dateConverter.getDBValue(model.getUpdateTime()) : null);
  }

  @Override
  public final void bindToContentValues(ContentValues values, TVLiveRecord model) {
    // id goes in before the other columns for writes that already know the key.
    values.put("`id`", model.getId());
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, TVLiveRecord model,
      int start) {
    // Six slots in the order of getInsertStatementQuery, offset by start: with start 0 they are ?1
    // key through ?6 updateTime, and with start 1 they shift to ?2 through ?7.
    statement.bindStringOrNull(1 + start, model.getKey());
    statement.bindStringOrNull(2 + start, model.getName());
    statement.bindStringOrNull(3 + start, model.getDes());
    statement.bindStringOrNull(4 + start, model.getUrl());
    statement.bindStringOrNull(5 + start, model.getIcon());
    statement.bindNumberOrNull(6 + start, model.getUpdateTime() != null ? dateConverter.getDBValue(model.getUpdateTime()) : null);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, TVLiveRecord model) {
    // Eight slots for getUpdateStatementQuery. ?1 to ?7 set id, key, name, des, url, icon and
    // updateTime, and ?8 repeats the id for the WHERE. Reordering any of these would write values
    // into the wrong columns.
    statement.bindLong(1, model.getId());
    statement.bindStringOrNull(2, model.getKey());
    statement.bindStringOrNull(3, model.getName());
    statement.bindStringOrNull(4, model.getDes());
    statement.bindStringOrNull(5, model.getUrl());
    statement.bindStringOrNull(6, model.getIcon());
    statement.bindNumberOrNull(7, model.getUpdateTime() != null ? dateConverter.getDBValue(model.getUpdateTime()) : null);
    statement.bindLong(8, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, TVLiveRecord model) {
    // Only the key is bound, matching the single placeholder in getDeleteStatementQuery.
    statement.bindLong(1, model.getId());
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `TVLiveRecord`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `key` TEXT, `name` TEXT, `des` TEXT, `url` TEXT, `icon` TEXT, `updateTime` INTEGER)";
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `TVLiveRecord`(`key`,`name`,`des`,`url`,`icon`,`updateTime`) VALUES (?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `TVLiveRecord`(`id`,`key`,`name`,`des`,`url`,`icon`,`updateTime`) VALUES (?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `TVLiveRecord` SET `id`=?,`key`=?,`name`=?,`des`=?,`url`=?,`icon`=?,`updateTime`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `TVLiveRecord` WHERE `id`=?";
  }

  @Override
  public final String getTableName() {
    return "`TVLiveRecord`";
  }

  @Override
  public final ModelSaver<TVLiveRecord> createSingleModelSaver() {
    return new AutoIncrementModelSaver<TVLiveRecord>();
  }

  @Override
  public final Class<TVLiveRecord> getModelClass() {
    return TVLiveRecord.class;
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final Property getProperty(String name) {
    // Names are normalised to their backtick form first, so name and `name` resolve alike. An
    // unknown column throws IllegalArgumentException.
    final String quoted = QueryBuilder.quoteIfNeeded(name);
    switch (quoted) {
      case "`id`": {
        return ID;
      }
      case "`key`": {
        return KEY;
      }
      case "`name`": {
        return NAME;
      }
      case "`des`": {
        return DES;
      }
      case "`url`": {
        return URL;
      }
      case "`icon`": {
        return ICON;
      }
      case "`updateTime`": {
        return UPDATE_TIME;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final boolean exists(TVLiveRecord model, DatabaseWrapper wrapper) {
    // The id check comes first, so an unsaved record with id 0 returns false without querying. A
    // positive id runs a COUNT query on the primary clause.
    return model.getId() > 0 && SQLite.selectCountOf()
    .from(TVLiveRecord.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final Number getAutoIncrementingId(TVLiveRecord model) {
    return model.getId();
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(TVLiveRecord model) {
    // The primary clause has a single condition, id equal to the model's id, and exists uses it.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(ID.eq(model.getId()));
    return clause;
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, TVLiveRecord model) {
    // A missing or NULL id column yields 0, and missing or NULL text columns yield null.
    model.setId(cursor.getIntOrDefault("id"));
    model.setKey(cursor.getStringOrDefault("key"));
    model.setName(cursor.getStringOrDefault("name"));
    model.setDes(cursor.getStringOrDefault("des"));
    model.setUrl(cursor.getStringOrDefault("url"));
    model.setIcon(cursor.getStringOrDefault("icon"));
    // The index lookup returns -1 when updateTime is not in the cursor. That case and a NULL value
    // both reach the converter as null.
    int index_UpdateTime = cursor.getColumnIndex("updateTime");
    if(index_UpdateTime != -1 && !cursor.isNull(index_UpdateTime)) {
      model.setUpdateTime(dateConverter.getModelValue(cursor.getLong(index_UpdateTime)));
    } else {
      model.setUpdateTime(dateConverter.getModelValue(null));
    }
  }

  @Override
  public final void updateAutoIncrement(TVLiveRecord model, Number id) {
    // Stores the key SQLite generated for an insert, narrowed to int with intValue.
    model.setId(id.intValue());
  }

  @Override
  public final TVLiveRecord newInstance() {
    return new TVLiveRecord();
  }
}
