/*
 * Maps DownloadRecord to a SQLite table for DBFlow. It supplies the creation SQL and the insert,
 * update and delete statements, and binds each model field to its placeholder. Inserts that leave
 * out id let SQLite assign the auto-increment key, which updateAutoIncrement writes back into the
 * model, and updates and deletes then find the row by that id. loadFromCursor reads rows back
 * column by name. The Date field passes through a DateConverter taken from the database holder
 * when the adapter is built.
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

public final class DownloadRecord_Table extends ModelAdapter<DownloadRecord> {
  /**
   * Primary Key for {@link DownloadRecord}
   */
  public static final Property<Integer> idProperty = new Property<>(DownloadRecord.class, "id");

  public static final Property<String> urlProperty = new Property<>(DownloadRecord.class, "url");

  public static final Property<Integer> taskTypeProperty = new Property<>(DownloadRecord.class, "taskType");

  public static final Property<Long> totalSizeProperty = new Property<>(DownloadRecord.class, "totalSize");

  public static final Property<Long> curSizeProperty = new Property<>(DownloadRecord.class, "curSize");

  /**
   * The date column's converter is resolved when first needed. The getter looks up the adapter
   * FlowManager holds for the model class and returns its dateConverter, so FlowManager must be
   * initialised with this adapter before the property converts a value.
   */
  public static final TypeConvertedProperty<Long, Date> updateTimeProperty = new TypeConvertedProperty<Long, Date>(DownloadRecord.class, "updateTime", true,
    new TypeConvertedProperty.TypeConverterGetter() {
      @Override
      public TypeConverter getTypeConverter(Class<?> modelClass) {
        DownloadRecord_Table adapter = (DownloadRecord_Table)
            FlowManager.getInstanceAdapter(modelClass);
        return adapter.dateConverter;
      }
    });

  /**
   * 生成的文件名
   */
  public static final Property<String> fileNameProperty = new Property<>(DownloadRecord.class, "fileName");

  public static final Property<Integer> errorCodeProperty = new Property<>(DownloadRecord.class, "errorCode");

  /**
   * 任务状态
   */
  public static final Property<Integer> taskStatusProperty = new Property<>(DownloadRecord.class, "taskStatus");

  /**
   * 保存文件路径
   */
  public static final Property<String> savePathProperty = new Property<>(DownloadRecord.class, "savePath");

  /**
   * 视频标题
   */
  public static final Property<String> nameProperty = new Property<>(DownloadRecord.class, "name");

  /**
   * 视频封面
   */
  public static final Property<String> coverProperty = new Property<>(DownloadRecord.class, "cover");

  /**
   * 视频下载来源
   */
  public static final Property<String> sourceProperty = new Property<>(DownloadRecord.class, "source");

  /**
   * 资源地址中含有的资源类型名
   */
  public static final Property<String> extProperty = new Property<>(DownloadRecord.class, "ext");

  /**
   * 原始地址
   */
  public static final Property<String> originUrlProperty = new Property<>(DownloadRecord.class, "originUrl");

  /**
   * Converts between Date and the Long kept in the INTEGER updateTime column; every bind and load
   * method here uses it.
   */
  private final DateConverter dateConverter;

  /**
   * Same order as the columns in the creation query: id first, then the fields in the order the
   * insert statements bind them.
   */
  public static final IProperty[] allColumnProperties = new IProperty[]{idProperty,urlProperty,taskTypeProperty,totalSizeProperty,curSizeProperty,updateTimeProperty,fileNameProperty,errorCodeProperty,taskStatusProperty,savePathProperty,nameProperty,coverProperty,sourceProperty,extProperty,originUrlProperty};

  public DownloadRecord_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);

    // The holder's converter for Date must be a DateConverter; any other converter type makes this
    // cast throw ClassCastException.
    dateConverter = (DateConverter) holder.getTypeConverterForClass(Date.class);
  }

  @Override
  public final Class<DownloadRecord> getModelClass() {
    return DownloadRecord.class;
  }

  @Override
  public final String getTableName() {
    return "`DownloadRecord`";
  }

  @Override
  public final void updateAutoIncrement(DownloadRecord model, Number id) {
    // Stores the generated row id after an insert; intValue truncates ids beyond the int range.
    model.setId(id.intValue());
  }

  @Override
  public final Number getAutoIncrementingId(DownloadRecord model) {
    return model.getId();
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS makes this do nothing when the table already exists, so a column added here
    // does not reach an existing table by this query alone.
    return "CREATE TABLE IF NOT EXISTS `DownloadRecord`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `url` TEXT, `taskType` INTEGER, `totalSize` INTEGER, `curSize` INTEGER, `updateTime` INTEGER, `fileName` TEXT, `errorCode` INTEGER, `taskStatus` INTEGER, `savePath` TEXT, `name` TEXT, `cover` TEXT, `source` TEXT, `ext` TEXT, `originUrl` TEXT)";
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, DownloadRecord model,
      int start) {
    // Positions are shifted by start. With start 0 the 14 fields fill the 14 placeholders of the
    // insert query that omits id. With start 1 they fill positions 2 to 15 of the compiled query,
    // after id at 1.
    statement.bindStringOrNull(1 + start, model.getUrl());
    statement.bindLong(2 + start, model.getTaskType());
    statement.bindLong(3 + start, model.getTotalSize());
    statement.bindLong(4 + start, model.getCurSize());
    // A null updateTime binds NULL without calling the converter.
    statement.bindNumberOrNull(5 + start, model.getUpdateTime() != null ? dateConverter.getDBValue(model.getUpdateTime()) : null);
    statement.bindStringOrNull(6 + start, model.getFileName());
    statement.bindLong(7 + start, model.getErrorCode());
    statement.bindLong(8 + start, model.getTaskStatus());
    statement.bindStringOrNull(9 + start, model.getSavePath());
    statement.bindStringOrNull(10 + start, model.getName());
    statement.bindStringOrNull(11 + start, model.getCover());
    statement.bindStringOrNull(12 + start, model.getSource());
    statement.bindStringOrNull(13 + start, model.getExt());
    statement.bindStringOrNull(14 + start, model.getOriginUrl());
  }

  @Override
  public final void bindToInsertValues(ContentValues values, DownloadRecord model) {
    // Keys are backquoted column names; id is left out so the database assigns it on insert.
    values.put("`url`", model.getUrl());
    values.put("`taskType`", model.getTaskType());
    values.put("`totalSize`", model.getTotalSize());
    values.put("`curSize`", model.getCurSize());
    values.put("`updateTime`", model.getUpdateTime() != null ? dateConverter.getDBValue(model.getUpdateTime()) : null);
    values.put("`fileName`", model.getFileName());
    values.put("`errorCode`", model.getErrorCode());
    values.put("`taskStatus`", model.getTaskStatus());
    values.put("`savePath`", model.getSavePath());
    values.put("`name`", model.getName());
    values.put("`cover`", model.getCover());
    values.put("`source`", model.getSource());
    values.put("`ext`", model.getExt());
    values.put("`originUrl`", model.getOriginUrl());
  }

  @Override
  public final void bindToContentValues(ContentValues values, DownloadRecord model) {
    // Puts the current id ahead of the other columns, for writes that keep the model's key.
    values.put("`id`", model.getId());
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, DownloadRecord model) {
    // Binds id at position 1 and shifts the insert fields by one to match
    // getCompiledStatementQuery.
    statement.bindLong(1, model.getId());
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, DownloadRecord model) {
    // Sixteen placeholders: id at 1 for SET, the fields at 2 to 15 in creation order, and id again
    // at 16 for WHERE. Because SET writes the same id the WHERE matched, the row keeps its key.
    statement.bindLong(1, model.getId());
    statement.bindStringOrNull(2, model.getUrl());
    statement.bindLong(3, model.getTaskType());
    statement.bindLong(4, model.getTotalSize());
    statement.bindLong(5, model.getCurSize());
    statement.bindNumberOrNull(6, model.getUpdateTime() != null ? dateConverter.getDBValue(model.getUpdateTime()) : null);
    statement.bindStringOrNull(7, model.getFileName());
    statement.bindLong(8, model.getErrorCode());
    statement.bindLong(9, model.getTaskStatus());
    statement.bindStringOrNull(10, model.getSavePath());
    statement.bindStringOrNull(11, model.getName());
    statement.bindStringOrNull(12, model.getCover());
    statement.bindStringOrNull(13, model.getSource());
    statement.bindStringOrNull(14, model.getExt());
    statement.bindStringOrNull(15, model.getOriginUrl());
    statement.bindLong(16, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, DownloadRecord model) {
    statement.bindLong(1, model.getId());
  }

  @Override
  public final boolean exists(DownloadRecord model, DatabaseWrapper wrapper) {
    // An id of 0 or below returns false without a query, so a record that was never saved counts
    // as absent. Otherwise it counts rows whose id equals the model's.
    return model.getId() > 0 && SQLite.selectCountOf()
    .from(DownloadRecord.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(DownloadRecord model) {
    // id is the only key column, so this clause is the single condition id = model id.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(idProperty.eq(model.getId()));
    return clause;
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return allColumnProperties;
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, DownloadRecord model) {
    // Columns are read by name, so their order in the cursor does not matter. A missing or NULL
    // number or text column falls back to the cursor's default.
    model.setId(cursor.getIntOrDefault("id"));
    model.setUrl(cursor.getStringOrDefault("url"));
    model.setTaskType(cursor.getIntOrDefault("taskType"));
    model.setTotalSize(cursor.getLongOrDefault("totalSize"));
    model.setCurSize(cursor.getLongOrDefault("curSize"));
    int index_updateTime = cursor.getColumnIndex("updateTime");
    // updateTime needs its own check because the converter takes a Long. An absent column (index
    // -1) or a NULL value passes null to the converter instead of reading a long.
    if(index_updateTime != -1 && !cursor.isNull(index_updateTime)) {
      model.setUpdateTime(dateConverter.getModelValue(cursor.getLong(index_updateTime)));
    } else {
      model.setUpdateTime(dateConverter.getModelValue(null));
    }
    model.setFileName(cursor.getStringOrDefault("fileName"));
    model.setErrorCode(cursor.getIntOrDefault("errorCode"));
    model.setTaskStatus(cursor.getIntOrDefault("taskStatus"));
    model.setSavePath(cursor.getStringOrDefault("savePath"));
    model.setName(cursor.getStringOrDefault("name"));
    model.setCover(cursor.getStringOrDefault("cover"));
    model.setSource(cursor.getStringOrDefault("source"));
    model.setExt(cursor.getStringOrDefault("ext"));
    model.setOriginUrl(cursor.getStringOrDefault("originUrl"));
  }

  @Override
  public final DownloadRecord newInstance() {
    return new DownloadRecord();
  }

  @Override
  public final ModelSaver<DownloadRecord> createSingleModelSaver() {
    // Uses DBFlow's saver for auto-increment tables, which relies on the id accessors above.
    return new AutoIncrementModelSaver<DownloadRecord>();
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Full-column insert, id included, filled by bindToStatement.
    return "INSERT INTO `DownloadRecord`(`id`,`url`,`taskType`,`totalSize`,`curSize`,`updateTime`,`fileName`,`errorCode`,`taskStatus`,`savePath`,`name`,`cover`,`source`,`ext`,`originUrl`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getInsertStatementQuery() {
    // Insert that omits id, filled by bindToInsertStatement with start 0.
    return "INSERT INTO `DownloadRecord`(`url`,`taskType`,`totalSize`,`curSize`,`updateTime`,`fileName`,`errorCode`,`taskStatus`,`savePath`,`name`,`cover`,`source`,`ext`,`originUrl`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `DownloadRecord` SET `id`=?,`url`=?,`taskType`=?,`totalSize`=?,`curSize`=?,`updateTime`=?,`fileName`=?,`errorCode`=?,`taskStatus`=?,`savePath`=?,`name`=?,`cover`=?,`source`=?,`ext`=?,`originUrl`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    // Deletes by id alone; bindToDeleteStatement fills the single placeholder.
    return "DELETE FROM `DownloadRecord` WHERE `id`=?";
  }

  @Override
  public final Property getProperty(String columnName) {
    // quoteIfNeeded wraps a bare name in backquotes, so "url" and "`url`" both match; the switch
    // compares case-sensitively.
    final String quoted = QueryBuilder.quoteIfNeeded(columnName);
    switch (quoted) {
      case "`url`":{
        return urlProperty;
      }
      case "`taskType`":{
        return taskTypeProperty;
      }
      case "`totalSize`":{
        return totalSizeProperty;
      }
      case "`curSize`":{
        return curSizeProperty;
      }
      case "`updateTime`":{
        return updateTimeProperty;
      }
      case "`fileName`":{
        return fileNameProperty;
      }
      case "`errorCode`":{
        return errorCodeProperty;
      }
      case "`taskStatus`":{
        return taskStatusProperty;
      }
      case "`savePath`":{
        return savePathProperty;
      }
      case "`name`":{
        return nameProperty;
      }
      case "`cover`":{
        return coverProperty;
      }
      case "`source`":{
        return sourceProperty;
      }
      case "`ext`":{
        return extProperty;
      }
      case "`originUrl`":{
        return originUrlProperty;
      }
      case "`id`":{
        return idProperty;
      }
      default:
        // Any name outside these 15 columns throws, including a column of another table.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }
}
