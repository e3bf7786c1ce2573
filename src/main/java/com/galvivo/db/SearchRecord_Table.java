/*
 * Maps SearchRecord objects to and from the SearchRecord SQLite table for DBFlow. Static Property
 * constants name the four columns for query building. The bind methods copy model fields into
 * ContentValues or statement slots whose order must match the fixed SQL strings, and
 * loadFromCursor copies a row back. The id column is an AUTOINCREMENT key: inserts omit it,
 * AutoIncrementModelSaver writes the generated value back through updateAutoIncrement, and exists,
 * update and delete all match on it. Dates pass through a DateConverter taken from the
 * DatabaseHolder at construction.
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

public final class SearchRecord_Table extends ModelAdapter<SearchRecord> {
  /**
   * Primary Key
   */
  public static final Property<Integer> ID = new Property<>(SearchRecord.class, "id");

  public static final Property<String> KEY = new Property<>(SearchRecord.class, "key");

  public static final Property<Integer> COUNT = new Property<>(SearchRecord.class, "count");

  /**
   * The converter is looked up at call time through the adapter instance registered with
   * FlowManager, because this static field exists before any adapter does and the converter
   * belongs to the instance.
   */
  public static final TypeConvertedProperty<Long, Date> UPDATE_TIME = new TypeConvertedProperty<>(SearchRecord.class, "updateTime", true,
    new TypeConvertedProperty.TypeConverterGetter() {
    @Override
    public TypeConverter getTypeConverter(Class<?> modelClass) {
      return ((SearchRecord_Table)FlowManager.getInstanceAdapter(modelClass)).dateConverter;
    }
  });

  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{ID,KEY,COUNT,UPDATE_TIME};

  private final DateConverter dateConverter;

  /**
   * The cast needs the converter that the holder registers for Date to be a DateConverter; any
   * other type fails here with a ClassCastException.
   */
  public SearchRecord_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    TypeConverter typeConverter;
    typeConverter= holder.getTypeConverterForClass(Date.class);
    dateConverter= (DateConverter)typeConverter;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, SearchRecord model) {
    // id is left out so SQLite's AUTOINCREMENT assigns it. A null updateTime is stored as SQL NULL
    // and is never passed to the converter.
    values.put("`key`", model.getKey());
    values.put("`count`", model.getCount());
    values.put("`updateTime`", model.getUpdateTime() != null ? dateConverter.getDBValue(model.getUpdateTime()) : null);
  }

  @Override
  public final void bindToContentValues(ContentValues values, SearchRecord model) {
    // Puts id ahead of the insert columns, for writes where the key is already known.
    values.put("`id`", model.getId());
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, SearchRecord model,
      int start) {
    // Slots follow getInsertStatementQuery: with start 0, key goes to ?1, count to ?2 and
    // updateTime to ?3. start shifts all three, so start 1 uses ?2 to ?4.
    statement.bindStringOrNull(1 + start, model.getKey());
    statement.bindLong(2 + start, model.getCount());
    statement.bindNumberOrNull(3 + start, model.getUpdateTime() != null ? dateConverter.getDBValue(model.getUpdateTime()) : null);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, SearchRecord model) {
    // Five slots for getUpdateStatementQuery. ?1 sets id, ?2 to ?4 set the other columns, and ?5
    // binds the same id again for the WHERE, so the matched row keeps its id.
    statement.bindLong(1, model.getId());
    statement.bindStringOrNull(2, model.getKey());
    statement.bindLong(3, model.getCount());
    statement.bindNumberOrNull(4, model.getUpdateTime() != null ? dateConverter.getDBValue(model.getUpdateTime()) : null);
    statement.bindLong(5, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, SearchRecord model) {
    statement.bindLong(1, model.getId());
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `SearchRecord`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `key` TEXT, `count` INTEGER, `updateTime` INTEGER)";
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `SearchRecord`(`key`,`count`,`updateTime`) VALUES (?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `SearchRecord`(`id`,`key`,`count`,`updateTime`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `SearchRecord` SET `id`=?,`key`=?,`count`=?,`updateTime`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `SearchRecord` WHERE `id`=?";
  }

  @Override
  public final String getTableName() {
    return "`SearchRecord`";
  }

  @Override
  public final ModelSaver<SearchRecord> createSingleModelSaver() {
    return new AutoIncrementModelSaver<SearchRecord>();
  }

  @Override
  public final Class<SearchRecord> getModelClass() {
    return SearchRecord.class;
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final Property getProperty(String name) {
    // A bare name gets backticks added, so both key and `key` reach the same case. Names outside
    // this table throw.
    final String quoted = QueryBuilder.quoteIfNeeded(name);
    switch (quoted) {
      case "`id`": {
        return ID;
      }
      case "`key`": {
        return KEY;
      }
      case "`count`": {
        return COUNT;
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
  public final boolean exists(SearchRecord model, DatabaseWrapper wrapper) {
    // A model whose id is still 0 or below, such as a fresh SearchRecord, is reported missing
    // without any query. Otherwise a COUNT query on the id clause decides.
    return model.getId() > 0 && SQLite.selectCountOf()
    .from(SearchRecord.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final Number getAutoIncrementingId(SearchRecord model) {
    return model.getId();
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(SearchRecord model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(ID.eq(model.getId()));
    return clause;
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, SearchRecord model) {
    // A missing or NULL id or count reads as 0, and a missing or NULL key reads as null.
    model.setId(cursor.getIntOrDefault("id"));
    model.setKey(cursor.getStringOrDefault("key"));
    model.setCount(cursor.getIntOrDefault("count", 0));
    // updateTime is read by index because the column may be absent from the cursor. Absent or NULL
    // values go to the converter as null.
    int index_UpdateTime = cursor.getColumnIndex("updateTime");
    if(index_UpdateTime != -1 && !cursor.isNull(index_UpdateTime)) {
      model.setUpdateTime(dateConverter.getModelValue(cursor.getLong(index_UpdateTime)));
    } else {
      model.setUpdateTime(dateConverter.getModelValue(null));
    }
  }

  @Override
  public final void updateAutoIncrement(SearchRecord model, Number id) {
    // Receives the generated key after an insert and narrows it to int with intValue.
    model.setId(id.intValue());
  }

  @Override
  public final SearchRecord newInstance() {
    return new SearchRecord();
  }
}
